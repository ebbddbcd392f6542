/*
 * Sets StationSearch's floatingSearchView field to the view with that id in the inflated layout,
 * and throws if the view is missing or has another type. unbind nulls the field and throws if
 * called a second time.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;
import com.mypopsy.widget.FloatingSearchView;

public class StationSearch_ViewBinding implements Unbinder {
    private StationSearch target;

    public StationSearch_ViewBinding(StationSearch target, View source) {
        this.target = target;

        target.floatingSearchView = Utils.findRequiredViewAsType(source, R.id.floatingSearchView, "field 'floatingSearchView'", FloatingSearchView.class);
    }

    @Override
    public void unbind() {
        StationSearch target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.floatingSearchView = null;
    }
}
