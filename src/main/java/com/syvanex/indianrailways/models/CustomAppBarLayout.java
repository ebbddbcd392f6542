/*
 * App bar that, on its first measure pass with a non-zero height, takes the CoordinatorLayout
 * behavior from its layout params and feeds that behavior a single nested pre-scroll. It must sit
 * directly in a CoordinatorLayout, because both its parent and its params are cast to that type.
 */
package com.syvanex.indianrailways.models;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

public class CustomAppBarLayout extends AppBarLayout {
	public CustomAppBarLayout(Context context) {
		super(context);
	}

	public CustomAppBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	CoordinatorLayout.Behavior mBehavior;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// mBehavior doubles as a done flag, so the pre-scroll runs only once. A zero height is
		// skipped, so the step is retried on a later measure pass. A height of 500 gives a scroll
		// of 200 pixels.
		if (mBehavior == null) {
			int height = getHeight();
			if (height != 0) {
				CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) getLayoutParams();
				mBehavior = layoutParams.getBehavior();
				// Pre-scroll once by part of the height so the bar starts partly collapsed
				mBehavior.onNestedPreScroll((CoordinatorLayout) getParent(), this, null,
						0, (int) (height / 2.5), new int[]{0, 0}, 0);
			}
		}
	}
}
