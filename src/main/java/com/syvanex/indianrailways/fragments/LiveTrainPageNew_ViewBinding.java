/*
 * Attaches the LiveTrainPageNew layout to its fragment: nine views go into fragment fields, and
 * the date and refreshStatus views forward debounced clicks to onViewsClicked. Unbind clears the
 * nine fields and both listeners, and throws if run a second time.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;

public class LiveTrainPageNew_ViewBinding implements Unbinder {
  private LiveTrainPageNew target;

  private View dateView;

  private View refreshStatusView;

  /**
   * target is final so the two anonymous click listeners can capture it.
   */
  public LiveTrainPageNew_ViewBinding(final LiveTrainPageNew target, View source) {
    this.target = target;

    View view;
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // date is first found as a plain View, which becomes the click target and the unbind handle,
    // then cast to Button for the fragment; the cast throws IllegalStateException if the layout
    // holds another widget type under that id.
    view = Utils.findRequiredView(source, R.id.date, "field 'date' and method 'onViewsClicked'");
    target.date = Utils.castView(view, R.id.date, "field 'date'", Button.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
    target.lastStatus = Utils.findRequiredViewAsType(source, R.id.lastStatus, "field 'lastStatus'", TextView.class);
    target.lastSyncTime = Utils.findRequiredViewAsType(source, R.id.lastSyncTime, "field 'lastSyncTime'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.runsOn = Utils.findRequiredViewAsType(source, R.id.runsOn, "field 'runsOn'", TextView.class);
    // refreshStatus has no fragment field, so only this binding keeps the view to clear its
    // listener later.
    view = Utils.findRequiredView(source, R.id.refreshStatus, "method 'onViewsClicked'");
    refreshStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LiveTrainPageNew target = this.target;
    // The null check and reset make unbind single-use; a second call throws before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.date = null;
    target.lastStatus = null;
    target.lastSyncTime = null;
    target.dateTextView = null;
    target.progressBar = null;
    target.runsOn = null;

    // Listeners are removed as well so the views stop calling into a fragment that is no longer
    // bound.
    dateView.setOnClickListener(null);
    dateView = null;
    refreshStatusView.setOnClickListener(null);
    refreshStatusView = null;
  }
}
