/*
 * Wires a PassengerForm's view fields to views found by id in a source view, and sends clicks on
 * eight views to the form's onViewsClicked. The constructor looks up each view and casts it where
 * the field has a concrete type. It also keeps its own reference to every clickable view, so
 * unbind can detach the listeners later. unbind nulls every field it set on the target, clears the
 * listeners and drops the target. Because of that, it can run only once per binding, and a second
 * call throws IllegalStateException.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class PassengerForm_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value here marks the bindings as already cleared.
     */
    private PassengerForm target;

    /**
     * Clickable views are held here so unbind can still reach them after the target's fields are
     * nulled. Five of them (boardingStaContainer, addAdult, addChild, proceedToBook and
     * backButton) have no field on the target at all, so these references are the only way to
     * remove their listeners.
     */
    private View addGstDetailsView;

    private View cityContainerView;

    private View showAddPreferencesView;

    private View addAdultView;

    private View addChildView;

    private View proceedToBookView;

    private View boardingStaContainerView;

    private View backButtonView;

    /**
     * Every lookup is required. If an id is missing from source, or the view has another type,
     * ButterKnife's Utils throws an IllegalStateException whose message includes the description
     * string, such as "field 'trainName'". A layout change that drops an id therefore fails here
     * at bind time rather than later as a null field.
     */
    public PassengerForm_ViewBinding(final PassengerForm target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable lookup; each result is copied into its own
        // field before the next lookup overwrites it.
        View view;
        target.trainName = Utils.findRequiredViewAsType(source, R.id.trainName, "field 'trainName'", TextView.class);
        target.extraInfo = Utils.findRequiredViewAsType(source, R.id.extraInfo, "field 'extraInfo'", TextView.class);
        target.boardingStation = Utils.findRequiredViewAsType(source, R.id.boardingStation, "field 'boardingStation'", TextView.class);
        target.childPassContainer = Utils.findRequiredView(source, R.id.childPassContainer, "field 'childPassContainer'");
        target.passengerLayout = Utils.findRequiredViewAsType(source, R.id.passengerLayout, "field 'passengerLayout'", LinearLayout.class);
        target.childLayout = Utils.findRequiredViewAsType(source, R.id.childLayout, "field 'childLayout'", LinearLayout.class);
        target.additionalPreferences = Utils.findRequiredView(source, R.id.additionalPreferences, "field 'additionalPreferences'");
        // Looked up as a plain View first, so the same object can serve as the target field, the
        // retained reference and the click source.
        view = Utils.findRequiredView(source, R.id.showAddPreferences, "field 'showAddPreferences' and method 'onViewsClicked'");
        target.showAddPreferences = Utils.castView(view, R.id.showAddPreferences, "field 'showAddPreferences'", TextView.class);
        showAddPreferencesView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been processed, so a quick double tap reaches onViewsClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every handler passes the clicked view itself, so onViewsClicked has to tell the
                // eight sources apart by view id.
                target.onViewsClicked(v);
            }
        });
        target.preferredCoachId = Utils.findRequiredViewAsType(source, R.id.preferredCoachId, "field 'preferredCoachId'", EditText.class);
        target.preferencesCard = Utils.findRequiredView(source, R.id.preferencesCard, "field 'preferencesCard'");
        target.prefCoachHint = Utils.findRequiredView(source, R.id.prefCoachHint, "field 'prefCoachHint'");
        target.reservationChoiceContainer = Utils.findRequiredView(source, R.id.reservationChoiceContainer, "field 'reservationChoiceContainer'");
        target.confirmBerth = Utils.findRequiredViewAsType(source, R.id.confirmBerth, "field 'confirmBerth'", AppCompatCheckBox.class);
        target.autoUpgradation = Utils.findRequiredViewAsType(source, R.id.autoUpgradation, "field 'autoUpgradation'", AppCompatCheckBox.class);
        target.berthPrefRadioGroup = Utils.findRequiredViewAsType(source, R.id.berthPrefRadioGroup, "field 'berthPrefRadioGroup'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.addGstDetails, "field 'addGstDetails' and method 'onViewsClicked'");
        target.addGstDetails = Utils.castView(view, R.id.addGstDetails, "field 'addGstDetails'", TextView.class);
        addGstDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
        target.gstContainer = Utils.findRequiredView(source, R.id.gstContainer, "field 'gstContainer'");
        target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.mobileNumber, "field 'mobileNumber'", TextView.class);
        target.insuranceCheckBox = Utils.findRequiredViewAsType(source, R.id.insuranceCheckBox, "field 'insuranceCheckBox'", CheckBox.class);
        target.insuranceText = Utils.findRequiredViewAsType(source, R.id.insuranceText, "field 'insuranceText'", TextView.class);
        target.gstNumber = Utils.findRequiredViewAsType(source, R.id.gstNumber, "field 'gstNumber'", TextView.class);
        target.registeredComName = Utils.findRequiredViewAsType(source, R.id.registeredComName, "field 'registeredComName'", TextView.class);
        target.flatDoor = Utils.findRequiredViewAsType(source, R.id.flatDoor, "field 'flatDoor'", TextView.class);
        target.street = Utils.findRequiredViewAsType(source, R.id.street, "field 'street'", TextView.class);
        target.pincode = Utils.findRequiredViewAsType(source, R.id.pincode, "field 'pincode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cityContainer, "field 'cityContainer' and method 'onViewsClicked'");
        // cityContainer is assigned as a plain View with no cast, since the field needs no
        // narrower type.
        target.cityContainer = view;
        cityContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
        target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
        target.cityHeading = Utils.findRequiredViewAsType(source, R.id.cityHeading, "field 'cityHeading'", TextView.class);
        // From here on the views are needed only for their clicks, so nothing is assigned to the
        // target.
        view = Utils.findRequiredView(source, R.id.boardingStaContainer, "method 'onViewsClicked'");
        boardingStaContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.addAdult, "method 'onViewsClicked'");
        addAdultView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.addChild, "method 'onViewsClicked'");
        addChildView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.proceedToBook, "method 'onViewsClicked'");
        proceedToBookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.backButton, "method 'onViewsClicked'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the rest of the method can still reach
        // the form.
        PassengerForm target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the references the form holds to views of this layout; each field set in the
        // constructor is nulled here.
        target.trainName = null;
        target.extraInfo = null;
        target.boardingStation = null;
        target.childPassContainer = null;
        target.passengerLayout = null;
        target.childLayout = null;
        target.additionalPreferences = null;
        target.showAddPreferences = null;
        target.preferredCoachId = null;
        target.preferencesCard = null;
        target.prefCoachHint = null;
        target.reservationChoiceContainer = null;
        target.confirmBerth = null;
        target.autoUpgradation = null;
        target.berthPrefRadioGroup = null;
        target.addGstDetails = null;
        target.gstContainer = null;
        target.mobileNumber = null;
        target.insuranceCheckBox = null;
        target.insuranceText = null;
        target.gstNumber = null;
        target.registeredComName = null;
        target.flatDoor = null;
        target.street = null;
        target.pincode = null;
        target.cityContainer = null;
        target.city = null;
        target.cityHeading = null;

        // Listeners are cleared before the references are dropped, so these views no longer call
        // back into an unbound form. None of these fields is null at this point, because the
        // constructor either set all eight or threw.
        showAddPreferencesView.setOnClickListener(null);
        showAddPreferencesView = null;
        addGstDetailsView.setOnClickListener(null);
        addGstDetailsView = null;
        cityContainerView.setOnClickListener(null);
        cityContainerView = null;
        boardingStaContainerView.setOnClickListener(null);
        boardingStaContainerView = null;
        addAdultView.setOnClickListener(null);
        addAdultView = null;
        addChildView.setOnClickListener(null);
        addChildView = null;
        proceedToBookView.setOnClickListener(null);
        proceedToBookView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
