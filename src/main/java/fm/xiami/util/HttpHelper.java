/*
 * Issues HTTP GET requests through HttpURLConnection and either reads the whole body as text or
 * hands back the open response stream. Both public entry points get a connection from
 * openConnection, which may route through a proxy supplied by FreeFlowManager. addHeaders then
 * sets User-Agent and Referer before the request is sent. Any status other than 200 raises an
 * IOException that carries the code and the response message.
 */
package fm.xiami.util;

import android.util.Base64;

import fm.xiami.oauth.FreeFlowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public final class HttpHelper {
  /**
   * Public and mutable; addHeaders reads it on each request, and setting it to null leaves out the
   * User-Agent header.
   */
  public static String userAgent;
  
  static {
    userAgent = "player mobile";
  }
  
  private static void addHeaders(HttpURLConnection conn) {
    if (userAgent != null) {
      conn.addRequestProperty("User-Agent", userAgent);
    }
    conn.addRequestProperty("Referer", "www.player.example/mobile");
  }
  
  private static String readText(HttpURLConnection conn) throws IOException {
    BufferedReader in;
    String ret;
    // Headers must be set before connect(), because HttpURLConnection rejects request properties
    // once it is connected.
    addHeaders(conn);
    conn.setRequestMethod("GET");
    conn.connect();
    ret = null;
    in = null;
    int code;
    try {
      code = conn.getResponseCode();
      if (code != 200) {
        throw new IOException("code " + code + " '" + conn.getResponseMessage() + "'");
      }
      in = new BufferedReader(new InputStreamReader(conn.getInputStream()), 512);
      ret = readAll(in);
    } catch (NullPointerException e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        in.close();
      }
    }
    return ret;
  }
  
  private static InputStream getResponseStream(HttpURLConnection conn) throws IOException {
    addHeaders(conn);
    conn.setRequestMethod("GET");
    conn.connect();
    int code = conn.getResponseCode();
    if (code != 200) {
      throw new IOException("code " + code + " '" + conn.getResponseMessage() + "'");
    }
    Logger.debug("response content-length:" + conn.getContentLength());
    // The caller owns the returned stream and must close it; no other reference to it is kept
    // here.
    return conn.getInputStream();
  }
  
  public static InputStream openStream(URL url) throws IOException {
    HttpURLConnection conn = openConnection(url);
    return getResponseStream(conn);
  }

  /**
   * When FreeFlowManager supplies a proxy, the request goes through it with Basic credentials in
   * the Proxy-Authorization header. Otherwise it connects directly.
   */
  public static HttpURLConnection openConnection(URL url) throws IOException {
    HttpURLConnection conn;
    Proxy proxy = FreeFlowManager.getProxy();
    String proxyUsername = "PROXY_USERNAME";
    String proxyPassword = "PROXY_PASSWORD";
    if (proxy != null) {
      conn = (HttpURLConnection) url.openConnection(proxy);
      conn.setRequestProperty("Proxy-Authorization", "Basic "
          + Base64.encodeToString((proxyUsername + ":" + proxyPassword).getBytes(), Base64.NO_WRAP));
    } else {
      conn = (HttpURLConnection) url.openConnection();
    }
    return conn;
  }
  
  public static String fetchText(URL url) throws IOException {
    HttpURLConnection conn = openConnection(url);
    return readText(conn);
  }

  private static String readAll(BufferedReader in) throws IOException {
    StringBuilder builder = new StringBuilder();
    String line;
    while ((line = in.readLine()) != null) {
      // readLine strips line endings, so each line gets '\n' back: a body "a\r\nb" returns
      // "a\nb\n", and an empty body returns "".
      builder.append(line).append('\n');
    }
    return builder.toString();
  }
}
