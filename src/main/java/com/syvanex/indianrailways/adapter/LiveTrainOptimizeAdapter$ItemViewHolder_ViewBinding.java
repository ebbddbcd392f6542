/*
 * Wires the twenty-seven view fields of a station row holder to the views with matching ids inside
 * a row's root, and later releases them. The constructor does every lookup at once, so every id
 * must exist in the inflated station layout, or construction fails with the field name in the
 * message. This includes the alarm and wifi buttons and their icons. Typed lookups also require
 * the declared widget class: TextView for labels, LinearLayout for the two dots and ImageView for
 * the two icons. unbind clears the stored target first and then every field.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class LiveTrainOptimizeAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder passed to the constructor. It is nulled on unbind so a later unbind can tell the
   * bindings are already gone.
   */
  private LiveTrainOptimizeAdapter.ItemViewHolder target;

  public LiveTrainOptimizeAdapter$ItemViewHolder_ViewBinding(
      LiveTrainOptimizeAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Fields are assigned in place on the holder, so the holder's own code can read them as soon
    // as this constructor returns.
    target.stationName = Utils.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.expectedArrival = Utils.findRequiredViewAsType(source, R.id.expectedArrival, "field 'expectedArrival'", TextView.class);
    target.schArrival = Utils.findRequiredViewAsType(source, R.id.schArrival, "field 'schArrival'", TextView.class);
    target.expDeparture = Utils.findRequiredViewAsType(source, R.id.expDeparture, "field 'expDeparture'", TextView.class);
    target.schDeparture = Utils.findRequiredViewAsType(source, R.id.schDeparture, "field 'schDeparture'", TextView.class);
    // Untyped lookups such as this one only require the id to exist and accept any View subclass.
    target.animationProgress = Utils.findRequiredView(source, R.id.animationProgress, "field 'animationProgress'");
    target.blueDot = Utils.findRequiredViewAsType(source, R.id.blueDot, "field 'blueDot'", LinearLayout.class);
    target.animationDot = Utils.findRequiredViewAsType(source, R.id.animationDot, "field 'animationDot'", LinearLayout.class);
    target.animationContainer = Utils.findRequiredView(source, R.id.animationContainer, "field 'animationContainer'");
    target.tickMark = Utils.findRequiredViewAsType(source, R.id.tickMark, "field 'tickMark'", TextView.class);
    target.aboveViewHeight = Utils.findRequiredView(source, R.id.aboveViewHeight, "field 'aboveViewHeight'");
    target.containerBackGround = Utils.findRequiredView(source, R.id.containerBackGround, "field 'containerBackGround'");
    target.blueLineFirst = Utils.findRequiredView(source, R.id.blueLineFirst, "field 'blueLineFirst'");
    target.blueLineThird = Utils.findRequiredView(source, R.id.blueLineThird, "field 'blueLineThird'");
    target.blueLineSecond = Utils.findRequiredView(source, R.id.blueLineSecond, "field 'blueLineSecond'");
    target.bottomContainer = Utils.findRequiredView(source, R.id.bottomContainer, "field 'bottomContainer'");
    target.curStnIntermediateView = Utils.findRequiredView(source, R.id.curStnIntermediateView, "field 'curStnIntermediateView'");
    target.hintContainer = Utils.findRequiredView(source, R.id.hintContainer, "field 'hintContainer'");
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hintText'", TextView.class);
    target.platform = Utils.findRequiredViewAsType(source, R.id.platform, "field 'platform'", TextView.class);
    target.delay = Utils.findRequiredViewAsType(source, R.id.delay, "field 'delay'", TextView.class);
    target.halt = Utils.findRequiredViewAsType(source, R.id.halt, "field 'halt'", TextView.class);
    // alarm and wifi are bound as plain Views for click handling. alarmImage and wifiImage below
    // are the ImageViews whose drawables get swapped.
    target.alarm = Utils.findRequiredView(source, R.id.alarm, "field 'alarm'");
    target.wifi = Utils.findRequiredView(source, R.id.wifi, "field 'wifi'");
    target.alarmImage = Utils.findRequiredViewAsType(source, R.id.alarmImage, "field 'alarmImage'", ImageView.class);
    target.wifiImage = Utils.findRequiredViewAsType(source, R.id.wifiImage, "field 'wifiImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    LiveTrainOptimizeAdapter.ItemViewHolder target = this.target;
    // Reading into a local lets the fields be cleared after this.target is nulled. A repeated call
    // throws here because the local is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound above is nulled, in the same order, so the holder no longer references the
    // row's views.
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
    target.alarm = null;
    target.wifi = null;
    target.alarmImage = null;
    target.wifiImage = null;
  }
}
