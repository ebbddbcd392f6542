/*
 * Connects a ChildDetailViewHolder to the views inside one child row. The constructor looks up
 * each required view by id, stores most of them in the holder's fields, and sends clicks on five
 * of them to the holder's single onViewsClicked handler. The clickable views are also kept in this
 * object's own fields so that unbind can detach their listeners. unbind reverses the whole binding
 * and may succeed only once per instance.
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

public class PassengerForm$ChildDetailViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind call is detected.
   */
  private PassengerForm.ChildDetailViewHolder target;

  private View smallContainerView;
  private View crossContainerView;
  private View addDetailView;
  private View doneView;
  private View ageContainerView;

  /**
   * Each findRequired call throws if the id is absent from source. The quoted string names the
   * field or method so that error can say which binding failed.
   */
  public PassengerForm$ChildDetailViewHolder_ViewBinding(final PassengerForm.ChildDetailViewHolder target, View source) {
    this.target = target;

    View view;
    target.fullName = Utils.findRequiredViewAsType(source, R.id.fullName, "field 'fullName'", CustomAutoComplete.class);
    target.serailNumber = Utils.findRequiredViewAsType(source, R.id.serailNumber, "field 'serailNumber'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.passInfo = Utils.findRequiredViewAsType(source, R.id.passInfo, "field 'passInfo'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.smallContainer, "field 'smallContainer' and method 'onViewsClicked'");
    target.smallContainer = view;
    smallContainerView = view;
    // Butter Knife's debouncing listener suppresses rapid repeat clicks. All five click targets
    // share one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    target.mainLayout = Utils.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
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
    target.ageHeading = Utils.findRequiredViewAsType(source, R.id.ageHeading, "field 'ageHeading'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    // The done button is not stored on the holder; only its listener is bound, and doneView keeps
    // it so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.done, "method 'onViewsClicked'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ageContainer, "method 'onViewsClicked'");
    ageContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PassengerForm.ChildDetailViewHolder target = this.target;
    // The first unbind nulls target, so any later call fails here instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullName = null;
    target.serailNumber = null;
    target.name = null;
    target.passInfo = null;
    target.radioGroup = null;
    target.smallContainer = null;
    target.mainLayout = null;
    target.crossContainer = null;
    target.addDetail = null;
    target.ageHeading = null;
    target.age = null;

    // Removing listeners stops the row's views from keeping references to the holder through the
    // anonymous listeners after unbinding.
    smallContainerView.setOnClickListener(null);
    smallContainerView = null;
    crossContainerView.setOnClickListener(null);
    crossContainerView = null;
    addDetailView.setOnClickListener(null);
    addDetailView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    ageContainerView.setOnClickListener(null);
    ageContainerView = null;
  }
}
