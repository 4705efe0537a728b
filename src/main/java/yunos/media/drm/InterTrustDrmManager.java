/*
 * Turns a protected video path into a playable proxy url through the InterTrust Wasabi library,
 * then checks a license by content id or token. Public calls and worker threads communicate
 * through one Handler on the creating thread's looper, or the main looper. makeUrl posts a
 * message, the handler starts worker threads, and workers post back completion and error messages.
 * The handler turns those into ICallBack and DrmErrorListener calls. The volatile mShutDownFlag is
 * read by both the handler and the workers. Together with playerProxy, which is written under the
 * instance lock, it lets shutDown stop further work.
 */
package yunos.media.drm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;
import android.util.Log;
import android.widget.FrameLayout;

import com.intertrust.wasabi.ErrorCodeException;
import com.intertrust.wasabi.media.PlaylistProxy;

import java.util.EnumSet;

import yunos.media.drm.interfc.DrmManager;
import yunos.media.drm.utils.DrmUtils;

public class InterTrustDrmManager implements DrmManager {

	/**
	 * Runs on the looper chosen in the constructor, so every ICallBack and DrmErrorListener call
	 * is made on that thread and never on a worker.
	 */
	class InterTrustEventHandler extends Handler {
		final InterTrustDrmManager drmManager = InterTrustDrmManager.this;

