package yunos.media.adodrm;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.yunos.adodrm.aidl.MediaSourceParams;
import com.yunos.adodrm.aidl.RemoteAdoDrm;

import yunos.media.AdoLog;
import yunos.media.AdoPlayer;
import yunos.media.AdoUtils;

/**
 * Binds to the DRM service and relays its completion and error callbacks onto a looper thread.
 * Setter values are pushed to the service only with a MakeUrl request.
 */
public class DrmManagerClient {

	static final String TAG = DrmManagerClient.class.getSimpleName();

	RemoteAdoDrm mRemoteAdoDrm;

	private String mToken;

	private String mVideoPath;

	private String mOperatorId;

	private int mMediaSourceType;

	private String mTokenType;

	private boolean SingleFileFlag;

	private Context mContext;

	private ICallback mICallback;

	private MediaSourceParams mediaSourceParams;

	private DrmErrorListener mDrmErrorListener;

	private boolean mBound;

	/**
	 * One connection object is used for every bind. Its onServiceConnected starts the request
	 * made while the service was not yet connected.
	 */
	private ServiceConnection conn = new DrmServiceConnection(this);

	private ClientEventHandler mEventHandler;

	public DrmManagerClient(Context context) {

		AdoUtils.setLogcatLevel(AdoUtils.getStringSystemProperties("debug.adoplayer.log.level"));

		mContext = context;
		// The handler is tied to the constructing thread's looper, so callbacks arrive on that
		// thread.
		initEventHandler();
	}



	public interface DrmErrorListener {

		public void omDrmError(DrmManagerClient client, int error, int type, Object obj);

	}

	public interface ICallback {

		public void onComplete(String url, int errorCode);

	}

	/**
	 * BIND_AUTO_CREATE starts the service if needed. Nothing is sent here; the request goes out in
	 * startToMakeUrl once the binder arrives.
	 */
	private void binderAdoDrmService() {
		Intent intent = new Intent();
		intent.setAction("com.yunos.adodrm.service.action");
		intent.setPackage("com.yunos.adodrm.service"); // Android 5+ binds no implicit intent
		mBound = mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);

	}

	/**
	 * Prefers the caller's looper and falls back to the main looper. If neither exists,
	 * mEventHandler stays null and postEventFromService drops every event.
	 */
	private void initEventHandler() {
		Looper looper;
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new ClientEventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new ClientEventHandler(this, looper);
		} else {
			mEventHandler = null;
		}
	}

	/**
	 * These values must equal the literal 1 and 2 posted by DrmCompleteCallback and
	 * DrmErrorCallback.
	 */
	private final static int MSG_FROM_SERVICE_CALLBACK = 1;
	private final static int MSG_FROM_SERVICE_ERROR = 2;

	/**
	 * Called on binder threads and hands the event to the client's handler. A null client, or a
	 * client without a handler, silently loses the event.
	 */
	static void postEventFromService(Object client_ref, int what, int arg1, int arg2, Object obj) {

		DrmManagerClient client = (DrmManagerClient) client_ref;
		if (client == null) {
			return;
		}

		if (client.mEventHandler != null) {
			Message m = client.mEventHandler.obtainMessage(what, arg1, arg2, obj);
			client.mEventHandler.sendMessage(m);
		}

	}

	private class ClientEventHandler extends Handler {

		private DrmManagerClient client;

		public ClientEventHandler(DrmManagerClient client, Looper looper) {
			super(looper);
			this.client = client;
		}

		@Override
		public void handleMessage(Message msg) {

			// Completion carries the url in obj and the status in arg1. Error carries the error in
			// arg1, the type in arg2 and a string in obj.
			switch (msg.what) {
			case MSG_FROM_SERVICE_CALLBACK:
				String url = (String) msg.obj;
				int error = msg.arg1;
				mICallback.onComplete(url, error);
				break;
			case MSG_FROM_SERVICE_ERROR:
				if (mDrmErrorListener != null) {
					mDrmErrorListener.omDrmError(client, msg.arg1, msg.arg2, msg.obj);
				}
				break;

			default:
				Log.e(TAG, "Unknown message type " + msg.what);
			}
		}

	}

	/**
	 * Runs from onServiceConnected, or from MakeUrl once connected. Every stored setting is pushed
	 * before MakeUrl, so setters must be called before MakeUrl. A failed remote call reaches the
	 * caller as onComplete with no url and an AdoPlayer error code. The error listener is
	 * registered in its own try, so it is attempted even if MakeUrl throws.
	 */
	final void startToMakeUrl() {
		AdoLog.d(TAG, "startToMakeUrl");
		try {
			mRemoteAdoDrm.setVideoPath(mVideoPath);
			mRemoteAdoDrm.setToken(mToken);
			mRemoteAdoDrm.setOperatorsId(mOperatorId);
			mRemoteAdoDrm.setTokenType(mTokenType);
			mRemoteAdoDrm.setSingleFile(SingleFileFlag);
			mRemoteAdoDrm.setMediaSourceType(mMediaSourceType);
			mRemoteAdoDrm.MakeUrl(mToken, mMediaSourceType, mediaSourceParams, new DrmCompleteCallback(this));
		} catch (RemoteException e) {
			postEventFromService(this, MSG_FROM_SERVICE_CALLBACK, AdoPlayer.MEDIA_ERROR_SERVER_DIED, 0, null);
		} catch (Exception e) {
			postEventFromService(this, MSG_FROM_SERVICE_CALLBACK, AdoPlayer.MEDIA_ERROR_UNKNOWN, 0, null);
		}
		try {
			mRemoteAdoDrm.setDrmErrorListener(new DrmErrorCallback(this));
		} catch (RemoteException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * Records the arguments. If the service is already connected the request is sent at once;
	 * otherwise the bind is started and the request is sent later, asynchronously.
	 */
	public void MakeUrl(String token, int mediaSourceType, MediaSourceParams mediaSourceParams, ICallback ICallback) {
		mMediaSourceType = mediaSourceType;
		mToken = token;
		this.mediaSourceParams = mediaSourceParams;
		this.mICallback = ICallback;
		if (mRemoteAdoDrm != null) {
			startToMakeUrl();
		} else {
			binderAdoDrmService();
		}
	}

	public void setDrmErrorListener(DrmErrorListener DrmErrorListener) {
		mDrmErrorListener = DrmErrorListener;
	}

	public void setMediaSourceType(int mediaSourceType) {
		mMediaSourceType = mediaSourceType;
	}

	public void setOperatorsId(String opeator_id) {
		mOperatorId = opeator_id;
	}

	public void setSingleFile(boolean flag) {
		SingleFileFlag = flag;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public void setTokenType(String tokenType) {
		mTokenType = tokenType;
	}

	public void setVidePath(String video_path) {
		mVideoPath = video_path;
	}

	/**
	 * Stops the remote service only once it is connected, because mRemoteAdoDrm is assigned only
	 * in onServiceConnected. The binding is released either way.
	 */
	public void shutDown() throws RemoteException {
		try {
			if (mRemoteAdoDrm != null) {
				mRemoteAdoDrm.shutDown();
			}
		} finally {
			if (mBound) {
				mContext.unbindService(conn);
				mBound = false;
				mRemoteAdoDrm = null;
			}
		}
	}

}
