/*
 * An auto-complete text view that decides when to filter by its own threshold field.
 * enoughToFilter compares the text length with it, and setThreshold stores it, raising negatives
 * to 0.
 */
package com.syvanex.indianrailways.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

public class CustomAutoComplete extends AppCompatAutoCompleteTextView {

    private int threshold;

    public CustomAutoComplete(Context context) {
        super(context);
    }

    public CustomAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With a threshold of 0, even empty text counts as enough, so suggestions can be shown before
     * anything is typed.
     */
    public boolean enoughToFilter() {
        return getText().length() >= threshold;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold < 0 ? 0 : threshold;
    }
}
