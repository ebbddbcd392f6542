/*
 * Connects TrainSearchAdapter.ViewHolder's annotated fields to the views of one row and later
 * releases them. The constructor looks up the four views by id in source, and these required
 * lookups throw if an id is missing or has the wrong type. unbind clears the fields and throws on
 * a second call, because target is already null by then.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class TrainSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TrainSearchAdapter.ViewHolder target;

  public TrainSearchAdapter$ViewHolder_ViewBinding(TrainSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.trainName = Utils.findRequiredViewAsType(source, R.id.trainName, "field 'trainName'", TextView.class);
    target.metaData = Utils.findRequiredViewAsType(source, R.id.metaData, "field 'metaData'", TextView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.trainDataContainer = Utils.findRequiredView(source, R.id.trainDataContainer, "field 'trainDataContainer'");
  }

  @Override
  public void unbind() {
    TrainSearchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trainName = null;
    target.metaData = null;
    target.heading = null;
    target.trainDataContainer = null;
  }
}
