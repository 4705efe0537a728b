// Stand-in (outside code): the TV widget SDK's list base, a platform ListView with the touch,
// fling and selection state the SDK's runnables read, and the deferred item click.
package com.yunos.tv.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class AbsBaseListView extends ListView {
    int mTouchMode = -1;
    boolean mDataChanged;
    boolean mSuppressSelectionChanged;
    int mActivePointerId = -1;
    VelocityTracker mVelocityTracker;
    int mMaximumVelocity;
    int mMinimumVelocity;
    private OnScrollListener mOnScrollListener;
    private int mLastScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public AbsBaseListView(Context context) {
        this(context, null);
    }

    public AbsBaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
        super.setOnScrollListener(l);
    }

    void reportScrollStateChange(int newState) {
        if (newState != mLastScrollState && mOnScrollListener != null) {
            mLastScrollState = newState;
            mOnScrollListener.onScrollStateChanged(this, newState);
        }
    }

    /**
     * Tells the item-selected listener the current selection, unless reports are suppressed.
     */
    void selectionChanged() {
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (mSuppressSelectionChanged || listener == null) {
            return;
        }
        int position = getSelectedItemPosition();
        if (position >= 0) {
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        } else {
            listener.onNothingSelected(this);
        }
    }

    /**
     * Center/Enter shows the selected item pressed for a moment, then clicks it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        View child = getSelectedView();
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && child != null) {
            mTouchMode = 0;
            child.setPressed(true);
            setPressed(true);
            postDelayed(newPressRunnable(child, new PerformClick(child, getSelectedItemPosition())),
                    ViewConfiguration.getPressedStateDuration());
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The runnable that ends the press and runs the click.
     */
    Runnable newPressRunnable(View child, PerformClick click) {
        return click;
    }

    class PerformClick implements Runnable {
        private final View mChild;
        private final int mClickPosition;

        PerformClick(View child, int position) {
            mChild = child;
            mClickPosition = position;
        }

        @Override
        public void run() {
            if (getAdapter() != null && mClickPosition < getAdapter().getCount()) {
                performItemClick(mChild, mClickPosition, getItemIdAtPosition(mClickPosition));
            }
        }
    }
}
