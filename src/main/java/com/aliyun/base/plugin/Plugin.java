/*
 * Describes one plugin entry read from JSON and turns it into an Android Intent. parsePlugin
 * splits the url into three parts: a scheme that picks the PluginType, a path after the scheme
 * separator, and optional query parameters. It then copies the name, description, icon and button
 * images, sort index and default flag from the object. getIntent builds an explicit intent for
 * activity plugins or an action intent for action plugins, and attaches the parameters as string
 * extras.
 */
package com.aliyun.base.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Plugin {

	public static enum PluginType {
		web, activity, action, service
	}

	private String mUrl;

	private String mName;
	private String mDescription;
	private boolean mIsDefault;
	/**
	 * Sort key used by PluginManager; it is 1000 when the JSON has no index.
	 */
	private int mIndex;
	/**
	 * When set, holds two entries built from the first two strings of the JSON array.
	 */
	private ImageResource[] mButtonDrawables;
	private ImageResource[] mIconDrawables;
	private PluginType mType;
	private String mPath;
	/**
	 * Null when the url has no query part; otherwise holds one pair per query item, in url order.
	 */
	private List<NameValuePair> mParamters;

	private Plugin(PluginType type, String path) {
		this.mType = type;
		this.mPath = path;
	}

	public static Plugin parsePlugin(Context context, JSONObject obj) {
		Plugin plugin = null;
		String url = obj.optString("url");
		// optString returns an empty string for a missing key, so the length test is what rejects
		// an absent url.
		if (url != null && url.length() > 0) {
			int index = url.indexOf(":");
			// Any colon is accepted, so a scheme other than activity, action, service, http or
			// https still produces a plugin, with a null type.
			if (index >= 0) {
				PluginType type = null;
				if (url.subSequence(0, index).toString().equals("activity")) {
					type = PluginType.activity;
				} else if (url.subSequence(0, index).toString().equals("action")) {
					type = PluginType.action;
				} else if (url.subSequence(0, index).toString().equals("service")) {
					type = PluginType.service;
				} else if (url.subSequence(0, index).toString().equals("http")
						|| url.subSequence(0, index).toString().equals("https")) {
					type = PluginType.web;
				}
				// The search starts at the colon, so a question mark can only be found after the
				// scheme.
				int parameterstart = url.indexOf("?", index);
				List<NameValuePair> parameters = null;
				if (parameterstart < 0) {
					parameterstart = url.length();
				} else {
					String parastr = url.substring(parameterstart + 1);
					Log.i("", "--------------------------" + parastr);
					// Items are split on both & and comma, and a key without = gets an empty
					// value. Split with limit 2 keeps any further = signs in the value, so
					// a=1&b,c=x=y gives a=1, b= and c=x=y.
					String paras[] = parastr.split("[&,]");
					Log.i("", "--------------------------" + paras.length);
					parameters = new ArrayList<NameValuePair>();
					for (int i = 0, len = paras.length; i < len; i++) {
						String kv[] = paras[i].split("=", 2);
						parameters.add(new BasicNameValuePair(kv[0],
								kv.length > 1 ? kv[1] : ""));
					}
				}
				String path = url.substring(index + 3, parameterstart);
				plugin = new Plugin(type, path);
				plugin.mParamters = parameters;
				plugin.setUrl(url);
				plugin.setName(obj.optString("name"));
				plugin.setDescription(obj.optString("desc"));
				JSONArray icon = obj.optJSONArray("icon");
				if (icon != null) {
					// Past the end of the array optString gives an empty string, which
					// ImageResource turns into type no.
					plugin.setIconDrawables(new ImageResource[] {
							new ImageResource(context, icon.optString(0)),
							new ImageResource(context, icon.optString(1)) });
				}
				JSONArray button = obj.optJSONArray("button");
				if (button != null) {

					plugin.setButtonDrawables(new ImageResource[] {
							new ImageResource(context, button.optString(0)),
							new ImageResource(context, button.optString(1)) });
				}
				plugin.mIndex = obj.optInt("index", 1000);
				plugin.mIsDefault = obj.optBoolean("default", false);

			}
		}
		return plugin;
	}
	

	public Intent getIntent(Context context) {
		Intent intent = null;
		if (mType == null) {
			return null;
		}
		// Any type other than activity or action, including web and service, leaves the intent
		// null.
		switch (mType) {
			case activity:
				try {
					// mPath must be a fully qualified class name that Class.forName can load;
					// otherwise the error is printed and null is returned.
					intent = new Intent(context, Class.forName(mPath));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case action:
				// The path is used as the intent's action string.
				intent = new Intent(mPath);
		}
		// Each parameter becomes a string extra under the same key; when a key appears twice, the
		// later value overwrites the earlier one.
		if (intent != null && mParamters != null && mParamters.size() > 0) {
			for (NameValuePair p : mParamters) {
				intent.putExtra(p.getName(), p.getValue());
			}
		}

		return intent;
	}

	/**
	 * Same reflection lookup as ImageResource.getRValue: R.drawable.icon resolves to the static
	 * field icon of the nested class named by the package plus R$drawable.
	 */
	public static int getRValue(Context context, String resName)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchFieldException {
		StringBuffer sb = new StringBuffer(context.getPackageName()).append(".")
				.append(resName);
		sb.delete(sb.lastIndexOf("."), sb.length());
		int index = sb.lastIndexOf(".");
		sb.replace(index, index + 1,"$");
		Class<?> clazz = Class.forName(sb.toString());
		return clazz.getField(resName.substring(resName.lastIndexOf(".") + 1))
				.getInt(clazz);
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public boolean isDefault() {
		return mIsDefault;
	}

	public int getIndex() {
		return mIndex;
	}

	public ImageResource[] getButtonDrawables() {
		return mButtonDrawables;
	}

	public void setButtonDrawables(ImageResource[] buttonDrawables) {
		this.mButtonDrawables = buttonDrawables;
	}

	public ImageResource[] getIconDrawables() {
		return mIconDrawables;
	}

	public void setIconDrawables(ImageResource[] iconDrawables) {
		this.mIconDrawables = iconDrawables;
	}

	public PluginType getType() {
		return mType;
	}

	public void setType(PluginType type) {
		this.mType = type;
	}

	public String getPath() {
		return mPath;
	}

	public void setPath(String path) {
		this.mPath = path;
	}

	public void setDescription(String desc) {
		this.mDescription = desc;
	}

	public String getDescription() {
		return mDescription;
	}

}
