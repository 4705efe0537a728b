/*
 * Runnable that saves an M3U8 playlist for the manager's video path into a data file named
 * proxyM3U8, reads the content id back from that file into the manager, and then posts message
 * code 5 through it.
 */
package yunos.media.drm;

import yunos.media.drm.utils.DrmManagerUtils;

class ContentIdTask implements Runnable{
    final InterTrustDrmManager.InterTrustEventHandler owner;

    ContentIdTask(InterTrustDrmManager.InterTrustEventHandler handler) {
        owner = handler;
    }

    public void run() {
        boolean saveFile;
        DrmLog.d(InterTrustDrmManager.TAG, "Save drm url for get content id");
        saveFile = DrmManagerUtils.saveProxyM3u8ToDataFile(InterTrustDrmManager.TAG, owner.drmManager.mContext, owner.drmManager.mVideoPath, "proxyM3U8");

        DrmLog.d(InterTrustDrmManager.TAG, "Parse drm url for get content id");
        if(saveFile){
            owner.drmManager.mContentId = DrmManagerUtils.getM3u8FromDataDir(InterTrustDrmManager.TAG, owner.drmManager.mContext, "proxyM3U8");
            DrmLog.d(InterTrustDrmManager.TAG, "has readed content id form  m3u8 file ");
        }
        // Sent even when saving failed, in which case mContentId keeps whatever value it had
        // before.
        owner.drmManager.sendMessageToHandler(5, 0 ,0 ,null);
    }
}
