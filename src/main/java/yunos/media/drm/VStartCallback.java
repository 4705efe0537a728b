/*
 * Forwards the Uri from VCinema's vStart completion to the caller's DrmManager callback with type
 * 0, doing nothing when no callback was given; unlike the other two adapters it logs nothing.
 */
package yunos.media.drm;

import android.net.Uri;

import cn.example.alidemo.VCinemaDrmManager;

import yunos.media.drm.interfc.DrmManager;

class VStartCallback implements VCinemaDrmManager.ICallBack {
    final WapperVCDrmManager wrapper;
    final DrmManager.ICallBack callback;

    VStartCallback(WapperVCDrmManager manager, DrmManager.ICallBack callBack) {
        wrapper = manager;
        callback = callBack;
    }

    @Override
    public void onComplete(Uri origUrl) {
        if(callback != null)
            callback.onComplete(origUrl, 0);
    }
}
