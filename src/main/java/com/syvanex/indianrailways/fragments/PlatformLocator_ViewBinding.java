/*
 * Binds PlatformLocator's toolbar, spinner, spinner container, ad view, result text and station
 * container to views in the source layout, and routes clicks on the station container to
 * onViewsClicked. unbind nulls those fields, removes the click listener and drops the target. A
 * second call to unbind throws IllegalStateException.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.R;
import com.google.android.gms.ads.AdView;

public class PlatformLocator_ViewBinding implements Unbinder {
    /**
     * A null value marks the bindings as already cleared.
     */
    private PlatformLocator target;

    /**
     * Held so unbind can remove the listener after target.stationContainer has been nulled.
     */
    private View stationContainerView;

    public PlatformLocator_ViewBinding(final PlatformLocator target, View source) {
        this.target = target;

        View view;
        // The toolbar id is read from the com.google.android.gms R class imported here, while
        // every other id uses the app's R class by its full name. PlatformLocator's @BindView uses
        // the same gms toolbar id.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.stationSpinner = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.stationSpinner, "field 'stationSpinner'", AppCompatSpinner.class);
        target.spinnerContainer = Utils.findRequiredView(source, com.indiantrainlivestatus.railwayapp.R.id.spinnerContainer, "field 'spinnerContainer'");
        target.adView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.adView, "field 'adView'", AdView.class);
        target.platFormResult = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.platFormResult, "field 'platFormResult'", TextView.class);
        view = Utils.findRequiredView(source, com.indiantrainlivestatus.railwayapp.R.id.stationContainer, "field 'stationContainer' and method 'onViewsClicked'");
        target.stationContainer = view;
        stationContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PlatformLocator target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.stationSpinner = null;
        target.spinnerContainer = null;
        target.adView = null;
        target.platFormResult = null;
        target.stationContainer = null;

        // Removing the listener stops clicks on the old view from reaching an unbound fragment.
        stationContainerView.setOnClickListener(null);
        stationContainerView = null;
    }
}
