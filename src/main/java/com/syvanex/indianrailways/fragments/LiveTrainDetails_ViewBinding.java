/*
 * Connects LiveTrainDetails to its layout: it fills the list, date button, ad and toolbar fields
 * and sends date button clicks to onViewsClicked. unbind clears the fields and the click listener,
 * and it throws IllegalStateException if called a second time.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;

public class LiveTrainDetails_ViewBinding implements Unbinder {
  private LiveTrainDetails target;

  private View dateClickView;

  public LiveTrainDetails_ViewBinding(final LiveTrainDetails target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The date view is looked up as a plain View for the click listener, then cast to Button for
    // the field; a wrong type fails with the quoted description.
    view = Utils.findRequiredView(source, R.id.date, "field 'date' and method 'onViewsClicked'");
    target.date = Utils.castView(view, R.id.date, "field 'date'", Button.class);
    dateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    LiveTrainDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.date = null;
    target.adView = null;
    target.toolbar = null;

    // Removing the listener keeps later clicks from reaching the unbound fragment.
    dateClickView.setOnClickListener(null);
    dateClickView = null;
  }
}
