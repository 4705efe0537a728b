/*
 * Loads recommended collections and a single collection with its songs from the API, through
 * BaseController's cached request path with a six-hour expiry. The recommend call parses the
 * ApiData wrapper and then its collects field into a list; the detail call parses the collection
 * itself and then its raw songs data into a song list. Unsuccessful responses return null.
 */
package com.selvanix.tv.controllers;

import com.selvanix.tv.entities.ApiData;
import com.selvanix.tv.entities.Collect;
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

public class CollectController extends BaseController
{
	/**
	 * Volatile field for double-checked lazy creation in getInstance.
	 */
	private static volatile CollectController instance = null;

	
	public static CollectController getInstance()
	{
		if (instance == null)
		{
			synchronized (CollectController.class)
			{
				if (instance == null)
				{
					instance = new CollectController();
				}
			}
		}
		return instance;
	}

	private CollectController()
	{
	}

	/**
	 * 获取首页推荐
	 */
	public List<Collect> getRecommendCollects(int page) throws ParseException
	{
		Map<String, Object> params = new HashMap<String, Object>();
		// Up to 50 collections per page; the page number is passed through from the caller.
		params.put("limit", 50);
		params.put("page", page);
		ApiRequest changeRequest = new ApiRequest("Collects.recommend", params);
		ApiResponse collectsResponse = requestWithCache(changeRequest, true, CacheModel.ExpiredDate.SIX_HOUR);

		List<Collect> recommendColls = null;
		if (collectsResponse.isSuccess())
		{
			JsonItemParser apiDataParser = new JsonItemParser<ApiData>(ApiData.class);
			ApiData apiData = (ApiData)apiDataParser.parse(collectsResponse.getData());

		   /*
			* Collect 列表
			*/
			JsonItemParser itemParser = new JsonItemParser<Collect>(Collect.class);
			recommendColls = JSONUtil.parseList(apiData.getCollects(), itemParser);
		}
		return recommendColls;
	}

	public Collect getCollectDetail(long id) throws ParseException
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		// Sends ubb as the string "true" rather than a boolean value.
		params.put("ubb", "true");

		ApiRequest request = new ApiRequest("Collects.detail", params);
		ApiResponse response = requestWithCache(request, true, CacheModel.ExpiredDate.SIX_HOUR);

		Collect collect = null;
		if (response.isSuccess())
		{
			JsonItemParser collectParser = new JsonItemParser<Collect>(Collect.class);
			collect = (Collect)collectParser.parse(response.getData());

		   /*
			* Song 列表
			*/
			JsonItemParser itemParser = new JsonItemParser<Song>(Song.class);
			// The collection's raw songs field is parsed again into Song objects and stored on the
			// same instance, so the returned collection carries its track list.
			collect.setSongList(JSONUtil.parseList(collect.getSongs(), itemParser));
		}
		
		return collect;
	}
}
