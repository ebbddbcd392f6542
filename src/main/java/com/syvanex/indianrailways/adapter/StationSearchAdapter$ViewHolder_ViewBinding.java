/*
 * Binds the heading, text, near-by-stations and container views of a
 * StationSearchAdapter.ViewHolder by id within the row view, and clears them again in unbind. The
 * text view's id is taken from the android.support.v4 package rather than the app package,
 * matching the holder's own annotation. A second unbind throws because the stored target is
 * already null.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class StationSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StationSearchAdapter.ViewHolder target;

  public StationSearchAdapter$ViewHolder_ViewBinding(StationSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, android.support.v4.R.id.text, "field 'text'", TextView.class);
    target.nearByStations = Utils.findRequiredView(source, R.id.nearByStations, "field 'nearByStations'");
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
  }

  @Override
  public void unbind() {
    StationSearchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heading = null;
    target.text = null;
    target.nearByStations = null;
    target.container = null;
  }
}
