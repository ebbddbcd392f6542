/*
 * Fills an alarm row holder's fields from its item view: two TextViews, plus the delete button
 * stored as a plain View. unbind nulls the fields and throws if it is called a second time.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class StationAlarmFragment$AlarmAdapter$ViewHolder_ViewBinding implements Unbinder {
    private StationAlarmFragment.AlarmAdapter.ViewHolder target;

    public StationAlarmFragment$AlarmAdapter$ViewHolder_ViewBinding(StationAlarmFragment.AlarmAdapter.ViewHolder target,
                                                                    View source) {
        this.target = target;

        target.stationName = Utils.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
        target.beforeKM = Utils.findRequiredViewAsType(source, R.id.beforeKM, "field 'beforeKM'", TextView.class);
        // No cast is needed here because the deleteButton field is declared as a View.
        target.deleteButton = Utils.findRequiredView(source, R.id.deleteButton, "field 'deleteButton'");
    }

    @Override
    public void unbind() {
        StationAlarmFragment.AlarmAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stationName = null;
        target.beforeKM = null;
        target.deleteButton = null;
    }
}
