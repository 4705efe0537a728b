/*
 * Builds and sends blocking GET or POST requests through one HttpClient kept in a static field,
 * and wraps each reply in a Response. A caller gives the method and URL to a constructor, then
 * adds query or form parameters, multipart bodies, a raw entity or headers, and calls execute.
 * execute picks the request builder by method, adds the headers, runs the request and checks the
 * status. A non-200 reply goes to a static error callback shared by all requests, or raises an
 * exception when no callback is set. Any failure inside execute aborts the request and closes the
 * shared client's idle connections before the exception is rethrown.
 */
package com.aliyun.base.net.http;

import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.text.TextUtils;

import com.aliyun.base.exception.HttpRequestException;
import com.aliyun.base.net.ssl.SSLHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public class Request {

	public static final String USER_AGENT = "Mozilla/5.0 (Linux; U; Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1";
	
	/**
	 * Shared by every Request; getHttpClient creates it lazily and replaces it whenever a request
	 * carries a key path.
	 */
	private static HttpClient mHttpClient;

	private HttpMethod mMethod = HttpMethod.Get;

	private String mActionUrl;
	
	private HttpRequestBase mHttpRequest = null;

	private List<BasicNameValuePair> mParams;

	private HttpEntity mHttpEntity;

	private Map<String, ContentBody> mBodies;

	private HashMap<String, String> mHeaders;
	
	/**
	 * Static, so one callback set through setOnErrorCodeCallback applies to all requests.
	 */
	private static OnErrorCodeCallback mOnErrorCodeCallback;
		
	public static final String TAG = "http";
	
	private static final boolean DEBUG = false;
	
	/**
	 * Path passed to SSLHandler when the https socket factory is built; null means no key path.
	 */
	String mKeyPath = null;
	
	/**
	 * Runs from every constructor; below Froyo it turns keep-alive off by setting the process-wide
	 * http.keepAlive system property, and on later levels it does nothing.
	 */
	public static void disableConnectionReuseIfNecessary() {
		// Disable HTTP keep-alive before Froyo.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	protected static HttpRequestRetryHandler mRetryHandler = new HttpRequestRetryHandler() {

		@Override
		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {
			// executionCount counts the attempts made so far, so a request is retried at most
			// once: after the first failure it is 1 and a retry may follow, after the second it is
			// 2 and retrying stops.
			if (executionCount >= 2) {
				return false;
			}
			// A server that accepted the connection but sent nothing is retried whatever the
			// method; a failed TLS handshake never is.
			if (exception instanceof NoHttpResponseException) {
				return true;
			}
			if (exception instanceof SSLHandshakeException) {
				return false;
			}
			HttpRequest request = (HttpRequest) context
					.getAttribute(ExecutionContext.HTTP_REQUEST);
			// Requests without an entity, such as HttpGet, count as safe to resend; HttpPost
			// encloses an entity, so it is not retried here.
			boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
			if (idempotent) {
				return true;
			}
			return false;
		}
	};

	public interface OnErrorCodeCallback {
		void onErrorCode(int statusCode, String reason, String url);
	}

	/**
	 * Create an request.
	 * 
	 * @param method
	 *            defined in {@link Request.HttpMethod}
	 * @param url
	 *            http request url
	 */
	public Request(HttpMethod method, String url) {
		this(method, url, null);
	}
	
	/**
	 * keyPath may be null; a non-null value makes every getHttpClient call build a new client with
	 * that path.
	 */
	public Request(HttpMethod method, String url, String keyPath) {
		mMethod = method;
		mActionUrl = url;
		mKeyPath = keyPath;
		disableConnectionReuseIfNecessary();
	}

	private HttpClient createAndroidHttpClient() {
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance(USER_AGENT);

		HttpParams params = httpClient.getParams();
		params.setParameter(HttpProtocolParams.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		params.setParameter(HttpProtocolParams.HTTP_CONTENT_CHARSET,
				HTTP.UTF_8);
		params.setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, false);

		// Timeout in milliseconds for obtaining a connection from the pool.
		long timeoutConnectionPool = 20 * 1000;
		params.setLongParameter(ConnManagerPNames.TIMEOUT,
				timeoutConnectionPool);

		// Timeout in milliseconds until a connection is established.
		int timeoutConnection = 5 * 1000;
		params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				timeoutConnection);
		// Set default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 20 * 1000;
		params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, timeoutSocket);

		SSLHandler.handleHttpsCertification();
		return httpClient;

	}

	public HttpClient getHttpClient() {
		// With a key path the client is rebuilt on each call and overwrites the shared one, so
		// later requests without a key path reuse that client until it is replaced.
		if (mHttpClient == null || mKeyPath != null) {

			mHttpClient = createHttpClient(mKeyPath);
		}
		return mHttpClient;
	}

	/**
	 * Builds a client with HTTP/1.1, UTF-8 content, no Expect: 100-continue, Nagle disabled and an
	 * 8192-byte socket buffer.
	 */
	public static HttpClient createHttpClient(String certificateKeyPath) {
		final HttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpProtocolParams.setUserAgent(params, USER_AGENT);

		// In milliseconds: 20 s to get a pooled connection, 5 s to connect, and 20 s of silence
		// allowed while reading data.
		long timeoutConnectionPool = 20 * 1000;
		int timeoutConnection = 5 * 1000;
		int timeoutSocket = 20 * 1000;

		ConnManagerParams.setTimeout(params, timeoutConnectionPool);
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);

		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		// The https socket factory comes from SSLHandler with the given key path, so certificate
		// handling depends on that class.
		schemeRegistry.register(new Scheme("https", SSLHandler
				.newSSLSocketFactory(certificateKeyPath), 443));

		// A thread-safe pool lets the single shared client serve requests from several threads.
		final ClientConnectionManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		return new DefaultHttpClient(manager, params);
	}

	/**
	 * Execute the request and get a response. This is a blocking call. When
	 * the http status code is not 200, the error callback is notified if one
	 * is set, otherwise an exception is thrown.
	 * 
	 * @return A http response.
	 * @throws HttpRequestException
	 *             when http status code is not 200 and no callback is set
	 * @throws UnsupportedEncodingException 
	 * @throws ClientProtocolException 
	 */
	public Response execute() throws HttpRequestException, UnsupportedEncodingException, ClientProtocolException, IOException {
		try {
			switch (mMethod) {
			case Get:
				mHttpRequest = requestByGet();
				break;
			case Post:
				mHttpRequest = requestByPost();
				break;
			default:
				break;
			}
			// Custom headers are added after these two with addHeader, which appends rather than
			// replaces, so a custom Connection or Charset header is sent alongside the default
			// one.
			mHttpRequest.addHeader("Connection", "Keep-Alive");
			mHttpRequest.addHeader("Charset", "UTF-8");

			if (mHeaders != null) {
				for(Entry<String, String> entry : mHeaders.entrySet()){
					mHttpRequest.addHeader(entry.getKey(), entry.getValue());
				}
			}

			HttpResponse response = getHttpClient().execute(mHttpRequest);
			int statusCode = response.getStatusLine().getStatusCode();

			// Any status other than 200, such as 204 or 206, counts as an error.
			if (statusCode != HttpStatus.SC_OK) {
				if (null == mOnErrorCodeCallback) {
					throw new HttpRequestException("服务器返回错误");
				}
				// With a callback set, it receives the status, reason phrase and getUrl(), and the
				// response is still returned; for a GET that URL lacks the query parameters,
				// because only the POST builders write the formatted URL back.
				mOnErrorCodeCallback.onErrorCode(statusCode, response
						.getStatusLine().getReasonPhrase(), getUrl());
			}
			return new Response(this, response);
		} catch (Exception ex) {
			ex.printStackTrace();
			// The request is aborted and the shared client's idle connections are closed.
			disConnect();
			// The exception thrown for a non-200 status is caught here too, so that path also
			// aborts the request before the caller sees it.
			throw ex;
		}
	}

	private HttpGet requestByGet() throws UnsupportedEncodingException {
		String url = getFormatedUrl();
		return new HttpGet(url);
	}

	private String getFormatedUrl() throws UnsupportedEncodingException {

		// A null or empty URL raises an unchecked exception, which the catch in execute also
		// handles.
		if (TextUtils.isEmpty(mActionUrl)) {
			throw new RuntimeException(
					"getFormatedUrl error: url should not be empty!");
		}

		StringBuffer sb = new StringBuffer(mActionUrl);
		if (mParams != null && mParams.size() > 0) {
			// attach parameter to url as http get.
			if (mActionUrl.indexOf("?") >= 0) {
				sb.append("&");
			} else {
				sb.append("?");
			}
			// Null pairs, or pairs with a null name or value, are skipped; if every pair is
			// skipped, the final deleteCharAt removes the ? or & appended above, leaving the URL
			// unchanged.
			for (BasicNameValuePair param : mParams) {
				if (param == null || param.getName() == null
						|| param.getValue() == null) {
					continue;
				}

				String name = URLEncoder.encode(param.getName(),
						HTTP.UTF_8);
				String value = URLEncoder.encode(param.getValue(),
						HTTP.UTF_8);
				// URLEncoder leaves * unescaped and writes a space as +, so these replacements
				// give %2A and %20; a literal + in the input was already encoded as %2B and is
				// unaffected. Names get no such replacement.
				value = value.replace("*", "%2A");
				value = value.replace("+", "%20");
				sb.append(name).append("=").append(value).append("&");
			}
			// delete the last separator
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	private HttpPost requestByPost() throws UnsupportedEncodingException {
		HttpPost httpPost = null;
		// an explicitly set entity has the highest priority
		if (mHttpEntity != null) {
			// In this branch and the multipart one the parameters go into the query string, and
			// mActionUrl is overwritten with the formatted URL, which getUrl then returns.
			mActionUrl = getFormatedUrl();
			httpPost = new HttpPost(mActionUrl);
			httpPost.setEntity(mHttpEntity);
		} else if (mBodies != null) {
			// file parameter type needs formated url, so we first get the
			// formated url
			mActionUrl = getFormatedUrl();
			// Parts come from a HashMap, so their order in the body need not match the order they
			// were added.
			httpPost = new HttpPost(mActionUrl);

			MultipartEntity multipartEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// prepare file post parameters
			for (Entry<String, ContentBody> entry : mBodies.entrySet()) {
				multipartEntity.addPart(entry.getKey(), entry.getValue());
			}

			httpPost.setEntity(multipartEntity);
		} else {
			// Only when neither an entity nor bodies are set do the parameters become a UTF-8 form
			// body; the URL is used as given, without the empty check.
			httpPost = new HttpPost(mActionUrl);
			if (mParams != null) {
				httpPost.setEntity(new UrlEncodedFormEntity(mParams, HTTP.UTF_8));
			}
		}
		return httpPost;
	}

	public static void setOnErrorCodeCallback(
			OnErrorCodeCallback onErrorCodeCallback) {
		mOnErrorCodeCallback = onErrorCodeCallback;
	}

	// Aborts the current request and closes the shared client's idle pooled
	// connections; connections that other requests are using stay open.
	public void disConnect() {
		try {
			// The field is cleared only when the abort happens here, so a request that was already
			// aborted keeps its reference.
			if (mHttpRequest != null && !mHttpRequest.isAborted()) {
				mHttpRequest.abort();
				mHttpRequest = null;
			}
			if (mHttpClient != null) {
				// An idle time of zero closes every idle pooled connection of the shared client.
				mHttpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setParams(List<BasicNameValuePair> params) {
		this.mParams = params;
	}

	public List<BasicNameValuePair> getParams() {
		return mParams;
	}

	/**
	 * Creates the list on first use; duplicate names are kept, and each one is sent.
	 */
	public void addParam(BasicNameValuePair param) {
		if (mParams == null) {
			mParams = new ArrayList<BasicNameValuePair>();
		}
		mParams.add(param);
	}

	public void setFiles(Map<String, ContentBody> files) {
		this.mBodies = files;
	}

	public void addFile(String key, FileBody value) {
		if (mBodies == null) {
			mBodies = new HashMap<String, ContentBody>();
		}
		// An existing key is replaced; addContentBody writes to the same map.
		mBodies.put(key, value);
	}

	public void addContentBody(String key, ContentBody body) {
		if (mBodies == null) {
			mBodies = new HashMap<String, ContentBody>();
		}
		mBodies.put(key, body);
	}
	
	public void addHeader(String key, String value) {
		if(mHeaders == null){
			mHeaders = new HashMap<String, String>();
		}
		
		// Keys live in a map, so adding the same header name again replaces its value before
		// execute sends it.
		mHeaders.put(key, value);
	}

	/**
	 * Before execute this is the constructor URL; after a POST with an entity or bodies it
	 * includes the query parameters.
	 */
	public String getUrl() {
		return mActionUrl;
	}

	public HttpMethod getMthod() {
		return mMethod;
	}
	
	/**
	 * For a POST an entity set here takes precedence over files and form parameters; a GET ignores
	 * it.
	 */
	public void setEntity(HttpEntity entity) {
		mHttpEntity = entity;
	}

	/**
	 * A enum class for listing all the http methods that supported by this sdk.
	 */
	public static enum HttpMethod {

		/**
		 * request by get.
		 */
		Get,

		/**
		 * request by post.
		 */
		Post;
	}
}
