/*
 * Binds the arrowIndicator image of a BookTicketFragment.LoginHint to the matching view of its
 * layout and nulls it on unbind. A second unbind throws, because the target reference is already
 * null by then.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class BookTicketFragment$LoginHint_ViewBinding implements Unbinder {
  private BookTicketFragment.LoginHint target;

  public BookTicketFragment$LoginHint_ViewBinding(BookTicketFragment.LoginHint target,
      View source) {
    this.target = target;

    target.arrowIndicator = Utils.findRequiredViewAsType(source, R.id.arrowIndicator, "field 'arrowIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    BookTicketFragment.LoginHint target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arrowIndicator = null;
  }
}
