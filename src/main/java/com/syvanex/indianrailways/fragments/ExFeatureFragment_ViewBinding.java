/*
 * Binds ExFeatureFragment's recyclerView field to the view with that id when constructed, and
 * nulls it again on unbind. A second unbind throws IllegalStateException because the target
 * reference was already cleared.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class ExFeatureFragment_ViewBinding implements Unbinder {
    private ExFeatureFragment target;

    public ExFeatureFragment_ViewBinding(ExFeatureFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExFeatureFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
