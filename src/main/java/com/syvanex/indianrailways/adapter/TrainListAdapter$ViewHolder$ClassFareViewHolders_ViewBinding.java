/*
 * Connects the views of one class-fare row to a ClassFareViewHolders. The constructor looks up
 * three text views, the fare container and the modified-time text in the source view and assigns
 * them to the target. Unbind drops the holder reference and nulls those fields so the row's views
 * are no longer held.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class TrainListAdapter$ViewHolder$ClassFareViewHolders_ViewBinding implements Unbinder {
  private TrainListAdapter.ViewHolder.ClassFareViewHolders target;

  public TrainListAdapter$ViewHolder$ClassFareViewHolders_ViewBinding(
      TrainListAdapter.ViewHolder.ClassFareViewHolders target, View source) {
    this.target = target;

    target.availability = Utils.findRequiredViewAsType(source, R.id.availability, "field 'availability'", TextView.class);
    target.fare = Utils.findRequiredViewAsType(source, R.id.fare, "field 'fare'", TextView.class);
    target.trainClass = Utils.findRequiredViewAsType(source, R.id.trainClass, "field 'trainClass'", TextView.class);
    // fareContainer is bound as a plain View because the holder only changes its visibility.
    target.fareContainer = Utils.findRequiredView(source, R.id.fareContainer, "field 'fareContainer'");
    target.modifiedTextView = Utils.findRequiredViewAsType(source, R.id.modifiedTextView, "field 'modifiedTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TrainListAdapter.ViewHolder.ClassFareViewHolders target = this.target;
    // Taking the target into a local and clearing it first makes a repeated unbind throw instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.availability = null;
    target.fare = null;
    target.trainClass = null;
    target.fareContainer = null;
    target.modifiedTextView = null;
  }
}
