/*
 * Offers a MediaPlayer-style API whose playback runs in a separate service, reached through a
 * remote player obtained by binding. Data source, surface, audio stream type, parameters and
 * listeners are held locally until that remote player exists. prepareAsync binds, and startToPlay
 * pushes the stored state across in a fixed order, then prepares or starts. Events given to
 * postEventFromService are queued on an EventHandler on the creating thread's looper, or the main
 * looper, and dispatched to listeners there. Service loss, seen as binder death or as a broadcast,
 * is reported once as MEDIA_ERROR_SERVER_DIED and drops the remote references.
 */
package yunos.media;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.yunos.adoplayer.aidl.AdoPlayerFactory;
import com.yunos.adoplayer.aidl.InputParameterParcel;
import com.yunos.adoplayer.aidl.MediaTrackInfo;
import com.yunos.adoplayer.aidl.OutputParameterParcel;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;
import com.yunos.adoplayer.aidl.SubtitleData;
import com.yunos.adoplayer.aidl.TimedText;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

/**
 * As a DeathRecipient, binderDied runs when a binder this object is linked to dies;
 * unbindAdoPlayerService unlinks it from the factory's binder.
 */
public class AdoPlayer implements IBinder.DeathRecipient {

    /**
     * Public error codes, delivered as the first argument to OnErrorListener.onError. This class
     * raises two of them itself: MEDIA_ERROR_SERVER_DIED when binding fails or the service is
     * lost, and MEDIA_ERROR_UNKNOWN when no valid surface is set or the error listener cannot be
     * registered.
     */
    public static final int MEDIA_ERROR_IO = -1004;
    public static final int MEDIA_ERROR_MALFORMED = -1007;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    public static final int MEDIA_ERROR_SOURCE = 300;
    public static final int MEDIA_ERROR_TIMED_OUT = -110;
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_UNSUPPORTED = -1010;
    /**
     * Public info codes, carried in the first argument to onInfo. MEDIA_INFO_STARTED_AS_NEXT also
     * makes postEventFromService call start, and MEDIA_INFO_VIDEO_TRACK_LAGGING is the one code
     * EventHandler does not log.
     */
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    public static final int MEDIA_INFO_STARTED_AS_NEXT = 2;
    public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
    public static final int MEDIA_INFO_UNKNOWN = 1;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    public static final int MEDIA_INFO_DTS_HD_STREAM_TYPE = 2000;

    /**
     * Message what codes for EventHandler. Some share numbers with public codes: MEDIA_ERROR
     * equals MEDIA_ERROR_SERVER_DIED (100) and MEDIA_INFO equals
     * MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK (200). The public codes only travel in arg1,
     * so the two sets are never compared with each other.
     */
    static final int MEDIA_ADO_BUNDLE_INFO = 400;
    static final int MEDIA_BUFFERING_UPDATE = 3;
    static final int MEDIA_ERROR = 100;
    static final int MEDIA_INFO = 200;
    static final int MEDIA_INFO_EXTEND = 300;
    private static final int MEDIA_NOP = 0;
    static final int MEDIA_PLAYBACK_COMPLETE = 2;
    static final int MEDIA_PREPARED = 1;
    static final int MEDIA_SEEK_COMPLETE = 4;
    static final int MEDIA_SET_VIDEO_SIZE = 5;
    static final int MEDIA_SUBTITLE_DATA = 201;
    static final int MEDIA_TIMED_TEXT = 99;
    private static final String TAG = "AdoPlayer-API";

    /**
     * Broadcast actions LowMemoryReceiver is registered for; both are handled the same way, as
     * loss of the service.
     */
    private static final String mAdoServiceCrash = "com.yunos.adoplayer.adocrash";

    private static final String mLowMemoryState = "com.yunos.adoplayer.lowmemory";

    /**
     * Texts passed to notifyErrorToAPP; they are only logged, because the posted error message
     * carries no text.
     */
    private static final String mServiceBindFail = "Bind adoPlayer service fail.Please check that whether or not installed AdoPlayerService.apk";

    private static final String mServiceDiedTip = "Notify error code to application,adoPlayer service died!";

    public static final int KEY_BUNDLE_PARAMETER_DRM_TOKEN = 2001;

    /**
     * Keys understood by getParcelParameter, which writes a different layout for each key;
     * KEY_PARAMETER_NETWORK_TIMEOUT is the only key setParameter(int, Parcel) reads values for.
     */
    public static final int KEY_PARAMETER_DISPLAY_ASPECT_RATIO = 1506;
    public static final int KEY_PARAMETER_NETSOURCE_URL = 1501;
    public static final int KEY_PARAMETER_NETSOURCE_URL_RESPHEADER = 1507;
    public static final int KEY_PARAMETER_NETWORK_TIMEOUT = 1505;
    public static final int KEY_PARAMETER_SOURCE_BITRATE = 1500;

    /**
     * Byte range of the descriptor source, sent with mParcelFd by startToPlay when mLocalFile is
     * set.
     */
    private long offset;
    private long length;
    /**
     * Set when binderDied reports the loss. LowMemoryReceiver checks it so the same loss is not
     * reported twice, and EventHandler tears itself down after an error once this or
     * mIsLowMemoryReceiver is set.
     */
    boolean mBinderDied;
    private Context mContext;
    private int mAudioStreamType;
    private ParcelFileDescriptor mParcelFd;
    private boolean mStayAwake;
    private Surface mSurface;
    /**
     * Factory whose binder is unlinked from death notification in unbindAdoPlayerService; cleared
     * by binderDied, LowMemoryReceiver and that unbind.
     */
    AdoPlayerFactory mAdoPlayerFactory;
    private LowMemoryReceiver mLowMemoryReceiver;
    private String mNextVideoPath;
    private String[] mNextPathHeader;
    private String[] mNextPathKey;
    /**
     * Null until a remote player is assigned, and set back to null on service loss and in release.
     * Most public methods check it and fall back to a default result, or for settings to local
     * storage.
     */
    RemoteAdoPlayer mRemoteAdoPlayer;
    private PowerManager.WakeLock mWakeLock = null;
    private SurfaceHolder mSurfaceHolder;
    private String mVideoPath;
    /**
     * Last value passed to seekTo. The synchronous path of startToPlay seeks there right after
     * starting, so a seek requested before binding still takes effect; it starts at 0.
     */
    private int mFirstSeekTime;
    /**
     * Set when LowMemoryReceiver reported the loss; binderDied checks it so it does not report a
     * second time.
     */
    boolean mIsLowMemoryReceiver;
    private boolean mScreenOnWhilePlaying;
    /**
     * Set by the descriptor form of _setDataSource; makes startToPlay send mParcelFd with offset
     * and length instead of mVideoPath.
     */
    private boolean mLocalFile;
    /**
     * Chooses between prepareAsync and prepare-then-start in startToPlay. It also gates start,
     * which only forwards to the remote player when this is true.
     */
    private boolean mIsAsyncPrepare;

    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnInfoExtendListener mOnInfoExtendListener;
    private EventHandler mEventHandler;
    private OnPreparedListener mOnPreparedListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnTimedTextListener mOnTimedTextListener;
    private OnSubtitleDataListener mOnSubtitleDataListener;
    private OnAdoBundleInfoListener mOnAdoBundleInfoListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    /**
     * Bundle parameters set while disconnected, keyed so a later call with the same key replaces
     * the earlier bundle; handleBundleParameter replays them from startToPlay.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Bundle> mSaveBundleMap = new HashMap<Integer, Bundle>();

    /**
     * mPathHeader holds the header values and mPathKey the header names for the current path
     * source, as parallel arrays where index i of one pairs with index i of the other.
     */
    private String[] mPathHeader;

