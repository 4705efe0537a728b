/*
 * Keeps one LeftNavBar per activity hash code in a map held by the single eagerly built instance;
 * there is no removal, so bars live as long as the service.
 */
package com.yunos.tv.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import yunos.tv.app.LeftNavBar;

/**
 * 单例服务，按Activity的hashCode缓存对应的LeftNavBar实例。
 */
public class LeftNavBarService {
	private LeftNavBarService(){}
	private static final LeftNavBarService service = new LeftNavBarService();
	private final Map<Integer,LeftNavBar> map = new HashMap<Integer, LeftNavBar>();
	public static LeftNavBarService instance(){
		return service;
	}
	/**
	 * Builds a bar on the first request for a hash code, then returns the stored one.
	 */
	public LeftNavBar getLeftNavBar(Activity with){
		if(map.get(with.hashCode()) == null){
			LeftNavBar bar = new LeftNavBar(with);
			map.put(with.hashCode(), bar);
		}
		return map.get(with.hashCode());
	}
}
