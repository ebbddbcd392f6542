/*
 * Fills the view fields of a station row's ItemViewHolder from the inflated row and clears them
 * again. The constructor resolves twenty-three ids within the row view and stores each result in
 * the holder field of the same name; unbind nulls exactly those fields. bind, applyStateColors,
 * updateAnimation and showHint all read these fields, so they work only after this constructor has
 * run, which ButterKnife.bind in the holder's constructor guarantees.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class LiveTrainPageAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private LiveTrainPageAdapter.ItemViewHolder target;

  public LiveTrainPageAdapter$ItemViewHolder_ViewBinding(LiveTrainPageAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Typed lookups cast the found view, so a widget of another class under one of these ids fails
    // at creation time with the quoted field name in the message.
    target.stationName = Utils.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.expectedArrival = Utils.findRequiredViewAsType(source, R.id.expectedArrival, "field 'expectedArrival'", TextView.class);
    target.schArrival = Utils.findRequiredViewAsType(source, R.id.schArrival, "field 'schArrival'", TextView.class);
    target.expDeparture = Utils.findRequiredViewAsType(source, R.id.expDeparture, "field 'expDeparture'", TextView.class);
    target.schDeparture = Utils.findRequiredViewAsType(source, R.id.schDeparture, "field 'schDeparture'", TextView.class);
    // Untyped lookups keep the plain View type, because the holder only changes visibility,
    // backgrounds or translation on these.
    target.animationProgress = Utils.findRequiredView(source, R.id.animationProgress, "field 'animationProgress'");
    // blueDot and animationDot must be LinearLayout instances in the row layout; any other widget
    // under these ids makes the cast fail here.
    target.blueDot = Utils.findRequiredViewAsType(source, R.id.blueDot, "field 'blueDot'", LinearLayout.class);
    target.animationDot = Utils.findRequiredViewAsType(source, R.id.animationDot, "field 'animationDot'", LinearLayout.class);
    target.animationContainer = Utils.findRequiredView(source, R.id.animationContainer, "field 'animationContainer'");
    target.tickMark = Utils.findRequiredViewAsType(source, R.id.tickMark, "field 'tickMark'", TextView.class);
    target.aboveViewHeight = Utils.findRequiredView(source, R.id.aboveViewHeight, "field 'aboveViewHeight'");
    target.containerBackGround = Utils.findRequiredView(source, R.id.containerBackGround, "field 'containerBackGround'");
    target.blueLineFirst = Utils.findRequiredView(source, R.id.blueLineFirst, "field 'blueLineFirst'");
    target.blueLineThird = Utils.findRequiredView(source, R.id.blueLineThird, "field 'blueLineThird'");
    target.blueLineSecond = Utils.findRequiredView(source, R.id.blueLineSecond, "field 'blueLineSecond'");
    // bottomContainer is later handed to ChildViewHolder, whose own binding searches it for
    // recyclerView, so that id has to live inside this container.
    target.bottomContainer = Utils.findRequiredView(source, R.id.bottomContainer, "field 'bottomContainer'");
    target.curStnIntermediateView = Utils.findRequiredView(source, R.id.curStnIntermediateView, "field 'curStnIntermediateView'");
    target.hintContainer = Utils.findRequiredView(source, R.id.hintContainer, "field 'hintContainer'");
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hintText'", TextView.class);
    target.platform = Utils.findRequiredViewAsType(source, R.id.platform, "field 'platform'", TextView.class);
    target.delay = Utils.findRequiredViewAsType(source, R.id.delay, "field 'delay'", TextView.class);
    target.halt = Utils.findRequiredViewAsType(source, R.id.halt, "field 'halt'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveTrainPageAdapter.ItemViewHolder target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stationName = null;
    target.distance = null;
    target.expectedArrival = null;
    target.schArrival = null;
    target.expDeparture = null;
    target.schDeparture = null;
    target.animationProgress = null;
    target.blueDot = null;
    target.animationDot = null;
    target.animationContainer = null;
    target.tickMark = null;
    target.aboveViewHeight = null;
    target.containerBackGround = null;
    target.blueLineFirst = null;
    target.blueLineThird = null;
    target.blueLineSecond = null;
    target.bottomContainer = null;
    target.curStnIntermediateView = null;
    target.hintContainer = null;
    target.hintText = null;
    target.platform = null;
    target.delay = null;
    target.halt = null;
  }
}
