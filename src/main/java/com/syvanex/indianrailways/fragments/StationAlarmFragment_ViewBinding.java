/*
 * Attaches a StationAlarmFragment to its inflated layout. The constructor looks up each required
 * view by id from the source view and stores it in the fragment's fields. It also sends clicks on
 * the choose-station and set-alarm views to onViewsClicked through Butter Knife's debouncing
 * listener, which filters out rapid repeat clicks. unbind reverses this by nulling the fragment's
 * fields and detaching both click listeners. It can run only once; a second call throws.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;

public class StationAlarmFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, so a null value means the bindings have already been released.
     */
    private StationAlarmFragment target;

    /**
     * Kept so unbind can still reach the view to remove its click listener after the fragment's
     * chooseStation field has been nulled.
     */
    private View chooseStationView;

    /**
     * The fragment has no field for the set-alarm view, so this reference is the only way unbind
     * can reach it to detach its listener.
     */
    private View setAlarmView;

    public StationAlarmFragment_ViewBinding(final StationAlarmFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        view = Utils.findRequiredView(source, R.id.chooseStation, "field 'chooseStation' and method 'onViewsClicked'");
        target.chooseStation = view;
        chooseStationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.savedAlarms = Utils.findRequiredViewAsType(source, R.id.savedAlarms, "field 'savedAlarms'", TextView.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", AppCompatSpinner.class);
        // Looked up only for its click handler, so the error text mentions just the method and no
        // fragment field receives the view.
        view = Utils.findRequiredView(source, R.id.setAlarm, "method 'onViewsClicked'");
        setAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        StationAlarmFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are released, so a repeated call reaches the exception above.
        this.target = null;

        target.toolbar = null;
        target.adView = null;
        target.chooseStation = null;
        target.recyclerView = null;
        target.savedAlarms = null;
        target.spinner = null;

        chooseStationView.setOnClickListener(null);
        chooseStationView = null;
        setAlarmView.setOnClickListener(null);
        setAlarmView = null;
    }
}
