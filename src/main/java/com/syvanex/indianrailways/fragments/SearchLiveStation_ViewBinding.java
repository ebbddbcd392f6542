/*
 * Binds SearchLiveStation's search field and station list, and routes back-button clicks to
 * onViewsClicked. unbind clears both fields and removes the click listener. It may run only once.
 */
package com.syvanex.indianrailways.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class SearchLiveStation_ViewBinding implements Unbinder {
  private SearchLiveStation target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View backButtonView;

  @UiThread
  public SearchLiveStation_ViewBinding(final SearchLiveStation target, View source) {
    this.target = target;

    target.searchStation = Utils.findRequiredViewAsType(source, R.id.searchStation, "field 'searchStation'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onViewsClicked'");
    backButtonView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive in quick succession, so
    // a double tap triggers one back navigation.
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
    SearchLiveStation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a second unbind call throws.
    this.target = null;

    target.searchStation = null;
    target.recyclerView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
