package com.syvanex.indianrailways.zoomImage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that lays its image out by a DisplayType and keeps a zoom and pan on top of that
 * fit. The zoom never goes below the fit nor above MAX_ZOOM times it, and the image is kept
 * against the view's edges.
 */
public class ZoomImageBase extends AppCompatImageView {
    static final float MAX_ZOOM = 4f;

    public enum DisplayType {
        /** The image's width fills the view's width. */
        FIT_WIDTH
    }

    DisplayType displayType = DisplayType.FIT_WIDTH;
    final Matrix baseMatrix = new Matrix();
    final Matrix zoomMatrix = new Matrix();
    private final Matrix shown = new Matrix();

    public ZoomImageBase(Context context) {
        this(context, null);
    }

    public ZoomImageBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType displayType) {
        this.displayType = displayType;
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) fit();
    }

    /** Puts the image back at its fit, unzoomed. */
    void fit() {
        Drawable d = getDrawable();
        zoomMatrix.reset();
        baseMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && getWidth() > 0) {
            float scale = getWidth() / (float) d.getIntrinsicWidth();
            baseMatrix.setScale(scale, scale);
            float height = d.getIntrinsicHeight() * scale;
            if (height < getHeight()) baseMatrix.postTranslate(0, (getHeight() - height) / 2);
        }
        apply();
    }

    float getZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    void zoomBy(float factor, float px, float py) {
        float zoom = getZoom();
        factor = Math.max(1f / zoom, Math.min(factor, MAX_ZOOM / zoom));
        zoomMatrix.postScale(factor, factor, px, py);
        apply();
    }

    void panBy(float dx, float dy) {
        zoomMatrix.postTranslate(dx, dy);
        apply();
    }

    /** Shows base then zoom, moved back so that no gap opens between the image and an edge. */
    private void apply() {
        Drawable d = getDrawable();
        shown.set(baseMatrix);
        shown.postConcat(zoomMatrix);
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            shown.mapRect(r);
            float dx = edgeShift(r.left, r.right, getWidth());
            float dy = edgeShift(r.top, r.bottom, getHeight());
            zoomMatrix.postTranslate(dx, dy);
            shown.postTranslate(dx, dy);
        }
        setImageMatrix(shown);
    }

    private static float edgeShift(float start, float end, int size) {
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
