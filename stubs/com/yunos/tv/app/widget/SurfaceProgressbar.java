// Stand-in (outside code): the TV widget SDK's spinner drawn on its own surface by a thread while
// the surface exists.
package com.yunos.tv.app.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SurfaceProgressbar extends SurfaceView implements SurfaceHolder.Callback {
    volatile boolean mIsStop = true;
    final SurfaceHolder mSfh;
    Drawable mDrawable;
    final Rect mDrawablePadding = new Rect();
    final Matrix matrix = new Matrix();
    int mDigree;

    public SurfaceProgressbar(Context context) {
        this(context, null);
    }

    public SurfaceProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDrawable = context.getDrawable(android.R.drawable.ic_popup_sync);
        mDrawable.getPadding(mDrawablePadding);
        setZOrderOnTop(true);
        mSfh = getHolder();
        mSfh.setFormat(PixelFormat.TRANSLUCENT);
        mSfh.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mIsStop = false;
        new SurfaceProgressbarThread(this).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsStop = true;
    }
}
