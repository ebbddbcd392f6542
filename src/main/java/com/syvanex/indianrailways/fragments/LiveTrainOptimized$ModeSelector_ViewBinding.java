/*
 * Wires the internet and GPS mode views inside a source layout to the mode selector's single click
 * handler, which tells them apart by the clicked view. The binding keeps both views so unbind can
 * detach their listeners; it assigns no fields on the selector itself.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class LiveTrainOptimized$ModeSelector_ViewBinding implements Unbinder {
  private LiveTrainOptimized.ModeSelector target;

  /**
   * Held only so unbind can remove the listener; the selector never receives this view.
   */
  private View internetModeView;

  private View gpsModeView;

  public LiveTrainOptimized$ModeSelector_ViewBinding(LiveTrainOptimized.ModeSelector target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.internetMode, "method 'onViewsClicked'");
    internetModeView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewsClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.gpsMode, "method 'onViewsClicked'");
    gpsModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    internetModeView.setOnClickListener(null);
    internetModeView = null;
    gpsModeView.setOnClickListener(null);
    gpsModeView = null;
  }
}
