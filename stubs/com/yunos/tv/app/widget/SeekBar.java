// Stand-in (outside code): the TV widget SDK's focusable seek bar. It draws a background, a
// secondary (buffered) bar and a progress bar, each as wide as its share of the maximum.
package com.yunos.tv.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class SeekBar extends View {
    private int mMax = 100;
    private int mProgress;
    private int mSecProgress;
    private Drawable mBack;
    private Drawable mProgressDrawable;
    private Drawable mSecDrawable;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void setMaxValue(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setSecProgress(int progress) {
        mSecProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public void setDrawable(Drawable back, Drawable progress, Drawable second) {
        mBack = back;
        mProgressDrawable = progress;
        mSecDrawable = second;
        invalidate();
    }

    private int widthOf(int value) {
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        return mMax <= 0 ? 0 : (int) ((long) track * value / mMax);
    }

    /**
     * Width in pixels of the progress part of the track.
     */
    public int getProgressWidth() {
        return widthOf(mProgress);
    }

    /**
     * Radius of the bar's rounded end: half the track height.
     */
    public int getProgressRadius() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        draw(canvas, mBack, left, top, getWidth() - getPaddingRight(), bottom);
        draw(canvas, mSecDrawable, left, top, left + widthOf(mSecProgress), bottom);
        draw(canvas, mProgressDrawable, left, top, left + widthOf(mProgress), bottom);
    }

    private static void draw(Canvas canvas, Drawable d, int left, int top, int right, int bottom) {
        if (d != null) {
            d.setBounds(left, top, right, bottom);
            d.draw(canvas);
        }
    }
}
