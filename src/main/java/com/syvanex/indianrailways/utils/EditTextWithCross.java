/*
 * An auto-complete text view that shows a tinted cross icon at its end and reports a finger lifted
 * over that icon to a CrossClickListener. Each constructor puts the icon in the right
 * compound-drawable slot, keeps the other three, and registers the view as its own touch listener.
 * onTouch then decides from the touch's x position whether the icon was hit.
 */
package com.syvanex.indianrailways.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.indiantrainlivestatus.railwayapp.R;

public class EditTextWithCross extends android.support.v7.widget.AppCompatAutoCompleteTextView implements View.OnTouchListener {
    private Drawable crossDrawable;
    EditTextWithCross.CrossClickListener crossClickListener;

    public EditTextWithCross(Context context) {
        super(context);
        initCrossIcon();
    }

    public EditTextWithCross(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCrossIcon();
    }

    public EditTextWithCross(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCrossIcon();
    }

    private void initCrossIcon()  {
        crossDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.cross, null);
        DrawableCompat.setTint(crossDrawable, ResourcesCompat.getColor(getResources(), com.syvanex.webnews.R.color.colorAccent, null));
        // Both sides use the intrinsic height, giving a square icon sized to the drawable's
        // height.
        crossDrawable.setBounds(0, 0, crossDrawable.getIntrinsicHeight(), crossDrawable.getIntrinsicHeight());
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], crossDrawable, drawables[3]);
        // Because the view listens to its own touches, another setOnTouchListener call would
        // replace this listener and the cross would stop responding.
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isClickConsumed = false;

        int iconWidth = (int) event.getX();

        // The hit test uses x only: a touch counts when it lies beyond width minus right padding
        // minus icon width. For a 400 px view with 16 px right padding and a 48 px icon, any x
        // above 336 hits the icon.
        if (((crossDrawable != null) && crossDrawable.isVisible()) && iconWidth > this.getWidth() - this.getPaddingRight() - crossDrawable.getIntrinsicWidth())
        {
            // Only ACTION_UP over the icon calls back and consumes the event. Other events over
            // the icon and all touches elsewhere return false, so normal editing and focus still
            // run.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (crossClickListener != null) {
                    crossClickListener.onCrossClick();
                }
                isClickConsumed = true;
            }

        }
        return isClickConsumed;
    }

    /**
     * Sets the listener called on a cross tap; with null, a lift over the icon is still consumed
     * but nothing is called.
     */
    public void setMaskIconCallback(EditTextWithCross.CrossClickListener crossClickListener) {
        this.crossClickListener = crossClickListener;
    }

    public interface CrossClickListener {
        void onCrossClick();
    }
}
