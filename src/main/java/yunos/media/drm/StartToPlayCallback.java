/*
 * Bridges the VCinema completion callback created by WapperVCDrmManager.startToPlay to the
 * caller's DrmManager callback, logging the Uri, or an error when it is null, and forwarding it
 * unchanged with type 0.
 */
package yunos.media.drm;

import android.net.Uri;

import cn.example.alidemo.VCinemaDrmManager;

import yunos.media.drm.interfc.DrmManager;

class StartToPlayCallback implements VCinemaDrmManager.ICallBack {
    final WapperVCDrmManager wrapper;
    final DrmManager.ICallBack callback;

    StartToPlayCallback(WapperVCDrmManager manager, DrmManager.ICallBack callBack) {
        wrapper = manager;
        callback = callBack;
    }

    @Override
    public void onComplete(Uri origUrl) {
        if (origUrl != null) {
            DrmLog.d("AdoDrmManager", "vcinemaDrm onComplete:" + origUrl.toString());
        }else {
            DrmLog.e("AdoDrmManager", "vcinemaDrm onComplete: url==null");
        }
        callback.onComplete(origUrl, 0);
    }
}
