// Stand-in (outside code): the TV widget SDK's gallery of devices.
package com.yunos.tv.app.widget;

import android.content.Context;
import android.util.AttributeSet;

public class DeviceGallery extends Gallery {

    public DeviceGallery(Context context) {
        super(context);
    }

    public DeviceGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Runnable newUnpressRunnable() {
        return new DeviceGalleryUnpressRunnable(this);
    }
}
