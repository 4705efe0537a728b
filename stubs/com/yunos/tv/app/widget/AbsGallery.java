// Stand-in (outside code): the TV widget SDK's gallery base, a platform Gallery with the
// selection report and the press look the SDK's runnables use.
package com.yunos.tv.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class AbsGallery extends android.widget.Gallery {
    boolean mSuppressSelectionChanged;

    public AbsGallery(Context context) {
        super(context);
    }

    public AbsGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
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
     * Clears the pressed look of the gallery and its items.
     */
    void dispatchUnpress() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).setPressed(false);
        }
        setPressed(false);
    }

    /**
     * The runnable that clears the pressed look after a click.
     */
    abstract Runnable newUnpressRunnable();

    /**
     * Center/Enter shows the selected item pressed for a moment and clicks it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        View selected = getSelectedView();
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && selected != null) {
            selected.setPressed(true);
            setPressed(true);
            postDelayed(newUnpressRunnable(), ViewConfiguration.getPressedStateDuration());
            performItemClick(selected, getSelectedItemPosition(), getSelectedItemId());
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
