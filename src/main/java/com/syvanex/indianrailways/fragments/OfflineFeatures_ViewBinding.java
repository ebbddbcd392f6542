/*
 * Finds the RecyclerView of OfflineFeatures by id in the inflated view and clears it on unbind.
 * The lookup throws if the view is missing or is not a RecyclerView, and a second unbind throws
 * IllegalStateException.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class OfflineFeatures_ViewBinding implements Unbinder {
  private OfflineFeatures target;

  public OfflineFeatures_ViewBinding(OfflineFeatures target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OfflineFeatures target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
