package com.aliyun.base.net.http;

import com.aliyun.base.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulate the response of a http request. Gzip encoded content is
 * decompressed transparently.
 */
public class Response {

	private Request mRequest;

	private HttpResponse mHttpResponse;

	/**
	 * Create a default response.
	 */
	public Response(Request request, HttpResponse response) {
		this.mRequest = request;
		this.mHttpResponse = response;
	}

	public long getContentLength() {
		// This returns -1 when the length is unknown. For gzip content it is the compressed size.
		return mHttpResponse.getEntity().getContentLength();
	}

	public int getHttpStatusCode() {
		return mHttpResponse.getStatusLine().getStatusCode();
	}

	public BufferedInputStream getBufferedInputStream() {
		return new BufferedInputStream(getInputStream());
	}

	public InputStream getInputStream() {
		InputStream is = null;
		try {
			is = openInputStream();
		} catch (Exception ex) {
			// On failure, the request is aborted and null is returned.
			ex.printStackTrace();
			if (mRequest != null) {
				mRequest.disConnect();
			}
		}
		return is;
	}

	private InputStream openInputStream() throws IOException {
		Header header = mHttpResponse.getFirstHeader("Content-Encoding");
		// The check is a case-insensitive substring match, so a value such as "x-gzip" also
		// counts as gzip. A missing header means the body is read as is.
		if (header == null
				|| header.getValue().toLowerCase().indexOf("gzip") <= -1) { // without gzip
			return mHttpResponse.getEntity().getContent();
		} else { // use gzip
			return new GZIPInputStream(mHttpResponse.getEntity().getContent());
		}
	}

	/**
	 * Get a {@link JSONObject} object which represents the http response
	 * content.
	 * 
	 * @return A {@link JSONObject} object.
	 * @throws IOException
	 *             throws when reading the responded content fails.
	 * @throws JSONException
	 *             When responded content can not be parsed to
	 *             {@link JSONObject} object; call getString() to see the
	 *             raw content.
	 */
	public JSONObject getJSONObject() throws IOException, JSONException {
		// The body stream can normally be read only once, so use just one of getString(),
		// getJSONObject() or getInputStream() per response.
		return new JSONObject(getString());
	}

	/**
	 * Read {@link String} object from the responded http status enity.
	 * 
	 * @return A {@link String} object which represents the http response
	 *         content.
	 * @throws IOException
	 *             throws when reading the responded content fails.
	 */
	public String getString() throws IOException {
		InputStream is;
		try {
			is = openInputStream();
		} catch (IOException ex) {
			if (mRequest != null) {
				mRequest.disConnect();
			}
			throw ex;
		}
		return IOUtils.readString(is);
	}
}
