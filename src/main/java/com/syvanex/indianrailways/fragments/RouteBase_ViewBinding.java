/*
 * Fills RouteBase's toolbar, tab layout, pager and ad fields from the inflated layout, throwing if
 * any view is missing or has the wrong type. unbind nulls the same four fields.
 */
package com.syvanex.indianrailways.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.R;
import com.google.android.gms.ads.AdView;

public class RouteBase_ViewBinding implements Unbinder {
  private RouteBase target;

  public RouteBase_ViewBinding(RouteBase target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.adView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    RouteBase target = this.target;
    // The target field doubles as the bound flag: it is cleared first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.adView = null;
  }
}
