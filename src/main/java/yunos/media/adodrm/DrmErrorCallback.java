/*
 * Receives error callbacks from the remote DRM service and reposts the error code, type code and
 * message string to the client's handler. The RemoteAdoDrm argument is not passed on.
 */
package yunos.media.adodrm;

import com.yunos.adodrm.aidl.DrmErrorListener;
import com.yunos.adodrm.aidl.RemoteAdoDrm;

class DrmErrorCallback extends DrmErrorListener.Stub {

	final DrmManagerClient client;

	DrmErrorCallback(DrmManagerClient client) {
		this.client = client;
	}

	@Override
	public void onError(RemoteAdoDrm adoDrm, int error, int type, String obj) {
		// 2: error message for the client's event handler
		DrmManagerClient.postEventFromService(client, 2, error, type, obj);
	}

}
