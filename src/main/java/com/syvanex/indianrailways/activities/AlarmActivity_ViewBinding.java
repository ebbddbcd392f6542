/*
 * Connects AlarmActivity to its layout. The constructor finds the station text view and the
 * dismiss button in the given root view and routes dismiss clicks to onViewsClicked through a
 * debouncing listener. unbind detaches both.
 */
package com.syvanex.indianrailways.activities;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class AlarmActivity_ViewBinding implements Unbinder {
    private AlarmActivity target;

    private View dismissView;

    public AlarmActivity_ViewBinding(final AlarmActivity target, View source) {
        this.target = target;

        View view;
        // Throws with the given description if the id is missing from source, so the layout must
        // contain both views.
        target.station = Utils.findRequiredViewAsType(source, R.id.station, "field 'station'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.dismiss, "method 'onViewsClicked'");
        dismissView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewsClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        AlarmActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.station = null;

        dismissView.setOnClickListener(null);
        dismissView = null;
    }
}
