/*
 * A FocusFlipGridView that applies device-specific focus and scale frame rates from DeviceUtil
 * when it is built. It calls resetFocusParam after every child layout pass.
 */
package com.selvanix.tv.views;

import android.content.Context;
import android.util.AttributeSet;

import com.selvanix.tv.utils.DeviceUtil;
import com.yunos.tv.app.widget.focus.FocusFlipGridView;

public class MyFocusFlipGridView extends FocusFlipGridView {

    public MyFocusFlipGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getParams().getFocusParams().setFocusFrameRate(DeviceUtil.getFocusFrameRate());
        getParams().getScaleParams().setScaleFrameRate(DeviceUtil.getScaleFrameRate());
    }

    public MyFocusFlipGridView(Context context, AttributeSet attrs) {
        // The three-argument constructor has already applied the rates. These calls set them again
        // with the same DeviceUtil values.
        this(context, attrs, 0);
        getParams().getFocusParams().setFocusFrameRate(DeviceUtil.getFocusFrameRate());
        getParams().getScaleParams().setScaleFrameRate(DeviceUtil.getScaleFrameRate());
    }

    public MyFocusFlipGridView(Context context) {
        this(context, null);
        getParams().getFocusParams().setFocusFrameRate(DeviceUtil.getFocusFrameRate());
        getParams().getScaleParams().setScaleFrameRate(DeviceUtil.getScaleFrameRate());
    }

    @Override
    protected void onLayoutChildrenDone() {
        super.onLayoutChildrenDone();
        // Runs after the superclass has placed children, so the reset sees the new layout.
        resetFocusParam();
    }

}
