/*
 * Connects a PassDetailViewHolder to the views inside one adult passenger row. The constructor
 * looks up every required view by id and stores it in the holder. Clicks on the eight interactive
 * parts (senior concession, berth, nationality and meal pickers, summary, remove, add-details and
 * done) all go to the holder's onViewsClicked, which branches on the view id. The clickable views
 * are also kept in fields of this object so unbind can later detach their listeners after nulling
 * the holder's fields. unbind may succeed only once per binding instance.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.utils.CustomAutoComplete;

public class PassengerForm$PassDetailViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here and cleared in unbind; null after unbinding, which makes a
   * second unbind throw.
   */
  private PassengerForm.PassDetailViewHolder target;

  /**
   * Private copies of each clickable view, kept only so their click listeners can be removed in
   * unbind even after the holder's own fields are nulled.
   */
  private View seniorCitizenContainerView;
  private View berthContainerView;
  private View nationalityContainerView;
  private View smallContainerView;
  private View mealContainerView;
  private View crossContainerView;
  private View addDetailView;
  private View doneView;

  /**
   * Lookups run in a fixed order and stop at the first missing id, because findRequiredView
   * throws. The quoted strings exist only for that error message. The holder calls this through
   * ButterKnife.bind with its own inflated row view as source.
   */
  public PassengerForm$PassDetailViewHolder_ViewBinding(final PassengerForm.PassDetailViewHolder target, View source) {
    this.target = target;

    View view;
    target.fullName = Utils.findRequiredViewAsType(source, R.id.fullName, "field 'fullName'", CustomAutoComplete.class);
    target.serailNumber = Utils.findRequiredViewAsType(source, R.id.serailNumber, "field 'serailNumber'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.passInfo = Utils.findRequiredViewAsType(source, R.id.passInfo, "field 'passInfo'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.seniorCitizenContainer, "field 'seniorCitizenContainer' and method 'onViewsClicked'");
    target.seniorCitizenContainer = view;
    seniorCitizenContainerView = view;
    // The debouncing listener suppresses rapid repeat clicks. Each click target forwards the
    // clicked view, so the holder's handler can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    target.seniorCitizenDiscount = Utils.findRequiredViewAsType(source, R.id.seniorCitizenDiscount, "field 'seniorCitizenDiscount'", TextView.class);
    target.seniorCitizenHeading = Utils.findRequiredViewAsType(source, R.id.seniorCitizenHeading, "field 'seniorCitizenHeading'", TextView.class);
    view = Utils.findRequiredView(source, R.id.berthContainer, "field 'berthContainer' and method 'onViewsClicked'");
    target.berthContainer = view;
    berthContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    target.berthHeading = Utils.findRequiredViewAsType(source, R.id.berthHeading, "field 'berthHeading'", TextView.class);
    target.berthChoice = Utils.findRequiredViewAsType(source, R.id.berthChoice, "field 'berthChoice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nationalityContainer, "field 'nationalityContainer' and method 'onViewsClicked'");
    target.nationalityContainer = view;
    nationalityContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    target.nationalityHeading = Utils.findRequiredViewAsType(source, R.id.nationalityHeading, "field 'nationalityHeading'", TextView.class);
    target.nationalityChoice = Utils.findRequiredViewAsType(source, R.id.nationalityChoice, "field 'nationalityChoice'", TextView.class);
    // The passport container is bound without a click listener. Its visibility is switched by the
    // holder when a nationality is chosen, and that visibility decides whether passport checks
    // run.
    target.passportContainer = Utils.findRequiredView(source, R.id.passportContainer, "field 'passportContainer'");
    target.passportNumber = Utils.findRequiredViewAsType(source, R.id.passportNumber, "field 'passportNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.smallContainer, "field 'smallContainer' and method 'onViewsClicked'");
    target.smallContainer = view;
    smallContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    // mainLayout is the expanded form. Its visibility is what the fragment inspects to tell
    // whether any adult row is currently open for editing.
    target.mainLayout = Utils.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mealContainer, "field 'mealContainer' and method 'onViewsClicked'");
    target.mealContainer = view;
    mealContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    target.mealHeading = Utils.findRequiredViewAsType(source, R.id.mealHeading, "field 'mealHeading'", TextView.class);
    target.mealChoice = Utils.findRequiredViewAsType(source, R.id.mealChoice, "field 'mealChoice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.crossContainer, "field 'crossContainer' and method 'onViewsClicked'");
    target.crossContainer = view;
    crossContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addDetail, "field 'addDetail' and method 'onViewsClicked'");
    target.addDetail = view;
    addDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    // The done button is bound only for its click. It is not a holder field, so doneView is the
    // sole reference used to unhook it.
    view = Utils.findRequiredView(source, R.id.done, "method 'onViewsClicked'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PassengerForm.PassDetailViewHolder target = this.target;
    // A second call fails fast, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every holder field assigned in the constructor is cleared so the holder no longer references
    // the row's views.
    target.fullName = null;
    target.serailNumber = null;
    target.name = null;
    target.passInfo = null;
    target.radioGroup = null;
    target.seniorCitizenContainer = null;
    target.seniorCitizenDiscount = null;
    target.seniorCitizenHeading = null;
    target.berthContainer = null;
    target.berthHeading = null;
    target.berthChoice = null;
    target.nationalityContainer = null;
    target.nationalityHeading = null;
    target.nationalityChoice = null;
    target.passportContainer = null;
    target.passportNumber = null;
    target.smallContainer = null;
    target.mainLayout = null;
    target.age = null;
    target.mealContainer = null;
    target.mealHeading = null;
    target.mealChoice = null;
    target.crossContainer = null;
    target.addDetail = null;

    // Listeners are removed before the references are dropped; otherwise the views would still
    // reach the holder through the anonymous listeners.
    seniorCitizenContainerView.setOnClickListener(null);
    seniorCitizenContainerView = null;
    berthContainerView.setOnClickListener(null);
    berthContainerView = null;
    nationalityContainerView.setOnClickListener(null);
    nationalityContainerView = null;
    smallContainerView.setOnClickListener(null);
    smallContainerView = null;
    mealContainerView.setOnClickListener(null);
    mealContainerView = null;
    crossContainerView.setOnClickListener(null);
    crossContainerView = null;
    addDetailView.setOnClickListener(null);
    addDetailView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
