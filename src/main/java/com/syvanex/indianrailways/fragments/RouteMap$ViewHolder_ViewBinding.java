/*
 * Binds the eight view fields of a RouteMap.ViewHolder to child views of the given source view,
 * and clears them again on unbind. The constructor looks up each view by id and fails if one is
 * missing or has the wrong type. unbind may run only once, because a second call throws.
 */
package com.syvanex.indianrailways.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class RouteMap$ViewHolder_ViewBinding implements Unbinder {
  private RouteMap.ViewHolder target;

  @UiThread
  public RouteMap$ViewHolder_ViewBinding(RouteMap.ViewHolder target, View source) {
    this.target = target;

    // The container field is a plain View, so it is looked up without the type check the TextView
    // fields get.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.stationName = Utils.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
    target.arrivalTime = Utils.findRequiredViewAsType(source, R.id.arrivalTime, "field 'arrivalTime'", TextView.class);
    target.departureTime = Utils.findRequiredViewAsType(source, R.id.departureTime, "field 'departureTime'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.days = Utils.findRequiredViewAsType(source, R.id.days, "field 'days'", TextView.class);
    target.averageDelay = Utils.findRequiredViewAsType(source, R.id.averageDelay, "field 'averageDelay'", TextView.class);
    target.pf = Utils.findRequiredViewAsType(source, R.id.pf, "field 'pf'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteMap.ViewHolder target = this.target;
    // The target is nulled before the fields are cleared, so it also marks that unbinding has
    // already happened.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.stationName = null;
    target.arrivalTime = null;
    target.departureTime = null;
    target.distance = null;
    target.days = null;
    target.averageDelay = null;
    target.pf = null;
  }
}
