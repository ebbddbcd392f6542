/*
 * Looks up the four views SpeedoMeter needs in the given root and casts them into its fields,
 * throwing if any is missing or has the wrong type; unbind clears them again.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;

public class SpeedoMeter_ViewBinding implements Unbinder {
    private SpeedoMeter target;

    public SpeedoMeter_ViewBinding(SpeedoMeter target, View source) {
        this.target = target;

        target.speedoMeter = Utils.findRequiredViewAsType(source, R.id.speedoMeter, "field 'speedoMeter'", TextView.class);
        target.gettingSpeed = Utils.findRequiredViewAsType(source, R.id.gettingSpeed, "field 'gettingSpeed'", TextView.class);
        // The toolbar id comes from the Play services R class rather than the app's own.
        target.toolbar = Utils.findRequiredViewAsType(source, com.google.android.gms.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    }

    @Override
    public void unbind() {
        SpeedoMeter target = this.target;
        // A second unbind throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.speedoMeter = null;
        target.gettingSpeed = null;
        target.toolbar = null;
        target.adView = null;
    }
}
