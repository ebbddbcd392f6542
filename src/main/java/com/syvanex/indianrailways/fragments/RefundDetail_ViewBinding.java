/*
 * Looks up the toolbar, banner ad and list views in an inflated layout and stores them in a
 * RefundDetail's fields, throwing if any of them is missing or has the wrong type. unbind later
 * sets those fields back to null.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.R;
import com.google.android.gms.ads.AdView;

public class RefundDetail_ViewBinding implements Unbinder {
  private RefundDetail target;

  public RefundDetail_ViewBinding(RefundDetail target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.adView, "field 'adView'", AdView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RefundDetail target = this.target;
    // The target field doubles as the bound flag, so a second unbind finds it null and throws;
    // each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.adView = null;
    target.recyclerView = null;
  }
}
