/*
 * Looks up the eight views of a current-availability row by id and stores them in
 * CurrentAvailabilityAdapter.ViewHolder's fields. unbind nulls them. No listeners are attached, so
 * unbinding only clears fields.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class CurrentAvailabilityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CurrentAvailabilityAdapter.ViewHolder target;

  public CurrentAvailabilityAdapter$ViewHolder_ViewBinding(CurrentAvailabilityAdapter.ViewHolder target,
      View source) {
    // Held so that unbind can find the holder; a null here means the bindings are already cleared.
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.trainNo = Utils.findRequiredViewAsType(source, R.id.trainNo, "field 'trainNo'", TextView.class);
    target.trainName = Utils.findRequiredViewAsType(source, R.id.trainName, "field 'trainName'", TextView.class);
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
    target.departureTime = Utils.findRequiredViewAsType(source, R.id.departureTime, "field 'departureTime'", TextView.class);
    target.destination = Utils.findRequiredViewAsType(source, R.id.destination, "field 'destination'", TextView.class);
    target.classLabel = Utils.findRequiredViewAsType(source, R.id.classLabel, "field 'classLabel'", TextView.class);
    // classContainer must be a LinearLayout, because the holder adds one child view per class into
    // it.
    target.classContainer = Utils.findRequiredViewAsType(source, R.id.classContainer, "field 'classContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CurrentAvailabilityAdapter.ViewHolder target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.trainNo = null;
    target.trainName = null;
    target.source = null;
    target.departureTime = null;
    target.destination = null;
    target.classLabel = null;
    target.classContainer = null;
  }
}
