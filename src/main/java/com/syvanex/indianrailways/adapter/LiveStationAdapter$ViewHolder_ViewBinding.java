/*
 * Connects a live-station row's holder to its views. Eight TextViews are looked up by id and
 * stored in the holder, and the two buttons get click listeners that forward to the holder's
 * onViewsClicked. References to both buttons are kept here so unbind can remove their listeners as
 * well as clear the holder's fields.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class LiveStationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveStationAdapter.ViewHolder target;

  /**
   * Kept only so unbind can detach the listener set on this view.
   */
  private View getLiveStatusView;

  private View getRouteView;

  public LiveStationAdapter$ViewHolder_ViewBinding(final LiveStationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.platForm = Utils.findRequiredViewAsType(source, R.id.platForm, "field 'platForm'", TextView.class);
    target.trainName = Utils.findRequiredViewAsType(source, R.id.trainName, "field 'trainName'", TextView.class);
    target.schArrival = Utils.findRequiredViewAsType(source, R.id.schArrival, "field 'schArrival'", TextView.class);
    target.expArrival = Utils.findRequiredViewAsType(source, R.id.expArrival, "field 'expArrival'", TextView.class);
    target.arrivalDelay = Utils.findRequiredViewAsType(source, R.id.arrivalDelay, "field 'arrivalDelay'", TextView.class);
    target.schDeparture = Utils.findRequiredViewAsType(source, R.id.schDeparture, "field 'schDeparture'", TextView.class);
    target.expDeparture = Utils.findRequiredViewAsType(source, R.id.expDeparture, "field 'expDeparture'", TextView.class);
    target.depDelay = Utils.findRequiredViewAsType(source, R.id.depDelay, "field 'depDelay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.getLiveStatus, "method 'onViewsClicked'");
    getLiveStatusView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // released on the main thread, so a rapid double tap normally makes one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    // Both buttons share one handler, which passes the clicked view on so the receiver can tell
    // the two apart by its id.
    view = Utils.findRequiredView(source, R.id.getRoute, "method 'onViewsClicked'");
    getRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LiveStationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.platForm = null;
    target.trainName = null;
    target.schArrival = null;
    target.expArrival = null;
    target.arrivalDelay = null;
    target.schDeparture = null;
    target.expDeparture = null;
    target.depDelay = null;

    // The listeners are removed before the references are dropped, so the buttons no longer call
    // into the unbound holder.
    getLiveStatusView.setOnClickListener(null);
    getLiveStatusView = null;
    getRouteView.setOnClickListener(null);
    getRouteView = null;
  }
}
