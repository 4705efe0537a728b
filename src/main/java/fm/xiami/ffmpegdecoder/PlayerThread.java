/*
 * Plays one audio input on its own thread. run() moves through the states in playerState: it
 * waits, opens the input through NativeDecoder and creates a streaming AudioTrack for the decoded
 * format, then pulls PCM from the decoder into the track. It stops when the data runs short or a
 * close is requested. Other threads steer it through setInputPath, mediaPlay/mediaPause/mediaStop
 * (which only set audioTrackState for the loop to apply) and mediaRelease. Results and decoder
 * callbacks go out as Messages on the given Handler; on exit the handler is dropped and the
 * release listener is called once.
 */
package fm.xiami.ffmpegdecoder;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import fm.xiami.exception.InitPlayerThreadException;
import fm.xiami.oauth.FreeFlowManager;
import fm.xiami.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayerThread implements NativeDecoder.OnAudioBufferingUpdateListener, NativeDecoder.OnNativeCrashedListener, NativeDecoder.OnAutoDownloadCompleteListener, Runnable {

    private static final String TAG = "PlayerThread";
    /**
     * The run loop acts on each state: NONE polls, INIT opens the input, PLAY streams, CLOSE
     * releases the track and decoder and ends, EXIT ends without releasing.
     */
    public static final int STATE_NONE  = 0;
    public static final int STATE_INIT  = 2;
    public static final int STATE_PLAY  = 3;
    public static final int STATE_CLOSE = 4;
    public static final int STATE_EXIT  = 5;
    /**
     * These are requested track states, not the track's own state; openInput and readBuffer apply
     * them to mAudioTrack.
     */
    public static final int AUDIOTRACK_PLAY  = 161;
    public static final int AUDIOTRACK_PAUSE = 162;
    public static final int AUDIOTRACK_STOP  = 163;
    /**
     * This is used when AudioTrack.getMinBufferSize returns a negative error code: 40 × 1024 =
     * 40960 bytes.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 40;
    /**
     * These are Message.what values. The MEDIA_ERROR_* codes travel in arg1 of a MEDIA_ERROR
     * message, so their numbers may coincide with what codes, such as 3 for both open-input
     * failure and buffering update.
     */
    public static final int MEDIA_TIMED_TEXT                = 99;
    public static final int MEDIA_ERROR                     = 100;
    public static final int MEDIA_ERROR_UNKNOW              = 1;
    public static final int MEDIA_ERROR_NATIVE_INIT_FAILED  = 2;
    public static final int MEDIA_ERROR_NATIVE_OPENINPUT_FAILED = 3;
    public static final int MEDIA_ERROR_AUDIOTRACK_INIT_FAILED = 4;
    public static final int MEDIA_ERROR_NATIVE_CRASHED      = 5;
    public static final int MEDIA_ERROR_PATH_QUEUE_EMPTY    = 6;
    public static final int MEDIA_INFO                      = 200;
    public static final int MEDIA_BUFFERING_UPDATE          = 3;
    public static final int MEDIA_PREPARED                  = 1;
    public static final int MEDIA_PLAYBACK_COMPLETE         = 2;
    public static final int MEDIA_SEEK_COMPLETE             = 4;
    public static final int MEDIA_SET_VIDEO_SIZE            = 5;
    public static final int MEDIA_AUTO_DOWNLOAD_COMPLETE    = 6;
    public static final int MEDIA_NOP                       = 0;
    
    private OnReleaseCallBackListener mReleaseCallBackListener;
    private NativeDecoder mDecoder;
    private AudioTrack mAudioTrack;
    private Handler eventHandler;
    
    private int streamType;
    private int mAudioMinBufSize,
                mAudioBufSize;

    private int samplerate, //采样率
                channel,    //声道个数
                audioformat;//采样大小
    //音频缓冲，512K大小
    private static byte[] buffer = new byte[1024*512];
    
    private String path;
    private boolean autoDownload=false;
    private static final int RETRY_TIME=5;
    private AtomicInteger retryTime = new AtomicInteger(RETRY_TIME);
    
    private AtomicInteger playerState = new AtomicInteger(STATE_NONE);
    private AtomicBoolean threadFlag = new AtomicBoolean(false);
    private AtomicInteger audioTrackState = new AtomicInteger(AUDIOTRACK_STOP);
    /**
     * This is true only after a successful INIT to PLAY transition. mediaRelease reads it to
     * choose how to close.
     */
    private AtomicBoolean isInitialed = new AtomicBoolean(false);
    /**
     * The creation time in milliseconds, prefixed to log tags so that log lines from different
     * player instances can be told apart.
     */
    private long THREAD_ID = System.currentTimeMillis();
    
    /**
     * The state stays NONE, so a started thread polls until setInputPath supplies a non-empty
     * path.
     */
    public PlayerThread(int streamType, Handler handler,boolean autoDownload){
        this.eventHandler = handler;
        this.streamType = streamType;
        this.autoDownload = autoDownload;
            playerState.set(PlayerThread.STATE_NONE);
    }
    
    /**
     * A fresh decoder is built for each open, with this object registered for all three callbacks.
     * An init failure is reported as MEDIA_ERROR, but the caller still goes on to openInput.
     */
    private void initialDecoder(){
        isInitialed.set(false);
        mDecoder = new NativeDecoder();
        mDecoder.setOnAudioBufferingUpdateListener(this);
        mDecoder.setOnNativeCrashedListener(this);
        mDecoder.setOnAutoDownloadCompleteListener(this);
        if (mDecoder.initAudioPlayer() < 0) {
            if (eventHandler != null) {
            	Logger.debug(THREAD_ID+TAG, "initialDecoder");
                Message msg = eventHandler.obtainMessage(MEDIA_ERROR, MEDIA_ERROR_NATIVE_INIT_FAILED, 0);
                eventHandler.sendMessage(msg);
            }
        }
        audioTrackState.set(AUDIOTRACK_STOP);
    }
    
    public PlayerThread(String path, int streamType, Handler handler,boolean autoDownload) {
        this(streamType,handler,autoDownload);
        setInputPath(path);
    }
    
    /**
     * Empty or null paths are ignored entirely. Otherwise the path field is replaced, and the
     * state moves NONE to INIT, or to CLOSE if a previous input is already opening or playing.
     */
    public void setInputPath(String path) {
        if (!TextUtils.isEmpty(path)){
            try {
                // Paths starting with "http" are kept as given. Others are URL-decoded, so
                // "a%20b.mp3" becomes "a b.mp3". A malformed escape falls back to replacing only
                // "%20".
                if (path.startsWith("http")) {
                    this.path = path;
                } else {
                    this.path = URLDecoder.decode(path, "UTF-8");
                }
                Logger.debug(THREAD_ID+TAG,"  path: " + this.path);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch(IllegalArgumentException e) {
                e.printStackTrace();
                this.path = path.replaceAll("%20", " ");
                Logger.debug(THREAD_ID+TAG,"  path: " + this.path);
            }
            if (!playerState.compareAndSet(STATE_NONE, STATE_INIT)) {
                int i = playerState.get();
                if (i == STATE_CLOSE || i == STATE_EXIT) {
                    Logger.debug(THREAD_ID+TAG,"wait PlayerThread exit, current state:" + i);
                } else {
                    playerState.set(STATE_CLOSE);
                }
            }
            Logger.debug("THREAD_ID + TAG", playerState.get() + "");
        }
    }

    public int getPlayerState() {
        return playerState.get();
    }

    public void mediaPlay() {
        audioTrackState.set(AUDIOTRACK_PLAY);
    }
    
    /**
     * This only acts from PLAY, so pausing a stopped player leaves it at STOP.
     */
    public void mediaPause() {
        audioTrackState.compareAndSet(AUDIOTRACK_PLAY, AUDIOTRACK_PAUSE);
    }
    
    public void mediaStop() {
        audioTrackState.set(AUDIOTRACK_STOP);
    }
    
    /**
     * The decoder is told to stop first, so that a blocking native read can return and the loop
     * can observe the new state.
     */
    public void mediaRelease() {
        if (mDecoder != null) {
            mDecoder.stopImmediately();
        }
        Logger.debug(THREAD_ID+TAG, this + "  threadFlag:" + threadFlag.get() + "  playerState:" + playerState.get());
        // If run() has not started, or has already finished, the state goes straight to EXIT. No
        // close pass runs, because there is nothing to release.
        if (!threadFlag.get()) {
            playerState.set(STATE_EXIT);
            return;
        }
        // NONE goes straight to EXIT and INIT to CLOSE, so the input being opened is closed, not
        // played. CLOSE and EXIT are left unchanged.
        if (!isInitialed.get() && playerState.get() != STATE_PLAY){
            if (playerState.get() == STATE_NONE) {
                playerState.set(STATE_EXIT);
            } else if (!playerState.compareAndSet(STATE_INIT, STATE_CLOSE)) {
                Logger.debug(THREAD_ID + TAG, "wait until close finish, current state:" + playerState.get());
            }
        } else {
            // Once the input was opened, or playback is running, CLOSE makes the loop release the
            // track and decoder.
            playerState.set(STATE_CLOSE);
            Logger.debug(THREAD_ID+TAG, "set close：" + threadFlag.get());
        }
    }
    
    public void setReleaseCallBackListener(OnReleaseCallBackListener mReleaseCallBackListener) {
        this.mReleaseCallBackListener = mReleaseCallBackListener;
    }

    /**
     * This needs both the platform track playing and the loop in PLAY. A paused track, or a
     * closing loop, reports false.
     */
    public boolean isPlaying(){
        return mAudioTrack!=null && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING
        		&& playerState.get() ==STATE_PLAY;
    }
    
    /**
     * 获取总时长
     * @return
     */
    public long getDuration(){
        // The decoder's duration is divided by 1000; -1 means no input is playing.
        if(playerState.get() == STATE_PLAY && mDecoder != null){
            return mDecoder.getDuration()/1000;
        }else{
            return -1;
        }
    }
    
    /**
     * 获取当前播放
     * @return
     */
    public long getCurrentPosition(){
        // The decoder position is multiplied by 1000 and truncated, so 12.3456 gives 12345. -1 is
        // returned outside PLAY.
        if(playerState.get() == STATE_PLAY && mDecoder != null){
            return (long)(1000*mDecoder.getCurrentPosition());
        }else{
            return -1;
        }
    }
    
    public int getCachePercent(){
        if(playerState.get() == STATE_PLAY && mDecoder != null){
            return mDecoder.getCachePercent();
        }else{
            return -1;
        }
    }
    
    /**
     * This returns 0 rather than -1 when nothing is playing.
     */
    public int isDownloadOver(){
    	if(playerState.get() == STATE_PLAY && mDecoder != null){
    		return mDecoder.isDownloadOver();
    	}else{
    		return 0 ;
    	}
    }
    
    public void stopDownloading(){
        if(playerState.get() == STATE_PLAY && mDecoder != null){
            mDecoder.stopDownloading();
        }
    }
    
    /**
     * Unlike stopDownloading, this does not require STATE_PLAY; it only needs a decoder.
     */
    public void forceStopDownloading(){
        if(mDecoder != null){
            mDecoder.forceStopDownloading();
        }
    }
    
    /**
     * 设置音量
     * 
     * @param leftVolume
     *            范围0-1
     * @param rightVolume
     *            范围0-1
     */
    public void setVolume(float leftVolume,float rightVolume){
        if (mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            mAudioTrack.setStereoVolume(leftVolume, rightVolume);
        }
    }
    
    /**
     * 设置进度
     * 
     * @param mesc
     *            音频毫秒
     * @throws InitPlayerThreadException
     */
    public void seekTo(long mesc) throws InitPlayerThreadException{
        // The milliseconds are multiplied by 1000 before reaching the decoder, so seekTo(2500)
        // passes 2500000. MEDIA_SEEK_COMPLETE is posted straight after the call returns.
        if (playerState.get() == STATE_PLAY && mDecoder != null) {
            mDecoder.seekTo(mesc * 1000);
            if (eventHandler != null) {
                eventHandler.sendEmptyMessage(MEDIA_SEEK_COMPLETE);
            }
        } else {
            throw new InitPlayerThreadException("InitPlayerThreadException");
        }
    }

    /**
     * A Handler and a path are required. Without them, false is returned and run() takes the
     * open-failure branch.
     */
    private boolean initPlayer() {
        boolean bool = false;
        if (eventHandler != null && path != null) {
            initialDecoder();
    		bool = openInput();
        } else {
            Logger.error(THREAD_ID+TAG, "param is null");
        }
        return bool;
    }
    
    private boolean openInput(){
        String proxyUrl = null;
        Proxy proxy = FreeFlowManager.getProxy();
        if (proxy != null) {
            InetSocketAddress address = (InetSocketAddress) proxy.address();
            proxyUrl = address.getHostName() + ":" + String.valueOf(address.getPort());
            if (!proxyUrl.startsWith("http://")) {
                proxyUrl = "http://" + proxyUrl;
            }
            if(path.startsWith("http://")){
                path = "http://YOUR_PROXY_USER:YOUR_PROXY_PASSWORD@"+path.replace("http://", "");
            }
        }
        if (mDecoder.openInput(path,proxyUrl,autoDownload) < 0) {
            Logger.debug(THREAD_ID+TAG, "open input failed");
            if (eventHandler != null) {
                Logger.debug(THREAD_ID+TAG, "open input, send failed massage");
                Message msg = eventHandler.obtainMessage(MEDIA_ERROR, MEDIA_ERROR_NATIVE_OPENINPUT_FAILED, 0);
                eventHandler.sendMessage(msg);
            }
            return false;
        }
        // Track parameters come from the opened stream, so openInput must succeed before these
        // getters are called.
        samplerate = mDecoder.getSamplerate();
        channel = mDecoder.getChannel();
        audioformat = mDecoder.getAudioFormat();
        int min;
        try {

            // Channel 1 maps to mono and any other count to stereo. Format 8 maps to 8-bit PCM,
            // and anything else to 16-bit.
            min = AudioTrack.getMinBufferSize(samplerate,
                    channel == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                    audioformat == 16 ? AudioFormat.ENCODING_PCM_16BIT
                            : audioformat == 8 ? AudioFormat.ENCODING_PCM_8BIT
                                    : AudioFormat.ENCODING_PCM_16BIT);
            if (min < 0) {
                min = DEFAULT_BUFFER_SIZE;
            }
            mAudioMinBufSize = min;
            // The track buffer holds six minimum buffers. With a minimum of 4096, the track gets
            // 24576 bytes and readBuffer requests 8192 per read.
            mAudioBufSize = mAudioMinBufSize * 6;
            Logger.debug("AudioPlayer", "mAudioMinBufSize = " + mAudioMinBufSize);
            mAudioTrack = new AudioTrack(streamType, samplerate,
                    channel == 1 ? AudioFormat.CHANNEL_OUT_MONO
                            : AudioFormat.CHANNEL_OUT_STEREO,
                    audioformat == 16 ? AudioFormat.ENCODING_PCM_16BIT
                            : audioformat == 8 ? AudioFormat.ENCODING_PCM_8BIT
                                    : AudioFormat.ENCODING_PCM_16BIT, mAudioBufSize,
                    AudioTrack.MODE_STREAM);
            // A play, pause or stop requested before the track existed is applied at once.
            switch (audioTrackState.get()) {
            case AUDIOTRACK_PLAY:
                if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    mAudioTrack.play();
                }
                break;
            case AUDIOTRACK_PAUSE:
                if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    mAudioTrack.pause();
                }
                break;
            case AUDIOTRACK_STOP:
                if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    mAudioTrack.stop();
                }
                break;
            }
        } catch (IllegalStateException ex) {
            Logger.error(THREAD_ID+TAG, "AudioTrack initial failed ");
            if (eventHandler != null) {
                Logger.debug(THREAD_ID+TAG, "openInput12");
                Message msg = eventHandler.obtainMessage(MEDIA_ERROR,
                        MEDIA_ERROR_AUDIOTRACK_INIT_FAILED, 0);
                eventHandler.sendMessage(msg);
            }
            ex.printStackTrace();
            return false;
        }
        // MEDIA_PREPARED is sent only after both the input and the track are ready.
        if (eventHandler != null) {
            eventHandler.sendEmptyMessage(MEDIA_PREPARED);
        }
        return true;
    }

    /**
     * Each call moves at most one chunk. Returning false makes run() set CLOSE, which covers end
     * of data, a missing decoder or a missing path.
     */
    private boolean readBuffer(){
        if (eventHandler != null && path != null) {
            if (mAudioTrack != null) {
                if (audioTrackState.get() == AUDIOTRACK_PLAY) {
                    if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        mAudioTrack.play();
                    }
                    if (mDecoder == null) {
                        if (eventHandler != null) {
                        	Logger.debug(THREAD_ID+TAG, "readBuffer");
                            Message msg = eventHandler.obtainMessage(MEDIA_ERROR, MEDIA_ERROR_UNKNOW, 0);
                            eventHandler.sendMessage(msg);
                        }
                        return false;
                    }
                    // A read shorter than one minimum buffer counts as the end of the stream. With
                    // a minimum of 4096, a 3000-byte return stops the track and posts
                    // MEDIA_PLAYBACK_COMPLETE without writing those bytes.
                    int bufSize = mDecoder.getAudioBuf(buffer, mAudioMinBufSize * 2);
                    if (bufSize < mAudioMinBufSize) {
                        Logger.debug(THREAD_ID+TAG,
                                "buf end, get last bufSize is " + bufSize);
                        if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                            mAudioTrack.stop();
                        }
                        if (eventHandler != null) {
                            eventHandler.sendEmptyMessage(MEDIA_PLAYBACK_COMPLETE);
                        }
                        return false;
                    }
                    // In MODE_STREAM this write blocks until the track has room, which paces the
                    // loop at the playback rate.
                    mAudioTrack.write(buffer, 0, bufSize);
                } else {
                    if (audioTrackState.get() == AUDIOTRACK_PAUSE) {
                        if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                            mAudioTrack.pause();
                        }
                    } else if (audioTrackState.get() == AUDIOTRACK_STOP) {
                        if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                            mAudioTrack.stop();
                        }
                    }
                    // While paused or stopped the loop idles. A later mediaPlay can take up to a
                    // second to resume.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Logger.debug(THREAD_ID+TAG, "param is null");
            return false;
        }
        return true;
    }

    /**
     * The track is released before the decoder. The fields are not cleared, so this runs only
     * once, at the end of the loop.
     */
    private void closePlayer() {
        if (mAudioTrack != null) {
            mAudioTrack.release();
        }
        if (mDecoder != null) {
            mDecoder.release();
        }
    }
    
    @Override
    public void run() {
        threadFlag.set(true);
        // Each pass handles one state. States set from other threads take effect on the next pass.
        while (threadFlag.get()) {
            if (playerState.get() == STATE_NONE) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (playerState.get() == STATE_INIT) {
            	Logger.debug(THREAD_ID+TAG, "STATE_INIT");
                if (initPlayer()) {
                	Logger.debug(THREAD_ID+TAG, "STATE_INIT enter1");
                    // The compare-and-set fails if a close or new path arrived during the open. In
                    // that case the opened resources are released through CLOSE instead of played.
                    if (playerState.compareAndSet(STATE_INIT, STATE_PLAY)) {
                    	Logger.debug(THREAD_ID+TAG, "STATE_INIT enter2, change state to STATE_PLAY");
                        isInitialed.set(true);
                    } else {
                    	Logger.debug(THREAD_ID+TAG, "STATE_INIT enter3");
                        playerState.set(STATE_CLOSE);
                    }
                } else {
                	Logger.debug(THREAD_ID+TAG, "STATE_INIT open error");
                        // On an open failure the loop ends after closePlayer, and the callback
                        // is cleared so onReleaseCallBack is not invoked.
                        closePlayer();
                        threadFlag.set(false);
                        // The listener is cleared so that the post-loop code skips
                        // onReleaseCallBack after an open failure.
                        mReleaseCallBackListener = null;
                }
            } else if (playerState.get() == STATE_PLAY) {
                if (!readBuffer()) { 
                    playerState.set(STATE_CLOSE);
                }
            } else if (playerState.get() == STATE_CLOSE) {
            	Logger.debug(THREAD_ID+TAG, "STATE_CLOSE");
                closePlayer();
                isInitialed.set(false);
                threadFlag.set(false);
            } else { // playerState == STATE_EXIT
                threadFlag.set(false);
            }
        }
        Logger.debug(THREAD_ID+TAG, "exit");
        // Pending progress and completion messages are dropped. Nulling the handler makes any
        // later decoder callback post nothing.
        if(eventHandler != null){
            eventHandler.removeMessages(MEDIA_BUFFERING_UPDATE);
            eventHandler.removeMessages(MEDIA_AUTO_DOWNLOAD_COMPLETE);
            eventHandler.removeMessages(MEDIA_PLAYBACK_COMPLETE);
            eventHandler.removeMessages(MEDIA_SEEK_COMPLETE);
            eventHandler = null;
        }
        // The state is set to EXIT after the handler is dropped and before the callback, so the
        // listener sees the thread as finished.
        playerState.set(STATE_EXIT);
        if (mReleaseCallBackListener != null) {
        	Logger.debug(THREAD_ID+TAG, "release callback");
            mReleaseCallBackListener.onReleaseCallBack();
            mReleaseCallBackListener = null;
        }
    }
    
    @Override
    public void onAudioBufferingUpdate(int percent){
        if (eventHandler != null) {
            Message msg = eventHandler.obtainMessage(MEDIA_BUFFERING_UPDATE,percent, 0);
            eventHandler.sendMessage(msg);
        }
    };

    /**
     * The error type is not used. Setting CLOSE makes the loop release the track and decoder on
     * its next pass.
     */
    @Override
    public void onNativeCrashed(int errorType)
    {
        Logger.debug(THREAD_ID+TAG, "onNativeCrashed");
        playerState.set(STATE_CLOSE);
    }

    public interface OnReleaseCallBackListener{
        public void onReleaseCallBack();
    }

	/**
	 * The saved path goes in the message Bundle under the key "path", since arg1 and arg2 carry
	 * only integers.
	 */
	@Override
	public void onAutoDownloadComplete(String path) {
		 if (eventHandler != null) {
			 Message msg = eventHandler.obtainMessage(MEDIA_AUTO_DOWNLOAD_COMPLETE, 0, 0);
			 Bundle data = new Bundle();
			 data.putString("path", path);
			 msg.setData(data);
	         eventHandler.sendMessage(msg);
	     }
	}

}
