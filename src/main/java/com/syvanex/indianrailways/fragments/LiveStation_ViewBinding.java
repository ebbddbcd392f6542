/*
 * Connects LiveStation to its layout: it fills the container, toolbar and ad fields and routes
 * clicks on the source container, the via container and the submit button to onViewsClicked. The
 * clicked views are kept so unbind can remove their listeners along with clearing the fields.
 * After unbind the target is null, so a second call throws IllegalStateException.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;

public class LiveStation_ViewBinding implements Unbinder {
  private LiveStation target;

  /**
   * Kept only so unbind can detach the listener set on this view.
   */
  private View stationContainerClickView;

  private View viaStationContainerClickView;

  private View submitClickView;

  public LiveStation_ViewBinding(final LiveStation target, View source) {
    this.target = target;

    View view;
    // The same view serves as the field and as the click source; the description names both for
    // error messages.
    view = Utils.findRequiredView(source, R.id.stationContainer, "field 'stationContainer' and method 'onViewsClicked'");
    target.stationContainer = view;
    stationContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viaStationContainer, "field 'viaStationContainer' and method 'onViewsClicked'");
    target.viaStationContainer = view;
    viaStationContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    // Submit is bound only for clicks; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewsClicked'");
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiveStation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stationContainer = null;
    target.viaStationContainer = null;
    target.toolbar = null;
    target.adView = null;

    // Listeners are removed so the views no longer call back into the fragment after unbinding.
    stationContainerClickView.setOnClickListener(null);
    stationContainerClickView = null;
    viaStationContainerClickView.setOnClickListener(null);
    viaStationContainerClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
