/*
 * Links a CancelledTrains fragment to the views in its inflated layout. The constructor finds each
 * required view by id, casts it and writes it into the fragment's field. It also attaches a
 * debouncing click listener on the date button that calls onViewsClicked. unbind reverses this by
 * clearing the fields and the listener, and it can be called only once.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.R;
import com.google.android.gms.ads.AdView;

public class CancelledTrains_ViewBinding implements Unbinder {
  private CancelledTrains target;

  /**
   * Kept so unbind can detach the click listener from the date button after the fragment's field
   * is cleared.
   */
  private View dateView;

  public CancelledTrains_ViewBinding(final CancelledTrains target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.date, "field 'date' and method 'onViewsClicked'");
    target.date = Utils.castView(view, R.id.date, "field 'date'", Button.class);
    dateView = view;
    // The debouncing listener drops rapid repeat taps before passing a click to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.heading = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.heading, "field 'heading'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.adView, "field 'adView'", AdView.class);
    target.errorText = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.errorText, "field 'errorText'", AppCompatTextView.class);
    target.searchErrorText = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.searchErrorText, "field 'searchErrorText'", TextView.class);
  }

  @Override
  public void unbind() {
    CancelledTrains target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.radioGroup = null;
    target.heading = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.adView = null;
    target.errorText = null;
    target.searchErrorText = null;

    // Removing the listener drops its reference to the fragment held by the button.
    dateView.setOnClickListener(null);
    dateView = null;
  }
}
