/*
 * Tracks the binding to a service for the owning event handler: a successful connection is logged
 * and reported onward, while a disconnection is only logged.
 */
package yunos.media.drm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AdoCacheServiceConnection implements ServiceConnection{
    final InterTrustDrmManager.InterTrustEventHandler owner;

    AdoCacheServiceConnection(InterTrustDrmManager.InterTrustEventHandler handler) {
         owner = handler;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        DrmLog.d(InterTrustDrmManager.TAG, "Bind adoCacheSerive success~!");
        // Posts message code 4 with both int arguments zero and no payload through the manager.
        owner.drmManager.sendMessageToHandler(4, 0 ,0 ,null);
    }

    public void onServiceDisconnected(ComponentName componentName) {
        DrmLog.d(InterTrustDrmManager.TAG, "Bind adoCacheSerive fail~!");
    }
}
