/*
 * Shrinks, fades and moves ViewPager pages by their offset from the centre.
 */
package com.syvanex.indianrailways.transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalingPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        float alpha = 0;
        if (position >= -2 && position <= 2) {

            // Scale falls linearly from 1 at the centre to 0.9 one page away; position 0.5 gives
            // 0.95, and position 2 gives 0.8.
            float scaleFactor = 0.9f + (1 - Math.abs(position)) * (1 - 0.9f);

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            if (position >= 0)
                alpha = 1 - position;
            else
                alpha = 1 + position;
        }
        // never let a page fade out completely
        if (alpha <= 0.25f) {
            alpha = 0.25f;
        }
        page.setAlpha(alpha);
        // Cancelling the pager's horizontal offset and moving each page by its height per position
        // makes pages slide vertically.
        page.setTranslationX(pageWidth * -position);
        page.setTranslationY(pageHeight * position);
    }
}
