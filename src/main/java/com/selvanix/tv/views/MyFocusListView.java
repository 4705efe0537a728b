/*
 * A FocusListView that applies DeviceUtil focus and scale frame rates in its constructors. It
 * reports a settable flag through isFocusBackground and can run an IFocusListViewLayout callback
 * after every layoutChildren pass.
 */
package com.selvanix.tv.views;

import android.content.Context;
import android.util.AttributeSet;

import com.selvanix.tv.utils.DeviceUtil;
import com.yunos.tv.app.widget.focus.FocusListView;

public class MyFocusListView extends FocusListView {
    /**
     * Called after each layoutChildren pass has finished, once the children are placed.
     */
    public interface IFocusListViewLayout {
        void onLayoutDown();
    }

    /**
     * False by default; setOwnFocusBackground changes it and the isFocusBackground override
     * reports it.
     */
    private boolean bFocusBackground = false;
    private IFocusListViewLayout mFocusLayoutDown = null;

    public MyFocusListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getParams().getFocusParams().setFocusFrameRate(DeviceUtil.getFocusFrameRate());
        getParams().getScaleParams().setScaleFrameRate(DeviceUtil.getScaleFrameRate());
    }

    public MyFocusListView(Context context, AttributeSet attrs) {
        // Delegation passes defStyle 0 and has already applied the rates; they are set once more
        // here.
        this(context, attrs, 0);
        getParams().getFocusParams().setFocusFrameRate(DeviceUtil.getFocusFrameRate());
        getParams().getScaleParams().setScaleFrameRate(DeviceUtil.getScaleFrameRate());
    }

    public MyFocusListView(Context context) {
        this(context, null);
        getParams().getFocusParams().setFocusFrameRate(DeviceUtil.getFocusFrameRate());
        getParams().getScaleParams().setScaleFrameRate(DeviceUtil.getScaleFrameRate());
    }

    @Override
    public void resetList() {
        super.resetList();
    }

    @Override
    public boolean isFocusBackground() {
        return bFocusBackground;
    }

    public void setOwnFocusBackground(boolean bFocus) {
        bFocusBackground = bFocus;
    }

    @Override
    public void layoutChildren() {
        super.layoutChildren();
        // Runs after super.layoutChildren, so the callback sees the placed children. Passing null
        // to setFocusLayoutDown turns it off.
        if (mFocusLayoutDown != null) {
            mFocusLayoutDown.onLayoutDown();
        }
    }
    
    public void setFocusLayoutDown(IFocusListViewLayout event) {
        mFocusLayoutDown = event;
    }
}
