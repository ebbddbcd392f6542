/*
 * Fills a SeatMapAdapter.ViewHolder with its heading, class code, class text and train type
 * TextViews, plus the main container view. Each is looked up by id in the source view, and a
 * missing id stops construction with an exception. unbind nulls those five fields and forgets the
 * target, so calling it twice throws IllegalStateException.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class SeatMapAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SeatMapAdapter.ViewHolder target;

  public SeatMapAdapter$ViewHolder_ViewBinding(SeatMapAdapter.ViewHolder target, View source) {
    this.target = target;

    target.classCode = Utils.findRequiredViewAsType(source, R.id.classCode, "field 'classCode'", TextView.class);
    target.classText = Utils.findRequiredViewAsType(source, R.id.classText, "field 'classText'", TextView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.trainType = Utils.findRequiredViewAsType(source, R.id.trainType, "field 'trainType'", TextView.class);
    // mainContainer is the only lookup without a TextView cast.
    target.mainContainer = Utils.findRequiredView(source, R.id.mainContainer, "field 'mainContainer'");
  }

  @Override
  public void unbind() {
    SeatMapAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classCode = null;
    target.classText = null;
    target.heading = null;
    target.trainType = null;
    target.mainContainer = null;
  }
}
