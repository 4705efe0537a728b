// Stand-in (outside code): the TV home shell's network indicator. It shows while the device has
// no connected network; with auto-hide on it hides itself once a network is available.
package com.yunos.tv.view.top;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HomeshellNetWork extends ImageView {
    private boolean mAutoHide;

    public HomeshellNetWork(Context context) {
        this(context, null);
    }

    public HomeshellNetWork(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutotHideIfNetWorkAvailable(boolean autoHide) {
        mAutoHide = autoHide;
        update();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        update();
    }

    private void update() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        setVisibility(mAutoHide && available ? GONE : VISIBLE);
    }
}