    private String[] mPathKey;

    /**
     * Only the most recent setParameter(int, Parcel) call is kept, with its key in mParameterKey;
     * startToPlay sends it once. While it is null, setRemoteParameter sends nothing.
     */
    private InputParameterParcel mInputParcel;

    /**
     * Makes releaseEventHander clear the listeners only on its first run; once true, listeners set
     * later are left in place.
     */
    private boolean mSetListenerNull;

    private int mParameterKey;

    /**
     * Callbacks queued by setOn...Listener calls made while disconnected. startToPlay runs them in
     * insertion order, and nothing removes entries, so each later startToPlay runs them again.
     */
    private List<BindServiceCompletedCallback> mBindServiceCallbackList = new ArrayList<BindServiceCompletedCallback>();

    /**
     * Deferred action run by startToPlay; callBack is only invoked while mRemoteAdoPlayer is
     * non-null.
     */
    public interface BindServiceCompletedCallback {
        public void callBack();
    }

    /**
     * The thread that constructs the player decides where callbacks run, through initEventHandler.
     * No service is bound here; binding waits for prepareAsync.
     */
    public AdoPlayer(Context ctx) {
        AdoUtils.setLogcatLevel(AdoUtils
                .getStringSystemProperties("debug.adoplayer.log.level"));
        mContext = ctx;
        // Use Looper class to create event look based context thread.
        initEventHandler();
        AdoUtils.printSDKBulidTime("2015-1-30(forward compatibility former version)-v1.6.6");
    }

