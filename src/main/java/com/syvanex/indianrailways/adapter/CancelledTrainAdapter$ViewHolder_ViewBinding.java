/*
 * Connects the views of one CancelledTrainAdapter row to its ViewHolder fields, and sends taps on
 * the live-status and route buttons to the holder's onViewsClicked. The constructor looks up every
 * view by id under the row's root view. unbind nulls those fields and removes both click
 * listeners. It can run only once after construction.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class CancelledTrainAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, and that null marks the bindings as cleared.
   */
  private CancelledTrainAdapter.ViewHolder target;

  /**
   * The button views are kept so that unbind can remove their listeners later.
   */
  private View liveStatusView;

  private View routeView;

  public CancelledTrainAdapter$ViewHolder_ViewBinding(final CancelledTrainAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView; the quoted text names the field
    // in that error.
    target.trainName = Utils.findRequiredViewAsType(source, R.id.trainName, "field 'trainName'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'startTime'", TextView.class);
    target.cancelFrom = Utils.findRequiredViewAsType(source, R.id.cancelFrom, "field 'cancelFrom'", TextView.class);
    target.cancelTo = Utils.findRequiredViewAsType(source, R.id.cancelTo, "field 'cancelTo'", TextView.class);
    target.startTimeLabel = Utils.findRequiredViewAsType(source, R.id.startTimeLabel, "field 'startTimeLabel'", TextView.class);
    target.cancelFromLabel = Utils.findRequiredViewAsType(source, R.id.cancelFromLabel, "field 'cancelFromLabel'", TextView.class);
    target.cancelToLabel = Utils.findRequiredViewAsType(source, R.id.cancelToLabel, "field 'cancelToLabel'", TextView.class);
    target.cancelContainer = Utils.findRequiredView(source, R.id.cancelContainer, "field 'cancelContainer'");
    view = Utils.findRequiredView(source, R.id.getLiveStatus, "method 'onViewsClicked'");
    liveStatusView = view;
    // A DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled. Both buttons share one handler, which tells them apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.getRoute, "method 'onViewsClicked'");
    routeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CancelledTrainAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trainName = null;
    target.type = null;
    target.startTime = null;
    target.cancelFrom = null;
    target.cancelTo = null;
    target.startTimeLabel = null;
    target.cancelFromLabel = null;
    target.cancelToLabel = null;
    target.cancelContainer = null;

    // Detaching the listeners lets the views drop their reference to the holder.
    liveStatusView.setOnClickListener(null);
    liveStatusView = null;
    routeView.setOnClickListener(null);
    routeView = null;
  }
}
