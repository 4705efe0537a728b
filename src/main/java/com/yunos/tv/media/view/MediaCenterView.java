/*
 * Shows status overlays on top of a video player: loading progress and download speed, a pause
 * panel, error text and an ad countdown. It works by making one child of the inflated root visible
 * and setting the others invisible. A player passed to setPlayer reports state changes, extended
 * info and ad remaining time back into this view, and each state is turned into one overlay in
 * updateState. Loading is shown through a delayed handler message, so showing any other panel or
 * hiding everything first cancels a loading that is still pending. isShowing and the
 * OnVisibleChangeListener together mark when the overlay set goes from hidden to shown and back.
 */
package com.yunos.tv.media.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.base.net.NetworkManager;
import com.yunos.adoplayer.aidl.InfoExtend;
import com.yunos.tv.aliTvSdk.R;
import com.yunos.tv.media.IMediaPlayer;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class MediaCenterView extends LinearLayout implements IMediaPlayer.OnInfoExtendListener,
        IBaseVideo.OnAdRemainTimeListener, IVideo.VideoStateChangeListener {

    private static final String TAG = "MediaCenterView";

    /**
     * Codes from 2001 to 2008 and the three negative DRM codes are read only through
     * getCustomErrorMsg, which runs when the player reports isCustomError; plain player errors go
     * through getErrorMsg instead.
     */
    public static final int ERRORCODE_CUSTOM_NO_VIDEO = 2001;

    public static final int ERRORCODE_CUSTOMER_BAD_AUTHENTICATION = 2002;

    public static final int ERRORCODE_CUSTOMER_NETWORK_UNAVAILABLE = 2003;

    public static final int ERRORCODE_CUSTOMER_MTOP_SEVER_ERROR = 2004;

    public static final int ERRORCODE_CUSTOMER_MTOP_SEVER_CALLBACK_ERROR = 2005;

    public static final int ERRORCODE_CUSTOMER_MTOP_NETWORK_OTHER = 2006;

    public static final int ERRORCODE_CUSTOMER_MTOP_NO_AUTHORITY = 2007;

    public static final int ERRORCODE_CUSTOMER_DRM_OTHER = 2008;

    public static final int ERRORCODE_CUSTOMER_DRM_INIT = -55100;

    public static final int ERRORCODE_CUSTOMER_DRM_SEVER = -20802;

    public static final int ERRORCODE_CUSTOMER_DRM_AUTHORITY = -100605;

    public static final String WINDOW_MODE_FULLSCREEN = "fullscreen";
    public static final String WINDOW_MODE_NON_FULLSCREEN = "no_fullscreen";
    /**
     * The container whose direct children are the overlay panels; showView and hideAll only touch
     * its direct children.
     */
    private ViewGroup mRootView;
    private TextView mTxtPercent;
    private TextView mTxtSpeed;
    private TextView mTxtAdRemainTime;
    private TextView mViewAdRemainSmall;
    private TextView mTxtError;
    private ImageView mImgErrorSmall;
    private ImageView mImgErrorBig;
    private View mViewAdRemainLarge;
    private TextView mTxtTitle;
    /**
     * Weak handler that posts the delayed SHOW_LOADING message, so a queued loading request does
     * not keep a detached view alive.
     */
    private WeakHandler mHandler;
    private OnVisibleChangeListener mOnVisibilityChange = null;
    private IVideo mPlayer;


    /**
     * Fallback text used when neither error mapper recognises the code; like the other messages,
     * it is read once from resources in init.
     */
    private String ERROR_MSG;
    private String ERROR_MSG_DRM_INIT;
    private String ERROR_MSG_DRM_SEVER;
    private String ERROR_MSG_DRM_AUTH;
    private String ERROR_MSG_CUSTOM_NO_VIDEO;
    private String ERROR_MSG_CUSTOM_BAD_AUTHENTICATION;
    private String ERROR_MSG_SEVER_ERROR;
    private String ERROR_MSG_SEVER_CALLBACK_ERROR;
    private String ERROR_MSG_NETWORK_OTHER;
    private String ERROR_MSG_NO_AUTHORITY;
    private String ERROR_MSG_DRM_OTHER;
    private String ERROR_MSG_UNKNOW;
    private String ERROR_MSG_SERVER_DIED;
    private String ERROR_MSG_SOURCE;
    private String ERROR_MSG_SOURCE_4XX;
    private String ERROR_MSG_SOURCE_5XX;
    private String ERROR_MSG_SOURCE_404;
    private String ERROR_MSG_SOURCE_401;
    private String ERROR_MSG_SOURCE_403;
    private String ERROR_MSG_SOURCE_408;
    private String ERROR_MSG_IO;
    private String ERROR_MSG_MALFORMED;
    private String ERROR_MSG_UNSUPPORTED;
    private String ERROR_MSG_TIMEOUT;

    public MediaCenterView(Context context) {
        super(context);
        init();
    }

    public MediaCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaCenterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the layout into this view before the findViewById lookups, which would return null
     * if run earlier. The handler is created first, and with the no-argument Handler constructor
     * it binds to the looper of the constructing thread.
     */
    private void init() {
        mHandler = new WeakHandler(this);
        LayoutInflater.from(getContext()).inflate(R.layout.media_center, this);
        mRootView = (ViewGroup) findViewById(R.id.media_center);
        mTxtPercent = (TextView) findViewById(R.id.txt_percent);
        mTxtSpeed = (TextView) findViewById(R.id.txt_networkspeed);
        mTxtError = (TextView) findViewById(R.id.txt_error_msg);
        mImgErrorSmall = (ImageView) findViewById(R.id.media_error_img_small);
        mImgErrorBig = (ImageView) findViewById(R.id.media_error_img_big);
        mViewAdRemainLarge = findViewById(R.id.view_adremain_large);
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtAdRemainTime = (TextView) findViewById(R.id.txt_adremain);
        mViewAdRemainSmall = (TextView) findViewById(R.id.txt_adremain_small);
        ERROR_MSG = getContext().getResources().getString(R.string.media_error);
        ERROR_MSG_CUSTOM_NO_VIDEO = getContext().getResources().getString(R.string.media_custom_error_no_video);
        ERROR_MSG_CUSTOM_BAD_AUTHENTICATION = getContext().getResources().getString(R.string.media_custom_error_bad_authentication);
        ERROR_MSG_UNKNOW = getContext().getResources().getString(R.string.media_error_unkonwn);
        ERROR_MSG_SERVER_DIED = getContext().getResources().getString(R.string.media_error_server_died);
        ERROR_MSG_SOURCE = getContext().getResources().getString(R.string.media_error_source);
        ERROR_MSG_SOURCE_4XX = getContext().getResources().getString(R.string.media_error_source_4xx);
        ERROR_MSG_SOURCE_401 = getContext().getResources().getString(R.string.media_error_source_401);
        ERROR_MSG_SOURCE_403 = getContext().getResources().getString(R.string.media_error_source_403);
        ERROR_MSG_SOURCE_404 = getContext().getResources().getString(R.string.media_error_source_404);
        ERROR_MSG_SOURCE_408 = getContext().getResources().getString(R.string.media_error_source_408);
        ERROR_MSG_SOURCE_5XX = getContext().getResources().getString(R.string.media_error_source_5XX);
        ERROR_MSG_IO = getContext().getResources().getString(R.string.media_error_io);
        ERROR_MSG_MALFORMED = getContext().getResources().getString(R.string.media_error_malformed);
        ERROR_MSG_UNSUPPORTED = getContext().getResources().getString(R.string.media_error_unsupported);
        ERROR_MSG_TIMEOUT = getContext().getResources().getString(R.string.media_error_time_out);


        ERROR_MSG_SEVER_ERROR = getContext().getResources().getString(R.string.media_custom_error_SEVER_ERROR);
        ERROR_MSG_SEVER_CALLBACK_ERROR = getContext().getResources().getString(R.string.media_custom_error_SEVER_CALLBACK_ERROR);
        ERROR_MSG_NETWORK_OTHER = getContext().getResources().getString(R.string.media_custom_error_NETWORK_OTHER);
        ERROR_MSG_NO_AUTHORITY = getContext().getResources().getString(R.string.media_custom_error_NO_AUTHORITY);
        ERROR_MSG_DRM_INIT = getContext().getResources().getString(R.string.media_error_drm_init);
        ERROR_MSG_DRM_SEVER = getContext().getResources().getString(R.string.media_error_drm_server);
        ERROR_MSG_DRM_AUTH = getContext().getResources().getString(R.string.media_error_drm_auth);
        ERROR_MSG_DRM_OTHER = getContext().getResources().getString(R.string.media_error_drm_other);
    }

    public void setTitle(String title) {
        if (mTxtTitle != null)
            mTxtTitle.setText(title);
    }

    /**
     * Synchronized with hideAll, so the isShowing flag and child visibility change together. The
     * listener's beforeShowing is asked only when moving from hidden to shown; a false answer
     * leaves every panel as it was. Other children are set INVISIBLE rather than GONE, so they
     * keep their layout space.
     */
    private synchronized void showView(int id) {

        if (!isShowing) {
            if (mOnVisibilityChange != null && !mOnVisibilityChange.beforeShowing()) {
                return;
            }
            isShowing = true;
        }

        // Any panel shown here replaces a loading message that has not fired yet. For example,
        // showLoading(500) followed 200 ms later by showPause leaves the pause panel up and no
        // loading.
        mHandler.removeMessages(SHOW_LOADING);
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View v = mRootView.getChildAt(i);
            if (v.getId() == id) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Registers this view for all three player callbacks and stores the player's current state in
     * mStatus, so updateState() and onAttachedToWindow can later replay it. A null player only
     * hides everything; mPlayer keeps its previous value.
     */
    public void setPlayer(IVideo player) {
        if (player != null) {
            this.mPlayer = player;
            player.setOnVideoStateChangeListenerForMediaCenterview(this);
            player.setOnInfoExtendListener(this);
            player.setOnAdRemainTimeListenerForMediaCenterView(this);
            this.mStatus = player.getCurrentState();
            updateState(player.getCurrentState());
        } else {
            hideAll();
        }
    }

    /**
     * Set on the first successful showView and cleared only when hideAll hides every child.
     */
    private boolean isShowing = false;

    public boolean isShowing() {
        return this.isShowing;
    }

    /**
     * Used only by the no-argument showLoading; updateState always calls showLoading(0).
     */
    private int mLoadingDelay = LOADING_DELAY_MILLIS;

    public void setLoadingDelay(int time) {
        this.mLoadingDelay = time;
    }

    public void showLoading() {
        showLoading(this.mLoadingDelay);
    }

    /**
     * Each call queues one more message; showView or hideAll remove every pending one at once.
     * With delay 0 the panel still appears only when the handler runs the message, not during this
     * call.
     */
    public void showLoading(int delay) {
        mHandler.sendEmptyMessageDelayed(SHOW_LOADING, delay);
    }

    public void showPause() {
        // Any window mode other than "fullscreen" selects the small pause panel.
        showView(WINDOW_MODE_FULLSCREEN.equals(this.mWindowMode) ? R.id.view_pause
                : R.id.view_pause_small);
    }

    /**
     * Unknown codes give null, and showError then uses the generic ERROR_MSG. A
     * network-unavailable code reuses the IO message.
     */
    private String getCustomErrorMsg(int errorCode, int errorExtra) {
        String errorMsg = null;
        switch (errorCode) {
            case ERRORCODE_CUSTOMER_BAD_AUTHENTICATION:
                errorMsg = ERROR_MSG_CUSTOM_BAD_AUTHENTICATION;
                break;
            case ERRORCODE_CUSTOM_NO_VIDEO:
                errorMsg = ERROR_MSG_CUSTOM_NO_VIDEO;
                break;

            case ERRORCODE_CUSTOMER_MTOP_SEVER_ERROR:
                errorMsg = ERROR_MSG_SEVER_ERROR;
                break;
            case ERRORCODE_CUSTOMER_MTOP_SEVER_CALLBACK_ERROR:
                errorMsg = ERROR_MSG_SEVER_CALLBACK_ERROR;
                break;
            case ERRORCODE_CUSTOMER_MTOP_NETWORK_OTHER:
                errorMsg = ERROR_MSG_NETWORK_OTHER;
                break;
            case ERRORCODE_CUSTOMER_MTOP_NO_AUTHORITY:

                errorMsg = ERROR_MSG_NO_AUTHORITY;

                break;
            case ERRORCODE_CUSTOMER_NETWORK_UNAVAILABLE:
                errorMsg = ERROR_MSG_IO;
                break;
            case ERRORCODE_CUSTOMER_DRM_INIT:
                errorMsg = ERROR_MSG_DRM_INIT;
                break;
            case ERRORCODE_CUSTOMER_DRM_AUTHORITY:
                errorMsg = ERROR_MSG_DRM_AUTH;
                break;
            case ERRORCODE_CUSTOMER_DRM_SEVER:
                errorMsg = ERROR_MSG_DRM_SEVER;
                break;
            case ERRORCODE_CUSTOMER_DRM_OTHER:
                errorMsg = ERROR_MSG_DRM_OTHER;
                break;

        }

        return errorMsg;
    }

    /**
     * Maps a plain player error to a message. Codes not listed give null, so the caller falls back
     * to the generic text.
     */
    private String getErrorMsg(int errorCode, int errorExtra) {
        String errorMsg = null;
        switch (errorCode) {
            case 1:
                errorMsg = ERROR_MSG_UNKNOW;
                break;
            case 100:// 服务器连接失败
                errorMsg = ERROR_MSG_SERVER_DIED;
                break;
            case -1004:// 文件或网络相关的IO操作错误
                // The same code gives the IO message when the device has no network and the
                // other-network message when it has one, checked at the moment the error is shown.
                if (!NetworkManager.isNetworkAvailable(getContext())) {
                    errorMsg = ERROR_MSG_IO;
                } else {
                    errorMsg = ERROR_MSG_NETWORK_OTHER;
                }

                break;
            case -1007: // 比特流不符合相关的编码标准或文件规范
                errorMsg = ERROR_MSG_MALFORMED;
                break;
            case -1010: // 比特流符合相关的编码标准或文件规范,但媒体框架不支持该功能
                errorMsg = ERROR_MSG_UNSUPPORTED;
                break;
            case -110: // 某项操作超时
                errorMsg = ERROR_MSG_TIMEOUT;
                break;
            // Only with extra 411 is the server status from the player's error info used. Exact
            // 401, 403, 404 and 408 get their own text. Other values from 400 to 499 get the 4xx
            // text and from 500 to 599 the 5xx text. For example, 410 gives the 4xx text and 503
            // the 5xx text. Any other status, or no info, falls back to the general source
            // message.
            case 300:
                if (411 == errorExtra) {
                    int netStatus = 0;
                    // mPlayer is not null here because showError is the only caller and checks it
                    // first.
                    InfoExtend info = mPlayer.getErrorInfoExtend();
                    if (info != null) {
                        Log.d(TAG, "netStatus:" + netStatus);
                        netStatus = info.getNetServerStatus();
                    }
                    switch (netStatus) {
                        case 401:
                            errorMsg = ERROR_MSG_SOURCE_401;
                            break;
                        case 403:
                            errorMsg = ERROR_MSG_SOURCE_403;
                            break;
                        case 404:
                            errorMsg = ERROR_MSG_SOURCE_404;
                            break;
                        case 408:
                            errorMsg = ERROR_MSG_SOURCE_408;
                            break;
                        default:
                            break;
                    }
                    if (errorMsg == null) {
                        if (netStatus >= 400 && netStatus < 500) {
                            errorMsg = ERROR_MSG_SOURCE_4XX;
                        } else if (netStatus >= 500 && netStatus < 600) {
                            errorMsg = ERROR_MSG_SOURCE_5XX;
                        }
                    }

                }

                if (errorMsg == null)
                    errorMsg = ERROR_MSG_SOURCE;

                break;
        }

        return errorMsg;
    }

    public void showError() {
        if (mPlayer != null) {
            int errorCode = mPlayer.getErrorcode();
            int errorExtra = mPlayer.getErrorExtend();
            // An error code of -2 shows nothing, and the current panels stay as they are.
            if (errorCode != -2) {
                String errorMsg;
                if (mPlayer.isCustomError()) {
                    errorMsg = getCustomErrorMsg(errorCode, errorExtra);

                } else {
                    errorMsg = getErrorMsg(errorCode, errorExtra);

                }
                showError(errorMsg == null ? ERROR_MSG : errorMsg);

            }
        }

    }


    @Override
    public void adRemainTime(int time) {
        // A value of -1 ends the countdown, and the overlay is rebuilt from the last known player
        // state.
        if (time != -1) {


            // The large and small countdowns are chosen by window mode, and the other one is set
            // invisible so both are never shown at once.
            if (WINDOW_MODE_FULLSCREEN.equals(mWindowMode)) {
                showView(R.id.view_adremain_large);
                if (mTxtAdRemainTime != null) {
                    mTxtAdRemainTime.setText("广告剩余" + time);
                }
                if (mViewAdRemainSmall != null) {
                    mViewAdRemainSmall.setVisibility(INVISIBLE);
                }
            } else {
                showView(R.id.txt_adremain_small);
                if (mViewAdRemainSmall != null) {
                    mViewAdRemainSmall.setText("广告剩余" + time);
                }
                if (mViewAdRemainLarge != null) {
                    mViewAdRemainLarge.setVisibility(INVISIBLE);
                }
            }

        } else {
            updateState();
        }
    }

    /**
     * The big error image is shown only in fullscreen mode and the small one otherwise, and the
     * unused image is GONE. Both are set before showView so the error panel appears already sized
     * for the mode.
     */
    public void showError(String msg) {
        mImgErrorSmall.setVisibility(WINDOW_MODE_FULLSCREEN.equals(this.mWindowMode) ? View.GONE
                : View.VISIBLE);
        mImgErrorBig.setVisibility(WINDOW_MODE_FULLSCREEN.equals(this.mWindowMode) ? View.VISIBLE
                : View.GONE);
        mTxtError.setText(msg);
        showView(R.id.view_error);
    }

    private String mWindowMode = WINDOW_MODE_NON_FULLSCREEN;

    /**
     * Read each time a panel is chosen; panels that are already visible do not change until
     * something is shown again.
     */
    public void setWindowMode(String mode) {
        this.mWindowMode = mode;
    }

    private boolean mShowLoadingInfo = true;

    public void setIsShowLoadingInfo(boolean isShow) {
        this.mShowLoadingInfo = isShow;
    }

    public synchronized void hideAll() {
        hideAll(true);
    }

    /**
     * With mustHide false, the large ad countdown stays visible while the player reports an ad
     * playing. In that case isShowing stays true and afterHideAll is not called. Pending loading
     * is cancelled before the isShowing check, so it is cancelled even when nothing is on screen.
     */
    private synchronized void hideAll(boolean mustHide) {
        Log.d(TAG, "hideAll isShowing:" + isShowing);
        mHandler.removeMessages(SHOW_LOADING);
        if (!isShowing) {
            return;
        }
        boolean isHide = true;
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View v = mRootView.getChildAt(i);
            // keep the large ad countdown visible while an ad is playing
            if (!mustHide && null != mPlayer && mPlayer.isAdPlaying() && v.getId() == R.id.view_adremain_large) {
                isHide = false;
                continue;
            }
            v.setVisibility(View.INVISIBLE);
        }

        if (mOnVisibilityChange != null) {
            if (isHide) {
                mOnVisibilityChange.afterHideAll();
            }
        }
        isShowing = !isHide;
        // Clears the progress and speed text so a later loading panel does not show old numbers
        // before new info arrives.
        mTxtPercent.setText("");
        mTxtSpeed.setText("");
    }

    @Override
    public boolean onInfoExtend(Object obj, int what, int extra, Object extend) {

        // Returns true only for what 304 with an InfoExtend payload, which marks the event as
        // handled. It still returns true when loading info is turned off, even though no text
        // changes.
        if (304 == what) {
            if (extend instanceof InfoExtend) {
                if (!mShowLoadingInfo)
                    return true;
                InfoExtend info = (InfoExtend) extend;
                int percent = info.getProgressPrecent();
                // Text is updated only while the field is on screen, so hidden panels do no
                // formatting work.
                if (mTxtPercent.isShown())
                    mTxtPercent.setText(percent + "%");
                if (mTxtSpeed.isShown()) {
                    // The reported rate is divided by 8 to get KB/s and switches to MB/s above
                    // 1024. For example, a reported 12288 gives 1536 KB/s, which becomes 1.5 and
                    // shows as "1.50MB/s". A value of 0.01 or less shows as "0".
                    float speed = info.getCurrentDownRatio() / 8L;

                    String unit = "KB/s";
                    if (speed > 1024) {
                        speed = speed / 1024;
                        unit = "MB/s";
                    }
                    String speedStr = "0";
                    if (speed > 0.01) {
                        DecimalFormat fnum = new DecimalFormat("#.00");
                        speedStr = fnum.format(speed);
                    }
                    mTxtSpeed.setText(getResources().getString(R.string.loading_speed)
                            + speedStr + unit);
                }

                return true;
            }
        }

        return false;
    }

    protected final static int SHOW_LOADING = 0;

    private final static int LOADING_DELAY_MILLIS = 500;

    public void updateState() {
        updateState(this.mStatus);
    }

    /**
     * Maps player states to panels: -1 shows the error, 0 and 2 leave panels unchanged, 1 and 6
     * show loading with no delay, and 4 shows pause. Every other state hides everything except a
     * large ad countdown while an ad plays.
     */
    protected void updateState(int state) {
        Log.d(TAG, "updateState:" + state);
        switch (state) {
            case -1:
                showError();
                break;

            case 0:
            case 2:
                break;
            case 1:// loading展示
                showLoading(0);
                break;
            case 4:
                showPause();
                break;
            case 6:// loading展示
                showLoading(0);
                break;
            default:
                hideAll(false);

                break;

        }
    }

    /**
     * Last state reported by the player. It starts at 0, which updateState leaves unchanged, so a
     * view that has no player yet shows nothing when attached.
     */
    private int mStatus = 0;

    @Override
    public void onStateChange(int state) {
        mStatus = state;
        updateState(state);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replays the stored state, so a view that was detached and attached again shows the panel
        // for the player's latest state.
        updateState(mStatus);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setOnVisibilityChange(OnVisibleChangeListener l) {
        this.mOnVisibilityChange = l;
    }

    /**
     * The listener can veto the hidden-to-shown change through beforeShowing and is told through
     * afterHideAll when every panel has been hidden.
     */
    public static interface OnVisibleChangeListener {
        /**
         * @return false 不显示
         */
        public boolean beforeShowing();

        public boolean afterHideAll();
    }

    public static class WeakHandler extends Handler {
        private WeakReference<MediaCenterView> viewRef = null;


        public WeakHandler(MediaCenterView view) {
            viewRef = new WeakReference<MediaCenterView>(view);
        }

        @Override
        public void handleMessage(Message msg) {

            // If the view has already been collected, the message is dropped. Otherwise the
            // loading panel goes through showView, which may still be vetoed by the visibility
            // listener.
            switch (msg.what) {
                case SHOW_LOADING:
                    MediaCenterView view = viewRef.get();
                    if (view != null) {
                        view.showView(R.id.view_loading);
                    }
                    break;
            }
        }
    }
}
