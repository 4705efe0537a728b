// Stand-in for the TV platform's focus frame: holds the drawable that FocusPositionManager draws
// around the focused view, and whether it is shown.
package com.yunos.tv.app.widget.focus;

import android.graphics.drawable.Drawable;

public class StaticFocusDrawable {
    private final Drawable drawable;
    private boolean visible = true;

    public StaticFocusDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
