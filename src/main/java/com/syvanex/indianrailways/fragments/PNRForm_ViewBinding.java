/*
 * Connects PNRForm to its inflated layout: the constructor looks up four views by id, stores them
 * in the fragment's fields and sends submit clicks to onViewsClicked, and unbind reverses all of
 * it.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.utils.EditTextWithCross;

public class PNRForm_ViewBinding implements Unbinder {
    private PNRForm target;

    private View submitView;

    /**
     * Each required lookup throws an exception naming the field if the id is absent from source;
     * the description strings exist only for that message.
     */
    public PNRForm_ViewBinding(final PNRForm target, View source) {
        this.target = target;

        View view;
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        target.pnrNumber = Utils.findRequiredViewAsType(source, R.id.pnrNumber, "field 'pnrNumber'", EditTextWithCross.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.submit, "method 'onViewsClicked'");
        submitView = view;
        // After a click, the debouncing listener ignores further clicks until a re-enable posted
        // to the main thread has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PNRForm target = this.target;
        // A second unbind fails rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adView = null;
        target.pnrNumber = null;
        target.toolbar = null;
        target.recyclerView = null;

        // The listener captures target directly, so it must be removed here to drop the fragment
        // reference.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
