/*
 * A FrameLayout that attaches itself through the WindowManager as a full-screen application panel
 * to show playback controls over a video. It also manages a second, non-touchable centered window
 * that holds a MediaCenterView for errors and loading. show() adds the window, starts the slide-in
 * interpolators that dispatchDraw applies each frame, and posts SHOW_PROGRESS and FADE_OUT
 * messages that come back through dispatchMediaControllerMessage. hide() reverses the slide and
 * removes the window once it ends. setAnchorView must run before show(), because show() calls
 * mSeekbar.requestFocus() and only the controller view inflated there creates the seek bar.
 */
package com.yunos.tv.media.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yunos.tv.aliTvSdk.R;
import com.yunos.tv.app.widget.Interpolator.Linear;
import com.yunos.tv.app.widget.Interpolator.TimeInterpolatorHelper;
import com.yunos.tv.app.widget.Interpolator.TweenInterpolator;
import com.yunos.tv.app.widget.SeekBar;
import com.yunos.tv.media.IMediaPlayer;
import com.yunos.tv.view.top.HomeshellNetWork;

import java.util.Formatter;
import java.util.Locale;

/**
 * Floating playback controls (title, definition, audio type, seek bar and time)
 * shown in a window above the video, plus a center view for errors and loading.
 */
public class MediaController extends FrameLayout  {

	static String TAG = "MediaController";

	/**
	 * Full scale of the seek bar; progress is position scaled to 0..1000, so 30000 ms of a 120000
	 * ms video gives 250.
	 */
	public static final long SEEKBAR_MAX_VALUE = 1000;
	static final int  sSeekInvokeDelay      = 1000;
	//seek每次步进的单位（单位：ms）
	static final int  sSeekUnit = 30000;

	/**
	 * Values passed to OnPlayEvent.onEvent when the media previous or next key is pressed.
	 */
	public static final int PLAY_PREV = 1;
	public static final int PLAY_NEXT = 0;
	public static final int PLAY_START = 3;
	public static final int PLAY_PAUSE = 2;

	//handler message id define
	private static final int FADE_OUT = 1;
	/**
	 * Message ids handled in dispatchMediaControllerMessage; MEDIAPLAYER_DO_SEEK is
	 * package-visible so other classes in this package can post it.
	 */
	private static final int SHOW_PROGRESS = 2;
	static final int MEDIAPLAYER_DO_SEEK = 4;
	private static final int FADE_OUT_IMMEDIATELY = 6;

	/**
	 * In ms; used both as the interpolator duration and as the delay before FADE_OUT_IMMEDIATELY
	 * in hide(), so the window is removed only after the slide-out ends.
	 */
	private static final int animateDuration = 200;

	/**
	 * Auto-hide delay in ms used by show() with no argument.
	 */
	private static final int sDefaultTimeout = 3000;

	protected Context mContext;

	//0 from mediacontroller,1 mean from videoview;
	public static final int KEYEVNET_FROM_MEDIACONTROLLER = 0;
	public static final int KEYEVNET_FROM_VIDEOVIEW = 1;

	private View mRoot;
	protected WindowManager mWindowManager;
	private View mAnchor;
	private TextView  tvTitle;
	private TextView  tvTimeSeek;
	private TextView  tvTimeCurrent;
	private TextView  tvTimeTotal;
	private ImageView imgDefinition;
	private ImageView imgAudioInfo;
	SeekBar mSeekbar;
	/**
	 * Read by setSeekbarDrawable to decide whether the secondary layer gets a drawable.
	 */
	private boolean mIsSecondProgressbarVisible = true;
	/**
	 * Seek target in ms while dragging; setProgressOnSeeking clamps it to 0..duration before it is
	 * drawn or committed.
	 */
	int seekPosition = 0;
	/**
	 * Secondary progress in seek bar units; setSecondProgress never draws it below the primary
	 * progress.
	 */
	int mSecondProgress = 0;
	/**
	 * True only once the slide-in has started; mAdded separately tracks whether the window is
	 * attached.
	 */
	private boolean mShowing = false;
	/**
	 * While true, setProgress leaves the bar alone so the periodic refresh does not overwrite the
	 * pending seek position.
	 */
	protected boolean mSeekDragging = false;
	/**
	 * Blocks show() and hide() after dispose(); reset() clears it again.
	 */
	protected boolean isDisposed = false;
	private String mTitle = null;
	/**
	 * -1 matches no case in setDefinition, so the definition icon stays invisible until a rate
	 * type is set.
	 */
	private int mRateType = -1;
	private int mPlayType = -1;

	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;
	private AudioManager am;
	private TweenInterpolator mBottomInterpolator;
	private TimeInterpolatorHelper mBottomTimeInterpolator;
	TweenInterpolator mTopInterpolator;
	private TimeInterpolatorHelper mTopTimeInterpolator;
	
