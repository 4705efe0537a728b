/*
 * Shows video playback controls for a TV in their own application-panel window added through
 * WindowManager, plus a second window that can never take touch or focus, for centre indicators
 * such as the pause icon. setAnchorView must run before show, because show relies on mRoot. show
 * adds the window and slides the top and bottom bars in. hide slides them out, and
 * animationLock(false) later removes the window once mShowing is false. Progress updates, fade-out
 * and the loading indicator are queued as delayed messages on mHandler. setMediaPlayer resets all
 * of this state.
 */
package yunos.tv.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

import yunos.tv.InflaterProvider;

public class MediaController extends FrameLayout{
	private static String VERSION = "VERSION:20130424.16：31";
	private static String TAG = "mediacontroller";
	/**
	 * Delay in ms that show() uses for the FADE_OUT message.
	 */
	private static final int sDefaultTimeout = 3000;
	static final int sSeekInvokeDelay = 2000;
	static final int sSeekUnit = 30 * 1000;
	/**
	 * Message codes for mHandler; each value is distinct so removeMessages can cancel one kind
	 * without touching the others.
	 */
	static final int FADE_OUT = 1;
	static final int SHOW_PROGRESS = 2;
	static final int HIDE_MIDDLE_INFO = 3;
	static final int MEDIAPLAYER_DO_SEEK = 4;
	static final int MEDIAPLAYR_SHOWLOADING = 5;
	static final int ANIMATION_END = 6;
	/**
	 * Default wait in ms before showLoading posts MEDIAPLAYR_SHOWLOADING.
	 */
	private static final int loadingDelayMillis = 1000;
	/**
	 * Used both as the slide duration and as the ANIMATION_END delay, so that message arrives as
	 * the slide finishes.
	 */
	static final int animateDuration = 300;
	private ImageButton mBtnPlayPause;
	private ImageButton mBtnPre;
	private ImageButton mBtnNext;
	private ImageButton mBtnBack;
	private TextView tvTitle;
	private TextView tvTimeCurrent;
	private TextView tvTimeTotal;
	StringBuilder mFormatBuilder;
	Formatter mFormatter;
	SeekBar mSeekbar;
	private View.OnClickListener mBackListener;
	private View.OnClickListener mNextListener;
	private View.OnClickListener mPrevListener;
	private ViewGroup mCenterRoot;
	/**
	 * Target time in ms while seeking; setProgressOnSeeking clamps it and doSeekFinished hands it
	 * to the player.
	 */
	int seekPosition = 0;
	boolean mShowing = false;
	private boolean mCenterInfoShowing = false;
	/**
	 * While true, setProgress leaves the seek bar and times alone so player polling cannot
	 * overwrite the user's target.
	 */
	boolean mSeekDragging = false;
	/**
	 * Set by dispose; blocks show and showCenterInfo until reset clears it.
	 */
	private boolean isDisposed = false;
	private Context mContext;
	private String mTitle = null;
	private View mPlayMode = null;
	private LinearLayout mPlayModeContainer = null;
	LinearLayout layTop = null; //顶部标题栏
    LinearLayout layBottom = null; //底部播放控制栏
    /**
     * Slide distances in px; stay -1 until initAnimations measures the laid-out bars.
     */
    private int topDetal = -1;
    private int bottomDetal = -1;
    private Point pointSize = null;
    TranslateAnimation tTopIn =  null; //顶部浮窗显示动画
    TranslateAnimation tTopOut = null; //顶部浮窗隐藏动画
    TranslateAnimation tBottomIn = null; //底部浮窗显示动画
    TranslateAnimation tBottomOut = null; //底部浮窗隐藏动画
    /**
     * Read and written only through animationLock, or directly by reset.
     */
    private boolean isInAnimation = false;
    View mRoot;
    android.widget.MediaController.MediaPlayerControl mPlayer;
    WindowManager mWindowManager;
    WindowManager.LayoutParams wParams;
    WindowManager.LayoutParams wParamsCenter;
    private View mAnchor;
	public MediaController(Context context) {
		this(context, null);
	}
	
