/*
 * Binds FirstScreen's toolbar, banner ad, drawer and navigation view from its inflated layout, and
 * fails during construction if any id is missing or has the wrong type. unbind nulls those fields
 * and may run only once; a second call throws because target has already been cleared.
 */
package com.syvanex.indianrailways.fragments;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.R;
import com.google.android.gms.ads.AdView;

public class FirstScreen_ViewBinding implements Unbinder {
    private FirstScreen target;

    public FirstScreen_ViewBinding(FirstScreen target, View source) {
        this.target = target;

        // The toolbar id comes from the Play services R class imported above, while the other
        // three ids come from the app's own R class.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.adView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.adView, "field 'adView'", AdView.class);
        target.drawer_layout = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
        target.nav_view = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.nav_view, "field 'nav_view'", NavigationView.class);
    }

    @Override
    public void unbind() {
        FirstScreen target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.adView = null;
        target.drawer_layout = null;
        target.nav_view = null;
    }
}
