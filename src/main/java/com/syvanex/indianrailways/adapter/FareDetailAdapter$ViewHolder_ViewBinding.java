/*
 * Looks up the three views a fare row's holder needs inside the row view and stores them in that
 * holder's fields. unbind clears them again so the holder no longer keeps the views.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class FareDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FareDetailAdapter.ViewHolder target;

  public FareDetailAdapter$ViewHolder_ViewBinding(FareDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.fareLabel = Utils.findRequiredViewAsType(source, R.id.fareLabel, "field 'fareLabel'", TextView.class);
    target.fareValue = Utils.findRequiredViewAsType(source, R.id.fareValue, "field 'fareValue'", TextView.class);
  }

  @Override
  public void unbind() {
    FareDetailAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.fareLabel = null;
    target.fareValue = null;
  }
}
