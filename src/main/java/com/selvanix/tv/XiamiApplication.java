/*
 * Application subclass that sets up the app's start-up services and OAuth. The constructor records
 * the instance so that getInstance can serve the rest of the code. onCreate initialises lifecycle
 * tracking, security, jobs, images and activity counting, then sets up OAuth for the stored user,
 * and finally queues background jobs for resources and the data cache. The same static AccessData
 * object is passed to every setupOAuth call.
 */
package com.selvanix.tv;

import com.taobao.securityjni.GlobalInit;
import com.selvanix.tv.entities.User;
import com.selvanix.tv.images.ImageHelper;
import com.selvanix.tv.models.UserModel;
import com.selvanix.tv.utils.ActivityCounter;
import com.selvanix.tv.utils.ActivityLifecycleTracker;
import com.selvanix.tv.utils.DataCacheUtil;
import com.selvanix.tv.utils.DeviceInfoUtil;
import com.selvanix.tv.utils.JobHelper;
import com.selvanix.tv.utils.LoadResourceUtil;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;
import com.selvanix.tv.jobs.SimpleLocalJob;

import fm.xiami.app.FmApplication;
import fm.xiami.oauth.XiamiOAuth;
import fm.xiami.oauth.exception.ParseException;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class XiamiApplication extends FmApplication {

	private static XiamiApplication instance;
	private boolean guestMode = false;
	private static XiamiOAuth.AccessData accessData = new SecureAccessData();

	public XiamiApplication() {
		super();
		// This is set in the constructor rather than in onCreate, so getInstance returns this
		// object even before onCreate has run.
		instance = this;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		ActivityLifecycleTracker.init();
		// Security initialisation runs before initOAuth, whose AccessData signs and stores through
		// the same library.
		GlobalInit.GlobalSecurityInitAsyncSo(this);
		JobHelper.init(this);
		ImageHelper.initLoader(this);
		ActivityCounter.init();
		initOAuth();
		scheduleStartupJobs();
	}
	
	private void scheduleStartupJobs() {
		LoadResourceUtil loadResourceUtil = LoadResourceUtil.getInstance();
		// Each job is queued only when its data is missing. Both go through JobHelper, which
		// onCreate initialised before calling this method.
		if (!loadResourceUtil.isLoaded()) {
			JobHelper.addJob(new SimpleLocalJob() {
				@Override
				public void onRun() throws JobCancelException,
						UnauthorizedExceptions, ParseException, IOException {
					super.onRun();
					LoadResourceUtil.getInstance().load();
				}
			});
		}
		
		if (DataCacheUtil.getCache() == null) {
			JobHelper.addJob(new SimpleLocalJob() {
				@Override
				public void onRun() throws JobCancelException,
						UnauthorizedExceptions, ParseException, IOException {
					super.onRun();
					DataCacheUtil.loadCache();
				}
			});
		}
	}
	
	/**
	 * 首次初始化OAuth
	 */
	private void initOAuth() {
		User user = UserModel.getInstance().getUser();
		// When no user is stored, OAuth is set up with a null user id and the same app key.
		if (user != null) {
			setupOAuth(String.valueOf(user.getUserId()), "YOUR_OAUTH_APP_KEY", accessData);
		} else {
			setupOAuth(null, "YOUR_OAUTH_APP_KEY", accessData);
		}
	}

	public String getChannelId() throws InterruptedException, ExecutionException {
		return DeviceInfoUtil.getChannelId(this);
	}
	
	@Override
	public String getAppKey() {
		return "YOUR_OAUTH_APP_KEY";
	}

	@Override
	public String getAppSecret() {
		return getBroadcastPermission();
	}

	@Override
	public String getPlatform() {
		return "TV";
	}
	
	@Override
	public String getBroadcastPermission() {
		return "com.selvanix.tv.permission.broadcast";
	}
	
	public XiamiOAuth.AccessData getAccessData() {
		return accessData;
	}
	
	/**
	 * Returns null until the constructor has run.
	 */
	public static synchronized XiamiApplication getInstance() {
		return instance;
	}
	
	public void loginOAuth(String userId) {
		setupOAuth(userId, "YOUR_OAUTH_APP_KEY", accessData);
	}
	
	public void setGuestMode(boolean isGuest) {
		guestMode = isGuest;
	}
}
