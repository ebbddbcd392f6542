/*
 * Binds CurrentAvailability's station field, toolbar and ad view, and routes submit taps to
 * onViewsClicked through a debouncing listener. unbind nulls those fields and removes the
 * listener, and throws if called a second time.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.utils.EditTextWithCross;

public class CurrentAvailability_ViewBinding implements Unbinder {
    private CurrentAvailability target;

    /**
     * Kept only so unbind can remove the submit click listener.
     */
    private View submitView;

    public CurrentAvailability_ViewBinding(final CurrentAvailability target, View source) {
        this.target = target;

        View view;
        target.station = Utils.findRequiredViewAsType(source, R.id.station, "field 'station'", EditTextWithCross.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        view = Utils.findRequiredView(source, R.id.submit, "method 'onViewsClicked'");
        submitView = view;
        // Rapid repeated taps are debounced, which limits duplicate availability requests from one
        // burst of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
    }

    /**
     * Clearing target before the field resets makes a second unbind throw instead of touching the
     * fragment again.
     */
    @Override
    public void unbind() {
        CurrentAvailability target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.station = null;
        target.toolbar = null;
        target.adView = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
