/*
 * Binds FareDetail's eight view fields to the views in the inflated layout when constructed, and
 * clears all of them on unbind. Each lookup throws if the id is absent or the view has another
 * type, so the layout must contain every id. The toolbar id is taken from the imported
 * com.google.android.gms.R class, while the other ids use the app's fully qualified R. After one
 * unbind the target is null, so a second call throws IllegalStateException.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.R;
import com.google.android.gms.ads.AdView;

public class FareDetail_ViewBinding implements Unbinder {
    private FareDetail target;

    public FareDetail_ViewBinding(FareDetail target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.sourceDestination = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.sourceDestination, "field 'sourceDestination'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.trainNumber = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.trainNumber, "field 'trainNumber'", TextView.class);
        // container is looked up as a plain View, so a view of any type with that id is accepted.
        target.container = Utils.findRequiredView(source, com.indiantrainlivestatus.railwayapp.R.id.container, "field 'container'");
        target.fareLabel = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.fareLabel, "field 'fareLabel'", TextView.class);
        target.fareValue = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.fareValue, "field 'fareValue'", TextView.class);
        target.adView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.adView, "field 'adView'", AdView.class);
    }

    @Override
    public void unbind() {
        FareDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.sourceDestination = null;
        target.recyclerView = null;
        target.trainNumber = null;
        target.container = null;
        target.fareLabel = null;
        target.fareValue = null;
        target.adView = null;
    }
}
