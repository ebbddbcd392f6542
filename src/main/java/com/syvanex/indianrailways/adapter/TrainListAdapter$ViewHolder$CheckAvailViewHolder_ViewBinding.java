/*
 * Wires the pager of a check-availability holder to its layout: the constructor finds the required
 * pager view by id and stores it on the target, and unbind clears that field.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.utils.WrapContentViewPager;

public class TrainListAdapter$ViewHolder$CheckAvailViewHolder_ViewBinding implements Unbinder {
  private TrainListAdapter.ViewHolder.CheckAvailViewHolder target;

  public TrainListAdapter$ViewHolder$CheckAvailViewHolder_ViewBinding(
      TrainListAdapter.ViewHolder.CheckAvailViewHolder target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", WrapContentViewPager.class);
  }

  @Override
  public void unbind() {
    TrainListAdapter.ViewHolder.CheckAvailViewHolder target = this.target;
    // A second unbind finds target already null and throws, so a binding can be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
