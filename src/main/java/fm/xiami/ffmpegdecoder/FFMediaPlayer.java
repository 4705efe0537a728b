package fm.xiami.ffmpegdecoder;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import fm.xiami.exception.InitPlayerThreadException;
import fm.xiami.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * android media player<br>
 * 
 * start,stop,pause,release<br>
 */
public class FFMediaPlayer implements PlayerThread.OnReleaseCallBackListener {

	/**
	 * Internal message that creates a player thread. It must differ from the codes EventHandler
	 * handles for the thread: 0 to 4, 6 and 100.
	 */
	private static final int MSG_INIT = 16;
	public static final String TAG = "FFMediaPlayer";

	private EventHandler eventHandler;
	private PlayerThread player;
	private OnPreparedListener mOnPreparedListener;
	private OnCompletionListener mOnCompletionListener;
	private OnBufferingUpdateListener mOnBufferingUpdateListener;
	private OnSeekCompleteListener mOnSeekCompleteListener;
	private OnErrorListener mOnErrorListener;
	private OnAutoDownloadCompleteListener mOnAutoDownloadCompleteListener;
	private int streamtype = AudioManager.STREAM_MUSIC;
	private boolean autoDownload = false;
	/**
	 * Only the newest queued path is ever opened; openInput clears the rest.
	 */
	private ArrayList<String> pathQueue = new ArrayList<String>();;
	private ExecutorService mExecutorService;
	private final Object mLocker = new Object();
	/**
	 * While true, no new player thread is started from queued paths.
	 */
	private boolean forceStop = false;

	/**
	 * Callbacks run on the constructing thread's looper, or on the main looper if that thread has
	 * none.
	 */
	public FFMediaPlayer(ExecutorService exeService) {
		mExecutorService = exeService;
		Looper looper;
		if ((looper = Looper.myLooper()) != null) {
			eventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			eventHandler = new EventHandler(this, looper);
		} else {
			eventHandler = null;
		}
	}

	public void setForceStop(boolean forceStop) {
		this.forceStop = forceStop;
	}

	/**
	 * 设置播放器数据源，为本地文件路径或URL地址<br>
	 * 
	 * @param path
	 *            数据源
	 */
	public synchronized void setDataSource(final String path) {
		// If a player is busy, it is released first. Its release callback then starts a thread for
		// the newest path.
		pathQueue.add(path);
		playNext();
	}

	/**
	 * 初始化播放器<br>
	 */
	private synchronized void playNext() {
		// State 5 is the only state treated as finished. In any other state the current player is
		// released, and onReleaseCallBack posts MSG_INIT.
		if (player == null || player.getPlayerState() == PlayerThread.STATE_EXIT) {
			// Dropping pending MSG_INIT first collapses rapid calls into a single init.
			eventHandler.removeMessages(MSG_INIT);
			if (!forceStop)
				eventHandler.sendEmptyMessage(MSG_INIT);
		} else {
			Log.d(TAG, "player release");
			player.mediaRelease();
		}
	}

	/**
	 * 播放器线程结束时回调
	 * */
	@Override
	public synchronized void onReleaseCallBack() {
		Log.d(TAG, "onReleaseCallBack");
		eventHandler.removeMessages(MSG_INIT);
		if (!forceStop)
			eventHandler.sendEmptyMessage(MSG_INIT);
	}

	/**
	 * Always builds a new PlayerThread; the old reference is dropped. Stream type and
	 * auto-download are read here.
	 */
	private synchronized void initPlayer() {
		if (player != null)
			Log.d(TAG, "initPlayer, threadState:" + player.getPlayerState());
		player = new PlayerThread(streamtype, eventHandler, autoDownload);
		player.setReleaseCallBackListener(this);
		if (mExecutorService != null) {
			synchronized (mLocker) {
				// With a shut-down executor, the new thread is released with its listener
				// detached, and player ends null.
				if (mExecutorService.isShutdown()) {
					player.mediaRelease();
					Log.d(TAG, "exe shut down");
					// Detached so this release does not post another MSG_INIT.
					player.setReleaseCallBackListener(null);
					player = null;
					return;
				} else
					mExecutorService.submit(player);
			}
			// The input path is set only after the thread has been submitted.
			openInput();
		} else {
			player.mediaRelease();
			Log.d(TAG, "exe null");
			player.setReleaseCallBackListener(null);
			player = null;
		}
	}

