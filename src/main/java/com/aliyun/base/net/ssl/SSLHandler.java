/*
 * Holds one process-wide TLS context that serves both the Java HTTPS stack and Apache HttpClient.
 * getSSLContext builds the static context lazily with the platform default key and trust managers,
 * and handleHttpsCertification installs its socket factory as the HttpsURLConnection default.
 * newSSLSocketFactory builds an HttpClient SSLSocketFactory with strict host-name checking. With a
 * path it reads a BKS trust store from that file; with a null path it returns a
 * DelegatingSocketFactory that opens its sockets through the shared context.
 */
package com.aliyun.base.net.ssl;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLHandler {
	/**
	 * Shared by every caller and by DelegatingSocketFactory; set on the first call to
	 * getSSLContext.
	 */
	private static SSLContext mSSLContext = null;

	// Accepts every certificate chain without checking it.
	static class TrustAllManager implements X509TrustManager {
		/**
		 * A single shared empty array that serves as the accepted issuer list.
		 */
		private static final X509Certificate[] emptyCertificates = new X509Certificate[0];

		@Override
		public void checkClientTrusted(X509Certificate[] cert, String str) {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] cert, String str) {
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return emptyCertificates;
		}

	}

	public static SSLContext getSSLContext() {
		SSLContext sslContext = null;
		try {
			if (mSSLContext == null) {
				mSSLContext = SSLContext.getInstance("TLS");
				mSSLContext.init(null, (TrustManager[]) null,
						new SecureRandom());
			}
			sslContext = mSSLContext;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sslContext;
	}

	public static void handleHttpsCertification() {
		try {
			// Installs the shared TLS context as the default for
			// HttpsURLConnection.
			HttpsURLConnection.setDefaultSSLSocketFactory(getSSLContext()
					.getSocketFactory());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static SSLSocketFactory newSSLSocketFactory(String path) {
		SSLSocketFactory factory = null;
		try {
			if (path != null) {
				// The trust store file is opened and loaded in BKS format, and the stream is
				// closed in the finally block even when loading fails.
				KeyStore trustStore = KeyStore.getInstance("BKS");
				FileInputStream in = new FileInputStream(path);
				try {
					trustStore.load(in, "mysecret".toCharArray());
				} finally {
					if (in != null) {
						in.close();
					}
				}
				factory = new SSLSocketFactory(trustStore);
				factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			} else {
				KeyStore trustStore = KeyStore.getInstance(KeyStore
						.getDefaultType());
				// Loading with a null stream and a null password creates an empty store, which is
				// enough for the superclass constructor; the sockets themselves come from the
				// shared context.
				trustStore.load(null, null);
				factory = new DelegatingSocketFactory(trustStore);
				factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			}
		} catch (Exception e) {
			e.printStackTrace();
			factory = null;
		}
		return factory;

	}

	/**
	 * HttpClient socket factory whose sockets come from the shared SSLContext when it exists;
	 * otherwise the superclass creates them.
	 */
	static class DelegatingSocketFactory extends SSLSocketFactory {

		public DelegatingSocketFactory(KeyStore keystroe)
				throws KeyManagementException, KeyStoreException,
				NoSuchAlgorithmException, UnrecoverableKeyException {
			super(keystroe);

		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException {
			SSLContext sslContext = getSSLContext();
			if (sslContext == null){
				return super.createSocket(socket, host, port, autoClose);
			}
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
					.createSocket(socket, host, port, autoClose);
			// This path skips the superclass, so the host name is checked here; verify throws an
			// SSLException when the certificate does not match host.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			SSLContext sslContext = getSSLContext(); 
			if(sslContext == null){
				return super.createSocket();
			}
			// The returned socket is not connected, and no host-name check is made for it at this
			// point.
			return sslContext.getSocketFactory().createSocket();

		}

	}

}
