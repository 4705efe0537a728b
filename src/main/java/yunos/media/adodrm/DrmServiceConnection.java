/*
 * Connection object for the DRM service bind. Once connected, it stores the binder proxy on the
 * client and starts the MakeUrl request that was waiting for the connection. A disconnect is only
 * logged and leaves the stored proxy unchanged.
 */
package yunos.media.adodrm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.yunos.adodrm.aidl.RemoteAdoDrm;

import yunos.media.AdoLog;

class DrmServiceConnection implements ServiceConnection {

	final DrmManagerClient client;

	DrmServiceConnection(DrmManagerClient client) {
		this.client = client;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		AdoLog.d(DrmManagerClient.TAG, "onServiceConnected");

		// Assigning the client field here is what lets a later MakeUrl call skip binding and send
		// its request at once.
		client.mRemoteAdoDrm = RemoteAdoDrm.Stub.asInterface(service);
		if (client.mRemoteAdoDrm == null) {
			AdoLog.e(DrmManagerClient.TAG, "mRemoteAdoDrm == null");
		} else {
			client.startToMakeUrl();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		AdoLog.e(DrmManagerClient.TAG, "onServiceDisconnected");

	}

}
