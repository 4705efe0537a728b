/*
 * Receives the DRM service's completion callback over the binder. It hands the url and status to
 * its DrmManagerClient, which reposts them onto the client's handler thread.
 */
package yunos.media.adodrm;

import com.yunos.adodrm.aidl.IDrmCallback;

class DrmCompleteCallback extends IDrmCallback.Stub {
	final DrmManagerClient client;

	DrmCompleteCallback(DrmManagerClient client) {
		this.client = client;
	}

	@Override
	public void onComplete(String url, int status) {

		// 1: completion message for the client's event handler
		DrmManagerClient.postEventFromService(client, 1, status, 0, url);
	}

}
