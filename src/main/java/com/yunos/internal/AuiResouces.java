/*
 * Supplies Resources, a Theme and a LayoutInflater that depend on whether the system property
 * persist.sys.yunosflag reads "1". When it does, the caller's own context resources and theme are
 * used; otherwise the bundled asset aui-res.apk is copied into the app's files directory and
 * loaded together with the app's own package. The resulting Resources, Theme and inflater are
 * cached in static fields. theme() builds on get(), so the copy happens on whichever of them runs
 * first.
 */
package com.yunos.internal;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import yunos.tv.a_2;

public class AuiResouces {

	private static Resources mAuiResouces;
	private static Theme mTheme;

	/**
	 * A null context falls back to the current application. Off the platform, only the first
	 * successful call copies and loads; later calls return the cached instance.
	 */
	public static Resources get(Context context) {
		if (context == null) {
			context = ActivityThread.currentApplication();
		}

		if (isYunos()) {
			return context.getResources();
		} else {
			if (mAuiResouces != null) {
				return mAuiResouces;
			} else {
				File dir = context.getFilesDir();

				if (!dir.exists()) {
					dir.mkdir();
				}

				File aui_res = new File(dir.getAbsolutePath() + "/aui-res.apk");

				// A failed copy throws and leaves mAuiResouces null, so the next call tries the
				// copy again.
				if (!copyFromAssets(context, "aui-res.apk", aui_res)) {
					throw new RuntimeException("AuiResouces: copy Aui resouces error");
				} else {
					// Both paths share one AssetManager so ids from the bundled package and the
					// app's own apk resolve through the same Resources; display metrics and
					// configuration come from the caller.
					AssetManager assetManager = new AssetManager();
					assetManager.addAssetPath(aui_res.getAbsolutePath());
					assetManager.addAssetPath(context.getApplicationInfo().publicSourceDir);
					mAuiResouces = new Resources(assetManager, context.getResources().getDisplayMetrics(), context
							.getResources().getConfiguration());

					return mAuiResouces;
				}
			}
		}
	}

	public static Theme theme(Context context) {
		if (isYunos()) {
			return context.getTheme();
		} else {
			if (mTheme != null) {
				return mTheme;
			} else {
				mTheme = get(context).newTheme();
				// Passing true for force makes this style's values replace any already set in the
				// theme.
				mTheme.applyStyle(0x7e050001, true);
				return mTheme;
			}

		}
	}

	/**
	 * Streams the asset in 4 KB chunks, overwriting out; any exception is logged and reported as
	 * false.
	 */
	private static boolean copyFromAssets(Context context, String name, File out) {
		try {
			InputStream is = context.getAssets().open(name);

			out.createNewFile();

			FileOutputStream fos = new FileOutputStream(out);
			byte[] buf = new byte[1024 * 4];
			int len;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}

			fos.close();
			is.close();

			return true;
		} catch (Exception e) {
			Log.e("aui", "e:" + e.toString());
			e.printStackTrace();
			return false;
		}
	}

	private static LayoutInflater mLayoutInflater;

	public static View getView(Context context, int id) {
		return getLayoutInflater(context).inflate(id, null);
	}

	/**
	 * Only the first call's context matters; afterwards the cached inflater is returned for every
	 * context. Off the platform the inflater is cloned onto an a_2 context, wrapping the given
	 * context when it is not one already.
	 */
	public static LayoutInflater getLayoutInflater(Context context) {
		if (mLayoutInflater != null)
			return mLayoutInflater;
		LayoutInflater inflate = null;
		if (context instanceof a_2) {
			a_2 auiContext = (a_2) context;
			inflate = LayoutInflater.from(auiContext.getBaseContext());
			if (!isYunos())
				inflate = inflate.cloneInContext(auiContext);
		} else {
			inflate = LayoutInflater.from(context);
			if (!isYunos())
				inflate = inflate.cloneInContext(new a_2(context));
		}
		mLayoutInflater = inflate;
		return mLayoutInflater;
	}

	private static boolean isYunos() {
		String yunosflag = getSystemProperties("persist.sys.yunosflag");
		// the property lookup yields null when reflection fails
		return "1".equals(yunosflag);
	}

	/**
	 * Calls SystemProperties.get through reflection; any failing reflection step leaves the result
	 * null.
	 */
	private static String getSystemProperties(String key) {
		String value = null;

		try {
			Class<?> mClassType = Class.forName("android.os.SystemProperties");
			value = (String) mClassType.getMethod("get", new Class[] { String.class }).invoke(mClassType.newInstance(),
					new Object[] { key });
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return value;
	}

}
