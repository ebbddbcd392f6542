/*
 * Makes ViewPager page along the vertical axis by swapping each touch event's x and y, scaled to
 * the view's width and height, before ViewPager's own handling sees it. At construction it uses
 * reflection on ViewPager's private fields to install a linear scroller with a fixed 175 ms scroll
 * time. It also lowers the fling distance and speed thresholds.
 */
package com.syvanex.indianrailways.models;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        initMyScroller();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMyScroller();
    }

    /**
     * Depends on the private fields mScroller, mFlingDistance and mMinimumVelocity; if one is
     * missing, the exception is printed and the steps after it are skipped. The fling distance is
     * 10 dp in pixels, for example 30 at density 3.
     */
    private void initMyScroller() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new MyScroller(getContext()));
            float density = getContext().getResources().getDisplayMetrics().density;

            Field flingDistance = ViewPager.class.getDeclaredField("mFlingDistance");
            flingDistance.setAccessible(true);
            int set = (int) (10 * density);
            flingDistance.set(this, set);

            Field minimumVelocity = ViewPager.class.getDeclaredField("mMinimumVelocity");
            minimumVelocity.setAccessible(true);
            minimumVelocity.set(this, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the event in place. Example with width 1080 and height 1920: a touch at (0, 480)
     * becomes (270, 0), so a vertical drag reads as a horizontal one.
     */
    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        float swappedX = event.getY() / height * width;
        float swappedY = event.getX() / width * height;
        event.setLocation(swappedX, swappedY);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean val = super.onInterceptTouchEvent(swapTouchEvent(ev));
        // Applying the swap twice restores the original coordinates, so child views see the event
        // unchanged after interception.
        swapTouchEvent(ev);
        return val;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Here the event is left swapped after ViewPager handles it.
        return super.onTouchEvent(swapTouchEvent(ev));
    }

    public class MyScroller extends Scroller {

        public MyScroller(Context context) {
            super(context, new LinearInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored; every scroll takes 175 ms.
            super.startScroll(startX, startY, dx, dy, 175);
        }
    }
}
