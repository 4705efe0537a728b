/*
 * Lists and describes MVs through the API and resolves a playable stream address from an MV's
 * playlist. The list and detail calls use BaseController's request path with no caching and parse
 * the data into MV entities, and the list also reports whether more pages exist. getPlayUrl
 * downloads an m3u8 playlist over HTTP, collects its http lines by quality folder and returns one
 * by a fixed preference.
 */
package com.selvanix.tv.controllers;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.aliyun.base.utils.IOUtils;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.selvanix.tv.entities.ApiData;
import com.selvanix.tv.entities.MV;
import com.selvanix.tv.requests.ApiRequest;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.XiamiOAuth;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.oauth.parser.JsonItemParser;
import fm.xiami.util.HttpHelper;
import fm.xiami.util.JSONUtil;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MVController extends BaseController
{
    /**
     * Volatile for double-checked creation in getInstance.
     */
    private static volatile MVController instance = null;

    public static MVController getInstance()
    {
        if (instance == null)
        {
            synchronized (MVController.class)
            {
                if (instance == null)
                {
                    instance = new MVController();
                }
            }
        }
        return instance;
    }

    /**
     * MV 列表
     */
    public Pair<Boolean, List<MV>> getMvList(Language language, Type type, int page) throws ParseException
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("limit", 50);
        params.put("page", page);
        // Enum names are lowercased, so CHINESE with HOT sends type "chinese" and order "hot".
        params.put("type", language.name().toLowerCase());
        params.put("order", type.name().toLowerCase());

        ApiRequest request = new ApiRequest("Mv.musicList", params);
        // Uncached: every call goes to the network, and a failure returns null with no stale
        // fallback.
        ApiResponse response = request(request);

        Pair<Boolean, List<MV>> listApiResponse = null;

        if (response.isSuccess())
        {
            JsonItemParser apiDataParser = new JsonItemParser<ApiData>(ApiData.class);
            ApiData apiData = (ApiData)apiDataParser.parse(response.getData());

            JsonItemParser itemParser = new JsonItemParser<MV>(MV.class);
            // The Boolean is the wrapper's more flag, which a caller can use to decide whether to
            // load another page.
            listApiResponse = new Pair<Boolean, List<MV>>(apiData.isMore(), JSONUtil.parseList(apiData.getMvs(), itemParser));
        }

        return listApiResponse;
    }

    /**
     * MV 详情
     */
    public MV getMvDetail(String mvId) throws ParseException
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mv_id", mvId);

        ApiRequest request = new ApiRequest("Mv.detail", params);
        ApiResponse response = request(request);

        MV mv = null;
        if (response.isSuccess())
        {
            JsonItemParser mvParser = new JsonItemParser<MV>(MV.class);
            mv = (MV)mvParser.parse(response.getData());
        }
        return mv;
    }

    public static enum Type
    {
        RECOMMEND,//推荐
        HOT,//热度最高
        NEW;
    }

    public static enum Language
    {
        ALL,//全部
        CHINESE,//华语
        MUSICIAN,
        ENGLISH,
        JAPANESE,
        KOREA;
    }

    /**
     *
     * 根据mvHteml地址获取网址地址
     *
     * */
    public String getPlayUrl(String mvHtml) throws IOException
    {

        // Anything without ".m3u8" in it, including null, gives null without a request.
        if(mvHtml == null || !mvHtml.contains(".m3u8"))
        {
            return null;
        }

        String url = mvHtml;

        GenericUrl genericUrl = new GenericUrl(url);
        HttpRequest httpRequest = XiamiOAuth.createRequest(HttpHelper.userAgent).buildRequest("GET", genericUrl, null);
        HttpResponse httpResponse;
        try
        {
            httpResponse = httpRequest.execute();
            httpResponse.setLoggingEnabled(true);
            Logger.verbose("resp received.");
        }
        catch (SocketTimeoutException e)
        {
            Logger.warn(genericUrl.build() + "\nsocket time out,try again.");
            // One retry after a timeout; a second timeout reaches the caller as an IOException.
            httpResponse = httpRequest.execute();
            Logger.verbose("resp received.");
        }
        catch (HttpResponseException e)
        {
            // An HTTP error status returns the input address unchanged instead of null.
            return url;
        }

        // A missing response or any status other than 200 gives null.
        if (httpResponse == null || httpResponse.getStatusCode() != 200)
        {
            return null;
        }

        InputStream urlStream = httpResponse.getContent();
        if(urlStream == null)
        {
            return null;
        }
        byte[] bytes = IOUtils.readBytes(urlStream);

        String urlString = new String(bytes, Charset.forName("UTF-8").name());
        String[] listUrls = urlString.split("\n");
        // Playlists of more than 20 lines are rejected with null.
        if(listUrls == null || listUrls.length > 20)
        {
            return  null;
        }

        SparseArray<String> mapUrl = new SparseArray<String>();
        for(int i=0; i<listUrls.length;i++)
        {
            String uc = listUrls[i];
            if(uc.startsWith("http://"))
            {
                if(uc.contains("/ld/"))
                {
                    mapUrl.put(1, uc);
                }
                else if(uc.contains("/sd/"))
                {
                    mapUrl.put(2, uc);
                }
                else if(uc.contains("/hd/"))
                {
                    mapUrl.put(3, uc);
                }
                else if(uc.contains("/ud/"))
                {
                    mapUrl.put(4, uc);
                }
            }

        }

        if(mapUrl.size() > 0)
        {
            // Preference is hd, then sd, then ld, then ud; a playlist with sd and ud lines returns
            // the sd line.
            if(!TextUtils.isEmpty(mapUrl.get(3)))
            {
                return mapUrl.get(3);
            }

            if(!TextUtils.isEmpty(mapUrl.get(2)))
            {
                return mapUrl.get(2);
            }

            if(!TextUtils.isEmpty(mapUrl.get(1)))
            {
                return mapUrl.get(1);
            }

            if(!TextUtils.isEmpty(mapUrl.get(4)))
            {
                return mapUrl.get(4);
            }

        }

        // A playlist with no recognised http line, such as one of relative entries, gives null.
        return null;
    }
}
