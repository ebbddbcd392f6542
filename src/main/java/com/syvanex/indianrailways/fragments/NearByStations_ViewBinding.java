/*
 * Fills the four bound view fields of NearByStations from its inflated layout and nulls them again
 * on unbind; ButterKnife.bind in NearByStations creates it.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.R;
import com.google.android.gms.ads.AdView;

public class NearByStations_ViewBinding implements Unbinder {
  private NearByStations target;

  public NearByStations_ViewBinding(NearByStations target, View source) {
    this.target = target;

    // The toolbar id is taken from the com.google.android.gms R class, matching the fragment's
    // annotation, while the other three ids use the app's R. Each lookup throws if the view is
    // missing or has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.adView, "field 'adView'", AdView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.errorText = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.errorText, "field 'errorText'", TextView.class);
  }

  @Override
  public void unbind() {
    NearByStations target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.adView = null;
    target.recyclerView = null;
    target.errorText = null;
  }
}
