// Stand-in (outside code): the VCinema DRM client library. Its DRM agent holds no licence and its
// licence server always refuses, so vStart and startToPlay answer (later, on the main thread) with
// no URL. The watermark it lays over the video is a plain text view.
package cn.example.alidemo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class VCinemaDrmManager {

    public interface ICallBack {
        void onComplete(Uri url);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView watermark;

    public VCinemaDrmManager(Context context) {
        this.context = context;
    }

    /** Starts the DRM agent: refused. */
    public void vStart(ICallBack callBack) {
        handler.post(() -> callBack.onComplete(null));
    }

    public void setVideoPath(String path) {
    }

    public void setContentId(String contentId) {
    }

    public void setTokenType(String tokenType) {
    }

    public void setOperatorsId(String operatorsId) {
    }

    public void setSingleFile(boolean singleFile) {
    }

    public void addWatermarkView(FrameLayout container, String mark, int duration, int period,
            int alpha) {
        if (container == null) {
            return;
        }
        watermark = new TextView(context);
        watermark.setText(mark);
        container.addView(watermark);
    }

    /** Asks the licence server for the content: refused, so no URL is given. */
    public void startToPlay(String path, String contentId, String tokenType, String wmAssetId,
            boolean singleFile, FrameLayout wmContainer, String operatorsId, int duration,
            int period, int alpha, ICallBack callBack) {
        handler.post(() -> callBack.onComplete(null));
    }

    public void shutDown() {
        handler.removeCallbacksAndMessages(null);
        if (watermark != null && watermark.getParent() instanceof FrameLayout) {
            ((FrameLayout) watermark.getParent()).removeView(watermark);
        }
    }
}
