/*
 * Connects a ChildItemViewHolder to the views of one intermediate-route row and later detaches
 * them. The constructor looks up each view by id inside the given source view and stores it in the
 * matching holder field, and unbind clears the same twelve fields. The holder's bind and coloring
 * code reads these fields, so this binding must exist before any of it runs; the holder ensures
 * that by calling ButterKnife.bind in its own constructor.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class LiveTrainPageAdapter$ItemViewHolder$ChildAdapter$ChildItemViewHolder_ViewBinding implements Unbinder {
  private LiveTrainPageAdapter.ItemViewHolder.ChildAdapter.ChildItemViewHolder target;

  public LiveTrainPageAdapter$ItemViewHolder$ChildAdapter$ChildItemViewHolder_ViewBinding(LiveTrainPageAdapter.ItemViewHolder.ChildAdapter.ChildItemViewHolder target,
      View source) {
    this.target = target;

    // When an id is absent from the row view, the lookup throws with the quoted field description
    // in its message, so every id listed here must exist in the intermedite_route layout that
    // ChildAdapter inflates.
    target.containerBackGround = Utils.findRequiredView(source, R.id.containerBackGround, "field 'containerBackGround'");
    // The typed lookups also cast to TextView, so a different widget under that id fails here
    // rather than later in bind.
    target.stationName = Utils.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.expectedArrival = Utils.findRequiredViewAsType(source, R.id.expectedArrival, "field 'expectedArrival'", TextView.class);
    target.expDeparture = Utils.findRequiredViewAsType(source, R.id.expDeparture, "field 'expDeparture'", TextView.class);
    target.blueLineFirst = Utils.findRequiredView(source, R.id.blueLineFirst, "field 'blueLineFirst'");
    target.blueLineSecond = Utils.findRequiredView(source, R.id.blueLineSecond, "field 'blueLineSecond'");
    target.blueLineThird = Utils.findRequiredView(source, R.id.blueLineThird, "field 'blueLineThird'");
    target.blueLineFourth = Utils.findRequiredView(source, R.id.blueLineFourth, "field 'blueLineFourth'");
    target.animationContainer = Utils.findRequiredView(source, R.id.animationContainer, "field 'animationContainer'");
    target.hintContainer = Utils.findRequiredView(source, R.id.hintContainer, "field 'hintContainer'");
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hintText'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveTrainPageAdapter.ItemViewHolder.ChildAdapter.ChildItemViewHolder target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerBackGround = null;
    target.stationName = null;
    target.distance = null;
    target.expectedArrival = null;
    target.expDeparture = null;
    target.blueLineFirst = null;
    target.blueLineSecond = null;
    target.blueLineThird = null;
    target.blueLineFourth = null;
    target.animationContainer = null;
    target.hintContainer = null;
    target.hintText = null;
  }
}
