/*
 * Collects the plugins declared in the plugins/plugin.json asset of this package and of related
 * installed packages, and hands them out sorted by index. findPlugins must run first, because it
 * replaces the list that getAllPlugins, getDefaultPlugins and getOtherPlugins read. Until it runs,
 * those three methods return null. The class is its own Comparator and orders plugins by ascending
 * index.
 */
package com.aliyun.base.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.aliyun.base.utils.IOUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginManager implements Comparator<Plugin> {
	private List<Plugin> mPlugins;

	public List<Plugin> getAllPlugins() {
		return mPlugins;
	}

	public Plugin[] getDefaultPlugins() {
		if (mPlugins == null) {
			return null;
		}
		Plugin[] defaultPlugins = null;
		ArrayList<Plugin> ps = new ArrayList<Plugin>();
		for (int i = 0, n = mPlugins.size(); i < n; i++) {
			Log.i("", "plugin:" + mPlugins.get(i).getName() + "; "
					+ mPlugins.get(i).isDefault());
			if (mPlugins.get(i).isDefault()) {
				ps.add(mPlugins.get(i));
			}
		}
		defaultPlugins = ps.toArray(new Plugin[] {});
		// Arrays.sort on objects is stable, so plugins with equal index keep the order in which
		// they were found.
		Arrays.sort(defaultPlugins, this);
		return defaultPlugins;
	}

	public Plugin[] getOtherPlugins() {
		if (mPlugins == null) {
			return null;
		}
		Plugin[] otherPlugins = null;
		ArrayList<Plugin> ps = new ArrayList<Plugin>();
		for (int i = 0, n = mPlugins.size(); i < n; i++) {
			if (!mPlugins.get(i).isDefault()) {
				ps.add(mPlugins.get(i));
			}
		}
		otherPlugins = ps.toArray(new Plugin[] {});
		Arrays.sort(otherPlugins, this);
		return otherPlugins;
	}

	public void findPlugins(Context context) throws PackageManager.NameNotFoundException {
		mPlugins = new ArrayList<Plugin>();
		PackageManager pm = context.getPackageManager();
		// The caller's own sharedUserId decides which installed packages qualify.
		String sharedUserId = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES).sharedUserId;
		List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo packageInfo : packageInfos) {
			// A package qualifies when two conditions hold. First, it shares the caller's user id,
			// or, if the caller has no shared id, it is the caller itself. Second, it is the
			// caller or its name starts with the plugin package prefix.
			if ((sharedUserId != null ? sharedUserId.equals(packageInfo.sharedUserId)
					: context.getPackageName().equals(packageInfo.packageName)) && 
					(context.getPackageName().equals(packageInfo.packageName)
							||packageInfo.packageName.startsWith("com.aliyun.pwmob.plugin"))) {
				// The package context is what gives access to that package's own assets.
				Context pcontext = context.createPackageContext(
						packageInfo.packageName, 3);
				mPlugins.addAll(getPlugins(pcontext, "plugins/plugin.json"));
			}
		}
	}

	public static ArrayList<Plugin> getPlugins(Context context, String path) {
		ArrayList<Plugin> plugins = new ArrayList<Plugin>();
		try {
			// Any failure, such as a missing asset, malformed JSON or a missing plugins array, is
			// printed and the plugins parsed so far are returned.
			InputStream is = context.getAssets().open(path);
			JSONObject obj = new JSONObject(IOUtils.readString(is));
			JSONArray ps = obj.optJSONArray("plugins");
			for (int i = 0, n = ps.length(); i < n; i++) {
				Plugin plugin = Plugin.parsePlugin(context, ps.getJSONObject(i));
				// Entries without a usable url come back null from parsePlugin and are skipped.
				if (plugin != null) {
					plugins.add(plugin);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plugins;
	}

	public int compare(Plugin lhs, Plugin rhs) {
		// Comparing the values directly rather than subtracting them avoids overflow at extreme
		// index values; for example, indexes 5 and 1000 give -1.
		return ((lhs.getIndex() > rhs.getIndex()) ? 1
				: ((lhs.getIndex() < rhs.getIndex()) ? -1 : 0));
	}
}