	/**
	 * 打开音源
	 * */
	private synchronized void openInput() {
		if (pathQueue.isEmpty()) {
			// An empty queue is reported as message 100 with arg1 6, which reaches the error
			// listener.
			Message msg = eventHandler.obtainMessage(PlayerThread.MEDIA_ERROR, PlayerThread.MEDIA_ERROR_PATH_QUEUE_EMPTY, 0);
			eventHandler.sendMessage(msg);
		} else {
			// Takes the last path added; older paths are discarded unplayed.
			String path = pathQueue.get(pathQueue.size() - 1);
			pathQueue.clear();
			player.setInputPath(path);
		}
	}

	/**
	 * 获取播放时长<br>
	 * 
	 * @return 播放长度
	 */
	public long getDuration() {
		// -1 when there is no player.
		long du = -1;
		try {
			du = player.getDuration();
		} catch (NullPointerException e) {
		}
		return du;
	}

	/**
	 * 获取当前播放的位置<br>
	 * 
	 * @return 当前播放的位置
	 */
	public long getCurrentPosition() {
		// -1 without a player; getCachePercent behaves the same.
		return player != null ? player.getCurrentPosition() : -1;
	}

	/**
	 * @return 缓冲百分比
	 * */
	public int getCachePercent() {
		return player != null ? player.getCachePercent() : -1;
	}

	/**
	 * 查询文件是否下载完成
	 * */
	public int isDownloadOver() {
		// 0 without a player.
		return player != null ? player.isDownloadOver() : 0;
	}

	/**
	 * 停止下载
	 * */
	public void stopDownloading() {
		if (player != null) {
			player.stopDownloading();
		}
	}

	/**
	 * 强制停止下载
	 * */
	public void forceStopDownloading() {
		if (player != null) {
			player.forceStopDownloading();
		}
	}

	/**
	 * 获取播放状态<br>
	 * 
	 * @return 播放中(true)/非播放中(false)
	 */
	public boolean isPlaying() {
		return player != null ? player.isPlaying() : false;
	}

	/**
	 * 开始播放<br>
	 * 
	 * @throws InitPlayerThreadException
	 */
	public void start() throws InitPlayerThreadException {
		if (player != null) {
			player.mediaPlay();
		} else {
			// start and stop throw without a player, while pause only logs.
			throw new InitPlayerThreadException("start failed, player = null");
		}
	}

	/**
	 * 停止播放<br>
	 * 
	 * @throws InitPlayerThreadException
	 */
	public void stop() throws InitPlayerThreadException {
		if (player != null) {
			player.mediaStop();
		} else {
			throw new InitPlayerThreadException("stop failed, player = null");
		}
	}

	/**
	 * 暂停播放<br>
	 */
	public void pause() {
		if (player != null) {
			player.mediaPause();
		} else {
			Log.w(TAG, "pause failed, player = null");
		}
	}

	/**
	 * Releases the current player thread.
	 */
	public void reset() {
		// The release listener stays attached, so the release callback still posts MSG_INIT unless
		// forceStop is set.
		try {
			player.mediaRelease();
		} catch (NullPointerException e) {

		}
	}

