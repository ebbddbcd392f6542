/*
 * Connects LiveStationDetail to its inflated layout. The constructor looks up each required view
 * by id and stores it in the fragment's fields. unbind clears those fields and the stored target,
 * so a second unbind throws IllegalStateException instead of acting twice.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;

public class LiveStationDetail_ViewBinding implements Unbinder {
  private LiveStationDetail target;

  public LiveStationDetail_ViewBinding(LiveStationDetail target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the view is missing or of another
    // type.
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", TextView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    LiveStationDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heading = null;
    target.recyclerView = null;
    target.errorText = null;
    target.adView = null;
    target.toolbar = null;
  }
}
