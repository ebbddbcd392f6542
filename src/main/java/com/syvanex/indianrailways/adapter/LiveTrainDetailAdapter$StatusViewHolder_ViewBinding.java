/*
 * Finds the left and right label TextViews of one status line inside the given view and stores
 * them in a StatusViewHolder. unbind nulls them again and throws IllegalStateException if called a
 * second time.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class LiveTrainDetailAdapter$StatusViewHolder_ViewBinding implements Unbinder {
  private LiveTrainDetailAdapter.StatusViewHolder target;

  public LiveTrainDetailAdapter$StatusViewHolder_ViewBinding(
      LiveTrainDetailAdapter.StatusViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing from the view or is not a TextView, so
    // the status layout must contain both.
    target.leftLabel = Utils.findRequiredViewAsType(source, R.id.leftLabel, "field 'leftLabel'", TextView.class);
    target.rightLabel = Utils.findRequiredViewAsType(source, R.id.rightLabel, "field 'rightLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveTrainDetailAdapter.StatusViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLabel = null;
    target.rightLabel = null;
  }
}
