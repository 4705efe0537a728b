// Stand-in (outside code): the TV widget SDK's OverScroller, the platform one plus a check of the
// fling direction.
package com.yunos.tv.app.widget;

import android.content.Context;

public class OverScroller extends android.widget.OverScroller {

    public OverScroller(Context context) {
        super(context);
    }

    /**
     * True while a scroll runs and each velocity has the sign of the scroll along its axis.
     */
    public boolean isScrollingInDirection(float xvel, float yvel) {
        return !isFinished() && Math.signum(xvel) == Math.signum(getFinalX() - getStartX())
                && Math.signum(yvel) == Math.signum(getFinalY() - getStartY());
    }
}
