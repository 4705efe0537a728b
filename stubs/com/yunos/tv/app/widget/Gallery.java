// Stand-in (outside code): the TV widget SDK's Gallery.
package com.yunos.tv.app.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Gallery extends AbsGallery {

    public Gallery(Context context) {
        super(context);
    }

    public Gallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Runnable newUnpressRunnable() {
        return new GalleryUnpressRunnable(this);
    }
}
