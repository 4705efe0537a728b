// Stand-in (outside code): the TV widget SDK's vertical gallery (this stand-in keeps the platform
// gallery's layout).
package com.yunos.tv.app.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VGallery extends AbsGallery {

    public VGallery(Context context) {
        super(context);
    }

    public VGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Runnable newUnpressRunnable() {
        return new VGalleryUnpressRunnable(this);
    }
}
