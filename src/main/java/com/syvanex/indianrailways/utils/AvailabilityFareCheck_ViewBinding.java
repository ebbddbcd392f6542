/*
 * Connects AvailabilityFareCheck to its inflated layout. The constructor finds the trainSchedule,
 * fare and getLiveStatus views, stores the first two in the dialog's fields and routes a click on
 * any of the three to onViewsClicked. unbind reverses this once, clearing the fields and
 * listeners, and a second call throws IllegalStateException.
 */
package com.syvanex.indianrailways.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class AvailabilityFareCheck_ViewBinding implements Unbinder {
  private AvailabilityFareCheck target;

  private View viewTrainSchedule;

  private View viewFare;

  private View viewGetLiveStatus;

  @UiThread
  public AvailabilityFareCheck_ViewBinding(final AvailabilityFareCheck target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, quoting the description in
    // its message, so a removed or renamed view fails at bind time.
    view = Utils.findRequiredView(source, R.id.trainSchedule, "field 'trainSchedule' and method 'onViewsClicked'");
    target.trainSchedule = Utils.castView(view, R.id.trainSchedule, "field 'trainSchedule'", TextView.class);
    viewTrainSchedule = view;
    // The debouncing listener ignores clicks that arrive before the previous one has finished
    // being handled, so a quick double tap reaches onViewsClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fare, "field 'fare' and method 'onViewsClicked'");
    target.fare = Utils.castView(view, R.id.fare, "field 'fare'", TextView.class);
    viewFare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    // getLiveStatus has no field in the dialog, so only its view is kept here, for unbind to
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.getLiveStatus, "method 'onViewsClicked'");
    viewGetLiveStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before anything else, so the check above turns any later unbind into an
    // exception.
    AvailabilityFareCheck target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trainSchedule = null;
    target.fare = null;

    viewTrainSchedule.setOnClickListener(null);
    viewTrainSchedule = null;
    viewFare.setOnClickListener(null);
    viewFare = null;
    viewGetLiveStatus.setOnClickListener(null);
    viewGetLiveStatus = null;
  }
}
