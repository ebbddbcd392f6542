/*
 * Assigns EnableWifi's toolbar, photo_view and adView from the inflated layout, and nulls them on
 * unbind. There are no listeners, so unbind only clears fields.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.zoomImage.ImageViewTouch;

public class EnableWifi_ViewBinding implements Unbinder {
    private EnableWifi target;

    /**
     * Each lookup throws when the layout lacks the id or the view has another type, so a mismatch
     * fails here at bind time.
     */
    public EnableWifi_ViewBinding(EnableWifi target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.photo_view = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photo_view'", ImageViewTouch.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    }

    /**
     * Single-use: target is cleared first, so a second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        EnableWifi target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.photo_view = null;
        target.adView = null;
    }
}
