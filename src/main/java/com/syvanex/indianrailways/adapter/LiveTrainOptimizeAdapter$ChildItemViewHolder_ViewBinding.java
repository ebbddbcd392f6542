/*
 * Wires the fifteen view fields of an intermediate-stop row holder to the views with matching ids
 * under a row's root view, and later releases them. The constructor does every lookup once, while
 * the holder is being built. unbind nulls every field and refuses a second call. Each lookup
 * carries a message naming its field, so a layout without one of these ids fails during
 * construction rather than at first use.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class LiveTrainOptimizeAdapter$ChildItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a repeated unbind is detected.
   */
  private LiveTrainOptimizeAdapter.ChildItemViewHolder target;

  public LiveTrainOptimizeAdapter$ChildItemViewHolder_ViewBinding(
      LiveTrainOptimizeAdapter.ChildItemViewHolder target, View source) {
    this.target = target;

    // findRequiredView returns a plain View. The typed variant on the next line also requires a
    // TextView, so an id bound to another widget class fails here.
    target.containerBackGround = Utils.findRequiredView(source, R.id.containerBackGround, "field 'containerBackGround'");
    target.stationName = Utils.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.expectedArrival = Utils.findRequiredViewAsType(source, R.id.expectedArrival, "field 'expectedArrival'", TextView.class);
    target.scheduleArrival = Utils.findRequiredViewAsType(source, R.id.scheduleArrival, "field 'scheduleArrival'", TextView.class);
    target.expDeparture = Utils.findRequiredViewAsType(source, R.id.expDeparture, "field 'expDeparture'", TextView.class);
    target.blueLineFirst = Utils.findRequiredView(source, R.id.blueLineFirst, "field 'blueLineFirst'");
    target.blueLineSecond = Utils.findRequiredView(source, R.id.blueLineSecond, "field 'blueLineSecond'");
    target.blueLineThird = Utils.findRequiredView(source, R.id.blueLineThird, "field 'blueLineThird'");
    target.blueLineFourth = Utils.findRequiredView(source, R.id.blueLineFourth, "field 'blueLineFourth'");
    target.animationContainer = Utils.findRequiredView(source, R.id.animationContainer, "field 'animationContainer'");
    target.hintContainer = Utils.findRequiredView(source, R.id.hintContainer, "field 'hintContainer'");
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hintText'", TextView.class);
    target.shadow_down = Utils.findRequiredView(source, R.id.shadow_down, "field 'shadow_down'");
    target.shadow_above = Utils.findRequiredView(source, R.id.shadow_above, "field 'shadow_above'");
  }

  @Override
  public void unbind() {
    LiveTrainOptimizeAdapter.ChildItemViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder object outlive its views without keeping them reachable.
    target.containerBackGround = null;
    target.stationName = null;
    target.distance = null;
    target.expectedArrival = null;
    target.scheduleArrival = null;
    target.expDeparture = null;
    target.blueLineFirst = null;
    target.blueLineSecond = null;
    target.blueLineThird = null;
    target.blueLineFourth = null;
    target.animationContainer = null;
    target.hintContainer = null;
    target.hintText = null;
    target.shadow_down = null;
    target.shadow_above = null;
  }
}
