/*
 * Attaches the views of one train card to a TrainListAdapter.ViewHolder and detaches them again.
 * The constructor resolves every field from the source view by resource id in one pass. Unbind
 * first takes and clears the stored target, then nulls each view field on it, so a released holder
 * stops referencing the card's views.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class TrainListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TrainListAdapter.ViewHolder target;

  public TrainListAdapter$ViewHolder_ViewBinding(TrainListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name when the id is absent from the
    // layout or the view is not of the given class, so a layout change that drops or retypes a
    // view fails here, at binding time.
    target.trainNumber = Utils.findRequiredViewAsType(source, R.id.trainNumber, "field 'trainNumber'", TextView.class);
    target.departureTime = Utils.findRequiredViewAsType(source, R.id.departureTime, "field 'departureTime'", TextView.class);
    target.fromStationCode = Utils.findRequiredViewAsType(source, R.id.fromStationCode, "field 'fromStationCode'", TextView.class);
    target.arrivalTime = Utils.findRequiredViewAsType(source, R.id.arrivalTime, "field 'arrivalTime'", TextView.class);
    target.toStationCode = Utils.findRequiredViewAsType(source, R.id.toStationCode, "field 'toStationCode'", TextView.class);
    target.weekDays = Utils.findRequiredViewAsType(source, R.id.weekDays, "field 'weekDays'", TextView.class);
    target.travelTime = Utils.findRequiredViewAsType(source, R.id.travelTime, "field 'travelTime'", TextView.class);
    target.pantry = Utils.findRequiredViewAsType(source, R.id.pantry, "field 'pantry'", TextView.class);
    target.distanceAvgSpeed = Utils.findRequiredViewAsType(source, R.id.distanceAvgSpeed, "field 'distanceAvgSpeed'", TextView.class);
    target.classFareLayout = Utils.findRequiredViewAsType(source, R.id.classFareLayout, "field 'classFareLayout'", LinearLayout.class);
    target.availabilityContainer = Utils.findRequiredViewAsType(source, R.id.availabilityContainer, "field 'availabilityContainer'", LinearLayout.class);
    // The four action views and the card container are bound as plain View because the holder only
    // sets click listeners on them and, for two of them, visibility.
    target.getAvailaibility = Utils.findRequiredView(source, R.id.getAvailaibility, "field 'getAvailaibility'");
    target.getFare = Utils.findRequiredView(source, R.id.getFare, "field 'getFare'");
    target.getRoute = Utils.findRequiredView(source, R.id.getRoute, "field 'getRoute'");
    target.getLiveStatus = Utils.findRequiredView(source, R.id.getLiveStatus, "field 'getLiveStatus'");
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
  }

  @Override
  public void unbind() {
    TrainListAdapter.ViewHolder target = this.target;
    // Clearing the stored target before nulling the views makes a second unbind throw rather than
    // repeat the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trainNumber = null;
    target.departureTime = null;
    target.fromStationCode = null;
    target.arrivalTime = null;
    target.toStationCode = null;
    target.weekDays = null;
    target.travelTime = null;
    target.pantry = null;
    target.distanceAvgSpeed = null;
    target.classFareLayout = null;
    target.availabilityContainer = null;
    target.getAvailaibility = null;
    target.getFare = null;
    target.getRoute = null;
    target.getLiveStatus = null;
    target.container = null;
  }
}
