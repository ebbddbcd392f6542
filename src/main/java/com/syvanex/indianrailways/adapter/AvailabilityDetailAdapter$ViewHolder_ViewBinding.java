/*
 * Fills the holder's four view fields from the row view when built, and nulls them again on unbind
 * so the holder stops holding the views.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

/**
 * Binding for one availability row. Each view is required.
 */
public class AvailabilityDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AvailabilityDetailAdapter.ViewHolder target;

  public AvailabilityDetailAdapter$ViewHolder_ViewBinding(AvailabilityDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // container is looked up as a plain View; the other three are also checked to be TextViews,
    // and ButterKnife throws if any view is absent or of another type.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.class1 = Utils.findRequiredViewAsType(source, R.id.class1, "field 'class1'", TextView.class);
    target.class2 = Utils.findRequiredViewAsType(source, R.id.class2, "field 'class2'", TextView.class);
  }

  @Override
  public void unbind() {
    AvailabilityDetailAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.date = null;
    target.class1 = null;
    target.class2 = null;
  }
}
