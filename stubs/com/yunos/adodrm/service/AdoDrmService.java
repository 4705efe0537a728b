// Stand-in (outside code): the TV platform's remote DRM service, bound by the action
// com.yunos.adodrm.service.action. It holds no licences, so it refuses every URL request: the
// callback gets no URL and the refusal code, and the error listener hears the same refusal.
package com.yunos.adodrm.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.yunos.adodrm.aidl.DrmErrorListener;
import com.yunos.adodrm.aidl.IDrmCallback;
import com.yunos.adodrm.aidl.MediaSourceParams;
import com.yunos.adodrm.aidl.RemoteAdoDrm;

public class AdoDrmService extends Service {

    /** Status of a request refused for want of a licence for the token. */
    public static final int LICENCE_REFUSED = -100605;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final RemoteAdoDrm.Stub drm = new RemoteAdoDrm.Stub() {
        private String videoPath;
        private int mediaSourceType;
        private DrmErrorListener errorListener;

        @Override
        public void setVideoPath(String path) {
            videoPath = path;
        }

        @Override
        public void setToken(String token) {
        }

        @Override
        public void setOperatorsId(String operatorsId) {
        }

        @Override
        public void setTokenType(String tokenType) {
        }

        @Override
        public void setSingleFile(boolean singleFile) {
        }

        @Override
        public void setMediaSourceType(int type) {
            mediaSourceType = type;
        }

        /** Answers later, as the real service does after asking its licence server. */
        @Override
        public void MakeUrl(String token, int type, MediaSourceParams params, IDrmCallback callback) {
            handler.post(() -> {
                try {
                    callback.onComplete(null, LICENCE_REFUSED);
                    if (errorListener != null) {
                        errorListener.onError(this, LICENCE_REFUSED, mediaSourceType,
                                "no licence for " + videoPath);
                    }
                } catch (RemoteException e) {
                    Log.w("AdoDrmService", "client gone", e);
                }
            });
        }

        @Override
        public void setDrmErrorListener(DrmErrorListener listener) {
            errorListener = listener;
        }

        @Override
        public void shutDown() {
            handler.removeCallbacksAndMessages(null);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return drm;
    }
}