    /**
     * Duplicates the caller's descriptor so the stored ParcelFileDescriptor stays open after the
     * caller closes its own. setDataSource(Context, Uri, Map) relies on this, because it closes
     * the AssetFileDescriptor in finally right after this call. Nothing is sent yet; startToPlay
     * passes mParcelFd, offset and length on.
     */
    private void _setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        ParcelFileDescriptor pfd = ParcelFileDescriptor.dup(fd);
        AdoLog.d(TAG, "Fd to parcelFileDescriptor");
        mLocalFile = true;
        this.mParcelFd = pfd;
        this.offset = offset;
        this.length = length;
    }

    /**
     * Only records the path and headers; they reach the service in startToPlay.
     */
    private void _setDataSource(String path, String[] keys, String[] values) {
        mVideoPath = path;
        mPathHeader = values;
        mPathKey = keys;
    }

    /**
     * Unlike the current source, the next source is forwarded at once when a remote player exists,
     * and otherwise only recorded. Remote and state errors are logged, not thrown.
     */
    private void _setNextDataSource(String path, String[] keys, String[] values) {
        mNextVideoPath = path;
        mNextPathHeader = values;
        mNextPathKey = keys;
        try {
            if (mRemoteAdoPlayer != null) {
                mRemoteAdoPlayer.setNextDataSource(path, keys, values);
            }
        } catch (RemoteException e) {
            printErrorLog(e);
        } catch (IllegalStateException e) {
            printErrorLog(e);
        }
    }

    /**
     * Registers a new LowMemoryReceiver for both loss broadcasts, then binds. A bind that throws
     * or returns false is reported as MEDIA_ERROR_SERVER_DIED, which reaches the app only if an
     * OnErrorListener is set.
     */
    private void bindAdoPalyerService(Context cnx) {
        AdoLog.d(TAG, "Start :bindAdoPalyerService:" + AdoUtils.getCurrentSystemTime());
        if (cnx != null) {
            IntentFilter intentFilter = new IntentFilter();
            mLowMemoryReceiver = new LowMemoryReceiver();
            intentFilter.addAction(mLowMemoryState);
            intentFilter.addAction(mAdoServiceCrash);
            cnx.registerReceiver(mLowMemoryReceiver, intentFilter);
        }
        boolean flag = false;
        Intent intent = new Intent();
        // The debug.adoplayer.debugservice property picks the action: 0 gives the normal action
        // and 1 the debug one. Any other value leaves the intent with only its package set.
        switch (AdoUtils.getIntSystemProperties("debug.adoplayer.debugservice")) {
            case 0:
                intent.setAction("com.yunos.adoplayer.service.action");
                AdoLog.i(TAG, "Set Action:com.yunos.adoplayer.service.action");
                break;

            case 1: // debug build of the service
                intent.setAction("com.yunos.adoplayer.service.debug");
                AdoLog.d(TAG, "Set Action:com.yunos.adoplayer.service.debug");
                break;
        }
        intent.setPackage("com.yunos.adoplayer.service"); // Android 5+ binds no implicit intent
        
        try {
            // BIND_AUTO_CREATE creates the service if it is not running. An exception here,
            // including the NullPointerException from a null context, leaves flag false and takes
            // the failure branch.
            flag = cnx.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (flag) {
            AdoLog.d(TAG, "End :bindAdoPalyerService:" + AdoUtils.getCurrentSystemTime());
        } else {
            AdoLog.d(TAG, "Bind adoPlayer service fail#############");
            notifyErrorToAPP(MEDIA_ERROR_SERVER_DIED, mServiceBindFail);
        }
    }

    /**
     * This same instance must be given to bindService and to unbindService, so that the unbind
     * matches the binding.
     */
    private ServiceConnection conn = new PlayerServiceConnection(this);

    /**
     * Replays bundle parameters saved while disconnected. HashMap iteration order is unspecified,
     * so keys are not sent in the order they were set. A failure on one key is swallowed and the
     * loop moves on to the next.
     */
    private void handleBundleParameter() {
        Set<Integer> set = mSaveBundleMap.keySet();
        Bundle value = null;
        for (Integer key : set) {
            value = mSaveBundleMap.get(key);
            if (mRemoteAdoPlayer != null) {
                try {
                    mRemoteAdoPlayer.setBundleParameter(key, value);

                } catch (RemoteException e) {

                } catch (Exception e) {
                    AdoLog.e(TAG, "Set BundleParameter fail ...");
                }
            }
        }
    }

    /**
     * The handleOn...Listener methods share one pattern: if the local listener is set, register a
     * fresh wrapper with the remote player and return true. They return false when the listener is
     * null or registration throws. With a null mRemoteAdoPlayer the call throws
     * NullPointerException, the last catch absorbs it, and false is returned.
     */
    final boolean handleOnAdoBundleInfoListener() {
        if (mOnAdoBundleInfoListener != null) {
            AdoLog.i(TAG, "setOnAdoBundleInfoListener");
            try {
                mRemoteAdoPlayer.setOnAdoBundleInfoListener(new AdoBundleInfoListener(this));
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                printErrorLog(e);
            } catch (Exception e) {

            }
        }
        return false;
    }

    final boolean handleOnBufferingUpdateListener() {
        if (mOnBufferingUpdateListener != null) {
            try {
                mRemoteAdoPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
                return true;
            } catch (RemoteException e) {
                printErrorLog(e);
            } catch (IllegalStateException e) {
                printErrorLog(e);
            } catch (Exception e) {

            }
        }
        return false;
    }

    final boolean handleOnCompletionListener() {
        if (mOnCompletionListener != null) {
            try {
                mRemoteAdoPlayer.setOnCompletionListener(new CompletionListener(this));
                return true;
            } catch (RemoteException e) {
                printErrorLog(e);
            } catch (IllegalStateException e) {
                printErrorLog(e);
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * Differs from the other registrations: a failure other than a remote or state error is
     * reported as MEDIA_ERROR_UNKNOWN. That report is posted, because notifyErrorToAPP needs
     * mOnErrorListener, which is non-null on this path.
     */
    final boolean handleOnErrorListener() {
        if (mOnErrorListener != null) {
            try {
                mRemoteAdoPlayer.setOnErrorListener(new ErrorListener(this));
                return true;
            } catch (RemoteException e) {
                printErrorLog(e);
            } catch (IllegalStateException e) {
                printErrorLog(e);
            } catch (Exception e) { // tell the application that the listener could not be set
                AdoLog.e(TAG, "Set onErrorListener fail...");
                notifyErrorToAPP(MEDIA_ERROR_UNKNOWN, null);
            }
        }
        return false;
    }

    final boolean handleOnInfoExtendListener() {
        if (mOnInfoExtendListener != null) {
            try {
                mRemoteAdoPlayer.setOnInfoExtendListener(new InfoExtendListener(this));
                return true;
            } catch (RemoteException e) {
                printErrorLog(e);
            } catch (IllegalStateException e) {
                printErrorLog(e);
            } catch (Exception e) {

            }
        }
        return false;
    }

    final boolean handleOnInfoListener() {
        if (mOnInfoListener != null) {
            try {
                mRemoteAdoPlayer.setOnInfoListener(new InfoListener(this));
                return true;
            } catch (RemoteException e) {
                printErrorLog(e);
            } catch (IllegalStateException e) {
                printErrorLog(e);
            } catch (Exception e) {

            }
        }
        return false;
    }

    final boolean handleOnPreparedListener() {
        if (mOnPreparedListener != null) {
            try {
                mRemoteAdoPlayer.setOnPreparedListener(new PreparedListener(this));
                return true;
            } catch (RemoteException e) {
                printErrorLog(e);
            } catch (IllegalStateException e) {
                printErrorLog(e);
            } catch (Exception e) {

            }
        }
        return false;
    }

    final boolean handleOnSeekCompleteListener() {
        if (mOnSeekCompleteListener != null) {
            try {
                mRemoteAdoPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
                return true;
            } catch (RemoteException e) {
                printErrorLog(e);
            } catch (IllegalStateException e) {
                printErrorLog(e);
            } catch (Exception e) {

            }
        }
        return false;
    }

    final boolean handleOnSubtitleDataListener() {
        if (mOnSubtitleDataListener != null) {
            AdoLog.i(TAG, "setOnSubtitleDataListener");
            try {
                mRemoteAdoPlayer.setOnSubtitleDataListener(new SubtitleDataListener(this));
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                printErrorLog(e);
            } catch (Exception e) {

            }
        }
        return false;
    }

    final boolean handleOnTimedTextListener() {
        if (mOnTimedTextListener != null) {
            AdoLog.i(TAG, "setOnTimedTextListener");
            try {
                mRemoteAdoPlayer.setOnTimedTextListener(new TimedTextListener(this));
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                printErrorLog(e);
            } catch (Exception e) {

            }
        }
        return false;
    }

    final boolean handleOnVideoSizeChangedListener() {
        if (mOnVideoSizeChangedListener != null) {
            try {
                mRemoteAdoPlayer.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
                return true;
            } catch (RemoteException e) {
                printErrorLog(e);
            } catch (IllegalStateException e) {
                printErrorLog(e);
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * Prefers the looper of the constructing thread, so callbacks run there; a thread without a
     * looper falls back to the main looper. If neither exists, mEventHandler stays null and every
     * event is dropped.
     */
    private void initEventHandler() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                mEventHandler = new EventHandler(this, looper);
            } else {
                mEventHandler = null;
            }
        }
    }

    /**
     * Posts a MEDIA_ERROR message with what as arg1 and 0 as extra, but only when an
     * OnErrorListener is set. Without one, the error is only logged, and only if msg is non-null.
     */
    final void notifyErrorToAPP(int what, String msg) {
        if (msg != null) {
            AdoLog.e(TAG, msg);
        }
        if (mOnErrorListener != null) {
            postEventFromService(this, MEDIA_ERROR, what, 0, null);
        }
    }

    /**
     * Turns a service event into a handler message; mediaPlayer_ref must be an AdoPlayer or null.
     * For MEDIA_INFO with MEDIA_INFO_STARTED_AS_NEXT it calls start on the calling thread before
     * queuing, so the start request goes out before the info reaches the listener. Once
     * mEventHandler is null, as after stop, reset or release, events are dropped.
     */
    static void postEventFromService(Object mediaPlayer_ref, int what, int arg1, int arg2,
            Object obj) {
        AdoPlayer player = (AdoPlayer) mediaPlayer_ref;
        if (player != null) {

            if (what == MEDIA_INFO && arg1 == MEDIA_INFO_STARTED_AS_NEXT) {
                player.start();
            }

            if (player.mEventHandler != null) {
                Message m = player.mEventHandler.obtainMessage(what, arg1, arg2, obj);
                player.mEventHandler.sendMessage(m);
            }
        }
    }

    /**
     * Synchronous variant: clears mIsAsyncPrepare so that startToPlay prepares, starts and seeks
     * on its own, then binds.
     */
    private void prepare() {
        mIsAsyncPrepare = false;
        try {
            bindAdoPalyerService(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null exception is logged with an empty suffix instead of throwing.
     */
    final void printErrorLog(Exception e) {
        String printer = e != null ? e.getMessage() : "";
        AdoLog.e(TAG, "AdoPlayer service has died ,please handle error code ! " + printer);
    }

    /**
     * Removing each known code, then calling removeCallbacksAndMessages(null), empties the queue.
     * Nulling mEventHandler makes postEventFromService drop all later events. Only the constructor
     * creates a handler, so after stop, reset or release no callbacks reach the app.
     */
    private void releaseEventHander() {

        if (mEventHandler != null) {
            mEventHandler.removeMessages(MEDIA_ERROR);
            mEventHandler.removeMessages(MEDIA_TIMED_TEXT);
            mEventHandler.removeMessages(MEDIA_SET_VIDEO_SIZE);
            mEventHandler.removeMessages(MEDIA_SEEK_COMPLETE);
            mEventHandler.removeMessages(MEDIA_BUFFERING_UPDATE);
            mEventHandler.removeMessages(MEDIA_PLAYBACK_COMPLETE);
            mEventHandler.removeMessages(MEDIA_INFO);
            mEventHandler.removeMessages(MEDIA_INFO_EXTEND);
            mEventHandler.removeMessages(MEDIA_SUBTITLE_DATA);
            mEventHandler.removeMessages(MEDIA_ADO_BUNDLE_INFO);
            mEventHandler.removeCallbacksAndMessages(null);
            AdoLog.d(TAG, "Remove message queue & all message !");
            mEventHandler = null;
        }

        if (false == mSetListenerNull) {
            mOnPreparedListener = null;
            mOnBufferingUpdateListener = null;
            mOnCompletionListener = null;
            mOnSeekCompleteListener = null;
            mOnErrorListener = null;
            mOnInfoListener = null;
            mOnInfoExtendListener = null;
            mOnVideoSizeChangedListener = null;
            mOnSubtitleDataListener = null;
            mOnAdoBundleInfoListener = null;
            mOnTimedTextListener = null;
            mSetListenerNull = true;
            AdoLog.d(TAG, "Set all listener = null !");
        }

    }

    /**
     * A null path is logged and ignored. Whether the path names an existing file or not, .m3u8
     * playlists included, it is stored the same way through _setDataSource; the checks only change
     * what is logged.
     */
    private void setDataSource(String path, String[] keys, String[] values) {
        if (path == null) {
            AdoLog.e(TAG, "Path is null,please input right video path!");
            return;
        }
        Uri uri = Uri.parse(path);
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        }
        File file = new File(path);
        if (path != null) {
            if (path.endsWith(".m3u8")) {
                AdoLog.i(TAG, "path ends with .m3u8");
            }
        }
        if (file.exists() && !path.endsWith(".m3u8")) {
            _setDataSource(path, keys, values);
            AdoLog.d(TAG, "Local file do'nt change to Fd ,pass to Service!");
        } else {
            _setDataSource(path, keys, values);
        }
    }

    /**
     * Existing local files are opened to check that they can be read, then passed by path like
     * other paths. All paths go to _setNextDataSource.
     */
    private void setNextDataSource(String path, String[] keys, String[] values) throws IOException {

        Uri uri = Uri.parse(path);
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        }

        File file = new File(path);
        if (file.exists()) {
            // An existing file that cannot be opened throws FileNotFoundException, an IOException,
            // so the call aborts before the next source is recorded or forwarded.
            FileInputStream is = new FileInputStream(file);
            _setNextDataSource(path, keys, values);
            is.close();
        } else {
            _setNextDataSource(path, keys, values);
        }
    }

    /**
     * Returns false when disconnected, when no parcel is stored, or on any failure; otherwise it
     * returns the service's own answer.
     */
    private boolean setRemoteParameter(int key, InputParameterParcel parcel) {
        boolean flag = false;
        if (mRemoteAdoPlayer != null && parcel != null) {
            try {
                flag = mRemoteAdoPlayer.setParameter4Parcel(key, parcel);
            } catch (RemoteException e) {
                AdoLog.e(TAG, "setRemoteParameter exception:" + e.getMessage());
            } catch (Exception e) {
                AdoLog.e(TAG, "Set RemoteParameter fail...");
            }
        }
        return flag;
    }

    /**
     * Order matters: queued listener callbacks first, then the data source, saved bundle
     * parameters, surface, stored parcel parameter and audio stream type, and only then prepare. A
     * failure in the callbacks or the data source ends the flow without any error reaching the
     * app. A null mRemoteAdoPlayer makes the data source call throw; that catch absorbs it, so
     * nothing after it runs.
     */
    final void startToPlay() {
        AdoLog.d(TAG, "Start to play flow... " + AdoUtils.getCurrentSystemTime());
        try {
            if (mBindServiceCallbackList != null) {
                AdoLog.d(TAG, "Listener size is: " + mBindServiceCallbackList.size());
                for (BindServiceCompletedCallback callBack : mBindServiceCallbackList) {
                    if (callBack != null) {
                        if (mRemoteAdoPlayer != null) {
                            callBack.callBack();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AdoLog.e(TAG, "Set listener fail ...");
            return;
        }
        try {
            // The descriptor source takes priority; otherwise path, header names and header values
            // go across as parallel arrays.
            if (mLocalFile) {
                mRemoteAdoPlayer.setDataSource2(mParcelFd, offset, length);
            } else {
                mRemoteAdoPlayer.setDataSource1(mVideoPath, mPathKey, mPathHeader);
            }
        } catch (Exception e) {
            AdoLog.e(TAG, "Set datasource fail ...");
            return;
        }

        handleBundleParameter();
        // Without a valid surface nothing is prepared, so setDisplay or setSurface must have been
        // called before this runs.
        if (mSurface != null && mSurface.isValid()) {
            try {
                mRemoteAdoPlayer.setSurface(mSurface);
            } catch (Exception e) {
                AdoLog.e(TAG, "Set surface fail ...");

            }

            setRemoteParameter(mParameterKey, mInputParcel);
            try {
                mRemoteAdoPlayer.setAudioStreamType(mAudioStreamType);
            } catch (Exception e) {
                AdoLog.e(TAG, "Set AudioStreamType fail ...");
            }
            // After prepareAsync, starting is left to the app's later start call. On the
            // synchronous path, prepare, start and the seek to mFirstSeekTime all happen here, and
            // a failure in any of them skips the rest.
            if (mIsAsyncPrepare) {
                try {
                    mRemoteAdoPlayer.prepareAsync();
                } catch (Exception e) {
                    AdoLog.e(TAG, "Set prepareAsync fail...");
                }
            } else {
                try {
                    mRemoteAdoPlayer.prepare();
                    mRemoteAdoPlayer.start();
                    stayAwake(true);
                    mRemoteAdoPlayer.seekTo(mFirstSeekTime);
                } catch (Exception e) {
                    AdoLog.e(TAG, "Set prepare fail...");
                }
                // app didn't call prepareAsync method, so it invoked prepare
                // method to play the video.
                AdoLog.d(TAG, "App  invoke prepare method player video! ");
            }
            AdoLog.d(TAG, "End to play flow...  " + AdoUtils.getCurrentSystemTime());
        } else {
            AdoLog.d(TAG, "Surface is invaliad,player video fail");
            // No valid surface (e.g. setDisplay(null)): report an error.
            notifyErrorToAPP(MEDIA_ERROR_UNKNOWN, null);
        }
    }

    /**
     * A single try covers all three steps, so an exception in an earlier step skips the later
     * ones. Clearing mContext means this object cannot bind again.
     */
    private void unbindAdoPlayerService() {
        try {

            if (mContext != null) {
                AdoLog.d(TAG, "unregister lowMemory receiver receiver!");
                mContext.unregisterReceiver(mLowMemoryReceiver);
                mLowMemoryReceiver = null;
            }

            if (mAdoPlayerFactory != null) {
                AdoLog.d(TAG, "unlinkToDeath!");
                mAdoPlayerFactory.asBinder().unlinkToDeath(this, 0);
                mAdoPlayerFactory = null;
            }

            if (mContext != null) {
                AdoLog.d(TAG, "unbind adoPlayer service!");
                mContext.unbindService(conn);
                mContext = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The screen is kept on only while setScreenOnWhilePlaying(true) and the playing state from
     * stayAwake both hold. It has an effect only through a SurfaceHolder, not a bare Surface.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    private void stayAwake(boolean awake) {
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * Forwarded at once; while disconnected the call is dropped, not queued.
     */
    public void addSubtitleSource(String path, String mimeType) {
        try {
            if (mRemoteAdoPlayer != null) {
                mRemoteAdoPlayer.addSubtitleSource(path, mimeType);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-file schemes go to the service as the full URI string. A file URI, or one without a
     * scheme, goes through the path overload, which requires the file to exist.
     */
    public void addTimedTextSource(Context context, Uri uri, String mimeType) throws IOException {
        String scheme = uri.getScheme();

        if (scheme != null && !scheme.equals("file")) {
            AdoLog.d(TAG, "addTimedTextSource,path is net subtitle file");
            addSubtitleSource(uri.toString(), mimeType);
        } else {
            addTimedTextSource(uri.getPath(), mimeType);
        }
    }

    /**
     * Throws an IOException carrying the path when no file exists there.
     */
    public void addTimedTextSource(String path, String mimeType) throws IOException {
        if (!(new File(path)).exists()) {
            throw new IOException(path);
        }

        addSubtitleSource(path, mimeType);
    }

    /**
     * Reports the loss only if LowMemoryReceiver has not already done so, then drops both remote
     * references so that later calls return their defaults. mBinderDied also makes EventHandler
     * tear itself down after delivering the error.
     */
    @Override
    public void binderDied() {
        AdoLog.d(TAG, "binderDied()");
        if (!mIsLowMemoryReceiver) {
            mBinderDied = true;
            notifyErrorToAPP(MEDIA_ERROR_SERVER_DIED, mServiceDiedTip);
        } else {
            AdoLog.d(TAG, "Already callback LowMemoryReceiver method,no need again nofify!");
        }
        mAdoPlayerFactory = null;
        mRemoteAdoPlayer = null;
    }

    /**
     * Unlike the other calls, a RemoteException propagates to the caller; returns false when
     * disconnected.
     */
    public boolean capturePicture(String savePath) throws RemoteException { // screenShot
        boolean flag = false;
        if (mRemoteAdoPlayer != null) {
            AdoLog.d(TAG, "capturePicture:" + savePath);
            flag = mRemoteAdoPlayer.capturePicture(savePath);
        }
        return flag;
    }

    public void deselectTrack(int index) {
        if (mRemoteAdoPlayer != null) {
            try {
                mRemoteAdoPlayer.deselectTrack(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty Bundle when disconnected or on RemoteException. Services whose version code
     * is below 2100106600, or equal to it, are only asked for keys that the matching AdoUtils
     * check accepts; other keys are logged and the empty Bundle is returned. Higher version codes
     * are asked for every key.
     */
    public Bundle getBundleParameter(int key) {
        Bundle obj = new Bundle();
        try {
            if (mRemoteAdoPlayer != null) {
                if (AdoUtils.judgeAdoServiceVersion(mContext) < 2100106600) {
                    if (AdoUtils.judgeAdoService146SpportEvent(key)) {
                        obj = mRemoteAdoPlayer.getBundleParameter(key);
                    } else {
                        AdoLog.e(TAG, "Current adoPlayer service(<1.6.6) unspport the event:" + key);
                    }
                } else if (AdoUtils.judgeAdoServiceVersion(mContext) == 2100106600) {// 1.6.6
                    if (AdoUtils.judgeAdoService166SpportEvent(key)) {
                        obj = mRemoteAdoPlayer.getBundleParameter(key);
                    } else {
                        AdoLog.e(TAG, "Current adoPlayer service(1.6.6) unspport the event:" + key);
                    }
                } else {
                    AdoLog.i(TAG, "Current adoPlayer service version code > 2100106600");
                    obj = mRemoteAdoPlayer.getBundleParameter(key);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Returns -1 when disconnected or on a remote or state error, so that callers can tell an
     * unknown position from position 0; getDuration follows the same rule.
     */
    public int getCurrentPosition() {
        int cp = -1;
        try {
            if (mRemoteAdoPlayer != null) {
                cp = mRemoteAdoPlayer.getCurrentPosition();
            }
        } catch (RemoteException e) {
            printErrorLog(e);
        } catch (IllegalStateException e) {
            printErrorLog(e);
        }
        return cp;
    }

    public int getDuration() {

        int du = -1;
        try {
            if (mRemoteAdoPlayer != null) {
                du = mRemoteAdoPlayer.getDuration();
            }
        } catch (RemoteException e) {
            printErrorLog(e);
        } catch (IllegalStateException e) {
            printErrorLog(e);
        }
        return du;
    }

    public int getIntParameter(int key) {
        return 0;
    }

    /**
     * Builds a new Parcel from the service's OutputParameterParcel, laid out by key: a long for
     * KEY_PARAMETER_SOURCE_BITRATE, a string for the URL and response-header keys, and width then
     * height ints for KEY_PARAMETER_DISPLAY_ASPECT_RATIO. Other keys, no connection, or a failure
     * give an empty parcel. The position is left after the data, so the caller must call
     * setDataPosition(0) before reading, and owns the parcel.
     */
    public Parcel getParcelParameter(int key) {
        Parcel parcel = Parcel.obtain();
        OutputParameterParcel outParcel = null;
        try {
            if (mRemoteAdoPlayer != null) {
                outParcel = mRemoteAdoPlayer.getParcelParameter(key);
            }
        } catch (Exception e) {
            printErrorLog(e);
            AdoLog.e(TAG, "Get parcel parameter exception :" + e.getMessage());
        }

        if (outParcel != null) {
            if (key == KEY_PARAMETER_SOURCE_BITRATE) {
                parcel.writeLong(outParcel.getVideoCurBitrate());
                AdoLog.i(TAG, "video current bitrate" + outParcel.getVideoCurBitrate());
            } else if (key == KEY_PARAMETER_NETSOURCE_URL) {
                parcel.writeString(outParcel.getVideoUrl());
                AdoLog.i(TAG, "Video url " + outParcel.getVideoUrl());
            } else if (key == KEY_PARAMETER_DISPLAY_ASPECT_RATIO) {
                parcel.writeInt(outParcel.getDarWidth());
                AdoLog.i(TAG, "Dar width is:" + outParcel.getDarWidth());
                parcel.writeInt(outParcel.getDarHeight());
                AdoLog.i(TAG, "Dar width is:" + outParcel.getDarHeight());
            } else if (key == KEY_PARAMETER_NETSOURCE_URL_RESPHEADER) {
                AdoLog.i(TAG, "Url response header is:" + outParcel.getUrlResponseHeader());
                parcel.writeString(outParcel.getUrlResponseHeader());
            }
        }
        return parcel;
    }

    public String getStringParameter(int key) {
        return null;
    }

    /**
     * Returns null, not an empty array, when disconnected, on RemoteException, or when the service
     * lists no tracks. Otherwise it returns one TrackInfo per service track, in the same order,
     * copying only language and type.
     */
    public TrackInfo[] getTrackInfo() {
        TrackInfo[] objList = null;
        if (mRemoteAdoPlayer == null) {
            AdoLog.d(TAG, "mRemoteAdoPlayer == null");
        } else {
            MediaTrackInfo[] list = null;
            try {
                list = mRemoteAdoPlayer.getTrackInfo();
            } catch (RemoteException e) {
            }
            if (list != null && list.length > 0) {
                objList = new TrackInfo[list.length];
                for (int i = 0; i < list.length; i++) {
                    objList[i] = new TrackInfo();
                    objList[i].setLanguage(list[i].getLanguage());
                    objList[i].setTrackType(list[i].getTrackType());
                }
            }
        }
        return objList;
    }

    /**
     * Returns 0 when disconnected or on error, unlike getCurrentPosition and getDuration, which
     * use -1; getVideoWidth follows the same rule.
     */
    public int getVideoHeight() {
        int height = 0;
        try {
            if (mRemoteAdoPlayer != null) {
                height = mRemoteAdoPlayer.getVideoHeight();
            }
        } catch (RemoteException e) {
            printErrorLog(e);
        } catch (IllegalStateException e) {
            printErrorLog(e);
        }
        return height;
    }

    public int getVideoWidth() {
        int width = 0;
        try {
            if (mRemoteAdoPlayer != null) {
                width = mRemoteAdoPlayer.getVideoWidth();
            }
        } catch (RemoteException e) {
            printErrorLog(e);
        } catch (IllegalStateException e) {
            printErrorLog(e);
        }
        return width;
    }

    public boolean isPlaying() {
        boolean flag = false; // default
        try {
            if (mRemoteAdoPlayer != null) {
                flag = mRemoteAdoPlayer.isPlaying();
            }
        } catch (RemoteException e) {
            printErrorLog(e);
        } catch (IllegalStateException e) {
            printErrorLog(e);
        }
        return flag;
    }

    /**
     * Clears the keep-screen-on state before the remote call, so the screen is released even if
     * that call fails.
     */
    public void pause() {
        AdoLog.d(TAG, "Start pause() invoke:" + AdoUtils.getCurrentSystemTime());
        stayAwake(false);
        try {
            if (mRemoteAdoPlayer != null) {
                mRemoteAdoPlayer.pause();
            }
        } catch (RemoteException e) {
            printErrorLog(e);
        } catch (IllegalStateException e) {
            printErrorLog(e);
        }
        AdoLog.d(TAG, "End pause() invoke:" + AdoUtils.getCurrentSystemTime());
    }

    /**
     * Only marks the prepare as asynchronous and binds; the remote prepareAsync is issued later,
     * by startToPlay.
     */
    public void prepareAsync() {
        AdoLog.d(TAG, "Start prepareAsync() invoke:" + AdoUtils.getCurrentSystemTime());
        mIsAsyncPrepare = true;
        try {
            bindAdoPalyerService(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdoLog.d(TAG, "End prepareAsync() invoke:" + AdoUtils.getCurrentSystemTime());
    }

    public void printDumpInfo(int key) {
        try {
            if (mRemoteAdoPlayer != null) {
                mRemoteAdoPlayer.printDumpInfo();
            }
        } catch (RemoteException e) {
            printErrorLog(e);
        }
    }

    /**
     * Ends the object's usable life. Events and listeners are dropped first, then the remote
     * player is released, and the service is unbound in finally, so the unbind runs even when the
     * remote call fails.
     */
    public void release() {
        AdoLog.d(TAG, "Start release() invoke:" + AdoUtils.getCurrentSystemTime());
        stayAwake(false);
        releaseEventHander();
        try {
            if (mRemoteAdoPlayer != null) {
                mRemoteAdoPlayer.release();
                mRemoteAdoPlayer = null;
            }

        } catch (RemoteException e) {
            printErrorLog(e);
        } catch (IllegalStateException e) {
            printErrorLog(e);
        } finally {
            unbindAdoPlayerService();
        }
        AdoLog.d(TAG, "End release() invoke:" + AdoUtils.getCurrentSystemTime());

    }

    /**
     * Resets the remote player but keeps the binding. Because releaseEventHander runs too, no
     * further events or listener callbacks are delivered from this object.
     */
    public void reset() {
        AdoLog.d(TAG, "Start reset() invoke:" + AdoUtils.getCurrentSystemTime());
        stayAwake(false);
        releaseEventHander();
        try {
            if (mRemoteAdoPlayer != null) {
                mRemoteAdoPlayer.reset();
            }
        } catch (RemoteException e) {
            printErrorLog(e);
        } catch (IllegalStateException e) {
            printErrorLog(e);
        }
        AdoLog.d(TAG, "End reset() invoke:" + AdoUtils.getCurrentSystemTime());
    }

    /**
     * Always records sec as mFirstSeekTime, so a seek requested before binding is applied by the
     * synchronous path of startToPlay; when connected it is also forwarded at once.
     */
    public void seekTo(int sec) {
        mFirstSeekTime = sec;
        try {
            if (mRemoteAdoPlayer != null) {
                mRemoteAdoPlayer.seekTo(sec);
            }
        } catch (RemoteException e) {
            printErrorLog(e);
        } catch (IllegalStateException e) {
            printErrorLog(e);
        }
    }

    public void selectTrack(int index) {
        if (mRemoteAdoPlayer != null) {
            try {
                mRemoteAdoPlayer.selectTrack(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stored only. startToPlay sends it after the surface, so it must be set before that runs to
     * take effect.
     */
    public void setAudioStreamType(int type) {
        mAudioStreamType = type;
    }

    /**
     * While disconnected, the bundle is saved, replacing any earlier bundle for the same key, and
     * true is returned even though nothing was sent. Only a RemoteException yields false.
     */
    public boolean setBundleParameter(int key, Bundle bundle) {
        boolean flag = true;
        try {
            if (mRemoteAdoPlayer != null) {
                mRemoteAdoPlayer.setBundleParameter(key, bundle);
            } else {
                mSaveBundleMap.put(new Integer(key), bundle);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    public void setDataSource(Context context, Uri uri) {
        setDataSource(context, uri, null);
    }

    @SneakyThrows
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {

        AdoLog.i(TAG, "setDataSource(Context context, Uri uri, Map<String, String> headers)");
        if (uri != null && uri.getPath() != null) {
            String scheme = uri.getScheme();
            if (scheme != null && scheme.endsWith(".m3u8")) {
                AdoLog.i(TAG, "Video path endsWith .m3u8");
            }
            if (scheme != null && !scheme.equals("file")) {
                AssetFileDescriptor fd = null;
                try {
                    ContentResolver resolver = context.getContentResolver();
                    fd = resolver.openAssetFileDescriptor(uri, "r");
                    // A provider that returns null ends the call with no source set and no error
                    // reported.
                    if (fd == null) {
                        return;
                    }
                    // A negative declared length means the provider returns the whole file.
                    if (fd.getDeclaredLength() < 0) {
                        setDataSource(fd.getFileDescriptor());
                    } else {
                        setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),
                                fd.getDeclaredLength());
                    }

                    return;
                } catch (SecurityException ignored) {
                    // fall back to the server side below
                } catch (IOException ignored) {
                    // fall back to the server side below
                } finally {
                    if (fd != null) {
                        fd.close();
                    }
                }

                AdoLog.i(TAG, "Couldn't open file on client side, trying server side");
                setDataSource(uri.toString(), headers);
                if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                    // nothing extra for HTTP(S) sources
                }
            } else {
                AdoLog.i(TAG, "Pass through here!");
                // For file or schemeless URIs, only an .m3u8 path keeps the headers and goes as
                // the full URI string; other local paths drop the headers.
                if (uri.getPath().endsWith(".m3u8")) {
                    setDataSource(uri.toString(), headers);
                } else {
                    setDataSource(uri.getPath());
                }
            }
        } else {
            AdoLog.e(TAG, "Path is null,please input right video path!");
        }

    }

    public void setDataSource(FileDescriptor fd) throws IOException {
        // intentionally less than LONG_MAX
        setDataSource(fd, 0, 0x7ffffffffffffffL);
    }

    public void setDataSource(FileDescriptor fd, long offset,
            long length) throws IOException {
        _setDataSource(fd, offset, length);
    }

    public void setDataSource(String path) {
        setDataSource(path, null, null);
    }

    /**
     * Flattens headers into parallel name and value arrays in the map's iteration order; for
     * example, a map iterating as Cookie=a, Range=b gives keys [Cookie, Range] and values [a, b].
     * A null map leaves both arrays null.
     */
    public void setDataSource(String path, Map<String, String> headers) {
        String[] keys = null;
        String[] values = null;

        if (headers != null) {
            keys = new String[headers.size()];
            values = new String[headers.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                keys[i] = entry.getKey();
                values[i] = entry.getValue();
                i++;
            }
        }
        setDataSource(path, keys, values);
    }

    /**
     * setSurface clears mSurfaceHolder, so the holder is assigned after it; the reverse order
     * would lose the holder and disable keep-screen-on. A null holder sets a null surface, which
     * startToPlay reports as MEDIA_ERROR_UNKNOWN.
     */
    public void setDisplay(SurfaceHolder sh) {
        setSurface(sh != null ? sh.getSurface() : null);
        mSurfaceHolder = sh;
        updateSurfaceScreenOn();
    }

    /**
     * Forwarded only when connected; while disconnected the setting is dropped, not stored.
     * setNetworkBufferPolicy behaves the same way.
     */
    public void setLooping(boolean b) {
        try {

            if (mRemoteAdoPlayer != null) {
                mRemoteAdoPlayer.setLooping(b);
            }
        } catch (RemoteException e) {
            printErrorLog(e);
        }
    }

    public void setNetworkBufferPolicy(int key) {
        try {
            if (mRemoteAdoPlayer != null) {
                mRemoteAdoPlayer.setNetworkBufferPolicy(key);
            }
        } catch (RemoteException e) {
            printErrorLog(e);
        }
    }
    
    public void setNextAdoPlayer(RemoteAdoPlayer next) {

    }

    /**
     * Uses the same header flattening as setDataSource(String, Map); an IOException from opening
     * an existing file propagates to the caller.
     */
    public void setNextDataSource(String path, Map<String, String> headers) throws IOException {
        String[] keys = null;
        String[] values = null;

        if (headers != null) {
            keys = new String[headers.size()];
            values = new String[headers.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                keys[i] = entry.getKey();
                values[i] = entry.getValue();
                i++;
            }
        }
        setNextDataSource(path, keys, values);
    }
    
    

    /**
     * Each setOn...Listener stores the listener and registers it at once if connected; otherwise
     * it queues a callback for startToPlay. A callback is queued on every such call, so setting a
     * listener twice while disconnected queues two callbacks.
     */
    public void setOnAdoBundleInfoListener(OnAdoBundleInfoListener listener) {
        mOnAdoBundleInfoListener = listener;

        if (mRemoteAdoPlayer != null) {
            handleOnAdoBundleInfoListener();
        } else {
            AdoBundleInfoCallback bundleInfoCallback = new AdoBundleInfoCallback(this);
            mBindServiceCallbackList.add(bundleInfoCallback);
        }
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;

        if (mRemoteAdoPlayer != null) {
            handleOnBufferingUpdateListener();
        } else {
            BufferingUpdateCallback bufferingUpdateCallback = new BufferingUpdateCallback(this);
            mBindServiceCallbackList.add(bufferingUpdateCallback);
        }
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;

        if (mRemoteAdoPlayer != null) {
            handleOnCompletionListener();
        } else {
            CompletionCallback completionCallback = new CompletionCallback(this);
            mBindServiceCallbackList.add(completionCallback);
        }
    }

    /**
     * The error listener also gates notifyErrorToAPP: without it, bind failures, service loss and
     * surface errors are only logged.
     */
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;

        if (mRemoteAdoPlayer != null) {
            handleOnErrorListener();
        } else {
            ErrorCallback errorCallback = new ErrorCallback(this);
            mBindServiceCallbackList.add(errorCallback);
        }
    }

    public void setOnInfoExtendListener(OnInfoExtendListener listener) {
        mOnInfoExtendListener = listener;

        if (mRemoteAdoPlayer != null) {
            handleOnInfoExtendListener();
        } else {
            InfoExtendCallback infoExtendCallback = new InfoExtendCallback(this);
            mBindServiceCallbackList.add(infoExtendCallback);
        }
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;

        if (mRemoteAdoPlayer != null) {
            handleOnInfoListener();
        } else {
            InfoListenerCallback infoListenerCallback = new InfoListenerCallback(this);
            mBindServiceCallbackList.add(infoListenerCallback);
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;

        if (mRemoteAdoPlayer != null) {
            handleOnPreparedListener();
        } else {
            PreparedCallback preparedCallback = new PreparedCallback(this);
            mBindServiceCallbackList.add(preparedCallback);
        }
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;

        if (mRemoteAdoPlayer != null) {
            handleOnSeekCompleteListener();
        } else {
            SeekCompleteCallback completeCallback = new SeekCompleteCallback(this);
            mBindServiceCallbackList.add(completeCallback);
        }
    }

    public void setOnSubtitleDataListener(OnSubtitleDataListener listener) {
        mOnSubtitleDataListener = listener;

        if (mRemoteAdoPlayer != null) {
            handleOnSubtitleDataListener();
        } else {
            SubtitleDataCallback subtitleDataCallback = new SubtitleDataCallback(this);
            mBindServiceCallbackList.add(subtitleDataCallback);
        }
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
        mOnTimedTextListener = listener;

        if (mRemoteAdoPlayer != null) {
            handleOnTimedTextListener();
        } else {
            TimedTextCallback textCallback = new TimedTextCallback(this);
            mBindServiceCallbackList.add(textCallback);
        }
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;

        if (mRemoteAdoPlayer != null) {
            handleOnVideoSizeChangedListener();
        } else {
            VideoSizeChangedCallback videoSizeChangedCallback = new VideoSizeChangedCallback(this);
            mBindServiceCallbackList.add(videoSizeChangedCallback);
        }
    }

    public boolean setParameter(int key, int value) {
        return false;
    }

    /**
     * Rewinds p to 0 and, for KEY_PARAMETER_NETWORK_TIMEOUT, reads two ints: retry time first,
     * then timeout. Other keys store an empty InputParameterParcel. The result replaces any
     * earlier call and is only sent in startToPlay, so true means it was stored, not that the
     * service accepted it.
     */
    public boolean setParameter(int key, Parcel p) {
        boolean status = false;
        if (p == null) {
            AdoLog.e(TAG, "Parameter parcel == null");
        } else {
            mParameterKey = key;
            p.setDataPosition(0);
            mInputParcel = new InputParameterParcel();
            if (mParameterKey == KEY_PARAMETER_NETWORK_TIMEOUT) {
                mInputParcel.setRetryTime(p.readInt());
                mInputParcel.setTimeOutTime(p.readInt());
            }
            status = true;
        }
        return status;
    }

    public boolean setParameter(int key, String value) {
        return false;
    }

    /**
     * Acts only on a change; the flag takes effect through updateSurfaceScreenOn, together with
     * the playing state.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                Log.w(TAG, "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    /**
     * Stored only, and sent in startToPlay, so a surface set after that is not passed to the
     * service. mSurfaceHolder is cleared because a bare Surface cannot keep the screen on.
     */
    public void setSurface(Surface surf) {
        mSurface = surf;
        if (mScreenOnWhilePlaying && mSurface != null) {
            Log.w(TAG, "setScreenOnWhilePlaying(true) is ineffective for Surface");
        }
        mSurfaceHolder = null;
        updateSurfaceScreenOn();
    }

    /**
     * Forwards only when connected and prepareAsync was used. The synchronous path has already
     * started playback in startToPlay, so a call on that path does nothing.
     */
    public void start() {
        AdoLog.d(TAG, "Start start player invoke:" + AdoUtils.getCurrentSystemTime());
        try {
            if (mRemoteAdoPlayer != null && mIsAsyncPrepare) {
                mRemoteAdoPlayer.start();
                stayAwake(true);
            }
        } catch (RemoteException e) {
            printErrorLog(e);
        } catch (IllegalStateException e) {
            printErrorLog(e);
        }
        AdoLog.d(TAG, "End start player invoke:" + AdoUtils.getCurrentSystemTime());
    }

    /**
     * Like reset, this stops the remote player but keeps the binding, and it drops the event
     * handler and listeners.
     */
    public void stop() {
        AdoLog.d(TAG, "Start stop() invoke:" + AdoUtils.getCurrentSystemTime());
        stayAwake(false);
        releaseEventHander();
        try {
            if (mRemoteAdoPlayer != null) {
                mRemoteAdoPlayer.stop();
            }
        } catch (RemoteException e) {
            printErrorLog(e);
        } catch (IllegalStateException e) {
            printErrorLog(e);
        }
        AdoLog.d(TAG, "End stop() invoke:" + AdoUtils.getCurrentSystemTime());
    }

    public interface OnAdoBundleInfoListener {
        void onAdoBundleInfo(AdoPlayer player, int event, int ext1, Bundle bundle);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(AdoPlayer player, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(AdoPlayer player);
    }

    /**
     * If onError returns false, or no error listener is set, EventHandler also calls onCompletion.
     */
    public interface OnErrorListener {
        boolean onError(AdoPlayer player, int whatError, int extra);
    }

    public interface OnInfoExtendListener {
        boolean onInfoExtend(AdoPlayer player, int whatInfoExtend, int extra1, Object extra);
    }

    /**
     * The return values of onInfo and onInfoExtend are not used; only onError's result changes
     * what EventHandler does.
     */
    public interface OnInfoListener {
        boolean onInfo(AdoPlayer player, int whatInfo, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(AdoPlayer player);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(AdoPlayer player);
    }

    public interface OnSubtitleDataListener {
        void onSubtitleData(AdoPlayer player, SubtitleData data);
    }

    public interface OnTimedTextListener {
        void onTimedText(AdoPlayer player, TimedText text);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(AdoPlayer player, int width, int height);
    }

    /**
     * Listener fields are read at dispatch time, so a listener replaced after an event was queued
     * is the one that receives it.
     */
    private class EventHandler extends Handler {
        private AdoPlayer player;

        public EventHandler(AdoPlayer player, Looper looper) {
            super(looper);
            this.player = player;
        }

        @Override
        public void handleMessage(Message msg) {
            boolean result = false;
            switch (msg.what) {
                case MEDIA_NOP:
                    break;

                case MEDIA_PREPARED:
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(player);
                    }
                    break;

                case MEDIA_PLAYBACK_COMPLETE:
                    stayAwake(false);
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(player);
                    }
                    break;

                case MEDIA_BUFFERING_UPDATE:
                    if (mOnBufferingUpdateListener != null) {
                        mOnBufferingUpdateListener.onBufferingUpdate(player, msg.arg1);
                    }
                    break;

                case MEDIA_SEEK_COMPLETE:
                    if (mOnSeekCompleteListener != null) {
                        mOnSeekCompleteListener.onSeekComplete(player);
                    }
                    break;

                case MEDIA_SET_VIDEO_SIZE:
                    if (mOnVideoSizeChangedListener != null) {
                        mOnVideoSizeChangedListener.onVideoSizeChanged(player, msg.arg1, msg.arg2);
                    }
                    break;

                // A payload of another type, or null, still notifies the listener, with null text.
                case MEDIA_TIMED_TEXT:
                    if (mOnTimedTextListener != null) {
                        if (!(msg.obj instanceof TimedText)) {
                            mOnTimedTextListener.onTimedText(AdoPlayer.this, null);
                        } else {
                            mOnTimedTextListener.onTimedText(AdoPlayer.this, (TimedText) msg.obj);
                        }
                    }
                    return;

                // Delivered only when the payload is a Bundle; otherwise the message is dropped.
                case MEDIA_ADO_BUNDLE_INFO:
                    if (mOnAdoBundleInfoListener != null) {
                        if (msg.obj != null && msg.obj instanceof Bundle) {
                            mOnAdoBundleInfoListener.onAdoBundleInfo(player, msg.arg1, msg.arg2,
                                    (Bundle) msg.obj);
                        }
                        return;
                    }
                    break;
                case MEDIA_INFO:
                    if (msg.arg1 != MEDIA_INFO_VIDEO_TRACK_LAGGING) {
                        AdoLog.i(TAG, "Info (" + msg.arg1 + "," + msg.arg2 + ")");
                    }
                    if (mOnInfoListener != null) {
                        result = mOnInfoListener.onInfo(player, msg.arg1, msg.arg2);
                    }
                    break;

                case MEDIA_SUBTITLE_DATA:
                    if (mOnSubtitleDataListener != null) {
                        if (!(msg.obj instanceof SubtitleData)) {
                            mOnSubtitleDataListener.onSubtitleData(AdoPlayer.this, null);
                        } else {
                            SubtitleData mSubtitleData = (SubtitleData) msg.obj;
                            if (mSubtitleData.getSubtitleText() != null) {
                                // Fills the byte data from the text using the platform default
                                // charset before delivery, so listeners reading the data see the
                                // text.
                                mSubtitleData.setData(mSubtitleData.getSubtitleText().getBytes());
                            }
                            mOnSubtitleDataListener.onSubtitleData(AdoPlayer.this,
                                    (SubtitleData) msg.obj);
                            return;
                        }
                    }
                    return;

                case MEDIA_INFO_EXTEND:
                    if (mOnInfoExtendListener != null) {
                        result = mOnInfoExtendListener.onInfoExtend(player, msg.arg1, msg.arg2,
                                msg.obj);
                    }
                    return;

                // Stops keeping the screen on, then gives the error listener the first say; unless
                // it returns true, onCompletion follows. After a service loss the handler tears
                // itself down, so this is the last event delivered.
                case MEDIA_ERROR:
                    stayAwake(false);
                    AdoLog.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                    if (mOnErrorListener != null) {
                        result = mOnErrorListener.onError(player, msg.arg1, msg.arg2);
                    }
                    if (mOnCompletionListener != null && !result) {
                        mOnCompletionListener.onCompletion(player);
                    }
                    if (mBinderDied || mIsLowMemoryReceiver) {
                        AdoLog.e(TAG, "Binder died ,release all event hander");
                        releaseEventHander();
                    }
                    return;
                default:
                    Log.e(TAG, "Unknown message type " + msg.what);
                    return;
            }
        }
    }

    /**
     * Treats the low-memory and crash broadcasts alike, as service loss. It reports only if
     * binderDied has not already done so, and drops the remote references either way; registered
     * without a Handler, it runs on the main thread.
     */
    class LowMemoryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AdoLog.d(TAG, "LowMemoryReceiver & AdoService crash onReceive()");
            if (mBinderDied) {
                AdoLog.d(TAG, "Already callback binder died method,no need again nofify!");
            } else {
                mIsLowMemoryReceiver = true;
                notifyErrorToAPP(MEDIA_ERROR_SERVER_DIED, mServiceDiedTip);
            }
            mAdoPlayerFactory = null;
            mRemoteAdoPlayer = null;
        }
    }

    /**
     * writeToParcel and the Parcel constructor must keep the same field order, type then language;
     * getTrackInfo fills instances through the setters.
     */
    public static class TrackInfo implements Parcelable {
        /**
         * Values of getTrackType; getTrackInfo copies the service's track type in unchanged.
         */
        public static final int MEDIA_TRACK_TYPE_AUDIO = 2;
        public static final int MEDIA_TRACK_TYPE_SUBTITLE = 4;

        public static final int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;
        public static final int MEDIA_TRACK_TYPE_UNKNOWN = 0;
        public static final int MEDIA_TRACK_TYPE_VIDEO = 1;

        static final Parcelable.Creator<TrackInfo> CREATOR = new TrackInfoCreator();

        String mLanguage;
        int mTrackType;

        public TrackInfo() {
        }

        TrackInfo(Parcel in) {
            mTrackType = in.readInt();
            mLanguage = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getLanguage() {
            return mLanguage;
        }

        public int getTrackType() {
            return mTrackType;
        }

        public void setLanguage(String language) {
            mLanguage = language;
        }

        public void setTrackType(int mTrackType) {
            this.mTrackType = mTrackType;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(mTrackType);
            out.writeString(mLanguage);
        }
    }
}
