/*
 * Connects a RouteListAdapter.ViewHolder to the child views of its row layout, and later
 * disconnects it. The constructor looks up each view by id inside the source view and writes it
 * into the matching holder field. unbind clears the same fields and the stored target, so a
 * binding can be unbound only once.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class RouteListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. unbind sets it to null, which is how a repeated unbind is
   * detected and rejected with IllegalStateException.
   */
  private RouteListAdapter.ViewHolder target;

  public RouteListAdapter$ViewHolder_ViewBinding(RouteListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the layout, so
    // the holder never keeps a null view after construction. The typed lookups also cast the found
    // view to TextView.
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
  public void unbind() {
    RouteListAdapter.ViewHolder target = this.target;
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
