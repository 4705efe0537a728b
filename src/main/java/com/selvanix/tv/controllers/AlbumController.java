/*
 * Fetches album data from the API through BaseController's cached request path and turns the JSON
 * into entities. Each method builds a named API call with parameters, asks for a response cached
 * for a day, and on success parses the data with JsonItemParser; an unsuccessful response yields
 * null. Access goes through a lazily created singleton.
 */
package com.selvanix.tv.controllers;

import com.selvanix.tv.entities.Album;
import com.selvanix.tv.entities.ApiData;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.exception.UnauthorizedExceptions;
import com.selvanix.tv.models.CacheModel;
import com.selvanix.tv.requests.ApiRequest;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.oauth.parser.JsonItemParser;
import fm.xiami.util.JSONUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumController extends BaseController
{
    /**
     * Volatile so a thread reading it outside the lock sees a fully built controller under
     * double-checked locking.
     */
    private static volatile AlbumController instance = null;

    public static AlbumController getInstance()
    {
        if (instance == null)
        {
            synchronized (AlbumController.class)
            {
                if (instance == null)
                {
                    instance = new AlbumController();
                }
            }
        }
        return instance;
    }

    private AlbumController()
    {
    }

    /**
     * 获取专辑详情
     *
     * @param id 专辑 id
     * @return album 专辑详情
     */
    public Album getAlbumDetail(long id) throws UnauthorizedExceptions, ParseException
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        ApiRequest albumDetailRequest = new ApiRequest("Albums.detail", params);
        // When the request fails, the cache layer can still hand back an expired cached album
        // marked successful.
        ApiResponse albumDetailResponse = requestWithCache(albumDetailRequest, true, CacheModel.ExpiredDate.DAY);

        Album album = null;
        if (albumDetailResponse.isSuccess())
        {
            JsonItemParser itemParser = new JsonItemParser<Album>(Album.class);
            album = (Album)itemParser.parse(albumDetailResponse.getData());
            if (album != null)
            {
                // 专辑中的歌曲列表
                JsonItemParser songParser = new JsonItemParser<Song>(Song.class);
                // The album's raw songs data is parsed a second time into Song objects and stored
                // as its song list.
                album.setSongList(JSONUtil.parseList(album.getSongs(), songParser));
            }
            else
            {
                // A successful response that parses to no album is reported as an authorization
                // failure instead of returning null.
                throw new UnauthorizedExceptions();
            }
        }


        return album;
    }

    /**
     * 获取新专辑
     */
    public List<Album> getNewAlbums() throws ParseException
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "all");
        params.put("page", 1);
        // Always asks for the first page of up to 50 albums; the albums are read from the albums
        // field of the ApiData wrapper.
        params.put("limit", 50);

        ApiRequest request = new ApiRequest("Rank.getNewAlbum", params);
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

}
