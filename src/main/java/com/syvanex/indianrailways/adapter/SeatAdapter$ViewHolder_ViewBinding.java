/*
 * Attaches the four TextViews of a SeatAdapter.ViewHolder row by looking each one up by id inside
 * the source view. A lookup fails if the id is absent or the view is not a TextView. unbind sets
 * all four fields and the stored target to null. A second unbind throws IllegalStateException
 * because the target has already been cleared.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class SeatAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SeatAdapter.ViewHolder target;

  public SeatAdapter$ViewHolder_ViewBinding(SeatAdapter.ViewHolder target, View source) {
    this.target = target;

    target.searialNo = Utils.findRequiredViewAsType(source, R.id.searialNo, "field 'searialNo'", TextView.class);
    target.bookingStatus = Utils.findRequiredViewAsType(source, R.id.bookingStatus, "field 'bookingStatus'", TextView.class);
    target.seatStatus = Utils.findRequiredViewAsType(source, R.id.seatStatus, "field 'seatStatus'", TextView.class);
    target.currentStatus = Utils.findRequiredViewAsType(source, R.id.currentStatus, "field 'currentStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    SeatAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searialNo = null;
    target.bookingStatus = null;
    target.seatStatus = null;
    target.currentStatus = null;
  }
}
