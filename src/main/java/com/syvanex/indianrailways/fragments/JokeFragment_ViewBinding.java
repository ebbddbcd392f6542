/*
 * Connects the joke screen's ad view, toolbar, vertical pager and share button to the fragment's
 * fields, and sends share clicks to its onViewsClicked. unbind clears those fields and the
 * listener, and it can run only once.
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

public class JokeFragment_ViewBinding implements Unbinder {
  private JokeFragment target;

  private View shareView;

  @UiThread
  public JokeFragment_ViewBinding(final JokeFragment target, View source) {
    this.target = target;

    View view;
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", VerticalViewPager.class);
    // The share button is both a field and a click source, so it is looked up once, cast for the
    // field, and also kept untyped for removing its listener.
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewsClicked'");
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
    JokeFragment target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.toolbar = null;
    target.viewPager = null;
    target.share = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
