/*
 * Runs the now-playing screen: song name, artist, album cover, blurred background, elapsed and
 * total time and a scrolling lyric view, with remote-control keys mapped to play, pause, skip and
 * favourite actions on the PlayService from the parent class. A PlayHandler message loop polls the
 * service every 50 ms to drive the time text and lyric position, and it also carries the debounced
 * skip requests and the delayed guide launch. Callbacks for song, source, favourite and
 * play-status changes update the views at once when visible. When hidden, they set dirty flags
 * that onResume replays. Lyrics come from a job that checks cached files before asking for a
 * download, and download results arrive through the onEventMainThread handlers.
 */
package com.selvanix.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selvanix.tv.R;
import com.selvanix.tv.XiamiApplication;
import com.selvanix.tv.animation.ViewAnimations;
import com.selvanix.tv.database.PreferenceStore;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.events.RefreshEvent;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;
import com.selvanix.tv.images.BitmapProcessor.BlurProcessor;
import com.selvanix.tv.images.BitmapProcessor.CoverProcessor;
import com.selvanix.tv.images.ImageHelper;
import com.selvanix.tv.images.ImageRequest;
import com.selvanix.tv.jobs.DownLoadLyricJob;
import com.selvanix.tv.jobs.SimpleLocalJob;
import com.selvanix.tv.service.PlayService;
import com.selvanix.tv.ttpod.Lyric;
import com.selvanix.tv.ttpod.LyricParser;
import com.selvanix.tv.ttpod.LyricView;
import com.selvanix.tv.utils.ActivityLifecycleTracker;
import com.selvanix.tv.utils.DataCacheUtil;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;
import fm.xiami.util.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class PlayActivity extends AbstractPlayActivity {

	/**
	 * Intent extra key under which the current album id is passed to the guide and menu screens;
	 * the value is 0 when there is no current song.
	 */
	public static final String ALBUM_ID = "album_id";
	private View mTitleBar;
	private ImageView mBtnPlayOrPause;
	private ImageView mBtnNext;
	private ImageView mBtnPre;
	private ImageView mBackground;
	private TextView mPlayTime;
	private TextView mSongArtist;
	private TextView mSongName;
	private ImageView mAlbumCover;
	private LyricView mLyricView;
	private TextView mNoLyric;
	private ImageView mLyricIcon;
	private ImageView mBtnFav;

	/**
	 * Song id whose blurred background is on screen; it starts at 0, and a new blur is requested
	 * only when the current song's id differs.
	 */
	private long mBackgroundSongId;
	private Song mCurrentSong;
	Lyric mLyric;
	/**
	 * Set when a song or source change arrives while hidden, or when a new intent comes in;
	 * onResume clears it and rebuilds the song views and play button.
	 */
	private boolean isDataDirty = false;

	/**
	 * Deferred favourite update: a change that arrives while hidden is kept in these fields and
	 * applied in onResume.
	 */
	private boolean isRefreshFavStatus = false;
	private long refreshSongId = -1;
	private boolean isSongFav = false;
	private boolean isRefreshPlayBtn = false;

	/**
	 * Records whether the title bar is hidden, so the slide animations run only on a real change
	 * of state.
	 */
	private boolean isFullScreen = true;

	/**
	 * Message codes for PlayHandler; MSG_PLAY_TIME reposts itself on every tick, so removing it
	 * from the queue stops the loop.
	 */
	private static final int MSG_PLAY_TIME = 2;
	private static final int MSG_PLAY_NEXT = 3;
	private static final int MSG_PLAY_PREVIOUS = 4;
	private static final int MSG_START_GUIDE = 5;
	/**
	 * Delay in ms before a queued skip runs; another press within this window replaces the pending
	 * skip.
	 */
	private static final int MESSAGE_DELAY = 300;

	/**
	 * The menu key is ignored until this is true.
	 */
	boolean isInitAnimationEnd = false;
	/**
	 * Tick period of the time loop in ms, and also the step by which the lyric time moves between
	 * player position changes.
	 */
	private static final int LYRIC_UPDATE_MS = 50;
	PlayHandler mHandler;
	DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_play);

		TextView title = (TextView) findViewById(R.id.title_bar_name);
		title.setText(R.string.playing);
		findViewById(R.id.play_list_name).setVisibility(View.VISIBLE);
		findViewById(R.id.menu_icon).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_search).setVisibility(View.GONE);

		mTitleBar = findViewById(R.id.title_bar);
		mBackground = (ImageView) findViewById(R.id.blur_background);

		mBtnPlayOrPause = (ImageView) findViewById(R.id.imageView_playOrPause);
		mBtnPre = (ImageView) findViewById(R.id.imageView_pre);
		mBtnNext = (ImageView) findViewById(R.id.imageView_next);

		mSongArtist = (TextView) findViewById(R.id.play_song_artist);
		mSongArtist.setSelected(true);
		mSongName = (TextView) findViewById(R.id.play_song_name);
		mSongName.setSelected(true);
		mAlbumCover = (ImageView) findViewById(R.id.album_cover);
		mBtnFav = (ImageView) findViewById(R.id.imageView_fav);

		mLyricIcon = (ImageView) findViewById(R.id.lyric_icon);
		mNoLyric = (TextView) findViewById(R.id.text_no_lyric);
		mPlayTime = (TextView) findViewById(R.id.play_time);
		mLyricView = (LyricView) findViewById(R.id.dynamic_lyric);
		mLyricView.setKalaOK(true);
		mLyricView.setSlowScroll(false);
		mLyricView.setDisplayMode(LyricView.DisplayMode.Normal);
		mLyricView
				.setTextSizeNormal(getResources().getInteger(R.integer.player_lyric_normal_text_size));
		mLyricView
				.setTextSizeHighlight(getResources().getInteger(R.integer.player_lyric_highlight_text_size));
		mLyricView.setMtvGradient(false);
		mLyricView.setMtvStroke(false);
		mLyricView.setColorNormal(getResources().getColor(R.color.lyric_normal_text_color));
		mLyricView.setColorHighlight(getResources().getColor(R.color.lyric_highlight_text_color));
		mLyricView
				.setFadeEdgeLength(getResources().getInteger(R.integer.player_lyric_fade_height));

		// Created before the image options below, which take it as their handler.
		mHandler = new PlayHandler(this);

        // Cover options: cached in memory and on disk, scaled exactly, post-processed by
        // CoverProcessor and faded in over 500 ms; the default image covers empty, loading and
        // failed loads only when DataCacheUtil has one.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY);
        builder.postProcessor(new CoverProcessor());
        builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500)).handler(mHandler);
        if (DataCacheUtil.getDefaultImage() != null) {
            builder.showImageForEmptyUri(DataCacheUtil.getDefaultImage());
            builder.showImageOnLoading(DataCacheUtil.getDefaultImage());
            builder.showImageOnFail(DataCacheUtil.getDefaultImage());
        }

        mOptions = builder.build();
	}

	/**
	 * Holds the activity through a WeakReference, so delayed messages do not keep a destroyed
	 * activity alive. A message is dropped when the activity is gone or no PlayService exists, and
	 * in that case MSG_PLAY_TIME is not reposted, which ends the loop.
	 */
	static class PlayHandler extends Handler {
		private WeakReference<PlayActivity> activityRef;

		public PlayHandler(PlayActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PlayActivity act = activityRef.get();
			if (act == null) {
				return;
			}
			PlayService playService = act.getPlayService();
			if (playService == null) {
				return;
			}

			switch (msg.what) {
				case MSG_PLAY_NEXT:
					playService.playNext();
					break;
				case MSG_PLAY_PREVIOUS:
					playService.playPrevious();
					break;
				case MSG_PLAY_TIME:
					// When the player is not ready, no time is written, but the loop still reposts
					// below.
					if (playService.isPlayerReady()) {
						Pair<Long, Long> progress = playService.getProgress();
						mTotalPlayTime = progress.first;
						mCurPlayTime = progress.second;
						if (playService.isPlaying()) {
							// advance the lyric time between player position updates
							if (mLastTime != mCurPlayTime) {
								// The reported position changed, so the lyric time jumps to the
								// previous position. Example: a read of 0 and then 1000 sets it to
								// 0; later ticks that still read 1000 give 50, 100 and so on, held
								// at 1000 by the cap below.
								mLyricTime = mLastTime;
								mLastTime = mCurPlayTime;
							} else {
								mLyricTime += LYRIC_UPDATE_MS;
								if (mLyricTime > mCurPlayTime) {
									mLyricTime = mCurPlayTime;
								}
							}
							act.setTime(mTotalPlayTime, mLyricTime);
						} else {
							// While paused, the exact position is shown and both interpolation
							// values sync to it, so resuming starts from there.
							act.setTime(mTotalPlayTime, mCurPlayTime);
							mLyricTime = mLastTime = mCurPlayTime;
						}
					}
					// Reposts whatever the player state; onPause, updateCurrentSong and the pause
					// key remove it.
					sendEmptyMessageDelayed(MSG_PLAY_TIME, LYRIC_UPDATE_MS);
					break;
				case MSG_START_GUIDE:
					act.startGuide();
					break;
			}
		}
	}

	/**
	 * Timing state read and written by the static PlayHandler; being static, it is shared by every
	 * PlayActivity instance and outlives a recreated activity.
	 */
	private static long mCurPlayTime;
	private static long mTotalPlayTime;
	private static long mLastTime = 0L;
    private static long mLyricTime = 0L;

	@Override
	protected void onStart() {
		super.onStart();
		ActivityLifecycleTracker.onPlayPageStart(this);
		// The default background fades in again each time the activity starts.
		initAnimation();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so getIntent returns it, and marks the song views for a rebuild in
		// onResume.
		setIntent(intent);
		isDataDirty = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the 50 ms time loop; onPause stops it.
		mHandler.sendEmptyMessage(MSG_PLAY_TIME);
		// Replays the updates that arrived while the screen was hidden.
		if (isDataDirty) {
			isDataDirty = false;
			refreshUI();
		}
		if (isRefreshFavStatus) {
			isRefreshFavStatus = false;
			updateFavStatus(refreshSongId, isSongFav);
		}
		if (isRefreshPlayBtn) {
			isRefreshPlayBtn = false;
			updatePlayBtn();
		}
		if (mLyricDirty) {
			mLyricDirty = false;
			refreshLyric();
		}
		// Checked on every resume; the guide is scheduled only while the play_guide preference is
		// still true.
		checkGuide();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels a guide launch that is still pending, so leaving within the 2 s delay puts the
		// guide off until the next resume.
		mHandler.removeMessages(MSG_PLAY_TIME);
		mHandler.removeMessages(MSG_START_GUIDE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the cover drawable and the view reference.
		if (mAlbumCover != null) {
			mAlbumCover.setImageDrawable(null);
			mAlbumCover = null;
		}
	}

	@Override
	public void onPlaySourceUpdated() {
		super.onPlaySourceUpdated();
		// A source update rebuilds both song views and play button now if visible, else at the
		// next onResume.
		if (isVisible()) {
			refreshUI();
		} else {
			isDataDirty = true;
		}
	}

	/**
	 * Shows the default background and fades it in with the application context;
	 * PlayInitAnimationListener receives the animation callbacks.
	 */
	private void initAnimation() {
		View defaultBg = findViewById(R.id.default_bg);
		defaultBg.setVisibility(View.VISIBLE);
		Animation fadeIn = AnimationUtils.loadAnimation(XiamiApplication.getInstance()
				.getApplicationContext(), android.R.anim.fade_in);
		fadeIn.setAnimationListener(new PlayInitAnimationListener(this));
		defaultBg.startAnimation(fadeIn);
	}

	/*
	 * 检查是否需要显示向导页面
	 */
	private void checkGuide() {
		// Reads the preference inside a job queued with addJob; when the flag is true (its default
		// when unset), the guide message is posted 2000 ms later through mHandler.
		addJob(new SimpleLocalJob() {
			@Override
			public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException,
					IOException {
				super.onRun();
				Logger.debug("check guide");
				if (PreferenceStore.getInstance().getBoolean2("play_guide", true)) {
					Logger.debug("need guide");
					if (mHandler != null) {
						mHandler.sendEmptyMessageDelayed(MSG_START_GUIDE, 2000);
					}
				}
			}
		});
	}

	/**
	 * Caches the current album's background and opens the guide with that album id, or 0 with no
	 * current song. It then clears play_guide so later checks do not schedule the guide again.
	 */
	private void startGuide() {
		Logger.debug("start guide");
		long albumId = 0;
		if (mCurrentSong != null) {
			albumId = mCurrentSong.getAlbumId();
		}
		ImageHelper.cacheAlbumBackground(this, albumId);
		Intent intent = new Intent(this, PlayGuideActivity.class);
		intent.putExtra(ALBUM_ID, albumId);
		this.startActivity(intent);
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		PreferenceStore.getInstance().putBoolean("play_guide", false);
	}

	private void refreshUI() {
		updateCurrentSong();
		updatePlayBtn();
	}

	private void fullScreen() {
		if (!isFullScreen) {
			ViewAnimations.slideOutAndHide(mTitleBar);
		}
		isFullScreen = true;
	}

	private void exitFullScreen() {
		if (isFullScreen) {
			ViewAnimations.slideIn(mTitleBar);
		}
		isFullScreen = false;
	}

	/**
	 * With a current song, resets all timing to 0 and restarts the time loop, so the placeholder
	 * time shows until the player reports a duration, then reloads lyric, cover and background.
	 * With none, the views keep their old contents.
	 */
	private void updateCurrentSong() {
		mCurrentSong = getCurrentSong();
		if (mCurrentSong != null) {
			mSongName.setText(mCurrentSong.getSongName());
			mSongArtist.setText(mCurrentSong.getSingers());
			mHandler.removeMessages(MSG_PLAY_TIME);
			mCurPlayTime = mTotalPlayTime = mLyricTime = mLastTime = 0;
			setTime(0, 0);
			mHandler.sendEmptyMessage(MSG_PLAY_TIME);
			updateLyric(mCurrentSong);
		    updateAlbumCover(mCurrentSong);
			updateBackground(mCurrentSong);
		}
	}

	private void updateBackground(Song song) {
		if (song != null && mBackground != null) {
			// mBackgroundSongId changes only here, so the same song never triggers a second blur
			// request.
			if (mBackgroundSongId != song.getSongId()) {
				mBackgroundSongId = song.getSongId();
				ImageRequest request = new ImageRequest(song, Integer.MIN_VALUE,
						ImageHelper.processorOptions(new BlurProcessor()));
				ImageHelper.display(mBackground, request);
			}
		}
	}

	// //////////////////////////////////KEY/////////////////////////////////

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key down only shows the pressed state on the matching button and consumes the key; the
		// action itself happens in onKeyUp.
		boolean re = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				mBtnPre.setPressed(true);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				mBtnNext.setPressed(true);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// 按中间键，暂停或播放
			case KeyEvent.KEYCODE_ENTER:
				mBtnPlayOrPause.setPressed(true);
				break;
			default:
				re = super.onKeyDown(keyCode, event);
		}
		return re;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean re = false;
		// Without a PlayService, no key is handled and false is returned, even for keys the
		// default branch would pass on.
		PlayService playService = getPlayService();
		if (playService == null) {
			return re;
		}
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				// 按下菜单键，显示菜单
				if (isInitAnimationEnd) {
					ActivityLifecycleTracker.onPlayMenuOpen(this);
					openMenu();
				}
				re = true;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// 按中间键，暂停或播放
				if (playService.isPlaying()) {
					playService.fadeOutPause();
					mHandler.removeMessages(MSG_PLAY_TIME);
				} else {
					if (!playService.isPlayerReady()) {
						playService.playCurrent();
						mHandler.sendEmptyMessage(MSG_PLAY_TIME);
					} else {
						playService.resume();
						mHandler.sendEmptyMessage(MSG_PLAY_TIME);
					}
				}
				mBtnPlayOrPause.setPressed(false);
				updatePlayBtn();
				re = true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// 下一首
				playNext();
				mBtnNext.setPressed(false);
				re = true;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// 上一首
				playPrevious();
				mBtnPre.setPressed(false);
				re = true;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// 改变喜欢状态
				changeFavStatus(getCurrentSong());
				re = true;
				break;
			default:
				re = super.onKeyUp(keyCode, event);
		}
		return re;
	}

	/**
	 * Debounces skipping: any queued next or previous is cancelled and a new next is posted 300 ms
	 * later, so quick repeated presses cause one skip and the last direction pressed wins.
	 */
	private void playNext() {
		mHandler.removeMessages(MSG_PLAY_PREVIOUS);
		mHandler.removeMessages(MSG_PLAY_NEXT);
		mHandler.sendEmptyMessageDelayed(MSG_PLAY_NEXT, MESSAGE_DELAY);
	}

	/**
	 * Same debounce as playNext, for the previous track.
	 */
	private void playPrevious() {
		mHandler.removeMessages(MSG_PLAY_PREVIOUS);
		mHandler.removeMessages(MSG_PLAY_NEXT);
		mHandler.sendEmptyMessageDelayed(MSG_PLAY_PREVIOUS, MESSAGE_DELAY);
	}

	/**
	 * A total of 0 or -1 shows the placeholder string instead of formatted times; the lyric view
	 * gets the current time either way.
	 */
	private void setTime(long totalPlayTime, long curPlayTime) {
		if (totalPlayTime == 0 || totalPlayTime == -1) {
			mPlayTime.setText(R.string.play_time);
		} else {
			String totalTime = TimeUtil.formatDuration(totalPlayTime);
			String curTime = TimeUtil.formatDuration(curPlayTime);
			mPlayTime.setText(curTime + " / " + totalTime);
		}
		mLyricView.setPlayingTime(curPlayTime);
	}

	private void openMenu() {
		// Album id 0 is passed when there is no current song.
		long albumId = 0;
		if (mCurrentSong != null) {
			albumId = mCurrentSong.getAlbumId();
		}
		ImageHelper.cacheAlbumBackground(this, albumId);
		Intent intent = new Intent(this, MenuActivity.class);
		intent.putExtra(ALBUM_ID, albumId);
		this.startActivity(intent);
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onPlaySongChanged() {
		super.onPlaySongChanged();
		// When visible, a song change rebuilds only the song views, not the play button.
		if (isVisible()) {
			updateCurrentSong();
		} else {
			isDataDirty = true;
		}
	}

	@Override
	public void onFavStatusChanged(long songId, boolean isFav) {
		super.onFavStatusChanged(songId, isFav);
		if (isVisible()) {
			updateFavStatus(songId, isFav);
		} else {
			this.refreshSongId = songId;
			this.isSongFav = isFav;
			isRefreshFavStatus = true;
		}
	}

	/**
	 * Image level 1 marks a favourite and 0 does not; changes for songs other than the current
	 * one, or with no current song, are ignored.
	 */
	private void updateFavStatus(long songId, boolean isFav) {
		if (getCurrentSong() != null) {
			if (songId == getCurrentSong().getSongId()) {
				if (isFav) {
					mBtnFav.setImageLevel(1);
				} else {
					mBtnFav.setImageLevel(0);
				}
			}
		}
	}

	/**
	 * Lookup order: cached .trc file, then a download from the .trc URL, then cached .lrc file,
	 * then a download from the lyric URL; the first step that applies ends the job.
	 */
	private void updateLyric(final Song song) {
		addJob(new SimpleLocalJob() {
			@Override
			public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException,
					IOException {
				super.onRun();
                mLyric = null;
				String dir = getCacheDir().getAbsolutePath().concat("/lrc")
						+ File.separator;
				String path = dir + String.valueOf(song.getSongId()) + ".trc";
				File file = new File(path);
				// A cached file is used only if it parses to at least one sentence; otherwise it
				// is deleted so the next lookup does not read it again.
				if (file != null && file.exists()) {
					Lyric lyric = LyricParser.loadLyric(path);
					if (lyric != null && lyric.getSentences().size() > 0) {
						mLyric = lyric;
						post(new TrcCacheRefreshRunnable(PlayActivity.this));
						return;
					} else {
						file.delete();
					}
				}
				// A .trc URL starts a download and ends here, so the .lrc cache is never read for
				// such songs.
				if (!TextUtils.isEmpty(song.getTrcUrl())) {
					PlayActivity.this.addJob(new DownLoadLyricJob(song));
					return;
				}

				path = dir + String.valueOf(song.getSongId()) + ".lrc";
				file = new File(path);
				if (file != null && file.exists()) {
					Lyric lyric = LyricParser.loadLyric(path);
					if (lyric != null && lyric.getSentences().size() > 0) {
						mLyric = lyric;
						post(new LrcCacheRefreshRunnable(PlayActivity.this));
						return;
					} else {
						file.delete();
					}
				}
				if (!TextUtils.isEmpty(song.getLyricUrl())) {
					PlayActivity.this.addJob(new DownLoadLyricJob(song));
					return;
				}
                // No cached file and no URL: the lyric is cleared before LyricRefreshRunnable is
                // posted.
                mLyric = null;
				post(new LyricRefreshRunnable(PlayActivity.this));
			}
		});
	}

	/**
	 * Set by refreshLyric while hidden; onResume then applies mLyric.
	 */
	private boolean mLyricDirty = false;

	/**
	 * Pushes mLyric into the view and shows it, or shows the no-lyric text and icon when it is
	 * null.
	 */
	final void refreshLyric() {
		if (isVisible()) {
			mLyricView.setLyric(mLyric);
			showLyric(mLyric != null);
		} else {
			mLyricDirty = true;
		}
	}

	private void showLyric(boolean isShow) {
		if (isShow) {
			mLyricView.setVisibility(View.VISIBLE);
			mNoLyric.setVisibility(View.GONE);
			mLyricIcon.setVisibility(View.GONE);
		} else {
			mLyricView.setVisibility(View.GONE);
			mNoLyric.setVisibility(View.VISIBLE);
			mLyricIcon.setVisibility(View.VISIBLE);
		}
	}

	private void updateAlbumCover(Song song) {

		// The cover is requested at the player_cover_width pixel size with the options built in
		// onCreate.
		int defaultSize = getResources().getDimensionPixelSize(R.dimen.player_cover_width);
        ImageRequest request = new ImageRequest(song, defaultSize, mOptions);
		ImageHelper.display(mAlbumCover, request);
	}

	private void updatePlayBtn() {
		PlayService playService = getPlayService();
		// The button is hidden while playing and visible when paused, stopped or with no
		// PlayService.
		if (playService != null && playService.isPlaying()) {
			mBtnPlayOrPause.setVisibility(View.INVISIBLE);
		} else {
			mBtnPlayOrPause.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reruns the lyric lookup for the parent's current song.
	 */
	public void onEventMainThread(RefreshEvent event) {
		Song song = getCurrentSong();
		if (song != null) {
			updateLyric(song);
		}
	}

	public void onEventMainThread(DownLoadLyricJob.LyricReadyEvent event) {
		// Ready lyrics apply only when their song id matches mCurrentSong; a file that parses to
		// no sentences shows the no-lyric views.
		if (mCurrentSong != null && event.getSongId() == mCurrentSong.getSongId()) {
			Logger.info("updateLyric from net success");
			Lyric lyric = LyricParser.loadLyric(event.getFilePath());
			if (lyric != null && lyric.getSentences().size() > 0) {
				showLyric(true);
				mLyricView.setLyric(lyric);
			} else {
				showLyric(false);
				Logger.info("updateLyric from net file parse failed");
			}
		}
	}

	public void onEventMainThread(DownLoadLyricJob.LyricFailedEvent event) {
		Logger.info("updateLyric from net failed");
		// A failed download shows the no-lyric views.
		showLyric(false);
	}

	@Override
	public void onPlayStatusChanged(boolean isPlaying) {
		super.onPlayStatusChanged(isPlaying);
		// Visible screens refresh the button now; hidden ones defer it to onResume.
		if (isVisible()) {
			updatePlayBtn();
		} else {
			isRefreshPlayBtn = true;
		}
	}
}
