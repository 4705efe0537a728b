/*
 * Adapts the VCinema completion callback that makeUrl hands to startToPlay into the DrmManager
 * callback: it logs the resulting Uri, or an error when it is null, and forwards it with type 0.
 */
package yunos.media.drm;

import android.net.Uri;

import cn.example.alidemo.VCinemaDrmManager;

import yunos.media.drm.interfc.DrmManager;

class MakeUrlCallback implements  VCinemaDrmManager.ICallBack {
    final WapperVCDrmManager wrapper;
    final DrmManager.ICallBack callback;

    MakeUrlCallback(WapperVCDrmManager manager, DrmManager.ICallBack iB) {
        wrapper = manager;
        callback = iB;
    }

    @Override
    public void onComplete(Uri Url) {
        if (Url != null) {
            DrmLog.d("AdoDrmManager", "vcinemaDrm onComplete:" + Url.toString());
        }else {
            DrmLog.e("AdoDrmManager", "vcinemaDrm onComplete: url==null");
        }
        callback.onComplete(Url, 0);
    }

}
