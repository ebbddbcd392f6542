/*
 * Assigns CurrentAvaDetail's eleven annotated view fields from the inflated layout and clears them
 * on unbind. There are no click bindings here, so unbind only nulls fields.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;

public class CurrentAvaDetail_ViewBinding implements Unbinder {
    private CurrentAvaDetail target;

    /**
     * Each lookup throws if the layout lacks the id, so a missing view fails at bind time rather
     * than on first use. headerContainer is taken as a plain View with no type check, while the
     * others are cast to the declared types.
     */
    public CurrentAvaDetail_ViewBinding(CurrentAvaDetail target, View source) {
        this.target = target;

        target.queriedText = Utils.findRequiredViewAsType(source, R.id.queriedText, "field 'queriedText'", TextView.class);
        target.sourceStationName = Utils.findRequiredViewAsType(source, R.id.sourceStationName, "field 'sourceStationName'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.trainNo = Utils.findRequiredViewAsType(source, R.id.trainNo, "field 'trainNo'", TextView.class);
        target.trainName = Utils.findRequiredViewAsType(source, R.id.trainName, "field 'trainName'", TextView.class);
        target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
        target.departureTime = Utils.findRequiredViewAsType(source, R.id.departureTime, "field 'departureTime'", TextView.class);
        target.destination = Utils.findRequiredViewAsType(source, R.id.destination, "field 'destination'", TextView.class);
        target.headerContainer = Utils.findRequiredView(source, R.id.headerContainer, "field 'headerContainer'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    }

    /**
     * The null check plus clearing target makes unbind single-use; after it returns, every bound
     * field of the fragment is null.
     */
    @Override
    public void unbind() {
        CurrentAvaDetail target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.queriedText = null;
        target.sourceStationName = null;
        target.recyclerView = null;
        target.trainNo = null;
        target.trainName = null;
        target.source = null;
        target.departureTime = null;
        target.destination = null;
        target.headerContainer = null;
        target.toolbar = null;
        target.adView = null;
    }
}
