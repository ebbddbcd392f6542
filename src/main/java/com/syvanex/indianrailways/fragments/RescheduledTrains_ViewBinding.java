/*
 * Binds the RescheduledTrains fragment's date button, heading, list, ad, toolbar and two error
 * texts from an inflated layout, throwing if any of them is absent or has the wrong type. It
 * routes date-button taps to the fragment's onViewsClicked through a debouncing listener. The date
 * view is also kept in a field of its own, so unbind can detach that listener after it has cleared
 * the fragment's fields; unbind may run once only.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.R;
import com.google.android.gms.ads.AdView;

public class RescheduledTrains_ViewBinding implements Unbinder {
  private RescheduledTrains target;

  /**
   * Kept apart from target.date because unbind nulls the fragment's field before it removes the
   * listener.
   */
  private View dateView;

  public RescheduledTrains_ViewBinding(final RescheduledTrains target, View source) {
    this.target = target;

    View view;
    // The view is first fetched untyped, because it is needed both for the click listener and,
    // after a cast, for the Button field.
    view = Utils.findRequiredView(source, R.id.date, "field 'date' and method 'onViewsClicked'");
    target.date = Utils.castView(view, R.id.date, "field 'date'", Button.class);
    dateView = view;
    // The debouncing listener turns a quick double tap into one call, so one tap opens one date
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    target.heading = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.heading, "field 'heading'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.adView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.adView, "field 'adView'", AdView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.errorText = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.errorText, "field 'errorText'", AppCompatTextView.class);
    target.searchErrorText = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.searchErrorText, "field 'searchErrorText'", TextView.class);
  }

  @Override
  public void unbind() {
    RescheduledTrains target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.heading = null;
    target.recyclerView = null;
    target.adView = null;
    target.toolbar = null;
    target.errorText = null;
    target.searchErrorText = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    dateView.setOnClickListener(null);
    dateView = null;
  }
}