		public InterTrustEventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Once shutDown has set the flag, every message is dropped, including completion and
			// error messages already queued.
			if (mShutDownFlag) {

				DrmLog.e(TAG, "ShutDown flag is true  ---exit handle wasabi process");
				return;
			}
			switch (msg.what) {

			case WASABI_TAKE_CASE:
				// The work runs on a new thread so the looper thread is not blocked; the task is
				// given this handler.
				new Thread(new ContentIdTask(this)).start();
				break;
			case WASABI_INIT:
				// Each message starts a fresh WasabiInitTask thread. This class never posts
				// WASABI_INIT itself; the constant has package access.
				new Thread(new WasabiInitTask()).start();

				break;
			case PROCESS_COMPLETE_CASE:
				if (mCallBack != null) {
					// A null obj means a worker failed. The callback then gets a null Uri and the
					// worker's negative code in arg1, for example -20802 when proxy url creation
					// threw. Success carries code 0.
					if (msg.obj != null) {

						String url = (String) msg.obj;
						DrmLog.d(TAG, "Make url completed ,url:" + url);
						mCallBack.onComplete(Uri.parse(url), msg.arg1);
					} else {
						DrmLog.e(TAG, "Make url fail!!!");
						mCallBack.onComplete(null, msg.arg1);
					}

				}
				break;
			case ERROR_LISTENER_CASE:
				// arg1 is the error code. Workers in this class always send 0 for arg2 and null
				// for obj.
				if (onErrorListener != null) {
					onErrorListener.onErrorListener(InterTrustDrmManager.this, msg.arg1, msg.arg2, msg.obj);

				} else {
					DrmLog.d(TAG, "onErrorListener ==null");
				}
				break;
			case CONNECT_ADOCASH_SERVICE:
				Intent intent = new Intent("com.yunos.adocache.service.action");
				// A new connection object is created for each message, so a repeated message binds
				// again.
				mContext.bindService(intent, new AdoCacheServiceConnection(this), Context.BIND_AUTO_CREATE);
				break;
			}
		}
	}

	final static int WASABI_INIT = 5;
	private final static int CONNECT_ADOCASH_SERVICE = 3;
	private final static int PROCESS_COMPLETE_CASE = 1;
	private final static int ERROR_LISTENER_CASE = 2;
	private final static int WASABI_TAKE_CASE = 6;

	private PlaylistProxy.MediaSourceType mediaSourceType;

	static final String TAG = InterTrustDrmManager.class.getSimpleName();

	private PlaylistProxy.a mediaSourceParams;

	/**
	 * When non-empty, WasabiInitTask tries a license check with this id first. It falls back to
	 * the token only if that check throws.
	 */
	String mContentId;

	Context mContext;

	private ICallBack mCallBack;

	DrmErrorListener onErrorListener;

	/**
	 * Written by shutDown under the instance lock and read without the lock by the handler and
	 * workers. volatile makes the write visible to those reads.
	 */
	private volatile boolean mShutDownFlag;

	/**
	 * Created by WasabiInitTask inside the instance lock after it checks the shutdown flag, and
	 * read by shutDown under the same lock.
	 */
	private PlaylistProxy playerProxy;

	private InterTrustEventHandler mEventHandler;

	private String mToken;

	/**
	 * Passed to the proxy as the source path; DrmManagerCreator sets it before returning the
	 * manager.
	 */
	String mVideoPath;

	public InterTrustDrmManager(Context context) {
		mContext = context;

		Looper looper;
		// The calling thread's looper is preferred, so constructing on a thread without one puts
		// all callbacks on the main thread.
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new InterTrustEventHandler(looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new InterTrustEventHandler(looper);
		} else {
			mEventHandler = null;
		}
	}

	/**
	 * Callable from any thread. With no handler, the message and any callback it would cause are
	 * lost, and only a log line is written.
	 */
	final void sendMessageToHandler(int what, int arg1, int arg2, Object obj) {
		if (mEventHandler != null) {
			Message msg = mEventHandler.obtainMessage();
			msg.what = what;
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			msg.obj = obj;
			mEventHandler.sendMessage(msg);
		} else {
			DrmLog.e(TAG, "mEventHandler == NULL,Send message fail! ");
		}
	}

	@Override
	public void addWatermarkView(FrameLayout frameLayout, String watermark, int textSize, int columnNumber, int density) {


	}

	@Override
	public com.intertrust.wasabi.licensestore.a[] findLicensesByContentIds(String contentId) {
		// Stays null when the lookup throws ErrorCodeException; other exceptions propagate.
		com.intertrust.wasabi.licensestore.a[] license = null;
		com.intertrust.wasabi.licensestore.b licenseStore = null;
		try {
			licenseStore = new com.intertrust.wasabi.licensestore.b();

			licenseStore.b();
			String[] contentIds = new String[1];
			contentIds[0] = contentId;
			license = licenseStore.a(contentIds);
		} catch (ErrorCodeException e) {

		} finally {
			// Runs on both success and failure whenever the store object was built. An error here
			// is swallowed so the earlier result is still returned.
			try {
				if (licenseStore != null) {
					licenseStore.a();
				}
			} catch (ErrorCodeException e) {
			}
		}
		return license;

	}

	@Override
	public void makeUrl(String token, PlaylistProxy.MediaSourceType mediaSourceType,
			PlaylistProxy.a mediaSourceParams, ICallBack ICallBack) {
		// The arguments are stored even after shutdown, but then no message is posted and the
		// callback never fires.
		mCallBack = ICallBack;
		mToken = token;
		this.mediaSourceType = mediaSourceType;
		this.mediaSourceParams = mediaSourceParams;
		if (mShutDownFlag) {
			DrmLog.e(TAG, "ShutDown flag is true  ---do'nt start handle wasabi process");
			return;
		} else {
			sendMessageToHandler(WASABI_TAKE_CASE, 0, 0, null);
		}

	}


	/**
	 * Returns true only if all three calls on the drm object finish without ErrorCodeException.
	 * The parameter shadows the field, and the listener is given mEventHandler.
	 */
	protected boolean processToken(String mToken) {

		boolean result = false;
		MarlinBroadbandTransactionListener mb = new MarlinBroadbandTransactionListener();
		mb.setHandler(mEventHandler);
		try {
			com.intertrust.wasabi.drm.a drm = new com.intertrust.wasabi.drm.a();

			drm.a(mb);

			drm.b(mToken);
			drm.a();
			result = true;

		} catch (ErrorCodeException e) {

		}
		return result;
	}

	@Override
	public void setContentId(String contentId) {
		mContentId = contentId;
	}

	@Override
	public void setOnDrmErrorListener(DrmErrorListener DrmErrorListener) {
		onErrorListener = DrmErrorListener;
	}

	@Override
	public void setOperatorsId(String opeator_id) {

	}

	@Override
	public void setSingleFile(boolean flag) {

	}

	@Override
	public void setToken(String token) {
		mToken = token;

	}

	@Override
	public void setTokenType(String tokenType) {

	}

	@Override
	public void setVideoPath(String video_path) {
		mVideoPath = video_path;

	}

	@Override
	public void shutDown() {
		PlaylistProxy proxy;
		// Setting the flag and reading playerProxy under the same lock as proxy creation means one
		// of two things happens. Either the task stops before building a proxy, or it has already
		// built one, which is stopped here.
		synchronized (this) {
			mShutDownFlag = true;
			proxy = playerProxy;
		}
		try {
			if (proxy != null) {
				DrmLog.i(TAG, "Start to stop playerProxy");
				proxy.b();
				DrmLog.i(TAG, "Completed stop playerProxy");
			}
			DrmLog.i(TAG, "Start to shutdown Runtime");
			// Called even when no proxy was ever created.
			com.intertrust.wasabi.Runtime.a();
			DrmLog.i(TAG, "Completed shutdown Runtime");
		} catch (ErrorCodeException e) {
			e.printStackTrace();
			// Only ErrorCodeException codes go to the error listener; other failures are just
			// printed.
			sendMessageToHandler(ERROR_LISTENER_CASE, e.getErrorCode(), 0, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void startToPlay(String videoPath, String token, String operatorsId, String tokenType, boolean singleFile,
			FrameLayout frameLayout, String watermark, int textSize, int columnNumber, int density,
			ICallBack ICallBack) {

	}

	@Override
	public void vStart(ICallBack ICallBack) {

	}

	/**
	 * Runs in three phases on a worker thread: runtime setup, proxy url creation, then the license
	 * step. A failure in either of the first two ends the task with a completion message carrying
	 * a null url and a fixed negative code. License failures go to the error listener instead,
	 * after the url has already been delivered.
	 */
	private class WasabiInitTask implements Runnable {

		@Override
		public void run() {

			try {
				int wasabi_init_flag = 0;
				DrmLog.d(TAG, "Start Wasabi Runtiem initialize in:" + DrmUtils.getCurrentSystemTime());
				try {
					// A failed property read leaves the flag at 0, so ROOTED_OK is set only when
					// the property reads exactly 1.
					wasabi_init_flag = SystemProperties.getInt("debug.drm.rooted.ok", 0);
				} catch (Exception e) {
					DrmLog.e(TAG, "Get system property failed");
				}

				if (wasabi_init_flag == 1) {
					com.intertrust.wasabi.Runtime.a(com.intertrust.wasabi.Runtime.Property.ROOTED_OK, true);

				}
				// Passes the app-private wasabi directory path to the runtime; getDir creates the
				// directory if it is missing.
				com.intertrust.wasabi.Runtime.b(mContext.getDir("wasabi", Context.MODE_PRIVATE).getAbsolutePath());

				DrmLog.d(TAG, "PROXY_DASH_CONTENT_LENGTH :"
						+ com.intertrust.wasabi.Runtime.a(com.intertrust.wasabi.Runtime.Property.PROXY_DASH_CONTENT_LENGTH));
				com.intertrust.wasabi.drm.a drm = new com.intertrust.wasabi.drm.a();

				// drm.a(null) and its timing log run only when drm.b() returns false.
				if (!drm.b()) {

					long startTime = System.currentTimeMillis();
					drm.a((String) null);
					long endTime = System.currentTimeMillis();
					DrmLog.d(TAG, "Wasabi successfully personalized in (ms): " + (endTime - startTime));
				}

				DrmLog.d(TAG, "End Wasabi Runtiem initialize in:" + DrmUtils.getCurrentSystemTime());
				drm.a();
			} catch (ErrorCodeException e) {
				e.printStackTrace();
				Log.e(TAG, "Wasabi failed personalization - exiting,errorCode:" + e.getErrorCode());
				// The code shows which exception ended setup: -100626 for ErrorCodeException,
				// -55100 for any other exception.
				sendMessageToHandler(PROCESS_COMPLETE_CASE, -100626, 0, null);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "Wasabi failed personalization - exiting");
				sendMessageToHandler(PROCESS_COMPLETE_CASE, -55100, 0, null);
				return;
			}


			try {

				DrmLog.d(TAG, "Start construt proxy in:" + DrmUtils.getCurrentSystemTime());
				EnumSet<PlaylistProxy.Flags> flags = EnumSet.noneOf(PlaylistProxy.Flags.class);

				flags.add(PlaylistProxy.Flags.BLOCK_FOR_LICENSE_EXPLICIT);
				// Checking the flag under the lock closes the race with shutDown. If a shutdown
				// has already run, no proxy is built.
				synchronized (InterTrustDrmManager.this) {
					if (mShutDownFlag) {
						DrmLog.d(TAG, "ShutDown flag is true  ---exiting handle wasabi process");
						return;
					}
					playerProxy = new PlaylistProxy(flags);
					DrmLog.d(TAG, "End construt proxy in:" + DrmUtils.getCurrentSystemTime());
					playerProxy.a();
				}
				DrmLog.d(TAG, "Start make url by proxy in:" + DrmUtils.getCurrentSystemTime());
				String contentUrl = playerProxy.a(mVideoPath, mediaSourceType, mediaSourceParams);
				DrmLog.d(TAG, "End make url by proxy in:" + DrmUtils.getCurrentSystemTime());
				DrmLog.d(TAG, "clear url:" + contentUrl);
				// The url reaches the caller with code 0 before any license work. The proxy was
				// built with BLOCK_FOR_LICENSE_EXPLICIT, and playerProxy.c() runs only after a
				// license step succeeds.
				sendMessageToHandler(PROCESS_COMPLETE_CASE, 0, 0, contentUrl);
			} catch (Exception e) {
				Log.e(TAG, "Failed to create PlaylistProxy URL - exiting");
				e.printStackTrace();
				sendMessageToHandler(PROCESS_COMPLETE_CASE, -20802, 0, null);
				return;

			}

			boolean isTokenValid = false;
			try {
				// A null or empty content id skips straight to the token path; an
				// ErrorCodeException from the check also falls back to it.
				if (mContentId != null && mContentId.length() > 0) {

					long startTime = System.currentTimeMillis();
					com.intertrust.wasabi.Runtime.a(mContentId);
					DrmLog.d(TAG, "Check license success! Token valid~~");
					long endTime = System.currentTimeMillis();
					DrmLog.d(TAG, "successfully check license in (ms): " + (endTime - startTime));
					isTokenValid = true;
				}
			} catch (ErrorCodeException e) {
				e.printStackTrace();
				Log.e(TAG, "Failed to Check license,Error code:" + e.getErrorCode());
			}

			if (!isTokenValid) {
				// With neither a passing content-id check nor a token, the error listener gets
				// -100605 and the task ends.
				if (mToken == null || mToken.length() == 0) {
					Log.e(TAG, "HandleWasabiProcess ,input parameter token ==null, exiting");
					sendMessageToHandler(ERROR_LISTENER_CASE, -100605, 0, null);
					return;
				}
				long startTime = System.currentTimeMillis();
				isTokenValid = processToken(mToken);
				long endTime = System.currentTimeMillis();
				DrmLog.d(TAG, "License successfully acquired in (ms): " + (endTime - startTime));
			}
			// Checked again because the license steps take time and shutDown may have run
			// meanwhile.
			if (mShutDownFlag) {

				DrmLog.d(TAG, "ShutDown flag is true  ---exiting handle wasabi process");
				return;
			} else if (isTokenValid) {
				try {
					DrmLog.d(TAG, "Start unblockForLicense");
					playerProxy.c();
					DrmLog.d(TAG, "End unblockForLicense");

				} catch (ErrorCodeException e) {
					e.printStackTrace();
					sendMessageToHandler(ERROR_LISTENER_CASE, e.getErrorCode(), 0, null);
				}

			} else {
				DrmLog.e(TAG, "Could not acquire license from the license acquisition token - exiting");
				// This is the same code as in the missing-token case, so the listener cannot tell
				// the two apart.
				sendMessageToHandler(ERROR_LISTENER_CASE, -100605, 0, null);
			}

		}
	}

}
