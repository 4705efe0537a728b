/*
 * Manages a mobile-operator free-data service. It decides whether HTTP traffic should go through
 * the service's proxy, calls the service's signed REST endpoints, and keeps subscription state in
 * the default SharedPreferences. init must run first: it seeds the online params, derives the
 * proxy flag from the stored subscription status, builds the Proxy and installs a process-wide
 * Authenticator. Each endpoint method builds a sorted parameter map; buildUrl adds a timestamp,
 * the app key and an MD5 digest; request issues a GET; getResponse maps the JSON body onto a
 * nested response class, or returns null on any failure. Results from getSubedProductInfo feed
 * saveSubscribeInfo, whose stored status later drives setProxyStatus, isSubscribed and
 * updateProxy.
 */
package fm.xiami.oauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.parser.JsonItemParser;
import fm.xiami.oauth.exception.RequestException;
import fm.xiami.oauth.exception.ResponseErrorException;
import fm.xiami.util.Logger;
import fm.xiami.util.Md5Util;
import fm.xiami.util.NetworkUtil;
import fm.xiami.util.TimeUtil;

import com.google.api.client.json.gson.GsonFactory;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 联通免流量服务
 */
public class FreeFlowManager {

    /**
     * Base address prepended to each URL_ path below; every endpoint is requested as a GET with
     * signed query parameters.
     */
    public static final String HOST = "http://api.freeflow.example";
    public static final String URL_UNIKEY = "/v1/uerNetInfo/genUnikey";
    public static final String URL_TOKEN = "/v1/token/netInfoAuthToken";
    public static final String URL_PHONE_NUMBER = "/v1/uerNetInfo/qryUserMobile";
    public static final String URL_LOGIN_VERIFY_CODE = "/v1/verifyCode/sendLoginCode";
    public static final String URL_VERIFY_TOKEN = "/v1/token/codeAuthToken";//通过短信验证获取token
    public static final String URL_SUBSCRIBE = "/v1/product/subProduct";
    public static final String URL_UN_SUBSCRIBE = "/v1/product/unSubProduct";
    public static final String URL_SUBSCRIBED = "/v1/product/qrySubedProducts";

    /**
     * APP_KEY is sent as the appkey parameter and APP_SECRET ends the digest input in buildUrl;
     * the Authenticator from init also returns both as proxy credentials.
     */
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * Proxy used on non-WAP mobile connections; it and WAP_PROXY_HOST are the only hosts the
     * Authenticator answers.
     */
    public static final String NET_PROXY_HOST = "proxy.freeflow.example";
    public static final int NET_PROXY_PORT = 8080;
    public static final String WAP_PROXY_HOST = "10.123.254.46";
    public static final int WAP_PROXY_PORT = 8080;
    // 默认产品ID
    public static final String DEFAULT_PRODUCT_ID = "0000000963";
    /**
     * Default pattern, used until updateSetting replaces it; isUnicomNumber matches it against the
     * whole number string.
     */
    public static final String DEFAULT_UNICOM_NUMBER_REX = "((\\+86)?|\\(\\+86\\))0?1(3[0-2]|5[56]|8[56])\\d{8}";
    // wap 网络判断
    public static final String CMWAP = "cmwap";
    public static final String WAP_3G = "3gwap";
    public static final String UNIWAP = "uniwap";
    // 电信wap
    public static final String CTWAP = "ctwap";



    /**
     * Keys in the default SharedPreferences; saveSubscribeInfo writes most of them, and
     * setProxyStatus and isSubscribed read them back.
     */
    public static final String KEY_PHONE_NUMBER = "key_phone_number";
    public static final String KEY_SUBSCRIBE_PRODUCT_ID = "key_subscribe_product_id";
    public static final String KEY_SUBSCRIBE_TIME = "key_subscribe_time";
    public static final String KEY_UN_SUBSCRIBE_TIME = "key_un_subscribe_time";
    public static final String KEY_FREE_FLOW_TOKEN = "key_free_flow_token";
    public static final String KEY_FREE_FLOW_TOKEN_EXPIRE = "key_free_flow_token_expire";
    public static final String KEY_OPEN_SERVICE = "key_open_service";

    /**
     * Holds an int equal to a Status ordinal: 0, 1 or 2.
     */
    public static final String KEY_SUBSCRIBE_STATUS = "key_subscribe_STATUS";