	/**
	 * Requested visibility of the top and control layouts, remembered so initAnimations can
	 * reapply it once the layouts are found.
	 */
	private boolean mTopVisible = true;
	boolean mSeekbarVisible = true;
	protected ViewGroup mLayTop = null;
	protected ViewGroup mLayControl = null;

	/**
	 * Registered on the anchor in setAnchorView and removed when the anchor is replaced.
	 */
	View.OnLayoutChangeListener layoutChangeListener =  new MediaControllerLayoutChangeListener(this);

	@SuppressLint("HandlerLeak")
	protected Handler mHandler = new  MediaControllerHandler(this);

	/**
	 * Added to the inflated root in makeControllerView, so it is notified after layouts of the
	 * controller view.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new MediaControllerLayoutListener(this);

	boolean mAdded = false;
	/**
	 * Set by show() when the interpolators are not built yet, recording that a show is still
	 * pending.
	 */
	boolean mIsShowOnGlobalLayout = false;

	/**
	 * Fetches the window manager and builds both window parameter sets and the center view; the
	 * controller view itself is not inflated until setAnchorView.
	 */
	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		am = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);

		initFloatingWindow();
		initFloatingWindowLayout();
		initFloatingWindowLayoutPausePlay();
		initCenterInfo();
	}

	/**
	 * Clears seek state and the disposed flag, so a disposed controller can be shown again after
	 * setMediaPlayer.
	 */
	public void reset()
	{
		Log.i(TAG, "reset");
		seekPosition = 0;
		mSeekDragging = false;
		isDisposed = false;
		if (imgAudioInfo != null) {
			imgAudioInfo.setVisibility(View.GONE);
		}
	}

	protected IVideo mPlayer;

	/**
	 * Set the view that acts as the anchor for the control view.
	 * This can for example be a VideoView, or your Activity's main view.
	 * @param view The view to which to anchor the controller when it is visible.
	 */
	public void setAnchorView(View view) {
		// Detaches the layout listener from the previous anchor so an old anchor cannot keep
		// notifying this controller.
		if (mAnchor != null)
		{
			mAnchor.removeOnLayoutChangeListener(layoutChangeListener);
		}

		mAnchor = view;
		if (mAnchor != null)
		{
			mAnchor.addOnLayoutChangeListener(layoutChangeListener);
		}

		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
				);

		// The root is inflated only once, so this re-adds the same cached view rather than a fresh
		// one.
		removeAllViews();
		View v = makeControllerView();
		v.setBackgroundResource(android.R.color.transparent);
		addView(v, frameParams);
	}

	WindowManager.LayoutParams wParams;
	private WindowManager.LayoutParams wParamsCenter;

	public MediaController(Context context)
	{
		this(context, null);
	}

	/**
	 * A null player is ignored and the previous player is kept; otherwise seek state is reset
	 * before the new player is wired to the center view and buffering listener.
	 */
	public void setMediaPlayer(IVideo player) {
		if (player == null) {
			return;
		}
		reset();
		mPlayer = player;
		mCenterView.setPlayer(player);
		mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
		setAudioInfo();

	}

	/**
	 * Inflates the layout only on the first call and binds its child views; later calls return the
	 * cached root.
	 */
	private View makeControllerView() {
		if (mRoot == null) {
			mRoot = ((LayoutInflater)mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.media_controller, null);

			mRoot.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
			initControllerView(mRoot);
		}

		return mRoot;
	}

	/**
	 * Main window: a full-screen translucent panel with system window animations turned off,
	 * because the slide is done in dispatchDraw.
	 */
	private void initFloatingWindowLayout() {
		wParams = new WindowManager.LayoutParams();

		wParams.gravity = Gravity.TOP;
		wParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		wParams.width = WindowManager.LayoutParams.MATCH_PARENT;

		wParams.format = PixelFormat.TRANSLUCENT;
		wParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		wParams.flags |= (
				WindowManager.LayoutParams.FLAG_SPLIT_TOUCH |
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				);

		wParams.token = null;
		wParams.windowAnimations=0;
	}

	/**
	 * Center window is neither touchable nor focusable, so key events keep going to the controller
	 * or the window below it.
	 */
	private void initFloatingWindowLayoutPausePlay() {
		wParamsCenter = new WindowManager.LayoutParams();

		wParamsCenter.gravity = Gravity.CENTER;
		wParamsCenter.height = WindowManager.LayoutParams.MATCH_PARENT;
		wParamsCenter.width = WindowManager.LayoutParams.MATCH_PARENT;
		wParamsCenter.format = PixelFormat.TRANSLUCENT;
		wParamsCenter.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		wParamsCenter.flags |=(
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		wParamsCenter.token = null;
		wParamsCenter.windowAnimations=0;
	}

	/**
	 * Focusability lets the window receive key events; FOCUS_AFTER_DESCENDANTS gives the seek bar
	 * first chance at focus.
	 */
	private void initFloatingWindow() {
		mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}

	/**
	 * Raises the music stream by one step and shows the system volume UI.
	 */
	protected void audioRaise() {
		am.adjustStreamVolume(
				AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE,
				AudioManager.FLAG_SHOW_UI);
	}

	protected void audioLower() {
		am.adjustStreamVolume(
				AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_LOWER,
				AudioManager.FLAG_SHOW_UI);
	}

	/**
	 * Calls setDefinition and setAudioInfo here because the rate type or player may have been set
	 * before the views existed.
	 */
	private void initControllerView(View v) {
		tvTitle = (TextView) v.findViewById(R.id.video_title);
		imgDefinition = (ImageView) v.findViewById(R.id.video_definition);
		setDefinition();
		imgAudioInfo = (ImageView) v.findViewById(R.id.dolby_image);
		setAudioInfo();
		tvTimeCurrent = (TextView) v.findViewById(R.id.tv_time_current);
		tvTimeTotal = (TextView) v.findViewById(R.id.tv_time_total);
		tvTimeSeek = (TextView) v.findViewById(R.id.tv_time_seek);
		// 播放进度
		mSeekbar = (SeekBar) v.findViewById(R.id.main_seekbar);
		mSeekbar.setMaxValue((int) SEEKBAR_MAX_VALUE);
		setSeekbarDrawable();
		mSeekbar.setOnKeyListener(mSeekBarKeyListener);
		// One builder and formatter are reused by every stringForTime call.
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

		//网络状态指示图标
		HomeshellNetWork homeshellNetWork = (HomeshellNetWork) v.findViewById(R.id.wifi_image);
		if (homeshellNetWork != null) {
			homeshellNetWork.setAutotHideIfNetWorkAvailable(true);
		}

	}

	/**
	 * Rebuilds the seek bar drawables at once so the change is visible immediately.
	 */
	public void enableSecondProgressbar(boolean enable) {
		mIsSecondProgressbarVisible = enable;
		setSeekbarDrawable();
	}

	/**
	 * A null secondary drawable leaves the buffering layer undrawn.
	 */
	private void setSeekbarDrawable() {
		if (mSeekbar != null) {
			Drawable back = mContext.getResources().getDrawable(R.drawable.seekbar_bg);
			Drawable progress = mContext.getResources().getDrawable(R.drawable.seekbar_progress);
			Drawable second = null;
			if (mIsSecondProgressbarVisible) {
				second = mContext.getResources().getDrawable(R.drawable.seekbar_secondprogress);
			}
			mSeekbar.setDrawable(back, progress, second);
		}
	}


	/**
	 * Maps position to bar units; for example, 45000 ms of 90000 ms gives 500. A duration of zero
	 * or less puts the bar at 0. It returns the position so SHOW_PROGRESS can time its next
	 * refresh, and returns 0 without touching any view when the bar or player is missing.
	 */
	private int setProgress() {
		if (mSeekbar == null || mPlayer == null) {
			return 0;
		}
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		if (duration > 0) {
			// use long to avoid overflow
			long pos = SEEKBAR_MAX_VALUE * position / duration;
			if(!mSeekDragging) {
				mSeekbar.setProgress((int) pos);
			}
		} else {
			if(!mSeekDragging) {
				mSeekbar.setProgress(0);
			}
		}

		tvTimeCurrent.setText(stringForTime(position));
		tvTimeTotal.setText(stringForTime(duration));
		return position;
	}

	/**
	 * Lifts the secondary layer to the primary progress; for example, stored 300 with progress 450
	 * draws 450.
	 */
	final void setSecondProgress() {
		int secondProgress = this.mSecondProgress;
		if (secondProgress < mSeekbar.getProgress()) {
			secondProgress = mSeekbar.getProgress();
		}
		mSeekbar.setSecProgress(secondProgress);
	}

	/**
	 * Runs only while dragging with a known duration. It centers the seek time label over the
	 * thumb using progress width minus half the label width minus the thumb radius, so width 400,
	 * label 80 and radius 10 give a left margin of 350.
	 */
	final void setProgressOnSeeking() {
		int duration = mPlayer.getDuration();
		if (duration > 0 && mSeekDragging) {
			if (seekPosition > duration) {
				seekPosition = duration;
			}
			if (seekPosition < 0) {
				seekPosition = 0;
			}
			long pos =SEEKBAR_MAX_VALUE * seekPosition / duration;
			mSeekbar.setProgress((int) pos);
			setSecondProgress();

			ViewGroup.MarginLayoutParams tvTimeSeekMarginLayoutParams = (ViewGroup.MarginLayoutParams) tvTimeSeek
				.getLayoutParams();
			tvTimeSeekMarginLayoutParams.leftMargin = mSeekbar.getProgressWidth()
				- tvTimeSeek.getWidth()
				/ 2
				- mSeekbar.getProgressRadius();

			tvTimeSeek.setVisibility(View.VISIBLE);
			tvTimeSeek.setText(stringForTime(seekPosition));
			tvTimeSeek.setLayoutParams(tvTimeSeekMarginLayoutParams);
		}
	}

	/**
	 * Commits the pending seek, ends dragging, hides the label and then hides the controller with
	 * animation.
	 */
	private void doSeekFinished() {
		Log.d(TAG, "seekTo:"+seekPosition);
		mPlayer.seekTo(seekPosition);
		mSeekDragging = false;
		tvTimeSeek.setVisibility(View.INVISIBLE);
		hide();
	}

	/**
	 * Entry point for messages from mHandler.
	 */
	public void dispatchMediaControllerMessage(Message msg) {
		int pos;
		switch (msg.what) {
		case FADE_OUT:
			hide();
			break;
		case FADE_OUT_IMMEDIATELY:
			hide(false);
			break;
		case SHOW_PROGRESS:
			pos = setProgress();
			if (mPlayer.isPlaying()) {
				// Arrival time of the next message delay.
				mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000 - (pos % 1000));
			}
			break;
		case MEDIAPLAYER_DO_SEEK:
			// doSeekFinished clears mSeekDragging, so this path and seekComplete commit a given
			// seek only once between them.
			if(mSeekDragging)
				doSeekFinished();
			break;
		default:
			break;
		}
	}

	/**
	 * Splits ms into h:mm:ss; for example, 3725000 ms is 3725 s, giving 1:02:05. The shared
	 * builder is cleared first so earlier text is not appended to.
	 */
	private String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		mFormatBuilder.setLength(0);
		return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
	}

	/**
	 * Toggles playback, and does nothing when the player reports it cannot pause.
	 */
	private void doPauseResume() {
		if (mPlayer.canPause()) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			} else {
				mPlayer.start();
			}
		}
	}

	/**
	 * Reads the current heights, so it gives useful start points only after layout. The top bar
	 * slides from -height to 0. The control bar slides from its top plus its height back to its
	 * top; for example, top 600 and height 120 give 720 to 600. The stored visibility is then
	 * reapplied.
	 */
	final void initAnimations() {
		mLayTop = (ViewGroup)findViewById(R.id.layout_top);
		mLayControl = (ViewGroup)findViewById(R.id.layout_control_wrap);

		int topHeight = mLayTop.getHeight();
		int ctrlHeight = mLayControl.getHeight();

		mTopInterpolator = new Linear.EaseNone();
		mTopTimeInterpolator = new TimeInterpolatorHelper(mTopInterpolator);
		mTopInterpolator.setDuration(animateDuration);
		mTopInterpolator.setStartAndTarget(-topHeight, 0);

		mBottomInterpolator = new Linear.EaseNone();
		mBottomTimeInterpolator= new TimeInterpolatorHelper(mBottomInterpolator);
		mBottomInterpolator.setDuration(animateDuration);
		mBottomInterpolator.setStartAndTarget(ctrlHeight + mLayControl.getTop(), mLayControl.getTop());
		Log.d(TAG, "initAnimations:bottomStartAndTarget:"+(mLayControl.getTop()+ctrlHeight)+","+mLayControl.getTop());

		if(!mSeekbarVisible)
		{
			hideSeekbar();
		}
		else
		{
			showSeekbar();
		}

		if(mTopVisible)
		{
			showTop();
		}
		else
		{
			hideTop();
		}
	}

	/**
	 * The flag is stored even before the layout is found, so initAnimations can apply it later.
	 */
	public void hideTop()
	{
		Log.d(TAG, "hideTop mTopvisible:"+mTopVisible);
		mTopVisible = false;
		if(mLayTop!=null)
		{
			mLayTop.setVisibility(GONE);
		}
	}

	public void showTop()
	{
		mTopVisible = true;
		if(mLayTop!=null)
		{
			mLayTop.setVisibility(VISIBLE);
		}
	}

	public void hideSeekbar()
	{
		Log.d(TAG, "hideSeekbar mSeekbarVisible:"+mSeekbarVisible);
		mSeekbarVisible = false;
		if(mLayControl != null)
		{
			mLayControl.setVisibility(GONE);
		}
	}

	public void showSeekbar()
	{
		Log.d(TAG, "showSeekbar mSeekbarVisible:"+mSeekbarVisible);
		mSeekbarVisible = true;
		if(mLayControl != null)
		{
			mLayControl.setVisibility(VISIBLE);
		}
	}

	/**
	 * Attaches this view as its own window with wParams; a failure is only logged.
	 */
	private synchronized void addView() {
		try
		{
			mWindowManager.addView(MediaController.this, wParams);
		}
		catch (Exception e) {
			Log.e(TAG, "addview error!");
		}
		mAdded = true;
	}

	/**
	 * Detaches the window at once and drops any pending FADE_OUT_IMMEDIATELY, since the window is
	 * already gone.
	 */
	private synchronized void removeView() {
		try
		{
			mWindowManager.removeViewImmediate(MediaController.this);
		}
		catch(Exception e) {
			Log.d(TAG, "remove view error!");
		}
		mHandler.removeMessages(FADE_OUT_IMMEDIATELY);
		mAdded = false;
	}

	public void hide() 
	{
		hide(true);
	}

	/**
	 * With animation and while showing, it reverses both interpolators, lets dispatchDraw slide
	 * the bars out, and removes the window after animateDuration. Without built interpolators, or
	 * when not showing, it removes the window directly. Every path except the disposed one then
	 * clears drag state, mShowing and the progress refresh.
	 */
	public void hide(boolean isAnimation)
	{
		Log.d(TAG, "hide mShowing:"+mShowing+",isAnimation:"+isAnimation);
		if(isDisposed)
		{
			Log.w(TAG, "hide is disposed!");
			return;
		}

		if(isAnimation) {
			if (mShowing) {
				if (mTopTimeInterpolator != null && mBottomTimeInterpolator!= null) {
					mTopTimeInterpolator.reverse();
					mBottomTimeInterpolator.reverse();
					invalidate();
					mHandler.sendEmptyMessageDelayed(FADE_OUT_IMMEDIATELY, animateDuration);
				} else {
					Log.w(TAG,"hide layTop null remove view with out animation");
					hide(false);
				}
			} else {
				Log.w(TAG,"hide MediaController not showing1");
				removeView();
			}
		} else {
			removeView();
		}

		mSeekDragging = false;
		mShowing = false;
		mHandler.removeMessages(SHOW_PROGRESS);
		if(tvTimeSeek != null) {
			tvTimeSeek.setVisibility(View.INVISIBLE);
		}
	}

	public void showOnFirstPlay(int timeout) {
		show(timeout);
	}

	public void showOnFirstPlay() {
		show();
	}

	public void show() {
		show(sDefaultTimeout);
	}

	/**
	 * Refused while disposed or during an ad. On the first call it adds the window and starts the
	 * slide-in, or flags a pending show if the interpolators are not built. Each call refreshes
	 * the title, restarts SHOW_PROGRESS and re-arms FADE_OUT. A timeout of 0 posts no new fade-out
	 * but leaves any earlier pending one in place.
	 */
	public synchronized void show(int timeout) {
		Log.d(TAG, "show:"+mShowing);
		if(isDisposed) {
			Log.w(TAG, "invalid show,disposed!");
			return;
		}
		if(mPlayer != null && mPlayer.isAdPlaying()) {
			Log.d(TAG, "invalid show, Ad playing!");
			return;
		}

		// Focusing the seek bar routes arrow keys to its key listener.
		mSeekbar.requestFocus();

		if (!mShowing) {
			mHandler.removeMessages(FADE_OUT_IMMEDIATELY);
			setProgress();
			addView();
			if (mTopInterpolator == null) {
				mIsShowOnGlobalLayout = true;
				Log.d(TAG, "show onGlobalLayout!");
			} else {
				Log.d(TAG, "start show anim");
				mTopTimeInterpolator.start();
				mBottomTimeInterpolator.start();
				mShowing = true;
				invalidate();
			}
			
		}
		setTitle();
		mHandler.removeMessages(SHOW_PROGRESS);
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
		Message msg = mHandler.obtainMessage(FADE_OUT);
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}
	}

	/**
	 * Each frame moves both bars to the interpolated position, or to the target when not tracking.
	 * offsetTopAndBottom takes a delta, so the current top is subtracted first; a top at -40 with
	 * value -20 moves it by 20. Redraws continue while either interpolator runs.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(mTopTimeInterpolator != null)
		{
			int target = 0;
			int targetBottom = 0;
			int diffTop = 0;
			int diffBottom= 0;

			target = (int)mTopTimeInterpolator.getStatusTarget();
			targetBottom = (int)mBottomTimeInterpolator.getStatusTarget();
			diffTop = mTopTimeInterpolator.track() ? 
				(int)mTopTimeInterpolator.getCurrent() : target;

			diffBottom = mBottomTimeInterpolator.track() ? 
				(int)mBottomTimeInterpolator.getCurrent() : targetBottom;

			diffTop -= mLayTop.getTop();
			diffBottom -= mLayControl.getTop();

			mLayTop.offsetTopAndBottom(diffTop);
			mLayControl.offsetTopAndBottom(diffBottom);

			if( mTopTimeInterpolator.isRunning() ||  
				mBottomTimeInterpolator.isRunning())
			{
				invalidate();
			}

			// After hide, a top interpolator status of 4 also posts window removal; removeView
			// catches a second removal.
			if(!mShowing && 
				mTopTimeInterpolator.getStatus()==4)
			{
				mHandler.sendEmptyMessage(FADE_OUT_IMMEDIATELY);
			}
		}
	}

	public void showError(String msg) {
		mCenterView.showError(msg);
	}
	public void showLoading(int type) {
		mCenterView.showLoading(type);
	}

	//视频中央部分的播放错误和loading
	protected MediaCenterView mCenterView;

	/**
	 * The center view never takes focus and is set to full-screen mode.
	 */
	private void initCenterInfo() {
		mCenterView = new MediaCenterView(mContext);
		mCenterView.setOnVisibilityChange(mOnCenterViewVisibleChangeListener);
		mCenterView.setFocusable(false);
		mCenterView.setWindowMode("fullscreen");
	}

	/**
	 * Adds the center window only when it is not already showing; errors are logged.
	 */
	final void addCenterView() {
		if (!mCenterView.isShowing()) {
			try {
				mWindowManager.addView(mCenterView, wParamsCenter);
			} catch (Exception e) {
				Log.d(TAG, "add centerView error!");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes the center window only when it is showing; errors are logged.
	 */
	final void removeCenterView() {
		if (mCenterView.isShowing()) {
			try {
				mWindowManager.removeViewImmediate(mCenterView);
				Log.i(TAG, "remove centerInfo");
			} catch (Exception e) {
				Log.w(TAG, "centerInfo has removed!");
			}
		}
	}

	public boolean isShowing() {
		return mShowing;
	}
	
	/**
	 * Clears all pending messages first. reset() runs before hide(false) because it clears
	 * isDisposed, which hide would otherwise refuse on. The flag is then set again last.
	 */
	public void dispose()
	{
		Log.i(TAG, "dispose");
		if(mHandler!=null)
			mHandler.removeCallbacksAndMessages(null);
		reset();
		hide(false);
		mCenterView.hideAll();
		isDisposed = true;
	}

	/**
	 * A null title keeps the previous one and still refreshes both title views.
	 */
	public void setTitle(String title) {
		if (title != null) {
			mTitle = title;
		}
		if (mCenterView != null) {
			mCenterView.setTitle(mTitle);
		}
		setTitle();
	}

	/**
	 * Acts only when both the icon and the player exist; audio types 0 to 4 each select their own
	 * icon, and any other type hides it.
	 */
	private void setAudioInfo()
	{
		if (imgAudioInfo != null && mPlayer != null) {
			switch(mPlayer.getAudioType()) {
			case 3:
				imgAudioInfo.setVisibility(View.VISIBLE);
				imgAudioInfo.setImageResource(R.drawable.audio_dolby);
				break;
			case 4:
				imgAudioInfo.setVisibility(View.VISIBLE);
				imgAudioInfo.setImageResource(R.drawable.audio_dolby_plus);
				break;
			case 0:
				imgAudioInfo.setVisibility(View.VISIBLE);
				imgAudioInfo.setImageResource(R.drawable.audio_dts);
				break;
			case 1:
				imgAudioInfo.setVisibility(View.VISIBLE);
				imgAudioInfo.setImageResource(R.drawable.audio_dts_express);
				break;
			case 2:
				imgAudioInfo.setVisibility(View.VISIBLE);
				imgAudioInfo.setImageResource(R.drawable.audio_dts_master_audio);
				break;
			default:
				imgAudioInfo.setVisibility(View.GONE);
			}
		}
	}

	public void setDefinition(int rateType) {
		mRateType = rateType;
		setDefinition();
	}

	/**
	 * Rate types 0 to 4, 100 and 101 pick an icon; anything else, including the initial -1, leaves
	 * the icon invisible while keeping its space. The > 0 test works because resource ids are
	 * positive.
	 */
	void setDefinition() {
		if (imgDefinition != null) {
			int imageResource = -1;
			switch(mRateType) {
				case 0:
					imageResource = R.drawable.d_tip_liuchang;
					break;
				case 1:
					imageResource = R.drawable.d_tip_qingxi;
					break;
				case 2:
					imageResource = R.drawable.d_tip_gaoqing;
					break;
				case 3:
					imageResource = R.drawable.d_tip_chaoqing;
					break;
				case 4:
					imageResource = R.drawable.d_tip_jiqing;
					break;
				case 100:
					imageResource = R.drawable.d_tip_playback;
					break;
				case 101:
					imageResource = R.drawable.d_tip_lookfirst;
					break;
				default:
					break;
			}
			if (imageResource > 0) {
				imgDefinition.setImageResource(imageResource);
				imgDefinition.setVisibility(View.VISIBLE);
			} else {
				imgDefinition.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Also refreshes the definition icon, so show() keeps both up to date.
	 */
	public void setTitle() {
		if (tvTitle != null) {
			tvTitle.setText(mTitle);
		}
		setDefinition();
	}

	/**
	 * Commits a pending drag once the seek completes; it does nothing when no drag is active.
	 */
	public void seekComplete() {
		Log.i(TAG, "seekComplete");
		if(mSeekDragging) {
			doSeekFinished();
			mSeekDragging = false;
		}
	}

	/**
	 * Returns true when the key is consumed, and type is not read. Volume and unknown keys return
	 * false for the system. Next and previous are consumed only when a listener is set. Back is
	 * consumed only while showing. Select keys are ignored while dragging so the seek bar can
	 * handle them. Arrows and fast-forward or rewind only show a hidden controller. Any other key
	 * shows the controller but returns false.
	 */
	public boolean dispatchKeyEvent(int type, KeyEvent event) {
		boolean uniqueDown = true;
		int keyCode = event.getKeyCode();
		// volume and unknown keys are left to the system
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
			keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
			keyCode == KeyEvent.KEYCODE_VOLUME_MUTE ||
			keyCode == KeyEvent.KEYCODE_UNKNOWN) {

			Log.w(TAG, "unSupport keyCode!");
			return false;
		}

		boolean isDown = event.getAction() == KeyEvent.ACTION_DOWN ? true
					: false;
		boolean isUp = event.getAction() == KeyEvent.ACTION_UP ? true : false;

		if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
			Log.d(TAG, "unknow keyCode!");
			return false;
		}

		if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && isDown) {
			if (mOnPlayEvent != null) {
				mOnPlayEvent.onEvent(PLAY_NEXT);
				return uniqueDown;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && isDown) {
			if (mOnPlayEvent != null) {
				mOnPlayEvent.onEvent(PLAY_PREV);
				return uniqueDown;
			}
		} else if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)) {
			if (mShowing) {
				if (isUp)
				hide();
				return uniqueDown;
			}
		} else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
			|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) 
		{
			if (isUp) {
				doPauseResume();
				show();
			}
			return uniqueDown;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
			|| keyCode == KeyEvent.KEYCODE_ENTER
			|| keyCode == KeyEvent.KEYCODE_SPACE) {
			if (mSeekDragging==false)
			{
				if (isUp) {
					doPauseResume();
					show();
				}
				return uniqueDown;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
			if (isUp) {
				if (!mPlayer.isPlaying()) {
					mPlayer.start();
				}
				show();
			}
			return uniqueDown;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
			|| keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
			if (isUp) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				}
				show();
			}
			return uniqueDown;
		} else if (keyCode==KeyEvent.KEYCODE_DPAD_RIGHT
			|| keyCode==KeyEvent.KEYCODE_DPAD_LEFT
			|| keyCode==KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
			|| keyCode==KeyEvent.KEYCODE_MEDIA_REWIND){
			if (!mShowing&&isDown) {
				show();
				return uniqueDown;
				}
		} else {
			show();
		}

		uniqueDown = false;
		return uniqueDown;
	}

	/**
	 * Routes keys through the custom dispatch only once a player is set; otherwise, or when that
	 * dispatch returns false, normal view dispatch runs.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean uniqueDown = false;

		if (mPlayer != null && MediaController.this.dispatchKeyEvent(KEYEVNET_FROM_MEDIACONTROLLER, event))
		{
			uniqueDown = true;
		}
		else
		{
			uniqueDown = super.dispatchKeyEvent(event);
		}

		return uniqueDown;
	}



	/**
	 * The argument is ignored; the audio type is re-read from the player.
	 */
	public void onAudio(int audioType) {
		setAudioInfo();
	}

	/**
	 * Receives PLAY_NEXT or PLAY_PREV from the media keys.
	 */
	public interface OnPlayEvent {
		//0 播放下一个(CurrentUrl)
		//1 播放上一个(CurrentUrl)
		void onEvent(int PlayType);
	}

	protected OnPlayEvent mOnPlayEvent;
	public void setOnPlayEvent(OnPlayEvent event) {
		mOnPlayEvent = event;
	}

	protected OnMediaSeekBarChangeListener mOnMediaSeekBarChangeListener;
	public void setOnMediaSeekBarChangeListener(OnMediaSeekBarChangeListener listener)
	{
		mOnMediaSeekBarChangeListener = listener;
	}
	/**
	 * Seek bar callbacks; progress is in seek bar units.
	 */
	public interface OnMediaSeekBarChangeListener 
	{
		void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
		void onStartTrackingTouch(SeekBar seekBar, int progress);
		void onStopTrackingTouch(SeekBar seekBar, int progress);
	}

	public MediaCenterView getMediaCenterView()
	{
		return mCenterView;
	}

	/**
	 * These listeners are built at field initialization and keep a reference to this controller.
	 */
	private MediaCenterView.OnVisibleChangeListener mOnCenterViewVisibleChangeListener = new MediaControllerVisibleListener(this);

	private View.OnKeyListener mSeekBarKeyListener = new SeekBarKeyListener(this);
	
	private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new ControllerBufferingListener(this);

}