	/**
	 * Removes both windows and drops the animations, so the next show takes the tTopIn == null
	 * path and they are built again. Clearing isDisposed lets a disposed controller show again.
	 */
	public void reset()
	{
		seekPosition = 0;
		mShowing = false;
		mCenterInfoShowing = false;
		mSeekDragging = false;
		isDisposed = false;
		removeWindows();
		layTop = null; //顶部标题栏
	    layBottom = null; //底部播放控制栏
	    topDetal = -1;
	    bottomDetal = -1;
	    pointSize = null;
	    tTopIn =  null; //顶部浮窗显示动画
	    tTopOut = null; //顶部浮窗隐藏动画
	    tBottomIn = null; //底部浮窗显示动画
	    tBottomOut = null; //底部浮窗隐藏动画
	    isInAnimation = false;
	}
	/**
	 * The controller layout is not inflated here; that waits for setAnchorView. The centre view is
	 * inflated now so showCenterInfo works without an anchor.
	 */
	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initFloatingWindow();
		initFloatingWindowLayout();
		initFloatingWindowLayoutPausePlay();
		Log.i(TAG, VERSION);
		initCenterInfo();
	}
	
	public void setMediaPlayer(android.widget.MediaController.MediaPlayerControl player) {
		mPlayer = player;
		// A new player starts from a fully hidden, non-disposed state.
		reset();
	}
	
	private void initFloatingWindowLayout() {
		wParams = new WindowManager.LayoutParams();
		wParams.gravity = Gravity.TOP;
		wParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
		wParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
		wParams.format = PixelFormat.TRANSLUCENT;
		wParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		// Unlike the centre window, this one can take key focus for DPAD handling.
		// FLAG_NOT_TOUCH_MODAL lets touches outside its views reach the windows below.
		wParams.flags |=  WindowManager.LayoutParams.FLAG_SPLIT_TOUCH | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; 
		wParams.token = null;
		wParams.windowAnimations = 0; 
	}
	private void initFloatingWindowLayoutPausePlay() {
		wParamsCenter = new WindowManager.LayoutParams();
		wParamsCenter.gravity = Gravity.TOP;
		wParamsCenter.height = FrameLayout.LayoutParams.MATCH_PARENT;
		wParamsCenter.width = FrameLayout.LayoutParams.MATCH_PARENT;
		wParamsCenter.format = PixelFormat.TRANSLUCENT;
		wParamsCenter.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		// The centre window is neither focusable nor touchable, so it never takes keys or touches
		// from the controller window.
		wParamsCenter.flags |=  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE; 
		wParamsCenter.token = null;
		wParamsCenter.windowAnimations = 0; 
	}
	
	private void initFloatingWindow() {
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		
		setFocusable(true);
	    setFocusableInTouchMode(true);
	    setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	    // Combined with FOCUS_AFTER_DESCENDANTS, children get focus first and this view takes it
	    // only when none will.
	    requestFocus();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is handled here; every event, including key-ups, still reaches super
		// except BACK/ESCAPE downs, which are consumed.
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		if(action == KeyEvent.ACTION_DOWN) {
			if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
				hide();
				return true;
			} else if((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && !mShowing) {
				this.mSeekbar.requestFocus(); 
			}
			// Any other key-down shows the bars, or renews the FADE_OUT timer if they are already
			// visible.
			show();
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * view must be non-null. The layout listener is moved from the old anchor to the new one, and
	 * the controller view is rebuilt on every call.
	 */
	public void setAnchorView(View view) {
		if (mAnchor != null)
			mAnchor.removeOnLayoutChangeListener(this.layoutChangeListener);
		mAnchor = view;
		mAnchor.addOnLayoutChangeListener(this.layoutChangeListener);
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT
				);
		
		removeAllViews();
		View v = makeControllerView();
		v.setBackgroundResource(android.R.color.transparent);
		addView(v, frameParams);
	}

	Handler mHandler = new MediaHandler(this);
	private View makeControllerView() {
		mRoot = InflaterProvider.getInflater(mContext).inflate(
				com.yunos.tv.miniplayBase.R.layout.tv_mediacontroller,
				null);
		initControllerView(mRoot);
		return mRoot;
	}

	private void initControllerView(View v) {
		mBtnPlayPause = (ImageButton) v.findViewById(com.yunos.tv.miniplayBase.R.id.mediacontroller_play_pause);
		mBtnPre = (ImageButton) v.findViewById(com.yunos.tv.miniplayBase.R.id.mediacontroller_pre);
		mBtnNext = (ImageButton) v.findViewById(com.yunos.tv.miniplayBase.R.id.mediacontroller_next);
		mBtnBack = (ImageButton) v.findViewById(com.yunos.tv.miniplayBase.R.id.mediacontroller_back);
		mPlayModeContainer = (LinearLayout)v.findViewById(com.yunos.tv.miniplayBase.R.id.mediacontroller_view_playmode_container);
		tvTitle = (TextView) v.findViewById(com.yunos.tv.miniplayBase.R.id.mediacontroller_title);
		tvTimeCurrent = (TextView) v.findViewById(com.yunos.tv.miniplayBase.R.id.mediacontroller_current_time);
		tvTimeTotal = (TextView) v.findViewById(com.yunos.tv.miniplayBase.R.id.mediacontroller_total_time);
		mSeekbar = (SeekBar) v.findViewById(com.yunos.tv.miniplayBase.R.id.mediacontroller_seekbar);
		
		mBtnPlayPause.requestFocus();
		mBtnPlayPause.setOnClickListener(mPausePlayListener);
		mSeekbar.setOnKeyListener(mSeekBarKeyListener);

		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		installBackListener();
		installPrevNextListeners();
	}

	private View.OnClickListener mPausePlayListener = new PausePlayClickListener(this);
	
	/**
	 * Progress is scaled to 0..1000, e.g. position 45000 of duration 180000 gives 250. The buffer
	 * percent ×10 uses the same scale. Returns the position read, or 0 when the update is skipped.
	 */
	final int setProgress() {
		Log.i(TAG, "mSeekDragging:" + mSeekDragging);
		int position = 0;
		if (mSeekbar != null && mPlayer != null && !mSeekDragging) {
			position = mPlayer.getCurrentPosition();
			int duration = mPlayer.getDuration();
			int percent = mPlayer.getBufferPercentage();
			if (duration > 0) {
				// The long multiply avoids int overflow: 1000 * position would pass
				// Integer.MAX_VALUE once position exceeds 2,147,483 ms.
				long pos = 1000L * position / duration;
				if(!mSeekDragging) {
					mSeekbar.setProgress((int) pos);
				}
				mSeekbar.setSecondaryProgress(percent * 10);
			} else {
				if(!mSeekDragging) {
					mSeekbar.setProgress(0);
				}
				mSeekbar.setSecondaryProgress(0);
			}
			tvTimeCurrent.setText(stringForTime(position));
			tvTimeTotal.setText(stringForTime(duration));
		}
		return position;
	}
	
	//seekbar可见时步进改变
	final void setProgressOnSeeking() {
		// mPlayer must be set before this runs; it is dereferenced without a null check.
		int duration = mPlayer.getDuration();
		if (duration > 0 && mSeekDragging) {
			// The clamped value is written back to seekPosition, so doSeekFinished seeks within
			// range, e.g. 630000 with duration 600000 becomes 600000 and progress 1000.
			if (this.seekPosition > duration) {
				seekPosition = duration;
			}
			if(seekPosition < 0) {
				seekPosition = 0;
			}
			long pos = 1000L * this.seekPosition / duration;
			mSeekbar.setProgress((int) pos);
			tvTimeCurrent.setText(stringForTime(this.seekPosition));
		}
	}

	final void doSeekFinished() {
		mPlayer.seekTo(seekPosition);
		// show() restarts progress updates and the fade timer after the seek.
		show();
	}

	private String stringForTime(int timeMs) {
		// For example, 3725000 ms gives 1:02:05, and 65000 ms gives 01:05 because the hour field
		// is dropped when it is zero.
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		// The Formatter appends to the shared builder, so it is emptied before each use.
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
					.toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	public void updateCenterPausePlay() {
		if (mPlayer.isPlaying()) {
			hideCenterInfo();
		} else {
			showCenterInfo(com.yunos.tv.miniplayBase.R.id.mediacontroller_middle_pause);
		}
	}
	
	public void updateCenterPausePlay(boolean playing) {
		if (playing) {
			hideCenterInfo();
		} else {
			showCenterInfo(com.yunos.tv.miniplayBase.R.id.mediacontroller_middle_pause);
		}
	}

	public void updatePausePlay() {
		if (mPlayer.isPlaying()) {
			mBtnPlayPause.setImageResource(com.yunos.tv.miniplayBase.R.drawable.mediacontroller_pause);
		} else {
			mBtnPlayPause.setImageResource(com.yunos.tv.miniplayBase.R.drawable.mediacontroller_play);
		}
	}
	
	//动画锁>>>>>>>>>>>
    final synchronized boolean animationLock(boolean inAnimatin)
    {
    	boolean result = false;
    	do {
    		if(inAnimatin && isInAnimation)
    		{
    			result = false;
    			break;
    		}
    		
    		isInAnimation = inAnimatin;
    		result = true;
    		
    		if(!inAnimatin && !mShowing){
    			try {
    			mWindowManager.removeView(this);
    			} catch(IllegalArgumentException e) {}
    			
    	    }
    		
    		
    	}while(false);
    	
    	return result;
    }
    //动画锁<<<<<<<<<<<<<
    
    final void initAnimations()
    {
    	// Needs a completed layout, since it reads getHeight and getTop of the bars.
    	layTop = (LinearLayout)findViewById(com.yunos.tv.miniplayBase.R.id.mediacontroller_layout_title_bar);
		layBottom = (LinearLayout)findViewById(com.yunos.tv.miniplayBase.R.id.mediacontroller_bottom);
		
					
		Point point = new Point();
		pointSize = point;
		Display display = mWindowManager.getDefaultDisplay();
		display.getSize(point);
		topDetal = layTop.getHeight();
		
				
		// The bottom bar slides from its top edge to the bottom of the screen, e.g. screen height
		// 1080 and bar top 900 give 180 px.
		bottomDetal = point.y - layBottom.getTop();
		
		tTopIn = new TranslateAnimation(0.0f, 0.0f, -topDetal, 0.0f);
		tBottomIn = new TranslateAnimation(0.0f, 0.0f, bottomDetal, 0.0f);
		tTopOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, -topDetal);
		tBottomOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, bottomDetal);
		tTopIn.setDuration(animateDuration);
		tBottomIn.setDuration(animateDuration);
		tTopOut.setDuration(animateDuration);
		tBottomOut.setDuration(animateDuration);
		// Only the in-animations keep their end state.
		tTopIn.setFillAfter(true);
		tBottomIn.setFillAfter(true);
		tTopIn.setInterpolator(new AccelerateInterpolator());
		tBottomIn.setInterpolator(new AccelerateInterpolator());
		tTopOut.setInterpolator(new DecelerateInterpolator());
		tBottomOut.setInterpolator(new DecelerateInterpolator());
		
		tTopIn.setAnimationListener(new TopInAnimationListener(this));
		tBottomIn.setAnimationListener(new BottomInAnimationListener(this));
		tTopOut.setAnimationListener(new TopOutAnimationListener(this));
		tBottomOut.setAnimationListener(new BottomOutAnimationListener(this));
    }
    
    public void hide() {
		// If an animation is already running, the lock fails and hide returns with mShowing still
		// true. The window itself is removed later, when animationLock(false) runs with mShowing
		// false.
		if(mShowing) {
			if(!animationLock(true)) return;
			layTop.startAnimation(tTopOut);
			layBottom.startAnimation(tBottomOut);
			
			mHandler.sendMessageDelayed(mHandler.obtainMessage(ANIMATION_END), animateDuration);
		}
		updatePausePlay();
		mShowing = false;
	};


	public void show() {
		show(sDefaultTimeout);
	}

	public void show(int timeout) {
		Log.i(TAG, "show:isInAnimation:" + isInAnimation + ",mShowing:" + mShowing);
		// A disposed controller ignores show, including calls made from key presses and
		// doSeekFinished.
		if(isDisposed) return;
		if(!mShowing) {
			// A failed lock returns early, so a show during a running slide is dropped entirely,
			// with no timer renewal.
			if(!animationLock(true)) return;
			setProgress();
			mWindowManager.addView(this, wParams);
			// On the first show the bars have no size yet, so the work is deferred to
			// globalLayoutListener after the window lays out.
			if(tTopIn == null) {
				mRoot.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
	    	} else {
	    		layTop.startAnimation(tTopIn);
				layBottom.startAnimation(tBottomIn);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(ANIMATION_END), animateDuration);
	    	}
			mShowing = true;
		}
		setPlayMode();
		setTitle();
		// Removing before sending keeps at most one SHOW_PROGRESS queued from here.
		mHandler.removeMessages(SHOW_PROGRESS);
		mHandler.sendEmptyMessage(SHOW_PROGRESS);

		Message msg = mHandler.obtainMessage(FADE_OUT);
		// A timeout of 0 posts no new FADE_OUT and leaves any already-queued one in place.
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}
		updatePausePlay();
	}
	
	public void focusPausePlay()
	{
		if(mBtnPlayPause != null) {
			mBtnPlayPause.requestFocus();
		}
		
	}

	private void initCenterInfo() {
		mCenterRoot = (ViewGroup) InflaterProvider.getInflater(mContext).inflate(
				com.yunos.tv.miniplayBase.R.layout.tv_mediacontroller_middle,
				null);
		mCenterRoot.setFocusable(false);
	}

	/**
	 * The window is added only on the first call. After that, only the child whose id matches is
	 * VISIBLE; an id that matches no child leaves every child INVISIBLE.
	 */
	final void showCenterInfo(int id) {
		if(isDisposed) return;
		if(!mCenterInfoShowing) {
			mWindowManager.addView(mCenterRoot, wParamsCenter);
		}
		for (int i = 0; i < mCenterRoot.getChildCount(); i++) {
			View v = mCenterRoot.getChildAt(i);
			int vid = v.getId();
			if (vid == id) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.INVISIBLE);
			}
		}
		mCenterInfoShowing = true;
	}

	final void hideCenterInfo() {
		if (mCenterInfoShowing) {
			mWindowManager.removeView(mCenterRoot);
			mCenterInfoShowing = false;
		}
	}

	public boolean isShowing() {
		return mShowing;
	}
	
	/**
	 * Blocks further show and showCenterInfo calls until reset, for example via setMediaPlayer.
	 */
	public void dispose() {
		Log.i(TAG, "dispose");
		removeWindows();
		mShowing = false;
		mCenterInfoShowing = false;
		isDisposed = true;
	}

	/**
	 * Either window may already be detached; the resulting IllegalArgumentException is ignored, so
	 * this can be called in any state.
	 */
	private void removeWindows() {
		try {
			mWindowManager.removeView(this);
		} catch (IllegalArgumentException e) {}
		try {
			mWindowManager.removeView(mCenterRoot);
		} catch (IllegalArgumentException e) {}
	}

	public void setPlayMode(View playMode) {
		// A null argument keeps the previously stored view.
		if(playMode != null) this.mPlayMode = playMode;
	}
	
	public void setPlayMode() {
		if(mPlayMode != null) {
			// The view is added only into an empty container, so a later setPlayMode(View) does
			// not replace one already attached.
			if(mPlayModeContainer.getChildCount() <= 0) {
				mPlayModeContainer.addView(mPlayMode);
			}
		}
		
	}

	public void setTitle(String title) {
		// A null title keeps the previous title.
		if(title != null) this.mTitle = title;
		setTitle();
	}
	
	public void setTitle() {
		// tvTitle is null until setAnchorView has inflated the layout.
		if(tvTitle == null) return;
		if(mTitle != null) {
			tvTitle.setText(mTitle);
		}
		// The title row is GONE until a title has been set.
		tvTitle.setVisibility( mTitle == null?GONE:VISIBLE);
	}
	
	
	private void installBackListener() {
		if(mBtnBack != null) {
			mBtnBack.setOnClickListener(mBackListener);
			// The back button is shown only when a listener exists.
			mBtnBack.setVisibility(mBackListener == null?GONE:VISIBLE);
		}
	}
	
	public void setBackListener(View.OnClickListener listener) {
		this.mBackListener = listener;
		// Before the layout exists, the listener is only stored; initControllerView installs it
		// later.
		if(mRoot != null) {
			installBackListener();
		}
	}
	
	
	public void seekComplete() {
		// Acts only during a seek; the flag is cleared after doSeekFinished.
		if(mSeekDragging) {
			doSeekFinished();
			mSeekDragging = false;
		}
	}
	
	public void showLoading()
	{
		showLoading(loadingDelayMillis);
	}
	
	public void showLoading(int delayMillis)
	{
		Log.i("showloading", "showloading");
		// A hideLoading call within delayMillis removes this message before it is handled.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MEDIAPLAYR_SHOWLOADING), delayMillis);
	}
	
	public void hideLoading()
	{
		mHandler.removeMessages(MEDIAPLAYR_SHOWLOADING);
		// Hides whatever centre view is up, including the pause indicator.
		hideCenterInfo();
	}
	
	
	private void installPrevNextListeners() {
		mBtnNext.setOnClickListener(mNextListener);
		// Without a listener the button is disabled and unfocusable, so DPAD navigation skips it.
		mBtnNext.setEnabled(mNextListener != null);
		mBtnNext.setFocusable(mNextListener != null);
		
		mBtnPre.setOnClickListener(mPrevListener);
		mBtnPre.setEnabled(mPrevListener != null);
		mBtnPre.setFocusable(mPrevListener != null);
	}

	public void setPrevNextListeners(View.OnClickListener next,
			View.OnClickListener prev) {
		mNextListener = next;
		mPrevListener = prev;
		if (mRoot != null) {
			installPrevNextListeners();
			// Both buttons are made visible even if one listener is null; that button stays
			// disabled.
			mBtnNext.setVisibility(View.VISIBLE);
			mBtnPre.setVisibility(View.VISIBLE);
		}
	}
	
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new GlobalLayoutListener(this);

	OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener(this);
	
	private View.OnKeyListener mSeekBarKeyListener = new SeekBarKeyListener(this);

}
