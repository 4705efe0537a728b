// Stand-in (outside code): the device-profile SDK's device facts, read from the platform. A fact
// the platform refuses (missing permission) or does not have is "". The cell id is never read.
package com.taobao.dp.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceInfo {

	private final String aid;
	private final String os = Build.VERSION.RELEASE;
	private final String cpu = Build.HARDWARE;
	private final String resolution;
	private final String ram;
	private final String storage;
	private String imei = "";
	private String bssid = "";
	private String ssid = "";
	private String providername = "";
	private final String cellId = "";

	public DeviceInfo(Context context) {
		aid = orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		resolution = dm.widthPixels + "x" + dm.heightPixels;
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
		ram = String.valueOf(memory.totalMem);
		storage = String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			providername = orEmpty(tm.getNetworkOperatorName());
			imei = orEmpty(tm.getDeviceId());
		} catch (SecurityException e) {
			// no phone-state permission
		}
		try {
			WifiInfo wifi = ((WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			if (wifi != null) {
				bssid = orEmpty(wifi.getBSSID());
				ssid = orEmpty(wifi.getSSID());
			}
		} catch (SecurityException e) {
			// no wifi-state permission
		}
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	public String getAid() {
		return aid;
	}

	public String getOs() {
		return os;
	}

	public String getCpu() {
		return cpu;
	}

	public String getResolution() {
		return resolution;
	}

	public String getRam() {
		return ram;
	}

	public String getStorage() {
		return storage;
	}

	public String getImei() {
		return imei;
	}

	public String getBssid() {
		return bssid;
	}

	public String getSsid() {
		return ssid;
	}

	public String getProvidername() {
		return providername;
	}

	public String getCellId() {
		return cellId;
	}
}
