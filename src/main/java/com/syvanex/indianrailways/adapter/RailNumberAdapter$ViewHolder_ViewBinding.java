/*
 * Wires the title and number text views of one railway-number row into a
 * RailNumberAdapter.ViewHolder and clears them on unbind. title's id comes from the
 * android.support.v4 R class imported here, and number's from the app's R class. Both lookups are
 * required and must find AppCompatTextViews.
 */
package com.syvanex.indianrailways.adapter;

import android.support.v4.R;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RailNumberAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RailNumberAdapter.ViewHolder holder;

  public RailNumberAdapter$ViewHolder_ViewBinding(RailNumberAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    holder.number = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.number, "field 'number'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    RailNumberAdapter.ViewHolder holder = this.holder;
    // A second unbind throws, as the holder was already cleared.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.title = null;
    holder.number = null;
  }
}