	/**
	 * 释放播放器占用的资源<br>
	 * 
	 * 一旦确定不再使用播放器，就应当调用此方法释放播放器占用的资源
	 */
	public synchronized void release() {
		Log.d(TAG, "ffMediaPlayer release:" + Logger.getCallStack());
		// Pending inits are cancelled before the handler is dropped, so none fires after release.
		if (eventHandler != null)
			eventHandler.removeMessages(MSG_INIT);
		eventHandler = null;
		mOnBufferingUpdateListener = null;
		mOnCompletionListener = null;
		mOnErrorListener = null;
		mOnPreparedListener = null;
		mOnSeekCompleteListener = null;
		if (player != null) {
			player.mediaRelease();
			// Detached so the thread's release does not call back into this object.
			player.setReleaseCallBackListener(null);
		}
		if (pathQueue != null) {
			pathQueue.clear();
		}
	}

	/**
	 * Sets the volume on this player.
	 * 
	 * @param leftVolume
	 *            left volume scalar
	 * @param rightVolume
	 *            right volume scalar
	 */
	public void setVolume(float leftVolume, float rightVolume) {
		if (player != null) {
			player.setVolume(leftVolume, rightVolume);
		}
	}

	/**
	 * Seeks to specified time position<br>
	 * 
	 * @throws InitPlayerThreadException
	 */
	public synchronized void seekTo(long position) throws InitPlayerThreadException {
		// Does nothing when no player exists.
		if (player != null) {
			player.seekTo(position);
		}
	}

	/**
	 * Sets the audio stream type used for the next player thread.
	 * 
	 * @param streamtype
	 *            the audio stream type
	 * @see android.media.AudioManager
	 */
	public void setAudioStreamType(int streamtype) {
		// Read only when the next PlayerThread is built, so it does not change the current one.
		this.streamtype = streamtype;
	}

	/**
	 * Sets current player work in auto download mode.
	 * */
	public void setAutoDownload(boolean autoDownload) {
		// Like the stream type, read only when the next PlayerThread is built.
		this.autoDownload = autoDownload;
	}

	/**
	 * Interface definition for a callback to be invoked when the media source
	 * is ready for playback.
	 */
	public interface OnPreparedListener {
		/**
		 * Called when the media file is ready for playback.
		 * 
		 * @param mp
		 *            the MediaPlayer that is ready for playback
		 */
		void onPrepared(FFMediaPlayer mp);
	}

	/**
	 * Register a callback to be invoked when the media source is ready for
	 * playback.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	/**
	 * Interface definition for a callback to be invoked when playback of a
	 * media source has completed.
	 */
	public interface OnCompletionListener {
		/**
		 * Called when the end of a media source has been reached during
		 * playback.
		 * 
		 * @param mp
		 *            the MediaPlayer that reached the end of the file
		 */
		void onCompletion(FFMediaPlayer mp);
	}

	/**
	 * Register a callback to be invoked when the end of a media source has
	 * been reached during playback.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	/**
	 * Interface definition of a callback to be invoked indicating buffering
	 * status of a media resource.
	 */
	public interface OnBufferingUpdateListener {
		/**
		 * Called to update the buffering status.
		 * 
		 * @param mp
		 *            the MediaPlayer the update pertains to
		 * @param percent
		 *            the buffering percentage
		 */
		void onBufferingUpdate(FFMediaPlayer mp, int percent);
	}

	/**
	 * Register a callback to be invoked when the status of a network stream's
	 * buffer has changed.
	 * 
	 * @param listener
	 *            the callback that will be run.
	 */
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	/**
	 * Interface definition of a callback to be invoked indicating the
	 * completion of a seek operation.
	 */
	public interface OnSeekCompleteListener {
		/**
		 * Called to indicate the completion of a seek operation.
		 * 
		 * @param mp
		 *            the MediaPlayer that issued the seek operation
		 */
		void onSeekComplete(FFMediaPlayer mp);
	}

	/**
	 * Register a callback to be invoked when a seek operation has been
	 * completed.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	/**
	 * Interface definition of a callback to be invoked when there has been an
	 * error during an asynchronous operation.
	 */
	public interface OnErrorListener {
		/**
		 * Called to indicate an error.
		 * 
		 * @param mp
		 *            the MediaPlayer the error pertains to
		 * @param what
		 *            the type of error that has occurred
		 * @param extra
		 *            an extra code, specific to the error
		 * @return True if the method handled the error, false if it didn't.
		 *         Returning false, or not having an OnErrorListener at all,
		 *         will cause the OnCompletionListener to be called.
		 */
		boolean onError(FFMediaPlayer mp, int what, int extra);
	}

