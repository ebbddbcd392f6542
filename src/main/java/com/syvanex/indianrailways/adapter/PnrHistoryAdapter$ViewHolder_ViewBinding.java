/*
 * Wires the eleven views of one PNR history row into a PnrHistoryAdapter.ViewHolder and clears
 * them again. The constructor looks each view up by id inside the row's root, and each lookup is
 * required. The views read as TextView must be TextViews, while mainViewContainer, pnrContainer
 * and progressBar are kept as plain views. unbind drops every reference and can run only once for
 * each binding.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class PnrHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PnrHistoryAdapter.ViewHolder holder;

  public PnrHistoryAdapter$ViewHolder_ViewBinding(PnrHistoryAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.pnrNumber = Utils.findRequiredViewAsType(source, R.id.pnrNumber, "field 'pnrNumber'", TextView.class);
    holder.mainViewContainer = Utils.findRequiredView(source, R.id.mainViewContainer, "field 'mainViewContainer'");
    holder.departureTime = Utils.findRequiredViewAsType(source, R.id.departureTime, "field 'departureTime'", TextView.class);
    holder.sourceDestination = Utils.findRequiredViewAsType(source, R.id.sourceDestination, "field 'sourceDestination'", TextView.class);
    holder.trainNumber = Utils.findRequiredViewAsType(source, R.id.trainNumber, "field 'trainNumber'", TextView.class);
    holder.currentStatus = Utils.findRequiredViewAsType(source, R.id.currentStatus, "field 'currentStatus'", TextView.class);
    holder.pnrContainer = Utils.findRequiredView(source, R.id.pnrContainer, "field 'pnrContainer'");
    // The progress bar's id is taken from the com.google.android.gms R class rather than the app's
    // own, so the row layout must contain a view with that id.
    holder.progressBar = Utils.findRequiredView(source, com.google.android.gms.R.id.progressBar, "field 'progressBar'");
    holder.liveStatus = Utils.findRequiredViewAsType(source, R.id.liveStatus, "field 'liveStatus'", TextView.class);
    holder.previousTrips = Utils.findRequiredViewAsType(source, R.id.previousTrips, "field 'previousTrips'", TextView.class);
    holder.pnrNumberFirst = Utils.findRequiredViewAsType(source, R.id.pnrNumberFirst, "field 'pnrNumberFirst'", TextView.class);
  }

  @Override
  public void unbind() {
    PnrHistoryAdapter.ViewHolder holder = this.holder;
    // Calling unbind twice throws, because the first call already set holder to null.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.pnrNumber = null;
    holder.mainViewContainer = null;
    holder.departureTime = null;
    holder.sourceDestination = null;
    holder.trainNumber = null;
    holder.currentStatus = null;
    holder.pnrContainer = null;
    holder.progressBar = null;
    holder.liveStatus = null;
    holder.previousTrips = null;
    holder.pnrNumberFirst = null;
  }
}
