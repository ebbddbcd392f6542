/*
 * Binds the filter screen's views into a FilterFragment and routes clicks on three controls to its
 * onViewsClicked handler. The constructor looks up each view by id in the given root and fails if
 * any is absent. It keeps the three clickable views in fields so that unbind can detach their
 * listeners. unbind may be called only once, and it leaves the fragment's view fields null.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class FilterFragment_ViewBinding implements Unbinder {
  private FilterFragment target;

  /**
   * Held only so unbind can clear this view's click listener; the same holds for the two fields
   * below.
   */
  private View crossContainerView;

  private View applyButtonView;

  private View resetView;

  public FilterFragment_ViewBinding(final FilterFragment target, View source) {
    this.target = target;

    View view;
    target.journeyRecyclerView = Utils.findRequiredViewAsType(source, R.id.journeyRecyclerView, "field 'journeyRecyclerView'", RecyclerView.class);
    target.fromStationLinearLayout = Utils.findRequiredViewAsType(source, R.id.fromStationLinearLayout, "field 'fromStationLinearLayout'", LinearLayout.class);
    target.toStationLinearLayout = Utils.findRequiredViewAsType(source, R.id.toStationLinearLayout, "field 'toStationLinearLayout'", LinearLayout.class);
    target.toStationContainer = Utils.findRequiredView(source, R.id.toStationContainer, "field 'toStationContainer'");
    target.fromStationContainer = Utils.findRequiredView(source, R.id.fromStationContainer, "field 'fromStationContainer'");
    target.journeyClassContainer = Utils.findRequiredView(source, R.id.journeyClassContainer, "field 'journeyClassContainer'");
    target.scrollView = Utils.findRequiredView(source, com.syvanex.webnews.R.id.scrollView, "field 'scrollView'");
    target.crossIcon = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field 'crossIcon'", ImageView.class);
    // The description string names the target handler, so a failed lookup shows which binding
    // needs this id.
    view = Utils.findRequiredView(source, R.id.crossContainer, "method 'onViewsClicked'");
    crossContainerView = view;
    // All three listeners pass the clicked view itself, so onViewsClicked must tell the controls
    // apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.applyButton, "method 'onViewsClicked'");
    applyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset, "method 'onViewsClicked'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FilterFragment target = this.target;
    // A second call finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.journeyRecyclerView = null;
    target.fromStationLinearLayout = null;
    target.toStationLinearLayout = null;
    target.toStationContainer = null;
    target.fromStationContainer = null;
    target.journeyClassContainer = null;
    target.scrollView = null;
    target.crossIcon = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so the views
    // no longer keep it alive once the binding is cleared.
    crossContainerView.setOnClickListener(null);
    crossContainerView = null;
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
    resetView.setOnClickListener(null);
    resetView = null;
  }
}
