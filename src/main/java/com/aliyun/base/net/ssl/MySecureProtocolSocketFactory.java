/*
 * Supplies TLS sockets to commons-httpclient by forwarding each createSocket variant to the socket
 * factory of one lazily built SSLContext. getSSLContext creates the context on first use and
 * caches it in an instance field, so all sockets from one factory instance share it. The variant
 * that takes HttpConnectionParams also applies the connection timeout from those parameters.
 */
package com.aliyun.base.net.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

public class MySecureProtocolSocketFactory implements SecureProtocolSocketFactory {

	/**
	 * Set on the first call to getSSLContext and reused by every createSocket call afterwards.
	 */
	private SSLContext mSSLContext = null;

	public SSLContext getSSLContext() {
		if (mSSLContext == null) {
			try {
				mSSLContext = SSLContext.getInstance("TLS");
				// Null key managers and null trust managers make init use the platform defaults,
				// so servers are checked against the default trust store and no client certificate
				// is offered.
				mSSLContext.init(null, (TrustManager[]) null,
						new SecureRandom());

			} catch (NoSuchAlgorithmException e) {
				// The error is only printed; if getInstance failed, null is returned and the
				// caller's getSocketFactory() call throws NullPointerException.
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}
		}
		return mSSLContext;
	}

	@Override
	public Socket createSocket(Socket arg0, String arg1, int arg2, boolean arg3)
			throws IOException {
		return getSSLContext().getSocketFactory().createSocket(arg0, arg1,
				arg2, arg3);
	}

	@Override
	public Socket createSocket(String arg0, int arg1) throws IOException {
		return getSSLContext().getSocketFactory().createSocket(arg0, arg1);
	}

	@Override
	public Socket createSocket(String arg0, int arg1, InetAddress arg2, int arg3)
			throws IOException {
		return getSSLContext().getSocketFactory().createSocket(arg0, arg1,
				arg2, arg3);
	}

	@Override
	public Socket createSocket(final String host, final int port,
			final InetAddress localAddress, final int localPort,
			final HttpConnectionParams params) throws IOException {
		if (params == null) {
			throw new IllegalArgumentException(
					"Parameters may not be null");
		}
		final int timeout = params.getConnectionTimeout();
		SocketFactory socketfactory = getSSLContext().getSocketFactory();
		final Socket socket;
		// A timeout of 0 takes the direct path, which connects without a timeout of its own.
		if (timeout == 0) {
			socket = socketfactory
					.createSocket(host, port, localAddress, localPort);
		} else {
			// Any other timeout needs an unconnected socket that is bound and connected by hand,
			// so the timeout in milliseconds applies; for example, 5000 gives up after five
			// seconds.
			socket = socketfactory.createSocket();
			SocketAddress localaddr = new InetSocketAddress(localAddress,
					localPort);
			SocketAddress remoteaddr = new InetSocketAddress(host, port);
			try {
				socket.bind(localaddr);
				socket.connect(remoteaddr, timeout);
			} catch (IOException e) {
				// Closing the socket before rethrowing means a failed bind or connect does not
				// leave it open.
				socket.close();
				throw e;
			}
		}
		return socket;
	}

}
