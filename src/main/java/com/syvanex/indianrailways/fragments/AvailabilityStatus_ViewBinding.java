/*
 * Looks up the toolbar, adView and recyclerView of an AvailabilityStatus screen and stores them on
 * the fragment, and unbind nulls them again. The toolbar id comes from the imported Play services
 * R, and the other two come from the app's R, written out in full.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.R;
import com.google.android.gms.ads.AdView;

public class AvailabilityStatus_ViewBinding implements Unbinder {
  private AvailabilityStatus target;

  public AvailabilityStatus_ViewBinding(AvailabilityStatus target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.adView, "field 'adView'", AdView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AvailabilityStatus target = this.target;
    // Throws once an earlier unbind has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.adView = null;
    target.recyclerView = null;
  }
}
