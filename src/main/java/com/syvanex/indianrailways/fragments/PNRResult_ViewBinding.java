/*
 * Connects a PNRResult fragment to its inflated layout. The constructor fills twenty-eight view
 * fields on the fragment and wires four clickable views, all to the single onViewsClicked handler.
 * unbind clears every field and listener set here. The binding keeps the fragment only in target
 * and the four clickable views in its own fields, which is all unbind needs to undo the work.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;

public class PNRResult_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as already cleared.
     */
    private PNRResult target;

    /**
     * Kept only so unbind can detach the listeners; the other bound views get no listeners here
     * and need no such handle.
     */
    private View liveStatusView;
    private View getRouteView;
    private View coachPositionContainerView;
    private View cancelContainerView;

    /**
     * Every lookup is required: a missing id throws with the given description, so the layout must
     * contain all twenty-eight field ids and all four click ids.
     */
    public PNRResult_ViewBinding(final PNRResult target, View source) {
        this.target = target;

        View view;
        // Typed lookups also check the view's class, so changing a widget's type in the layout
        // without changing the field fails here instead of later.
        target.bookingRecyclerView = Utils.findRequiredViewAsType(source, R.id.bookingRecyclerView, "field 'bookingRecyclerView'", RecyclerView.class);
        target.sourceDestination = Utils.findRequiredViewAsType(source, R.id.sourceDestination, "field 'sourceDestination'", TextView.class);
        target.travelDate = Utils.findRequiredViewAsType(source, R.id.travelDate, "field 'travelDate'", TextView.class);
        target.trainNumber = Utils.findRequiredViewAsType(source, R.id.trainNumber, "field 'trainNumber'", TextView.class);
        target.travelClass = Utils.findRequiredViewAsType(source, R.id.travelClass, "field 'travelClass'", TextView.class);
        target.fare = Utils.findRequiredViewAsType(source, R.id.fare, "field 'fare'", TextView.class);
        target.sourceStationName = Utils.findRequiredViewAsType(source, R.id.sourceStationName, "field 'sourceStationName'", TextView.class);
        target.sourceStationCode = Utils.findRequiredViewAsType(source, R.id.sourceStationCode, "field 'sourceStationCode'", TextView.class);
        target.departureTime = Utils.findRequiredViewAsType(source, R.id.departureTime, "field 'departureTime'", TextView.class);
        target.departureDate = Utils.findRequiredViewAsType(source, R.id.departureDate, "field 'departureDate'", TextView.class);
        target.departurePlatform = Utils.findRequiredViewAsType(source, R.id.departurePlatform, "field 'departurePlatform'", TextView.class);
        target.destStationName = Utils.findRequiredViewAsType(source, R.id.destStationName, "field 'destStationName'", TextView.class);
        target.destStationCode = Utils.findRequiredViewAsType(source, R.id.destStationCode, "field 'destStationCode'", TextView.class);
        target.destTime = Utils.findRequiredViewAsType(source, R.id.destTime, "field 'destTime'", TextView.class);
        target.destDate = Utils.findRequiredViewAsType(source, R.id.destDate, "field 'destDate'", TextView.class);
        target.destPlatform = Utils.findRequiredViewAsType(source, R.id.destPlatform, "field 'destPlatform'", TextView.class);
        target.pantry = Utils.findRequiredViewAsType(source, R.id.pantry, "field 'pantry'", TextView.class);
        target.travelTime = Utils.findRequiredViewAsType(source, R.id.travelTime, "field 'travelTime'", TextView.class);
        // ruppeIcon and cancellation need the AppCompat widget classes, so a plain ImageView or
        // TextView in the layout would fail the type check.
        target.ruppeIcon = Utils.findRequiredViewAsType(source, R.id.ruppeIcon, "field 'ruppeIcon'", AppCompatImageView.class);
        target.coachPosition = Utils.findRequiredViewAsType(source, R.id.coachPosition, "field 'coachPosition'", TextView.class);
        target.charStatus = Utils.findRequiredViewAsType(source, R.id.charStatus, "field 'charStatus'", TextView.class);
        target.lastSync = Utils.findRequiredViewAsType(source, R.id.lastSync, "field 'lastSync'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        // These three are fetched untyped, so any View subclass in the layout is accepted.
        target.cancelTextContainer = Utils.findRequiredView(source, R.id.cancelTextContainer, "field 'cancelTextContainer'");
        target.cancelDataProgress = Utils.findRequiredView(source, R.id.cancelDataProgress, "field 'cancelDataProgress'");
        target.cancelCard = Utils.findRequiredView(source, R.id.cancelCard, "field 'cancelCard'");
        target.cancellation = Utils.findRequiredViewAsType(source, R.id.cancellation, "field 'cancellation'", AppCompatTextView.class);
        // All four clickable views pass the clicked View itself to onViewsClicked, which is how
        // the one handler can tell the sources apart.
        view = Utils.findRequiredView(source, R.id.liveStatus, "method 'onViewsClicked'");
        liveStatusView = view;
        // After a click, the debouncing listener ignores further clicks until a re-enable posted
        // to the main thread has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
        // The same view local is reused for each clickable view; each one is saved to its own
        // field before being overwritten.
        view = Utils.findRequiredView(source, R.id.getRoute, "method 'onViewsClicked'");
        getRouteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
        // Clicks land on the container, not on the coachPosition text inside it.
        view = Utils.findRequiredView(source, R.id.coachPositionContainer, "method 'onViewsClicked'");
        coachPositionContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
        // Likewise, the cancel click is taken on cancelContainer, separate from the
        // cancelTextContainer field bound above.
        view = Utils.findRequiredView(source, R.id.cancelContainer, "method 'onViewsClicked'");
        cancelContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
    }

    /**
     * Must be called at most once; clearing the fields drops the fragment's references to the
     * views of this layout.
     */
    @Override
    public void unbind() {
        PNRResult target = this.target;
        // A second call throws instead of clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared in the same order they were bound.
        target.bookingRecyclerView = null;
        target.sourceDestination = null;
        target.travelDate = null;
        target.trainNumber = null;
        target.travelClass = null;
        target.fare = null;
        target.sourceStationName = null;
        target.sourceStationCode = null;
        target.departureTime = null;
        target.departureDate = null;
        target.departurePlatform = null;
        target.destStationName = null;
        target.destStationCode = null;
        target.destTime = null;
        target.destDate = null;
        target.destPlatform = null;
        target.pantry = null;
        target.travelTime = null;
        target.ruppeIcon = null;
        target.coachPosition = null;
        target.charStatus = null;
        target.lastSync = null;
        target.toolbar = null;
        target.adView = null;
        target.cancelTextContainer = null;
        target.cancelDataProgress = null;
        target.cancelCard = null;
        target.cancellation = null;

        // The listeners capture target directly, not this.target, so each one has to be removed
        // for the views to stop calling into the fragment.
        liveStatusView.setOnClickListener(null);
        liveStatusView = null;
        getRouteView.setOnClickListener(null);
        getRouteView = null;
        coachPositionContainerView.setOnClickListener(null);
        coachPositionContainerView = null;
        cancelContainerView.setOnClickListener(null);
        cancelContainerView = null;
    }
}
