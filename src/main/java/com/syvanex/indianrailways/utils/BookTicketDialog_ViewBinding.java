/*
 * Routes clicks on the bookTickets and cancelBookTickets views to BookTicketDialog.onViewsClicked.
 * It keeps the two views only so unbind can detach their listeners.
 */
package com.syvanex.indianrailways.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class BookTicketDialog_ViewBinding implements Unbinder {
  private BookTicketDialog target;

  private View viewBookTickets;

  private View viewCancelBookTickets;

  @UiThread
  public BookTicketDialog_ViewBinding(final BookTicketDialog target, View source) {
    this.target = target;

    View view;
    // Throws when bookTickets is missing from the inflated layout, with the description naming the
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.bookTickets, "method 'onViewsClicked'");
    viewBookTickets = view;
    // The debouncing listener ignores clicks arriving before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBookTickets, "method 'onViewsClicked'");
    viewCancelBookTickets = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookTicketDialog target = this.target;
    // Clearing target first makes any later unbind call fail here instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewBookTickets.setOnClickListener(null);
    viewBookTickets = null;
    viewCancelBookTickets.setOnClickListener(null);
    viewCancelBookTickets = null;
  }
}
