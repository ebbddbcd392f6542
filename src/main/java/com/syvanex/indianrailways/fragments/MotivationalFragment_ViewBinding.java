/*
 * Connects a MotivationalFragment to its root view. The ad banner, toolbar, vertical pager and
 * share button are looked up by id and stored on the fragment, and clicks on the share button go
 * to onViewsClicked. unbind clears those fields and the listener, and it throws if called a second
 * time.
 */
package com.syvanex.indianrailways.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.VerticalViewPager;

public class MotivationalFragment_ViewBinding implements Unbinder {
  private MotivationalFragment target;

  /**
   * Kept so unbind can detach the listener after target.share has been nulled.
   */
  private View shareView;

  @UiThread
  public MotivationalFragment_ViewBinding(final MotivationalFragment target, View source) {
    this.target = target;

    View view;
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.google.android.gms.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", VerticalViewPager.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewsClicked'");
    // castView checks that the view found above is a FloatingActionButton, so a single lookup
    // serves both the field and the click binding.
    target.share = Utils.castView(view, R.id.share, "field 'share'", FloatingActionButton.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MotivationalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.toolbar = null;
    target.viewPager = null;
    target.share = null;

    shareView.setOnClickListener(null);
    shareView = null;
  }
}