	/**
	 * Register a callback to be invoked when an error has happened during an
	 * asynchronous operation.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	/**
	 * Interface definition of a callback to be invoked indicating auto download
	 * completed.
	 */
	public interface OnAutoDownloadCompleteListener {
		/**
		 * Called to indicate auto download completion.
		 * 
		 * @param path
		 *            File that was downloaded.
		 */
		void onAutoDownloadComplete(String path);
	}

	/**
	 * Register a callback to be invoked when auto download has completed.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnAutoDownloadCompleteListener(OnAutoDownloadCompleteListener listener) {
		mOnAutoDownloadCompleteListener = listener;
	}

	/**
	 * Static, with a weak reference, so queued messages do not keep the player alive. Messages
	 * arriving after collection are ignored.
	 */
	private static class EventHandler extends Handler {
		private final WeakReference<FFMediaPlayer> mMediaPlayer;

		public EventHandler(FFMediaPlayer mp, Looper looper) {
			super(looper);
			mMediaPlayer = new WeakReference<FFMediaPlayer>(mp);
		}

		@Override
		public void handleMessage(Message msg) {
			FFMediaPlayer mp = mMediaPlayer.get();
			if (mp == null) {
				return;
			}

			ArrayList<String> pathQueue = mp.pathQueue;
			PlayerThread player = mp.player;

			switch (msg.what) {
			case PlayerThread.MEDIA_NOP:
				return;
			case MSG_INIT:
				// The state is rechecked, because it may have changed since the message was
				// posted.
				if (player == null || player.getPlayerState() == PlayerThread.STATE_EXIT) {
					mp.initPlayer();
				}
				return;
			case PlayerThread.MEDIA_ERROR:
				Log.w(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
				// The error listener goes first. Completion fires only if the error was unhandled
				// or no error listener is set.
				boolean error_was_handled = false;
				if (mp.mOnErrorListener != null) {
					error_was_handled = mp.mOnErrorListener.onError(mp, msg.arg1, msg.arg2);
				}
				if (mp.mOnCompletionListener != null && !error_was_handled) {
					mp.mOnCompletionListener.onCompletion(mp);
				}
				return;
			case PlayerThread.MEDIA_BUFFERING_UPDATE:
				if (mp.mOnBufferingUpdateListener != null)
					mp.mOnBufferingUpdateListener.onBufferingUpdate(mp, msg.arg1);
				return;
			case PlayerThread.MEDIA_SEEK_COMPLETE:
				if (mp.mOnSeekCompleteListener != null) {
					mp.mOnSeekCompleteListener.onSeekComplete(mp);
				}
				return;
			case PlayerThread.MEDIA_AUTO_DOWNLOAD_COMPLETE:
				if (mp.mOnAutoDownloadCompleteListener != null) {
					// The downloaded path comes from the message data under the key path.
					String path = msg.getData().getString("path");
					mp.mOnAutoDownloadCompleteListener.onAutoDownloadComplete(path);
				}
				return;
			case PlayerThread.MEDIA_PREPARED:
				// If a path was queued meanwhile, it is played instead of reporting prepared.
				if (!pathQueue.isEmpty()) {
					mp.playNext();
				} else {
					if (mp.mOnPreparedListener != null) {
						mp.mOnPreparedListener.onPrepared(mp);
					}
				}
				return;
			case PlayerThread.MEDIA_PLAYBACK_COMPLETE:
				if (mp.mOnCompletionListener != null) {
					mp.mOnCompletionListener.onCompletion(mp);
				}
				return;
			default:
				Log.d(TAG, "Unknown message type " + msg.what);
				return;
			}
		}
	}

}
