/*
 * Binds the history row's train label and remove control from an inflated row view into the
 * adapter's view holder, and nulls both references on unbind, which may run only once.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class LiveTrainStatus$LiveTrainHistorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveTrainStatus.LiveTrainHistorAdapter.ViewHolder target;

  public LiveTrainStatus$LiveTrainHistorAdapter$ViewHolder_ViewBinding(LiveTrainStatus.LiveTrainHistorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both lookups throw IllegalStateException if the row layout lacks the id; the label must also
    // be a TextView.
    target.trainNumberName = Utils.findRequiredViewAsType(source, R.id.trainNumberName, "field 'trainNumberName'", TextView.class);
    target.crossContainer = Utils.findRequiredView(source, R.id.crossContainer, "field 'crossContainer'");
  }

  @Override
  public void unbind() {
    LiveTrainStatus.LiveTrainHistorAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trainNumberName = null;
    target.crossContainer = null;
  }
}
