/*
 * Wires the four views of one nearby-station row into a NearByStationAdapter.ViewHolder and later
 * clears them. The constructor looks each view up by id in the row's root view. Every lookup is
 * required, so a missing id or a view of another type stops the binding. unbind releases the
 * holder's view references and can run only once per binding.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class NearByStationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NearByStationAdapter.ViewHolder holder;

  public NearByStationAdapter$ViewHolder_ViewBinding(NearByStationAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.stationText = Utils.findRequiredViewAsType(source, R.id.stationText, "field 'stationText'", TextView.class);
    holder.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    holder.getDirections = Utils.findRequiredViewAsType(source, R.id.getDirections, "field 'getDirections'", Button.class);
    holder.liveStation = Utils.findRequiredViewAsType(source, R.id.liveStation, "field 'liveStation'", Button.class);
  }

  @Override
  public void unbind() {
    NearByStationAdapter.ViewHolder holder = this.holder;
    // A second unbind call finds the holder already null and throws instead of silently doing
    // nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.stationText = null;
    holder.distance = null;
    holder.getDirections = null;
    holder.liveStation = null;
  }
}
