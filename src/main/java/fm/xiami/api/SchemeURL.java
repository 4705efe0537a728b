/*
 * Routes app scheme URIs to a subclass by matching the URI's host against the Host constant names.
 * It also lets the WebView that sent a URI receive the outcome later. dispatch with a WebView
 * first records that view under the URI's evt parameter. onSchemeResult then looks up that event
 * id and runs a JavaScript callback in the page. WebViews are held through weak references, so a
 * page that has been garbage-collected is skipped silently.
 */
package fm.xiami.api;

import android.net.Uri;
import android.webkit.WebView;

import com.google.api.client.util.Strings;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class SchemeURL {

	public enum Host {
		song, album, albums, artist, artists, user, collect, collects, login, register, back, local, vip, radio, radios, search, player, open, share, buy, subject, chart, more, download, yuntv, logout, music, category,mv
	}

	public enum Action {
		DOWNLOAD , FAVORITE,
	}
	
	public final static int EVENT_SUCCESS = 0;

	public final static int EVENT_FAIL = 1;

	public final static String PARAMETER_EVENT = "evt";
	
	public static final String PARAMETER_ACTION="action";
	
	/**
	 * Built once in the constructor from every Host value, keyed by the constant's name, so host
	 * matching is case-sensitive.
	 */
	private final Map<String, Host> mHosts;

	/**
	 * Registering the same event id again replaces the earlier WebView.
	 */
	private Map<String, WeakReference<WebView>> mSchemeUrlEventCallback = new HashMap<String, WeakReference<WebView>>();

	public SchemeURL() {
		Map<String, Host> names = new HashMap<String, SchemeURL.Host>();
		for (Host host : Host.values()) {
			names.put(host.name(), host);
		}
		mHosts = names;
	}

	public void onSchemeResult(String eventId, int result) {
		onSchemeResult(eventId, String.valueOf(result));
	}

	public void onSchemeResult(String eventId, String result) {
		// Does nothing for a null or empty event id or result, and does nothing for an unknown id.
		if (Strings.isNullOrEmpty(eventId) || Strings.isNullOrEmpty(result)) {
			return;
		}
		WeakReference<WebView> weakWebView = mSchemeUrlEventCallback.get(eventId);
		if (weakWebView != null) {
			WebView webView = weakWebView.get();
			if (webView != null) {
				webView.loadUrl(String.format("javascript:apiJs.evtResult('%s','%s')", escapeJsString(result), escapeJsString(eventId)));
			}
		}
	}

	private static String escapeJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ch == '_' || ch == '-' || ch == '.') {
				sb.append(ch);
			} else {
				sb.append(String.format("\\u%04x", (int) ch));
			}
		}
		return sb.toString();
	}

	public void registerEventCallback(String eventId, WebView webView) {
		if (Strings.isNullOrEmpty(eventId) || webView == null) {
			return;
		}
		mSchemeUrlEventCallback.put(eventId, new WeakReference<WebView>(webView));
	}

	/**
	 * A host that is unknown or null returns false without calling onHandle.
	 */
	public boolean dispatch(Uri schemeUri) {
		final Host host = mHosts.get(schemeUri.getHost());
		return host != null && onHandle(host, schemeUri);
	}

	/**
	 * Registers before dispatching, so onHandle can already report results for this event id.
	 */
	public boolean dispatch(Uri schemeUri, WebView webView) {
		registerEventCallback(schemeUri.getQueryParameter(PARAMETER_EVENT), webView);
		return dispatch(schemeUri);
	}

	public abstract boolean onHandle(Host host, Uri schemeUri);

}
