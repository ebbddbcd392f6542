/*
 * Wires a route row's holder to its layout. The station name, arrival and departure TextViews and
 * the LinearLayout that receives status lines are stored in the holder. The liveStatus view gets a
 * click listener that forwards to onViewsClicked. unbind clears those fields and detaches the
 * listener, and throws if the bindings were already cleared.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class LiveTrainDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveTrainDetailAdapter.ViewHolder target;

  /**
   * Held so unbind can remove the listener from the same view it was set on.
   */
  private View liveStatusView;

  public LiveTrainDetailAdapter$ViewHolder_ViewBinding(
      final LiveTrainDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.stationName = Utils.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
    target.arrivalTime = Utils.findRequiredViewAsType(source, R.id.arrivalTime, "field 'arrivalTime'", TextView.class);
    target.departureTime = Utils.findRequiredViewAsType(source, R.id.departureTime, "field 'departureTime'", TextView.class);
    target.liveStatusContainer = Utils.findRequiredViewAsType(source, R.id.liveStatusContainer, "field 'liveStatusContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.liveStatus, "method 'onViewsClicked'");
    liveStatusView = view;
    // The debouncing listener keeps a rapid double tap from reaching the holder twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LiveTrainDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stationName = null;
    target.arrivalTime = null;
    target.departureTime = null;
    target.liveStatusContainer = null;

    liveStatusView.setOnClickListener(null);
    liveStatusView = null;
  }
}