    /**
     * Whether the free-flow proxy may be used; it starts true and is recomputed by setProxyStatus,
     * which in the unsubscribed case can leave it unchanged.
     */
    private static boolean mIsProxyOpened = true;

    public enum OperatorType {
        CMCC, // 移动
        CUCC, // 联通
        CTCC, // 电信
        OTHER, // 其他
    }

    /**
     * Ordinals are persisted under KEY_SUBSCRIBE_STATUS and match the 0/1/2 values
     * saveSubscribeInfo writes, so reordering these constants would misread stored state.
     */
    public enum Status {
        NO_SUBSCRIBED, /*没有订购*/
        SUBSCRIBED,/*已订购*/
        UN_SUBSCRIBED /*已退订*/
    }

    public enum DialogAction{
        SHOW_UN_SUBSCRIBE,
        SHOW_SUCCESS,
        SHOW_FAILED
    }


    /**
     * Current HTTP proxy set by updateProxy; null means connect directly. The field is replaced,
     * never mutated, so holders of an old value do not see updates.
     */
    private static Proxy mProxy = null;
    /**
     * Server-provided settings; null until init or updateSetting runs, and several methods
     * dereference it without a check.
     */
    private static OnlineParams mOnlineParams;

    /**
     * 是否展示入口
     * @return true 展示入口
     */
    public static boolean isShowEntrance(Context context){
        // Returns a constant false whatever the context. Every caller ANDs this result in, so
        // while it returns false the free-flow proxy hosts are never chosen and setProxyStatus can
        // only set the flag to false or leave it unchanged.
        return false;
    }

    /**
     * Recomputes mIsProxyOpened from the stored status. Subscribed requires the open-service
     * preference (default true) and the entrance check. Unsubscribed applies the same rule only
     * while the paid period has not lapsed. A missing or zero status disables the proxy.
     */
    private static void setProxyStatus(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean openService = prefs.getBoolean(KEY_OPEN_SERVICE, true);
        int status = prefs.getInt(KEY_SUBSCRIBE_STATUS, Status.NO_SUBSCRIBED.ordinal());
        if(status == Status.SUBSCRIBED.ordinal()){
            mIsProxyOpened = openService && isShowEntrance(context);
        }else if(status == Status.UN_SUBSCRIBED.ordinal()) {
            String unSubscribeTime = prefs.getString(KEY_UN_SUBSCRIBE_TIME, "");
            // The unsubscribe time is expected as a 14-character yyyyMMddHHmmss string; any other
            // length, including the "" default, leaves mIsProxyOpened unchanged.
            if (unSubscribeTime.length() == 14) {
                String year = unSubscribeTime.substring(0, 4);
                String month = unSubscribeTime.substring(4, 6);
                // The service counts as running through the end of the unsubscribe month: server
                // time must fall in the same year, with a month no later than the stored one. A
                // different year fails the test and leaves the flag as it was, and non-digit
                // characters make Integer.valueOf throw.
                if (TimeUtil.getYear(TimeUtil.getServerTimeMillis()) == Integer.valueOf(year)
                        && TimeUtil.getMonth(TimeUtil.getServerTimeMillis()) <= Integer.valueOf(month)) {
                    mIsProxyOpened = openService && isShowEntrance(context);
                }
            }
        }else{
            mIsProxyOpened = false;
        }
    }

