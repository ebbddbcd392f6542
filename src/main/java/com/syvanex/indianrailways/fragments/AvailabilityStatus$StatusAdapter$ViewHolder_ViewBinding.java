/*
 * Fills the heading, description, arrow and headingContainer fields of an AvailabilityStatus list
 * row holder from its item view, and nulls them on unbind. No click listener is attached here,
 * because the holder sets its own on headingContainer.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class AvailabilityStatus$StatusAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AvailabilityStatus.StatusAdapter.ViewHolder target;

  public AvailabilityStatus$StatusAdapter$ViewHolder_ViewBinding(
      AvailabilityStatus.StatusAdapter.ViewHolder target, View source) {
    this.target = target;

    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.headingContainer = Utils.findRequiredView(source, R.id.headingContainer, "field 'headingContainer'");
  }

  @Override
  public void unbind() {
    AvailabilityStatus.StatusAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heading = null;
    target.description = null;
    target.arrow = null;
    target.headingContainer = null;
  }
}
