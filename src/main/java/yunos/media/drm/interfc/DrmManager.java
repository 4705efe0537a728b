/*
 * Defines the DRM playback contract used by the player side. It has setters for path, content id,
 * token, token type, operator and single-file mode, a watermark overlay, playlist URL creation,
 * direct playback, license lookup and shutdown. Results come back through ICallBack.onComplete as
 * a Uri plus an integer type, and errors through DrmErrorListener.
 */
package yunos.media.drm.interfc;

import android.net.Uri;
import android.widget.FrameLayout;

import com.intertrust.wasabi.licensestore.a;
import com.intertrust.wasabi.media.PlaylistProxy;

public interface DrmManager {
    void setVideoPath(String videoPath);

    void setContentId(String contentId);

    void setToken(String token);

    void setTokenType(String tokenType);

    void setSingleFile(boolean isSingleFile);

    void addWatermarkView(FrameLayout containtView, String markView, int time, int channelId, int margin);

    void setOperatorsId(String operatorsId);

    void setOnDrmErrorListener(DrmManager.DrmErrorListener DrmListener);

    void makeUrl(String url, PlaylistProxy.MediaSourceType msType, PlaylistProxy.a asiListener,ICallBack cB);

    void shutDown();

    a[] findLicensesByContentIds(String contentId);

    void startToPlay(String mPath, String mToken, String mTt,
            String wmAssetId, boolean isSginleFile, FrameLayout wmContainer,
            String operatorsId, int duration, int period, int alpha, ICallBack callBack);

    void vStart(ICallBack cB);


   public   interface DrmErrorListener {
        public void onErrorListener(DrmManager dm, int eType, int errCode, Object eObj);

    }

   public interface ICallBack {
        public void onComplete(Uri origUri, int asiType);
    }
}