    /**
     * Must run before the request and query methods. It fills mOnlineParams with defaults (service
     * open, one default product id, default regex) and builds the first proxy from local
     * preferences alone.
     */
    public static void init(final Context context){
        setProxyStatus(context);
        mOnlineParams = new OnlineParams(true, DEFAULT_PRODUCT_ID, DEFAULT_UNICOM_NUMBER_REX);
        // 本地化配置
        updateProxy(context, null);
        // Replaces the process-wide default Authenticator. It supplies APP_KEY and APP_SECRET only
        // when the requesting host is one of the two free-flow proxies and returns null for any
        // other host, so other challenges get no credentials from here.
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                String host = getRequestingHost();
                if (!NET_PROXY_HOST.equalsIgnoreCase(host) && !WAP_PROXY_HOST.equals(host)) {
                    return null;
                }
                return new PasswordAuthentication(APP_KEY, APP_SECRET.toCharArray());
            }
        });
    }

    /**
     * 应用服务端下发的配置
     * @return 配置有效并已生效时返回 true
     */
    public static boolean updateSetting(Context context, XiamiOAuth auth, String configJson){
        // A null or empty config leaves the current settings untouched.
        if(TextUtils.isEmpty(configJson)){
            return false;
        }
        // Gson fills is_open, product_ids and unicom_number_rex by field name. Malformed JSON
        // throws out of this method; a missing product_ids list makes getProductId return null, so
        // the config is rejected.
        OnlineParams onlineParams = new Gson().fromJson(configJson, OnlineParams.class);
        if(onlineParams == null || TextUtils.isEmpty(onlineParams.getProductId()) ||
                TextUtils.isEmpty(onlineParams.getUnicomNumberRex())){
            return false;
        }
        // Order matters: the open flag is persisted before setProxyStatus reads it, and
        // updateProxy then uses the recomputed flag.
        mOnlineParams = onlineParams;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(KEY_OPEN_SERVICE, mOnlineParams.isOpen());
        editor.commit();
        setProxyStatus(context);
        updateProxy(context, auth);
        return true;
    }

    /**
     * Chooses the HTTP proxy for the current connection and stores it in mProxy; a null context
     * leaves the previous proxy in place. A proxy is chosen only when NetworkUtil reports network
     * type 2; every other type resets mProxy to null.
     */
    public static void updateProxy(final Context context, final XiamiOAuth auth){
        if (context == null){
            return;
        }
        InetSocketAddress proxyAddr = null;
        if(NetworkUtil.getNetworkType(context) == 2) {
            // A disabled flag is re-derived from preferences on each call, so a status saved since
            // the last call can take effect; an enabled flag is kept as is.
            if(!mIsProxyOpened){
                setProxyStatus(context);
            }
            Logger.debug("refresh proxy " + mIsProxyOpened);
            if(isWap(context)) {
                if(isShowEntrance(context) && mIsProxyOpened){
                    proxyAddr = InetSocketAddress.createUnresolved(WAP_PROXY_HOST, WAP_PROXY_PORT);
                } else {
                    // 联通免流服务不开启, 使用机器上的代理地址
                    String proxyHost = System.getProperties().getProperty("http.proxyHost", "");
                    String proxyPort = System.getProperties().getProperty("http.proxyPort", "");
                    // On a WAP APN without the free-flow proxy, a system-wide proxy from
                    // http.proxyHost and http.proxyPort wins, and a non-numeric port makes
                    // parseInt throw. Otherwise a gateway address is picked per operator, and
                    // OTHER operators get no proxy.
                    if (!TextUtils.isEmpty(proxyHost) && !TextUtils.isEmpty(proxyPort)) {
                        proxyAddr = InetSocketAddress.createUnresolved(proxyHost, Integer.parseInt(proxyPort));
                    } else if(isCUCC(context)){
                        proxyAddr = InetSocketAddress.createUnresolved("10.0.0.172", 80);
                    } else if(OperatorType.CMCC == getOperatorType(context)){
                        proxyAddr = InetSocketAddress.createUnresolved("10.0.0.172", 80);
                    } else if(OperatorType.CTCC == getOperatorType(context)){
                        proxyAddr = InetSocketAddress.createUnresolved("10.0.0.200", 80);
                    }
                }
            } else if (isShowEntrance(context) && mIsProxyOpened){
                // Non-WAP mobile connections use the free-flow proxy only when it is enabled;
                // otherwise proxyAddr stays null and they connect directly.
                proxyAddr = InetSocketAddress.createUnresolved(NET_PROXY_HOST, NET_PROXY_PORT);
            }
        }
        // createUnresolved skips the DNS lookup here and leaves resolving the proxy host to the
        // connection that uses it.
        if(proxyAddr != null) {
            Logger.debug("set proxy host:" + proxyAddr.getHostName() + " port:" + proxyAddr.getPort());
            mProxy = new Proxy(Proxy.Type.HTTP, proxyAddr);
        }else{
            mProxy = null;
        }
    }

    /**
     * 获取联通代理
     */
    public static Proxy getProxy(){
        return mProxy;
    }

    /**
     * 是否显示联通免流开通按钮
     */
    public static boolean isFreeAllow(Context context){
        boolean isOpen;
        // Before init or updateSetting runs, this falls back to the persisted open flag,
        // defaulting to true.
        if(mOnlineParams == null){
            isOpen = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_OPEN_SERVICE, true);
        }else {
            isOpen = mOnlineParams.isOpen();
        }
        return  isShowEntrance(context) && isOpen;
    }

    /**
     * 是否已经订购了流量
     * @return true 表示已经订购了产品
     */
    public static boolean isSubscribed(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads only the persisted status; any value other than the SUBSCRIBED ordinal, including
        // a missing key, gives false.
        int status = prefs.getInt(KEY_SUBSCRIBE_STATUS, Status.NO_SUBSCRIBED.ordinal());
        return status == Status.SUBSCRIBED.ordinal();
    }

    /**
     * 获取手机号
     */
    public static String getPhoneNumber(String mobileIp){
        // Makes two requests in order: getUnikey first, then the mobile query with that unikey and
        // the given IP. A failed unikey call yields "", which is still sent. Any failure or
        // non-zero returnCode returns "".
        String phoneNumber = "";
        String unikey = getUnikey();
        Map<String, String> extraParams = new TreeMap<String, String>();
        extraParams.put("unikey", unikey);
        extraParams.put("ip", mobileIp);
        QryUserMobileResponse response = getResponse(HOST + URL_PHONE_NUMBER, extraParams, QryUserMobileResponse.class);
        if(response!= null){
            if(response.getReturnCode() == 0){
                phoneNumber = response.getMobile();
            }
        }
        Logger.debug("get phoneNumber " + phoneNumber);
        return phoneNumber;
    }

    /**
     * 获取unikey
     */
    public static String getUnikey(){
        // Returns "" when the response is null or returnCode is non-zero; the request carries only
        // the timestamp, appkey and digest parameters.
        String unikey = "";
        UnikeyResponse response = getResponse(HOST + URL_UNIKEY, null, UnikeyResponse.class);
        if(response != null){
            if(response.getReturnCode() == 0){
                unikey = response.getUnikey();
            }
        }
        Logger.debug("get unikey " + unikey);
        return unikey;
    }

    /**
     * Same unikey-then-query sequence as getPhoneNumber, but against the token endpoint; returns
     * null when the call fails or returnCode is non-zero.
     */
    public static AuthToken getAuthToken(String mobileIp){
        String unikey = getUnikey();
        Map<String, String> extraParams = new TreeMap<String, String>();
        extraParams.put("unikey", unikey);
        extraParams.put("ip", mobileIp);
        TokenResponse response = getResponse(HOST + URL_TOKEN, extraParams, TokenResponse.class);
        AuthToken authToken = null;
        if(response != null) {
            if (response.getReturnCode() == 0) {
                authToken = response.getToken();
                Logger.debug("freeflow token received");
            }
        }
        Logger.debug("get token " + authToken);
        return authToken;
    }

    /**
     * Returns the raw CommResponse, or null when the request or parsing fails; callers must check
     * returnCode themselves.
     */
    public static CommResponse requestLoginVerifyCode(String phoneNumber){
        Map<String, String> extraParams = new TreeMap<String, String>();
        extraParams.put("callNumber", phoneNumber);
        return getResponse(HOST + URL_LOGIN_VERIFY_CODE, extraParams, CommResponse.class);
    }

    /**
     * Second step of the SMS login, after requestLoginVerifyCode has sent the code; returns null
     * on transport or parse failure.
     */
    public static TokenResponse getAuthTokenByVerifyCode(String phoneNumber, String authCode){
        Map<String, String> extraParams = new TreeMap<String, String>();
        extraParams.put("callNumber", phoneNumber);
        extraParams.put("verifyCode", authCode);
        return getResponse(HOST + URL_VERIFY_TOKEN, extraParams, TokenResponse.class);
    }

    /**
     * Returns null on failure; otherwise the server's outcome is in returnCode and
     * resultDescription.
     */
    public static SubscribeResponse subscribeProduct(String productId, String token){
        Map<String, String> extraParams = new TreeMap<String, String>();
        extraParams.put("access_token", token);
        extraParams.put("productId", productId);
        return getResponse(HOST + URL_SUBSCRIBE, extraParams, SubscribeResponse.class);
    }

    public static CommResponse unSubscribeProduct(String productId, String token){
        Map<String, String> extraParams = new TreeMap<String, String>();
        extraParams.put("access_token", token);
        extraParams.put("productId", productId);
        return getResponse(HOST + URL_UN_SUBSCRIBE, extraParams, CommResponse.class);
    }

    /**
     * With a productId, the last listed entry with that id wins whatever its status. Without one,
     * mOnlineParams must be set, because the configured id list drives the search.
     */
    public static SubedProductInfo getSubedProductInfo(String token, String productId){
        SubedProductInfo subedProductInfo = null;
        Map<String, String> extraParams = new TreeMap<String, String>();
        extraParams.put("access_token", token);
        SubedProductInfoResponse response = getResponse(HOST + URL_SUBSCRIBED, extraParams, SubedProductInfoResponse.class);
        if(response != null){
            if(response.getReturnCode() == 0){
                // subedProducts is kept as a raw JsonArray in the response and is bound to
                // SubedProductInfo objects only here.
                Type infoType = new TypeToken<LinkedList<SubedProductInfo>>(){}.getType();
                LinkedList<SubedProductInfo> subedProductInfos= new Gson().fromJson(response.getSubedProducts(), infoType);
                if (!TextUtils.isEmpty(productId)) {
                    for (SubedProductInfo info : subedProductInfos) {
                        if (productId.equals(info.getProductId())) {
                            subedProductInfo = info;
                        }
                    }
                } else {
                    // 补充退订的优先级没有已订购的高
                    for (int i = 0; i < mOnlineParams.getProductIds().size(); ++i) {
                        for (SubedProductInfo info : subedProductInfos) {
                            if (mOnlineParams.getProductIds().get(i).equals(info.getProductId()) && info.getStatus() == 1) {
                                subedProductInfo = info;
                            }
                        }
                    }
                    if (null == subedProductInfo) {
                        for (int i = 0; i < mOnlineParams.getProductIds().size(); ++i) {
                            for (SubedProductInfo info : subedProductInfos) {
                                if (mOnlineParams.getProductIds().get(i).equals(info.getProductId()) && info.getStatus() == 4) {
                                    subedProductInfo = info;
                                }
                            }
                        }
                    }
                }
            }
        }
        return subedProductInfo;
    }

    /**
     * Any exception from building, sending or parsing is printed and becomes null, so callers
     * cannot tell transport errors from bad JSON. The finally block closes the body and releases
     * the connection even when parsing fails.
     */
    private static <T> T getResponse(String url, Map<String, String> params, Class<T> classOfT){
        T response = null;
        try {
            HttpResponse httpResponse = request(url, params);
            if(httpResponse != null){
                try {
                    // InputStreamReader without a charset decodes the body with the platform
                    // default charset.
                    response = new Gson().fromJson(new InputStreamReader(httpResponse.getContent()), classOfT);
                } finally {
                    httpResponse.getContent().close();
                    httpResponse.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Builds a fresh Apache-based transport and request factory on every call. Each request is a
     * GET with an 8000 ms connect timeout, a fixed User-Agent without the library suffix, and
     * Connection: close. Returns null on IOException, which with the library's default settings
     * also covers non-success HTTP status codes.
     */
    public static HttpResponse request(String url, Map<String, String> params){
        com.google.api.client.http.HttpRequestFactory httpRequestFactory = new com.google.api.client.http.apache.ApacheHttpTransport.Builder().build().createRequestFactory(
                new HttpRequestInitializer() {
                    @Override
                    public void initialize(com.google.api.client.http.HttpRequest request) {
                        request.setSuppressUserAgentSuffix(true);
                        com.google.api.client.http.HttpHeaders headers = request.getHeaders();
                        headers.setUserAgent("player mobile");
                        headers.set("Connection", (Object) "close");
                        request.setLoggingEnabled(false);
                        request.setConnectTimeout(8000);
                        request.setParser(new com.google.api.client.json.JsonObjectParser(new GsonFactory()));
                    }
                });
        HttpResponse response = null;
        try {
            com.google.api.client.http.GenericUrl realUrl = buildUrl(url, params);
            com.google.api.client.http.HttpRequest request = httpRequestFactory.buildRequest("GET", realUrl, null);
            response = request.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Adds timestamp and appkey to the caller's map. The digest follows the map's iteration order,
     * so callers pass a TreeMap and keys come out in ascending order; an unordered map would make
     * the digest mismatch the server's.
     */
    public static com.google.api.client.http.GenericUrl buildUrl(String url, Map<String, String> inputParams){
        com.google.api.client.http.GenericUrl genericUrl = new com.google.api.client.http.GenericUrl(url);
        String digest = "";
        Date date = new Date(TimeUtil.getServerTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Server time formatted as yyyyMMddHHmmss in the device's default time zone.
        String timestamp = sdf.format(date);
        if(inputParams == null) {
            inputParams = new TreeMap<String, String>();
        }
        inputParams.put("timestamp", timestamp);
        inputParams.put("appkey", APP_KEY);
        // Trace for getUnikey's null params: the map becomes {appkey, timestamp}, so the digest
        // input is "appkey" + encoded APP_KEY + "timestamp" + timestamp + APP_SECRET, which is
        // MD5-hashed and upper-cased. The URL itself carries the raw values, and GenericUrl does
        // its own escaping.
        for (Map.Entry<String, String> entry :
                inputParams.entrySet()) {
            try {
                digest += entry.getKey() + URLEncoder.encode(entry.getValue(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            genericUrl.set(entry.getKey(), entry.getValue());
        }
        digest += APP_SECRET;
        digest = Md5Util.md5(digest);
        genericUrl.set("digest", digest.toUpperCase());
        return genericUrl;
    }

    public static OperatorType getOperatorType(Context context) {
        OperatorType operatorType = OperatorType.OTHER;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the SIM's MCC+MNC string; codes outside the listed ones, or an
        // empty string when there is no SIM, map to OTHER.
        String simOperator = tm.getSimOperator();
        if ("46000".equals(simOperator) || "46002".equals(simOperator) || "46007".equals(simOperator)) {
            operatorType = OperatorType.CMCC;
        } else if ("46001".equals(simOperator) || "46006".equals(simOperator)) {
            operatorType = OperatorType.CUCC;
        } else if ("46003".equals(simOperator) || "46005".equals(simOperator)) {
            operatorType = OperatorType.CTCC;
        } else {
            operatorType = OperatorType.OTHER;
        }
        return operatorType;
    }

    private static boolean isCUCC(Context context){
        return getOperatorType(context) == OperatorType.CUCC;
    }

    /**
     * Whole-string match against the configured pattern; it throws if phoneNumber is null or
     * mOnlineParams is unset.
     */
    public static boolean isUnicomNumber(String phoneNumber){
        return phoneNumber.matches(mOnlineParams.getUnicomNumberRex());
    }

    public static String getProductId(){
        // Returns "" before init; afterwards, the last entry of product_ids.
        return mOnlineParams != null ? mOnlineParams.getProductId() : "";
    }

    /**
     * Asks the API for the device's public IP through the Mobile.checkIp call. A null auth and
     * every failure return "".
     */
    public static String getMobileIp(final XiamiOAuth auth){
        String mobile_ip = "";
        if (auth != null) {
            try {
                ApiCallRequest request = new ApiCallRequest(auth, "Mobile.checkIp", null);
                try {
                    request.makeRequest();
                    mobile_ip = request.parseResponse(new IFResponseParser<String>() {
                        @Override
                        public String parse(ApiResponse response) {
                            JsonItemParser<String> parser = new JsonItemParser<String>(String.class);
                            return parser.parse(response.getData());
                        }
                    });
                } catch (RequestException e) {
                    e.printStackTrace();
                    mobile_ip = "";
                } catch (ResponseErrorException e) {
                    e.printStackTrace();
                    mobile_ip = "";
                }
            } catch (AuthExpiredException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.debug("freeflow ip " + mobile_ip);
        return mobile_ip;
    }

    /**
     * Rewrites yyyyMMddHHmmss into the form Timestamp.valueOf expects, so YYYYMMDDhhmmss becomes
     * "YYYY-MM-DD hh:mm:ss". It then returns epoch seconds as a string, read in the default time
     * zone. Null, wrong-length or unparsable input returns "".
     */
    private static String getTimeStamp(String timestr){
        StringBuilder datetimeStr = null;
        if(timestr != null && timestr.length() == 14) {
            datetimeStr = new StringBuilder();
            datetimeStr.append(timestr.substring(0, 4))
                    .append("-")
                    .append(timestr.substring(4, 6))
                    .append("-")
                    .append(timestr.substring(6, 8))
                    .append(" ")
                    .append(timestr.substring(8, 10))
                    .append(":")
                    .append(timestr.substring(10, 12))
                    .append(":")
                    .append(timestr.substring(12, 14));
            try {
                Timestamp timestamp = Timestamp.valueOf(datetimeStr.toString());
                return String.valueOf(timestamp.getTime() / 1000);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Only status 1, logged as order, and status 4, logged as cancel, are posted; both times go as
     * epoch-second strings, or "" when missing. Failures are only logged, never thrown.
     */
    public static void postLog(XiamiOAuth XiamiOAuth, SubedProductInfo subedProductInfo, String phoneNumber){
        if(XiamiOAuth != null && subedProductInfo != null) {
            if(subedProductInfo.getStatus() == 1 || subedProductInfo.getStatus() == 4 ) {
                Map<String, Object> params = new HashMap<String, Object>();
                String op = subedProductInfo.getStatus() == 1 ? "order" : "cancel";
                params.put("op", op);
                params.put("phone", phoneNumber);
                params.put("product", subedProductInfo.getProductId());
                params.put("gmt_start", getTimeStamp(subedProductInfo.getSubTime()));
                params.put("gmt_end", getTimeStamp(subedProductInfo.getUnSubTime()));
                try {
                    if (XiamiOAuth.post("Unicom.addRecord", params, null).isSuccess()) {
                        Logger.debug("post FreeFlow log success");
                    } else {
                        Logger.error("upload FreeFlow log error!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存订购的产品Id和订购时间
     */
    public static void saveSubscribeInfo(Context context, SubedProductInfo productInfo, String phoneNumber, String token){
        // A null productInfo writes nothing. Status 1 is stored as 1 and 4 as 2, matching the
        // Status ordinals that setProxyStatus and isSubscribed read; any other status stores 0.
        // Phone, times, token and product id are overwritten, and commit writes synchronously.
        if(productInfo != null) {
            int subStatus = 0;//0 未订购，1 已订购，2 已退订
            int status = productInfo.getStatus();
            if(status == 1){
                subStatus = 1;
            }else if(status == 4){
                subStatus = 2;
            }
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

            editor.putString(KEY_PHONE_NUMBER, phoneNumber);
            editor.putInt(KEY_SUBSCRIBE_STATUS, subStatus);

            editor.putString(KEY_SUBSCRIBE_TIME, productInfo.getSubTime());
            editor.putString(KEY_UN_SUBSCRIBE_TIME, productInfo.getUnSubTime());
            editor.putString(KEY_FREE_FLOW_TOKEN, token);
            editor.putString(KEY_SUBSCRIBE_PRODUCT_ID, productInfo.getProductId());
            editor.commit();
        }

    }

    /**
     * Used both for the defaults built in init and as the Gson target in updateSetting, which
     * fills the snake_case fields by reflection.
     */
    private  static class OnlineParams {
        private OnlineParams(boolean isOpen, String productId, String unicomNumberRex) {
            this.is_open = isOpen;
            this.product_ids = new ArrayList<String>();
            this.product_ids.add(productId);
            this.unicom_number_rex = unicomNumberRex;
        }
        public boolean isOpen(){
            return is_open;
        }

        public List<String> getProductIds() {
            return product_ids;
        }

        public String getProductId(){
            if (product_ids == null || product_ids.isEmpty()) {
                return null;
            }
            // The last list element is treated as the current product; getSubedProductInfo's
            // search gives the same last-wins precedence.
            return product_ids.get(product_ids.size() - 1);
        }
        public String getUnicomNumberRex() {
            return unicom_number_rex;
        }
        /**
         * Field names must match the JSON keys of the server config; renaming them breaks parsing
         * in updateSetting.
         */
        boolean is_open;
        List<String> product_ids;
        String unicom_number_rex;
    }

    /**
     * Response bound by Gson; returnCode 0 means success, and the endpoint methods return it to
     * callers unchecked.
     */
    public class CommResponse{
        private int returnCode; // 返回码 0：成功 其他：失败
        private String description; // 描述

        public int getReturnCode() {
            return returnCode;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * 获取unikey
     */
    private class UnikeyResponse{
        // 返回码 0：成功 其他：失败
        private int returnCode;
        // 描述
        private String description;
        // unikey
        private String unikey;

        public String getUnikey() {
            return unikey;
        }

        public String getDescription() {
            return description;
        }

        public int getReturnCode() {
            return returnCode;
        }
    }

     /**
     * 根据unikey获取手机号码，返回号码
     */
    private class QryUserMobileResponse{
        // 返回码 0：成功 其他：失败
        private int returnCode;
        // 描述
        private String description;
        // 手机号码
        private String mobile;
        // IMSI
        private String IMSI;
        // APN
        private String APN;
        private String rateType;

        public int getReturnCode() {
            return returnCode;
        }

        public String getDescription() {
            return description;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIMSI() {
            return IMSI;
        }

        public String getAPN() {
            return APN;
        }

        public String getRateType() {
            return rateType;
        }
    }

    /**
     * 获取指定号码的认证token
     */
    public class TokenResponse{
        private int returnCode; // 返回码 0：成功 其他：失败
        private String description; // 描述
        private AuthToken token;

        public int getReturnCode() {
            return returnCode;
        }

        public String getDescription() {
            return description;
        }

        public AuthToken getToken() {
            return token;
        }
    }

    /**
     * Token bound by Gson; expires_in is kept exactly as received, with no unit conversion here.
     */
    public class AuthToken{
        private String callNumber;
        private String access_token;
        private long expires_in;

        public String getCallNumber() {
            return callNumber;
        }

        public String getAccess_token() {
            return access_token;
        }

        public long getExpires_in() {
            return expires_in;
        }
    }

    /**
     * 订购产品的返回结果
     */
    public class SubscribeResponse{
        private int returnCode; // 返回码 0：成功 其他：失败
        private String description; // 描述
        private String resultDescription;// 订购结果提示信息
        private ProductInfo product;

        public int getReturnCode() {
            return returnCode;
        }

        public String getDescription() {
            return description;
        }

        public String getResultDescription() {
            return resultDescription;
        }

        public ProductInfo getProduct() {
            return product;
        }
    }

    public class ProductInfo{
        private String productName;// 产品名称
        private String productId;// 产品标识
        private String productType;// 产品类型
        private String priceUnit;// 计价单位
        private String price;// 订购价格
        private String userRights;// 用户权益

        public String getProductName() {
            return productName;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductType() {
            return productType;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public String getPrice() {
            return price;
        }

        public String getUserRights() {
            return userRights;
        }
    }

    /**
     * 查询已订购的产品列表
     */
    public class SubedProductInfoResponse{
        /**
         * subedProducts stays a raw JsonArray until getSubedProductInfo converts it with a
         * TypeToken.
         */
        int returnCode; // 返回码 0：成功 其他：失败
        String description; // 描述
        JsonArray subedProducts;

        public int getReturnCode() {
            return returnCode;
        }

        public String getDescription() {
            return description;
        }

        public JsonArray getSubedProducts() {
            return subedProducts;
        }
    }

    /**
     * 已订购的产品信息
     */
    public class SubedProductInfo{

        private String productName;// 产品名称
        private String productId;// 产品标识
        private String productType;// 产品类型
        private String priceUnit;// 计价单位
        private String price;// 订购价格
        /**
         * Values 1 and 4 are the only ones the code acts on, as subscribed and unsubscribed.
         */
        private int status;// 用户订购状态

        private String unSubscribeable; // 不可退订原因
        private String cantUnSubscribeReason;//（不可退订的原因文案，直接展示）
        /**
         * Both times are read as 14-character yyyyMMddHHmmss strings by setProxyStatus and
         * getTimeStamp.
         */
        private String subTime;// 生效时间
        private String unSubTime;// 失效时间

        public String getProductName() {
            return productName;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductType() {
            return productType;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public String getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }

        public String getSubTime() {
            return subTime;
        }

        public String getUnSubTime() {
            return unSubTime;
        }

        public String getUnSubscribeable() {
            return unSubscribeable;
        }

        public String getCantUnSubscribeReason() {
            return cantUnSubscribeReason;
        }
    }

    /**
     * True only for an available mobile connection whose extra info (the APN name), lower-cased,
     * equals one of the four WAP names. No network, Wi-Fi, other network types and a null APN all
     * give false.
     */
    public static boolean isWap(Context context) {
        boolean flag = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
        if (networkinfo == null || !networkinfo.isAvailable()) {// 当前无网络
            Logger.debug("无网络");
            flag = false;
        } else {// 存在有效网络的情况下
            int network = networkinfo.getType();
            if (network == ConnectivityManager.TYPE_WIFI) {// Wifi网络
                Logger.debug("wifi网络");
                flag = false;
            } else if (network == ConnectivityManager.TYPE_MOBILE) {// 移动网络
                String apnType = networkinfo.getExtraInfo();
                if (apnType != null) {
                    String apnname = apnType.toLowerCase();
                    if (apnname.equals("cmwap") || apnname.equals("3gwap") || apnname.equals("uniwap")
                            || apnname.equals(CTWAP)) {
                        Logger.debug("移动联通wap网络");
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }
}
