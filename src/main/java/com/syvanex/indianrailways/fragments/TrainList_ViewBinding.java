/*
 * Connects a TrainList to its inflated layout. The constructor fills seven view fields on the
 * target and puts click listeners on four views, each forwarding to TrainList.onViewsClicked. It
 * keeps its own references to the clicked views so that unbind can detach their listeners and
 * clear the target's fields. unbind may be called only once.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;

/**
 * Binds TrainList's views and sends clicks on sortTrains, filterTrains, avl_cross_container and
 * avl_info_container to onViewsClicked.
 */
public class TrainList_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private TrainList target;

  private View avl_info_containerView;

  /**
   * Kept only here, not on the target, so that unbind can reach the view to remove its listener;
   * the same holds for the filter and cross views.
   */
  private View sortTrainsView;

  private View filterTrainsView;

  private View avl_cross_containerView;

  public TrainList_ViewBinding(final TrainList target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type; the quoted
    // text names the field or method in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.greenFilterDot = Utils.findRequiredView(source, R.id.greenFilterDot, "field 'greenFilterDot'");
    target.sortedInfo = Utils.findRequiredViewAsType(source, R.id.sortedInfo, "field 'sortedInfo'", TextView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.avl_info_container, "field 'avl_info_container' and method 'onViewsClicked'");
    // avl_info_container is both stored on the target and given a click listener, which is why its
    // lookup text names both.
    target.avl_info_container = view;
    avl_info_containerView = view;
    // ButterKnife's debouncing listener drops any click that arrives before the main thread
    // re-enables clicks after the previous one, so a quick double tap reaches onViewsClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sortTrains, "method 'onViewsClicked'");
    sortTrainsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filterTrains, "method 'onViewsClicked'");
    filterTrainsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.avl_cross_container, "method 'onViewsClicked'");
    avl_cross_containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TrainList target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as released even if a later step fails.
    this.target = null;

    target.recyclerView = null;
    target.errorText = null;
    target.title = null;
    target.toolbar = null;
    target.greenFilterDot = null;
    target.sortedInfo = null;
    target.adView = null;
    target.avl_info_container = null;

    // Removing the listeners drops the anonymous classes' hold on the target, so the fragment is
    // not kept alive through these views.
    avl_info_containerView.setOnClickListener(null);
    avl_info_containerView = null;
    sortTrainsView.setOnClickListener(null);
    sortTrainsView = null;
    filterTrainsView.setOnClickListener(null);
    filterTrainsView = null;
    avl_cross_containerView.setOnClickListener(null);
    avl_cross_containerView = null;
  }
}
