/*
 * A FocusHListView whose every constructor sets the focus and scale frame rates from DeviceUtil.
 * None of the constructors delegates to another in this class; each calls its matching superclass
 * constructor.
 */
package com.selvanix.tv.views;

import android.content.Context;
import android.util.AttributeSet;

import com.selvanix.tv.utils.DeviceUtil;
import com.yunos.tv.app.widget.focus.FocusHListView;

public class MyFocusHListView extends FocusHListView {

    public MyFocusHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getParams().getFocusParams().setFocusFrameRate(DeviceUtil.getFocusFrameRate());
        getParams().getScaleParams().setScaleFrameRate(DeviceUtil.getScaleFrameRate());
    }

    public MyFocusHListView(Context context, AttributeSet attrs) {
        // Because the constructors do not chain through this, each one must apply the frame rates
        // itself, or instances built through it would keep the superclass rates.
        super(context, attrs);
        getParams().getFocusParams().setFocusFrameRate(DeviceUtil.getFocusFrameRate());
        getParams().getScaleParams().setScaleFrameRate(DeviceUtil.getScaleFrameRate());
    }

    public MyFocusHListView(Context context) {
        super(context);
        getParams().getFocusParams().setFocusFrameRate(DeviceUtil.getFocusFrameRate());
        getParams().getScaleParams().setScaleFrameRate(DeviceUtil.getScaleFrameRate());
    }

}
