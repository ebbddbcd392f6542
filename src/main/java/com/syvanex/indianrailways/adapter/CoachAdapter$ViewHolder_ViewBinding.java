/*
 * Looks up the five views of a coach row by id and stores them in CoachAdapter.ViewHolder's
 * fields; unbind nulls them. No click listeners are set here, because the holder attaches its own.
 */
package com.syvanex.indianrailways.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class CoachAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CoachAdapter.ViewHolder target;

  public CoachAdapter$ViewHolder_ViewBinding(CoachAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the view is missing or has the wrong type, and names the field in the message.
    target.coachNumber = Utils.findRequiredViewAsType(source, R.id.coachNumber, "field 'coachNumber'", TextView.class);
    target.coachName = Utils.findRequiredViewAsType(source, R.id.coachName, "field 'coachName'", AppCompatTextView.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.coachBerthContainer = Utils.findRequiredView(source, R.id.coachBerthContainer, "field 'coachBerthContainer'");
    target.berthNo = Utils.findRequiredViewAsType(source, R.id.berthNo, "field 'berthNo'", TextView.class);
  }

  @Override
  public void unbind() {
    CoachAdapter.ViewHolder target = this.target;
    // unbind may run once; the next call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coachNumber = null;
    target.coachName = null;
    target.container = null;
    target.coachBerthContainer = null;
    target.berthNo = null;
  }
}
