/*
 * Binds SeatAvaForm's six view fields and routes clicks on the date row, submit button, quota row
 * and class row to onViewsClicked. The four clickable views are also kept in their own fields so
 * that unbind can remove their listeners. unbind clears everything and throws if it is called a
 * second time.
 */
package com.syvanex.indianrailways.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class SeatAvaForm_ViewBinding implements Unbinder {
  private SeatAvaForm target;

  private View dateContainerView;

  private View submitView;

  private View quotaContainerView;

  private View classContainerView;

  @UiThread
  public SeatAvaForm_ViewBinding(final SeatAvaForm target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.quota = Utils.findRequiredViewAsType(source, R.id.quota, "field 'quota'", TextView.class);
    target.train_class = Utils.findRequiredViewAsType(source, R.id.train_class, "field 'train_class'", TextView.class);
    // The date view's id comes from the Google Play services R class, matching the @BindView on
    // the field.
    target.date = Utils.findRequiredViewAsType(source, com.google.android.gms.R.id.date, "field 'date'", TextView.class);
    View view;
    // The date row is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.dateContainer, "field 'dateContainer' and method 'onViewsClicked'");
    target.dateContainer = view;
    dateContainerView = view;
    // Each debouncing listener ignores clicks that follow too quickly, so one tap runs
    // onViewsClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewsClicked'");
    // castView checks that the found view really is a Button before it is assigned.
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    // The quota and class rows are only click targets and set no field on the form.
    view = Utils.findRequiredView(source, R.id.quotaContainer, "method 'onViewsClicked'");
    quotaContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.classContainer, "method 'onViewsClicked'");
    classContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeatAvaForm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind call throw.
    this.target = null;

    target.container = null;
    target.quota = null;
    target.train_class = null;
    target.date = null;
    target.dateContainer = null;
    target.submit = null;

    // Removing the listeners stops the views from keeping a reference to the form after unbind.
    dateContainerView.setOnClickListener(null);
    dateContainerView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    quotaContainerView.setOnClickListener(null);
    quotaContainerView = null;
    classContainerView.setOnClickListener(null);
    classContainerView = null;
  }
}
