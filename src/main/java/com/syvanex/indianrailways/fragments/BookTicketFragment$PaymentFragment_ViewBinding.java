/*
 * Connects a BookTicketFragment.PaymentFragment to the views of its layout: the trip summary text
 * views, the fare breakup container, the payment radio group, the arrow indicator and the
 * proceedToBook button. Two views, proceedToBook and header, pass their clicks through debouncing
 * listeners to the target's onViewsClicked, which must tell them apart by the clicked view. The
 * binding keeps those two views in its own fields. That way unbind, which may run once, can remove
 * their listeners after nulling the target's fields.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class BookTicketFragment$PaymentFragment_ViewBinding implements Unbinder {
  private BookTicketFragment.PaymentFragment target;

  /**
   * Held only so unbind can detach the listener, since the target's own proceedToBook field is
   * nulled first.
   */
  private View proceedToBookView;

  /**
   * header has no field on the target, so this is the binding's only reference for clearing its
   * listener.
   */
  private View headerView;

  public BookTicketFragment$PaymentFragment_ViewBinding(
      final BookTicketFragment.PaymentFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not of the given class, so
    // the layout must contain every one of these views.
    target.trainNumber = Utils.findRequiredViewAsType(source, R.id.trainNumber, "field 'trainNumber'", TextView.class);
    target.availability = Utils.findRequiredViewAsType(source, R.id.availability, "field 'availability'", TextView.class);
    target.departureTime = Utils.findRequiredViewAsType(source, R.id.departureTime, "field 'departureTime'", TextView.class);
    target.departureDate = Utils.findRequiredViewAsType(source, R.id.departureDate, "field 'departureDate'", TextView.class);
    target.fromStationCode = Utils.findRequiredViewAsType(source, R.id.fromStationCode, "field 'fromStationCode'", TextView.class);
    target.arrivalTime = Utils.findRequiredViewAsType(source, R.id.arrivalTime, "field 'arrivalTime'", TextView.class);
    target.arrivalDate = Utils.findRequiredViewAsType(source, R.id.arrivalDate, "field 'arrivalDate'", TextView.class);
    target.toStationCode = Utils.findRequiredViewAsType(source, R.id.toStationCode, "field 'toStationCode'", TextView.class);
    target.travellerCount = Utils.findRequiredViewAsType(source, R.id.travellerCount, "field 'travellerCount'", TextView.class);
    target.travelClass = Utils.findRequiredViewAsType(source, R.id.travelClass, "field 'travelClass'", TextView.class);
    target.quota = Utils.findRequiredViewAsType(source, R.id.quota, "field 'quota'", TextView.class);
    target.travelTime = Utils.findRequiredViewAsType(source, R.id.travelTime, "field 'travelTime'", TextView.class);
    target.fareBreakupContainer = Utils.findRequiredViewAsType(source, R.id.fareBreakupContainer, "field 'fareBreakupContainer'", LinearLayout.class);
    // The view is fetched as a plain View and then cast, instead of using findRequiredViewAsType,
    // because the same reference also receives the click listener.
    view = Utils.findRequiredView(source, R.id.proceedToBook, "field 'proceedToBook' and method 'onViewsClicked'");
    target.proceedToBook = Utils.castView(view, R.id.proceedToBook, "field 'proceedToBook'", Button.class);
    proceedToBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    target.paymentRadioGroup = Utils.findRequiredViewAsType(source, R.id.paymentRadioGroup, "field 'paymentRadioGroup'", RadioGroup.class);
    target.arrowIndicator = Utils.findRequiredViewAsType(source, R.id.arrowIndicator, "field 'arrowIndicator'", ImageView.class);
    // The message names only the method, because no field receives the header view.
    view = Utils.findRequiredView(source, R.id.header, "method 'onViewsClicked'");
    headerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BookTicketFragment.PaymentFragment target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trainNumber = null;
    target.availability = null;
    target.departureTime = null;
    target.departureDate = null;
    target.fromStationCode = null;
    target.arrivalTime = null;
    target.arrivalDate = null;
    target.toStationCode = null;
    target.travellerCount = null;
    target.travelClass = null;
    target.quota = null;
    target.travelTime = null;
    target.fareBreakupContainer = null;
    target.proceedToBook = null;
    target.paymentRadioGroup = null;
    target.arrowIndicator = null;

    // Detaching the listeners drops their reference to the target, so views that outlive the
    // fragment no longer keep it reachable.
    proceedToBookView.setOnClickListener(null);
    proceedToBookView = null;
    headerView.setOnClickListener(null);
    headerView = null;
  }
}
