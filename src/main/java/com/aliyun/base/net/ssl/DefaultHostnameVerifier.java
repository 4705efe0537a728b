/*
 * Checks a hostname against an SSL session by delegating to the JVM-wide default HTTPS hostname
 * verifier.
 */
package com.aliyun.base.net.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class DefaultHostnameVerifier implements HostnameVerifier {

	public boolean verify(String hostname, SSLSession session) {
		// The default is looked up on every call, so later changes to it take effect here.
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
