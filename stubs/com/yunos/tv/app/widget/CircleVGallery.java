// Stand-in (outside code): the TV widget SDK's looping vertical gallery (this stand-in keeps the
// platform gallery's layout).
package com.yunos.tv.app.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CircleVGallery extends VGallery {

    public CircleVGallery(Context context) {
        super(context);
    }

    public CircleVGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Runnable newUnpressRunnable() {
        return new CircleVGalleryUnpressRunnable(this);
    }
}
