/*
 * Links a CoachDetail fragment to its layout views: the constructor finds the ad, toolbar, list
 * and station spinner by id and writes them into the fragment's fields, and unbind clears those
 * fields once, throwing if it is called again.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;

public class CoachDetail_ViewBinding implements Unbinder {
  private CoachDetail target;

  public CoachDetail_ViewBinding(CoachDetail target, View source) {
    this.target = target;

    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.stationSpinner = Utils.findRequiredViewAsType(source, R.id.stationSpinner, "field 'stationSpinner'", AppCompatSpinner.class);
  }

  @Override
  public void unbind() {
    CoachDetail target = this.target;
    // target is cleared right after this check, which makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.stationSpinner = null;
  }
}
