/*
 * Connects an AvailabilitySmall instance to the views of its layout and later disconnects it. The
 * constructor finds each required view by id in source, casts it to the field's type and stores it
 * on the target. Four views (quota, next6days, prev6days and refresh) also get a click listener
 * that passes the click to the target's onViewsClicked. The binding keeps those four views in its
 * own fields so unbind can detach their listeners. unbind works once; a second call throws.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class AvailabilitySmall_ViewBinding implements Unbinder {
  private AvailabilitySmall target;

  private View quotaView;

  private View next6daysView;

  private View prev6daysView;

  private View refreshView;

  /**
   * Each lookup throws when the id is missing from source or the view is of another class. The
   * message strings name the field or method that needed the view, so the layout must contain
   * every id used below.
   */
  public AvailabilitySmall_ViewBinding(final AvailabilitySmall target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.quota, "field 'quota' and method 'onViewsClicked'");
    target.quota = Utils.castView(view, R.id.quota, "field 'quota'", TextView.class);
    quotaView = view;
    // Clicks go through a debouncing listener, so rapid repeated clicks are collapsed into one
    // onViewsClicked call. quota, next6days, prev6days and refresh all reach the same method,
    // which must tell them apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    // progressBar's id comes from the fully named Play services R class, not the app's R imported
    // above.
    target.progressBar = Utils.findRequiredViewAsType(source, com.google.android.gms.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.next6days, "field 'next6days' and method 'onViewsClicked'");
    target.next6days = Utils.castView(view, R.id.next6days, "field 'next6days'", Button.class);
    next6daysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prev6days, "field 'prev6days' and method 'onViewsClicked'");
    target.prev6days = Utils.castView(view, R.id.prev6days, "field 'prev6days'", Button.class);
    prev6daysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    target.layoutContainer = Utils.findRequiredView(source, R.id.layoutContainer, "field 'layoutContainer'");
    target.errorContainer = Utils.findRequiredView(source, R.id.errorContainer, "field 'errorContainer'");
    target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", TextView.class);
    target.upperLayout = Utils.findRequiredView(source, R.id.upperLayout, "field 'upperLayout'");
    target.lowerLayout = Utils.findRequiredView(source, R.id.lowerLayout, "field 'lowerLayout'");
    // refresh has no field on the target. It is looked up only to attach the click handler, and
    // refreshView keeps it so unbind can remove that handler.
    view = Utils.findRequiredView(source, R.id.refresh, "method 'onViewsClicked'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AvailabilitySmall target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind fail at the check above instead
    // of touching the views again.
    this.target = null;

    target.quota = null;
    target.progressBar = null;
    target.recyclerView = null;
    target.next6days = null;
    target.prev6days = null;
    target.layoutContainer = null;
    target.errorContainer = null;
    target.errorText = null;
    target.upperLayout = null;
    target.lowerLayout = null;

    // Removing the listeners drops their reference to the target, so the target is no longer
    // reachable through these views.
    quotaView.setOnClickListener(null);
    quotaView = null;
    next6daysView.setOnClickListener(null);
    next6daysView = null;
    prev6daysView.setOnClickListener(null);
    prev6daysView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
