/*
 * Decides whether a view is the topmost visible view under a touch by walking down from its root
 * view. At each level it takes the last-drawn visible child that contains the point, and answers
 * true only if that walk reaches the view itself.
 */
package com.syvanex.indianrailways.models;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class ViewTouchHelper {
    public static boolean isTopMostView(View theView, MotionEvent event) {
        View viewRoot = theView.getRootView();
        int mx = (int) event.getRawX();
        int my = (int) event.getRawY();
        return isTopMostView(theView, viewRoot, mx, my);
    }
    private static boolean isTopMostView(View theView, View viewRoot, int rx, int ry) {
        if (viewRoot instanceof ViewGroup) {
            ViewGroup viewGroup = ((ViewGroup) viewRoot);
            final int scrollX = viewGroup.getScrollX();
            final int scrollY = viewGroup.getScrollY();
            int count = viewGroup.getChildCount();
            // Scanning from the last child checks the top-drawn child first. The first visible hit
            // decides this level, so siblings beneath it are never tried.
            for (int i = count - 1; i >= 0; i--) {
                final View child = viewGroup.getChildAt(i);
                int childX = child.getLeft() - scrollX;
                int childY = child.getTop() - scrollY;

                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }

                if (ry < childY || ry >= child.getBottom() - scrollY || rx < childX || rx >= child.getRight() - scrollX) {
                    continue;
                }
                if (child == theView) {
                    return true;
                }
                else {
                    // The point moves into the child's own coordinates: with no scroll, (150, 200)
                    // over a child at left 100, top 50 becomes (50, 150).
                    return isTopMostView(theView, child, rx - childX, ry - childY);
                }
            }
        }
        return false;
    }
}
