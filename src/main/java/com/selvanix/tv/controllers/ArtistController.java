/*
 * Loads artist details, an artist's hot songs and albums, and the hot-artist ranking from the API.
 * Each method builds a named call, goes through BaseController's request path with a one-day
 * cache, and on success parses the data: details directly into an Artist, lists by first reading
 * the ApiData wrapper and then parsing its songs, albums or artists field. Each method returns
 * null when the response is not successful.
 */
package com.selvanix.tv.controllers;

import com.selvanix.tv.entities.Album;
import com.selvanix.tv.entities.ApiData;
import com.selvanix.tv.entities.Artist;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.models.CacheModel;
import com.selvanix.tv.requests.ApiRequest;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.oauth.parser.JsonItemParser;
import fm.xiami.util.JSONUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtistController extends BaseController
{
    /**
     * Double-checked singleton; volatile keeps the unlocked read from seeing a partly built
     * controller.
     */
    private static volatile ArtistController instance = null;

    public static ArtistController getInstance()
    {
        if (instance == null)
        {
            synchronized (ArtistController.class)
            {
                if (instance == null)
                {
                    instance = new ArtistController();
                }
            }
        }
        return instance;
    }

    private ArtistController()
    {
    }

    /**
     * 获取歌手详情
     *
     * @param id 歌手 id
     * @return artist 歌手详情
     */
    public Artist getArtistDetail(long id) throws ParseException
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);

        ApiRequest request = new ApiRequest("Artists.detail", params);
        // A request that fails after an earlier success can still return the expired cached
        // artist, since the cache layer substitutes it.
        ApiResponse response = requestWithCache(request, true, CacheModel.ExpiredDate.DAY);

        Artist artist = null;
        if (response.isSuccess())
        {
            JsonItemParser artistParser = new JsonItemParser<Artist>(Artist.class);
            // The response data is the artist object itself, with no wrapper.
            artist = (Artist)artistParser.parse(response.getData());
        }

        return artist;
    }

    /**
     * 获取热门歌曲
     */
    public List<Song> getHotSongs(long id) throws ParseException
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);

        ApiRequest request = new ApiRequest("Artists.hotSongs", params);
        ApiResponse response = requestWithCache(request, true, CacheModel.ExpiredDate.DAY);

        List<Song> listResponse = null;
        if (response.isSuccess())
        {
            JsonItemParser apiDataParser = new JsonItemParser<ApiData>(ApiData.class);
            // Unlike the detail call, list calls wrap results in ApiData, so the wrapper is parsed
            // first and only its songs field becomes the list.
            ApiData apiData = (ApiData)apiDataParser.parse(response.getData());

            JsonItemParser itemParser = new JsonItemParser<Song>(Song.class);
            listResponse = JSONUtil.parseList(apiData.getSongs(), itemParser);
        }

        return listResponse;
    }

    /**
     * 获取歌手专辑
     */
    public List<Album> getArtistAlbums(long id, int page) throws ParseException
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("page", page);
        // The page number is passed straight through, and each call asks for up to 50 albums.
        params.put("limit", 50);

        ApiRequest request = new ApiRequest("Artists.albums", params);
        ApiResponse response = requestWithCache(request, true, CacheModel.ExpiredDate.DAY);

        List<Album> listResponse = null;
        if (response.isSuccess())
        {
            JsonItemParser apiDataParser = new JsonItemParser<ApiData>(ApiData.class);
            ApiData apiData = (ApiData)apiDataParser.parse(response.getData());

            JsonItemParser itemParser = new JsonItemParser<Album>(Album.class);
            listResponse = JSONUtil.parseList(apiData.getAlbums(), itemParser);

        }
        return listResponse;
    }

    /**
     * 获取热门歌手
     */
    public List<Artist> getHotArtists(int page) throws ParseException
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "all_hot_all");
        // No limit is sent here, unlike the album list, so the page size is left to the API.
        params.put("page", page);

        ApiRequest request = new ApiRequest("Artists.hotArtists", params);
        ApiResponse response = requestWithCache(request, true, CacheModel.ExpiredDate.DAY);

        List<Artist> listResponse = null;
        if (response.isSuccess())
        {
            JsonItemParser apiDataParser = new JsonItemParser<ApiData>(ApiData.class);
            ApiData apiData = (ApiData)apiDataParser.parse(response.getData());

            JsonItemParser itemParser = new JsonItemParser<Artist>(Artist.class);
            // Artists come from the wrapper's artists field; an unsuccessful response leaves the
            // result null.
            listResponse = JSONUtil.parseList(apiData.getArtists(), itemParser);
        }

        return listResponse;
    }
}
