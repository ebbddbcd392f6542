/*
 * A LinearLayoutManager subclass whose constructors and onMeasure all pass straight to
 * LinearLayoutManager, so it lays out and measures items as the parent does.
 */
package com.syvanex.indianrailways.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MeasureHeightLayoutManager extends LinearLayoutManager {
    public MeasureHeightLayoutManager(Context context) {
        super(context);
    }

    public MeasureHeightLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MeasureHeightLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Hands the RecyclerView's own width and height specs to the parent unchanged, so measuring
     * follows LinearLayoutManager's rules.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }
}
