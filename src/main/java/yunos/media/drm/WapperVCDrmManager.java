/*
 * Implements DrmManager by delegating to a VCinemaDrmManager and wrapping each caller callback in
 * a small adapter that reports completions with type 0. Most setters pass their values straight
 * through. It also keeps the video path so makeUrl can derive a token from it and start playback
 * in one call. setToken and setOnDrmErrorListener accept input and do nothing, and
 * findLicensesByContentIds returns null.
 */
package yunos.media.drm;

import android.content.Context;
import android.widget.FrameLayout;

import cn.example.alidemo.VCinemaDrmManager;

import com.intertrust.wasabi.media.PlaylistProxy;

import yunos.media.drm.interfc.DrmManager;
import yunos.media.drm.utils.DrmManagerUtils;

public class WapperVCDrmManager implements DrmManager {
    private final static String TAG = WapperVCDrmManager.class.getSimpleName();
    private VCinemaDrmManager drmManager;
    private String mCid;
    /**
     * Set only by setVideoPath, and makeUrl reads it, so setVideoPath has to run before makeUrl.
     */
    private String mVideoPath;

    public WapperVCDrmManager(Context context) {
        drmManager = new VCinemaDrmManager(context);
    }

    @Override
    public void vStart(ICallBack cB) {
        drmManager.vStart(new VStartCallback(this, cB));
    }

    @Override
    public void setVideoPath(String path) {
        drmManager.setVideoPath(path);
        mVideoPath = path;
    }

    @Override
    public void setContentId(String cId) {
        drmManager.setContentId(cId);
        mCid = cId;
    }

    @Override
    public void setToken(String Mt) {
    }

    @Override
    public void setTokenType(String Tt) {
        drmManager.setTokenType(Tt);
    }

    @Override
    public void setSingleFile(boolean isSingleFile) {
        drmManager.setSingleFile(isSingleFile);
    }

    @Override
    public void addWatermarkView(FrameLayout containtView, String markStr, int duration, int period, int alpha) {
        drmManager.addWatermarkView(containtView, markStr, duration, period, alpha);
    }

    @Override
    public void setOnDrmErrorListener(DrmErrorListener DrmListener) {
        // no drm err callback

    }

    @Override
    public void setOperatorsId(String operatorsId) {
        drmManager.setOperatorsId(operatorsId);
    }

    @Override
    public void makeUrl(String asiSets, PlaylistProxy.MediaSourceType msType, PlaylistProxy.a asiListener,
            ICallBack cB) {

        // Any content id set earlier is replaced by a token derived from the stored path, and this
        // token goes into the token position of startToPlay.
        mCid = DrmManagerUtils.getVCDrmToken(TAG, mVideoPath);
        // Fixed literals fill the token type, watermark asset id, single-file flag, watermark
        // container (null), operators id, and duration, period and alpha (5, 5 and 4), instead of
        // values forwarded by the setters.
        drmManager.startToPlay(mVideoPath,
                mCid,
                "30",
                "0",
                false,
                null,
                "123321123",
                5,
                5,
                4,
                new MakeUrlCallback(this, cB));
    }

    /**
     * Returns null rather than an array, so callers have to check before iterating.
     */
    @Override
    public com.intertrust.wasabi.licensestore.a[] findLicensesByContentIds(String contentId) {
        return null;
    }

    @Override
    public void startToPlay(String mPath, String mToken, String mTt,
            String wmAssetId, boolean isSginleFile, FrameLayout wmContainer,
            String operatorsId, int duration, int period, int alpha, ICallBack callBack) {
        drmManager.startToPlay(mPath, mToken, mTt, wmAssetId, isSginleFile, wmContainer, operatorsId, duration, period, alpha,
                new StartToPlayCallback(this, callBack));
    }

    @Override
    public void shutDown() {
        drmManager.shutDown();
    }

}
