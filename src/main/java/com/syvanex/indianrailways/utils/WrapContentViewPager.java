package com.syvanex.indianrailways.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager as tall as its current page. The page comes from an adapter that is an
 * ItemProvider; with any other adapter it measures like a plain ViewPager.
 */
public class WrapContentViewPager extends ViewPager {
    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object page = getAdapter() instanceof ItemProvider ? ((ItemProvider) getAdapter()).getItem(getCurrentItem()) : null;
        if (page instanceof View) {
            View view = (View) page;
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Measures again, after another page was selected or the page's content changed size.
     */
    public void updateHeight() {
        requestLayout();
    }
}
