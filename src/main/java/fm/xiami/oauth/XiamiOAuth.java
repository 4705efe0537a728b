/*
 * Makes signed calls to the Xiami SDK HTTP API with an OAuth2 bearer credential and turns the JSON
 * replies into ApiResponse objects. The constructor builds a token client backed by a
 * SharedPrefCredentialStore and loads the credential saved under the auth code. get and post both
 * go through execute, which first refreshes an expired token, then adds the method, app version
 * and API version to the parameters. buildUrl then flattens them into a URL with api_key, call_id,
 * a signature and the access token. Signing is static and relies on appKey, accessData and
 * context, which each constructor call overwrites for every instance.
 */
package fm.xiami.oauth;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Pair;

import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.TokenErrorResponse;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import fm.xiami.api.ApiResponse;
import fm.xiami.util.CommonUtil;
import fm.xiami.util.HttpHelper;
import fm.xiami.util.JSONUtil;
import fm.xiami.util.Logger;
import fm.xiami.util.UrlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XiamiOAuth {

    /**
     * Endpoint URLs are built once, when the class loads, from UrlUtil.apiHost; tokenUrl is the
     * token endpoint the constructor hands to the token client.
     */
    public static String baseUrl = "https://" + UrlUtil.apiHost + "/sdk";
    public static String tokenUrl = baseUrl + "/oauth2/token";
    public static String accountUrl = baseUrl + "/third/account";
    public static String detailPath = "/third/detail-web";
    public static String detailUrl = baseUrl + detailPath;

    private Credential credential = null;
    static final GsonFactory jsonFactory = new GsonFactory();

    private static String appKey;
    private static AccessData accessData;
    private static String authCode;

    private final String apiVersion = "1.1";
    private CredentialFactory tokenClient;
    private int buildNumber = 0;
    private String userAgent = HttpHelper.userAgent;
    private String deviceId;
    private static Context context;
    private Gson gson = JSONUtil.createGson();

    /**
     * Stores the application context, app key, storage hooks and auth code in static fields, so a
     * later instance replaces them for all instances. The credential is loaded under authCode as
     * its key. If loading throws IOException, credential stays null, and requests are then sent
     * with no access_token and no refresh.
     */
    public XiamiOAuth(String appId, Context context,
                      String appKey, AccessData accessData, String authCode) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.accessData = accessData;
        this.authCode = authCode;
        tokenClient = new CredentialFactory.Builder(BearerToken.authorizationHeaderAccessMethod(),
                createHttpTransport(), jsonFactory,
                new GenericUrl(tokenUrl),
                new ClientParametersAuthentication(this.appKey, null),
                this.appKey).setCredentialStore(new SharedPrefCredentialStore(context, accessData)).build();
        try {
            credential = tokenClient.loadCredential(authCode);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * A new transport is built on every call, so each request factory picks up whatever proxy
     * FreeFlowManager returns at that moment.
     */
    private static HttpTransport createHttpTransport() {
        // 如果开启了免流则走代理
        Proxy proxy = FreeFlowManager.getProxy();
        return (proxy != null) ?
                new NetHttpTransport.Builder().setProxy(proxy).build() : new NetHttpTransport.Builder().build();
    }

    private HttpRequestFactory defaultRequest() {
        return createRequest(userAgent);
    }

    public static HttpRequestFactory createRequest(final String userAgent) {
        return createHttpTransport().createRequestFactory(new TokenRequestConfigurer(userAgent));
    }

    public void setBuildNumber(int buildNumber) {
        this.buildNumber = buildNumber;
        updateUserAgent();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        updateUserAgent();
    }

    /**
     * With build 42 and device "abc", this gives "<base agent>/TV abc build42"; before setDeviceId
     * runs, String.format writes "null" for the device.
     */
    private void updateUserAgent() {
        userAgent = String.format("%s/TV %s build%d", HttpHelper.userAgent, deviceId, buildNumber);
    }

    /**
     * Any non-200 status, an empty body, a null parse result or a caught exception becomes a
     * failed ApiResponse instead of an exception. An invalid_grant error code is the exception: it
     * throws AuthExpiredException so the caller can re-authorize.
     */
    public ApiResponse get(String method, Map<String, Object> params)
            throws AuthExpiredException, IOException {

        InputStream content = null;
        ApiResponse resp = null;
        try {
            HttpResponse response = execute(method, params, "GET", null);
            if (response.getStatusCode() == 200) {
                content = response.getContent();
                if (content != null) {
                    resp = this.gson.fromJson(new InputStreamReader(content), ApiResponse.class);
                    if (resp == null) {
                        resp = ApiResponse.getFailedResponse("服务器响应异常");
                    } else if (!resp.isSuccess()) {
                        if ("invalid_grant".equals(resp.getErr())) {
                            throw new AuthExpiredException();
                        } else if (CommonUtil.isLettersOnly(resp.getErr())) {
                            resp = ApiResponse.getFailedResponse("服务器响应异常");
                        }
                    }

                } else {
                    resp = ApiResponse.getFailedResponse("服务器响应异常");
                }
            } else {
                resp = ApiResponse.getFailedResponse("服务器响应异常");
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            resp = ApiResponse.getFailedResponse(e);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            resp = ApiResponse.getFailedResponse("服务器响应异常");
        } catch (SocketTimeoutException e) {
            Logger.warn("SocketTimeoutException:" + method);
            e.printStackTrace();
            resp = ApiResponse.getFailedResponse("请求超时");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            resp = ApiResponse.getFailedResponse("请求网络失败");
        } catch (JsonParseException e) {
            e.printStackTrace();
            resp = ApiResponse.getFailedResponse("服务器响应异常");
        } catch (IOException e) {
            e.printStackTrace();
            resp = ApiResponse.getFailedResponse("服务器响应异常");
        } catch (NullPointerException e) {
            e.printStackTrace();
            resp = ApiResponse.getFailedResponse("数据加载错误");
        } finally {
            // Closing the content stream here releases the response, so callers never hold an open
            // stream.
            if (content != null) {
                //外部不用再关闭 response
                content.close();
            }
        }
        return resp;
    }

    /**
     * Works like get, except that a non-invalid_grant error reply is returned as parsed, and the
     * body is sent as httpContent.
     */
    ApiResponse post(String method, Map<String, Object> params, HttpContent httpContent)
            throws AuthExpiredException, IOException {

        InputStream content = null;
        ApiResponse resp = null;
        try {
            HttpResponse response = execute(method, params, "POST", httpContent);
            if (response.getStatusCode() == 200) {
                content = response.getContent();
                if (content != null) {
                    // Parsing happens while holding the lock on the shared Gson instance.
                    synchronized (this.gson) {
                        resp = this.gson.fromJson(new InputStreamReader(content), ApiResponse.class);
                    }

                    if (resp == null) {
                        resp = ApiResponse.getFailedResponse("服务器响应异常");
                    } else {
                        if (!resp.isSuccess() && "invalid_grant".equals(resp.getErr())) {
                            throw new AuthExpiredException();
                        }
                    }
                } else {
                    resp = ApiResponse.getFailedResponse("服务器响应异常");
                }
            } else {
                resp = ApiResponse.getFailedResponse("服务器响应异常");
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            resp = ApiResponse.getFailedResponse(e);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            resp = ApiResponse.getFailedResponse("服务器响应异常");
        } catch (SocketTimeoutException e) {
            Logger.warn("SocketTimeoutException:" + method);
            e.printStackTrace();
            resp = ApiResponse.getFailedResponse("请求超时");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            resp = ApiResponse.getFailedResponse("请求网络失败");
        } catch (JsonParseException e) {
            e.printStackTrace();
            resp = ApiResponse.getFailedResponse("服务器响应异常");
        } catch (IOException e) {
            e.printStackTrace();
            resp = ApiResponse.getFailedResponse("服务器响应异常");
        } catch (NullPointerException e) {
            e.printStackTrace();
            resp = ApiResponse.getFailedResponse("数据加载错误");
        } finally {
            if (content != null) {
                //外部不用再关闭 response
                content.close();
            }
        }
        return resp;
    }

    /**
     * Adds each parameter to the URL, then signs them. A List value must hold String pairs.
     * ("0","5") and ("1","7") under "ids" become ids[0]=5 and ids[1]=7, and an empty list becomes
     * ids= with no value.
     */
    private GenericUrl buildUrl(String apiMethod, Map<String, Object> params) {
        GenericUrl url = new GenericUrl(apiMethod);
        Object value;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            value = entry.getValue();
            if (value instanceof List) {
                List<Pair<String, String>> list = (List<Pair<String, String>>) value;
                if (list.isEmpty()) {
                    url.set(entry.getKey(), "");
                } else {
                    for (Pair<String, String> p : list) {
                        url.set(entry.getKey() + "[" + p.first + "]", p.second);
                    }
                }
            } else {
                url.set(entry.getKey(), value);
            }
        }
        url.set("api_key", appKey);
        // call_id is the current time in milliseconds, so two calls in the same millisecond get
        // the same id.
        long callId = System.currentTimeMillis();
        url.set("call_id", callId);
        // api_key and call_id are also written into the caller's map so that sign covers them; the
        // caller's map is changed by this call.
        params.put("api_key", appKey);
        params.put("call_id", callId);
        url.set("api_sig", sign(params));

        // The access token is added after signing, so it is not part of api_sig.
        if (credential != null) {
            url.set("access_token", credential.getAccessToken());
        }
        return url;
    }

    /**
     * Sends one request. Only an invalid_grant refresh failure stops the call. Other token errors
     * are logged, and the request is sent with whatever credential is held.
     */
    private HttpResponse execute(String method, Map<String, Object> params, String httpMethod,
                      HttpContent content)
            throws AuthExpiredException, IOException, NoSuchAlgorithmException {
        //验证本地凭证的有效性
        try {
            ensureFreshToken();
        } catch (TokenResponseException e) {
            e.printStackTrace();
            String err = e.getDetails().getError();
            Logger.error("error" + err);
            if ("invalid_grant".equals(err)) {
                throw new AuthExpiredException();
            }
        } catch (IllegalArgumentException e) {
            Logger.error("error" + e.getMessage());
        } catch (SecurityException e) {
            Logger.error("error" + e.getMessage());
        }

        //避免NullPointerException
        if (params == null) {
            // The map is changed below and again in buildUrl, so a null map is swapped for a new
            // empty one.
            params = new HashMap<String, Object>();
        }
        params.put("method", method);
        params.put("av", getAppVersion());
        params.put("v", apiVersion);


        GenericUrl url = buildUrl(baseUrl, params);
        // 完整地址含 access_token 与签名，日志中只记录接口名
        Logger.debug("url=" + baseUrl + " method=" + method);
        // Every request gets a new factory configured with the current userAgent, so
        // setBuildNumber and setDeviceId affect the calls made after them.
        HttpRequest request = defaultRequest().buildRequest(httpMethod, url, content);
        HttpResponse response = null;
        try {
            response = request.execute();
            response.setLoggingEnabled(true);
            Logger.verbose("resp received.");
        } catch (SocketTimeoutException e) {
            // 超时后重试一次
            Logger.warn(baseUrl + " method=" + method + "\nsocket time out,try again.");
            // Only one retry is made; a second timeout reaches get or post, which turn it into the
            // timeout failure response.
            response = request.execute();
            Logger.verbose("resp received.");
        }
        return response;
    }

    /**
     * Sent as the "av" parameter; build 42 gives "TV_42".
     */
    public String getAppVersion() {
        return "TV_" + buildNumber;
    }

    /**
     * Uses "NONE" as the auth code, so the credential is stored and loaded under that fixed key.
     */
    public XiamiOAuth(String appId, Context context,
                      String appKey, AccessData accessData) {
        this(appId, context, appKey, accessData, "NONE");
    }

    /**
     * With no credential, nothing is refreshed, and the expiry check uses local clock time against
     * the stored expiration.
     */
    public void ensureFreshToken() throws AuthExpiredException, IOException {
        //如果已存在一个credential,并且已过期则刷新
        if (credential != null &&
                System.currentTimeMillis() >= credential.getExpirationTimeMilliseconds()) {
            Logger.debug("token", "old access token expired,refresh ....");
            refreshToken();
        }
    }

    /**
     * Needs a loaded credential, since its refresh token is read directly; ensureFreshToken only
     * calls this when one exists. The new token response replaces credential and is saved under
     * authCode. token_not_exist and invalid_grant become AuthExpiredException, and other token
     * errors are rethrown.
     */
    public void refreshToken() throws AuthExpiredException, IOException {
        try {
            TokenResponse tokenResponse = tokenClient.createTokenRequest(credential.getRefreshToken()).executeAsCredential();
            credential = tokenClient.createCredential(tokenResponse, authCode);
            Logger.debug("token", "refresh by refresh token successed");
        } catch (TokenResponseException e) {
            e.printStackTrace();
            TokenErrorResponse details = e.getDetails();
            if (details != null) {
                String err = details.getError();
                Logger.debug("token", "token response err:" + err);
                if ("token_not_exist".equals(err) || "invalid_grant".equals(err)) {
                    Logger.debug("token", "refresh by refresh token fail.");
                    throw new AuthExpiredException();
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * The app supplies these hooks: getSignedData produces api_sig, and the get/put methods back
     * the SharedPrefCredentialStore that persists tokens.
     */
    public interface AccessData {
        public String getSignedData(Context context, String src);

        public String getString(ContextWrapper mContext, String key);

        public long getLong(ContextWrapper mContext, String key);

        public int putString(ContextWrapper mContext, String key, String value);

        public int putLong(ContextWrapper mContext, String key, long value);

    }

    /**
     * 参数签名：
     * 1.按键排序
     * 2.去掉等号，去掉连接符"&"，拼接键和值
     * 3.交由 AccessData 生成签名
     */
    public static String sign(Map<String, Object> params) {
        // The TreeMap with StringOrderComparator sets the key order in which pairs are joined, so
        // client and server must agree on that order for the signature to match.
        Map<String, Object> sorted = new TreeMap<String, Object>(new StringOrderComparator());
        sorted.putAll(params);
        Iterator<Map.Entry<String, Object>> iterator = sorted.entrySet().iterator();
        Map.Entry<String, Object> entry;
        Object value;
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            entry = iterator.next();
            value = entry.getValue();
            // A list adds its key once, then only the pair values joined by commas, without the
            // bracket indexes used in the URL; "ids" with values 5 and 7 adds "ids5,7", and an
            // empty list adds just "ids".
            if (value instanceof List) {
                List<Pair<String, String>> list = (List<Pair<String, String>>) value;
                sb.append(entry.getKey());
                for (int i = 0, size = list.size(); i < size; i++) {
                    sb.append(list.get(i).second);
                    if (i < size - 1)
                        sb.append(",");
                }
            } else {
                // A scalar adds key and value with no separator, so v=1.1 adds "v1.1".
                sb.append(entry.getKey() + entry.getValue());
            }

        }
        // Uses the static accessData and context from the latest constructor call, so sign cannot
        // run before an instance has been created.
        return accessData.getSignedData(context, sb.toString());
    }
}
