/*
 * Wires CoachPosition's annotated view fields and its click handler to the inflated layout, and
 * undoes that wiring on unbind. The constructor looks up each required view, assigns the fields,
 * and attaches debouncing click listeners that route stationContainer and submit taps to
 * onViewsClicked. It keeps its own references to the two clickable views so unbind can remove
 * their listeners. unbind works once; a second call throws.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;

public class CoachPosition_ViewBinding implements Unbinder {
    private CoachPosition target;

    /**
     * Held only so unbind can detach the click listeners.
     */
    private View stationContainerView;
    private View submitView;

    public CoachPosition_ViewBinding(final CoachPosition target, View source) {
        this.target = target;

        View view;
        // If the layout lacks this id, findRequiredView throws, and the description string names
        // the field and method in the error.
        view = Utils.findRequiredView(source, R.id.stationContainer, "field 'stationContainer' and method 'onViewsClicked'");
        target.stationContainer = view;
        stationContainerView = view;
        // The debouncing listener drops a tap that follows too closely after another, which limits
        // repeated onViewsClicked calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.submit, "method 'onViewsClicked'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
    }

    /**
     * target is cleared first, so a repeated unbind hits the null check and throws instead of
     * clearing things twice.
     */
    @Override
    public void unbind() {
        CoachPosition target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.stationContainer = null;
        target.adView = null;
        target.toolbar = null;

        stationContainerView.setOnClickListener(null);
        stationContainerView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
