/*
 * Abstract Application base that holds the app's one XiamiOAuth client, with subclasses supplying
 * the key, secret, platform and broadcast permission. setupOAuth must run before getOAuth returns
 * anything but null. It picks the logged-in or guest constructor from whether an access token is
 * known, then stamps package version data onto the client. onCreate reads the manifest meta-data
 * bundle before normal startup.
 */
package fm.xiami.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import fm.xiami.oauth.XiamiOAuth;
import fm.xiami.util.Logger;

public abstract class FmApplication extends Application{
	
    private XiamiOAuth oauth;
    private Bundle      metaData;
    
	public void setupOAuth(String accessToken,String refreshToken, XiamiOAuth.AccessData accessData) {
		// A non-null access token selects the stored-login constructor; without one the guest
		// constructor still receives the refresh token and access data.
		if (accessToken != null) {
			Logger.verbose("logined before, get stored oauth");
			oauth = new XiamiOAuth(getAppKey(),this ,refreshToken, accessData, accessToken);
		} else {
			Logger.verbose("never login, get guest oauth");
			oauth = new XiamiOAuth(getAppKey(),this ,refreshToken, accessData);
		}
		
	    PackageManager pm = getPackageManager();  
	    PackageInfo info;
		// versionCode goes to setBuildNumber and versionName to setDeviceId; if the package lookup
		// fails, the client is kept and this method sets neither value.
		try {
			info = pm.getPackageInfo(getPackageName(), 0);
			oauth.setBuildNumber(info.versionCode);
			oauth.setDeviceId(info.versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null until setupOAuth has run.
	 */
	public XiamiOAuth getOAuth(){
		return oauth;
	}
	
    public abstract String getAppKey();
    
    public abstract String getAppSecret();

    public abstract String getPlatform();

    public abstract String getBroadcastPermission();
    
    @Override
    public void onCreate() {
    	// On a failed lookup, metaData stays null and startup still continues to super.onCreate.
    	try {
			ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(),
			        PackageManager.GET_META_DATA);
			metaData = app.metaData;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
    	super.onCreate();
    }

}
