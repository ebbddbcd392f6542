/*
 * Assigns RailwayNumbers' recycler view, ad view and toolbar from the source layout, and throws
 * IllegalStateException if any is missing or of the wrong type. It sets no click listeners, so
 * unbind only nulls the three fields and drops the target, throwing if called a second time.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;

public class RailwayNumbers_ViewBinding implements Unbinder {
    private RailwayNumbers target;

    public RailwayNumbers_ViewBinding(RailwayNumbers target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        // The toolbar id comes from the com.google.android.gms R class, matching the @BindView in
        // RailwayNumbers.
        target.toolbar = Utils.findRequiredViewAsType(source, com.google.android.gms.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        RailwayNumbers target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.adView = null;
        target.toolbar = null;
    }
}
