/*
 * Builds and drives the TV home screen: banner slots, shortcut tiles and a row of chart tiles, all
 * routed through one click handler. onCreate lays out views and focus, then queues background jobs
 * that fetch banners and config, turn on guest mode, ask the YunOS account service for a token and
 * sync favourite songs. Results come back as onEventMainThread events, which fill the banner
 * covers, start playback of fetched songs or refresh the VIP badge. Focus listeners, the voice
 * guide runnables, the login callback and the back-press dialog listeners are separate classes
 * that receive this activity. onDestroy undoes most of this state.
 */
package com.selvanix.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.ams.tyid.TYIDException;
import com.aliyun.ams.tyid.TYIDManager;
import com.selvanix.tv.R;
import com.selvanix.tv.XiamiApplication;
import com.selvanix.tv.animation.ViewAnimations;
import com.selvanix.tv.database.PreferenceStore;
import com.selvanix.tv.entities.Banner;
import com.selvanix.tv.entities.User;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;
import com.selvanix.tv.image.RoundedBitmapDisplayer;
import com.selvanix.tv.images.BitmapProcessor;
import com.selvanix.tv.images.ImageHelper;
import com.selvanix.tv.images.ImageRequest;
import com.selvanix.tv.jobs.ChartJob;
import com.selvanix.tv.jobs.FetchBannerJob;
import com.selvanix.tv.jobs.FetchConfigJob;
import com.selvanix.tv.jobs.FetchRankSongsJob;
import com.selvanix.tv.jobs.FetchRecommendTodaySongsJob;
import com.selvanix.tv.jobs.LoginWithHavanaTokenJob;
import com.selvanix.tv.jobs.ShowUserJob;
import com.selvanix.tv.jobs.SimpleLocalJob;
import com.selvanix.tv.jobs.SyncFavoriteSongJob;
import com.selvanix.tv.models.UserModel;
import com.selvanix.tv.service.PlayService;
import com.selvanix.tv.utils.ActivityLifecycleTracker;
import com.selvanix.tv.utils.AppFlags;
import com.selvanix.tv.utils.DeviceUtil;
import com.selvanix.tv.utils.JobHelper;
import com.selvanix.tv.utils.LoadResourceUtil;
import com.selvanix.tv.views.MyFocusRelativeLayout;
import com.selvanix.tv.views.MyFocusScrollerRelativeLayout;
import com.selvanix.tv.views.XiamiDialog;
import com.yunos.tv.app.widget.focus.FocusImageView;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;
import fm.xiami.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AbstractMainActivity implements View.OnClickListener {

    /**
     * Number of banner slots; it sizes mBannerCovers and caps how many fetched banners get drawn.
     */
    private static final int BANNER_COUNT = 3;
    public static final String FROM_SCHEME_URL_CHART = "from_scheme_url_chart";

    /**
     * Slot 0 is the large banner and slots 1 and 2 the small ones, filled by initBanner in that
     * order.
     */
    private FocusImageView[] mBannerCovers = new FocusImageView[BANNER_COUNT];
    /**
     * Replaced wholesale by each BannerEvent; onClick reads index 0, 1 or 2 only after checking
     * the list is long enough.
     */
    private List<Banner> mBanners = new ArrayList<Banner>();
    View mVoiceGuide;

    /**
     * Maps a chart tile's view id to its chart API string; it stays empty until the first chart
     * tile is clicked.
     */
    private HashMap<Integer, String> mRankApis = new HashMap<Integer, String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        enableTitleBar(true, true);
        addJob(new FetchBannerJob());

        // The token request runs inside a queued job, after guest mode is switched on, rather than
        // directly in onCreate.
        JobHelper.addJob(new SimpleLocalJob() {
            @Override
            public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
                super.onRun();
                XiamiApplication.getInstance().setGuestMode(true);
                checkYunosLogin();
            }
        });

        JobHelper.addJob(new FetchConfigJob());
        // sync favorite songs.
        JobHelper.addJob(new SyncFavoriteSongJob(SyncFavoriteSongJob.SyncMode.sync, 0));

    }

    @Override
    public void onPlaySourceUpdated() {
        super.onPlaySourceUpdated();
        // Recomputes the app flags from the current play service whenever the play source changes.
        AppFlags.refresh(this, getPlayService());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, not just once; checkVoiceGuide also runs each time, and the
        // static hasShowVoiceTip flag stops the guide from repeating.
        startService(new Intent(this, PlayService.class));
        checkVoiceGuide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is static, so resetting it here lets a later instance of the home screen show
        // the voice guide again.
        hasShowVoiceTip = false;
        if (mBannerCovers != null) {
            for (int index = 0; index < mBannerCovers.length; index++) {
                // Each slot is cleared and then dropped, so no cover keeps a drawable after the
                // activity is gone.
                mBannerCovers[index].setImageDrawable(null);
                mBannerCovers[index] = null;
            }
        }
        if (mBanners != null) {
            mBanners.clear();
            mBanners = null;
        }
        if (mRankApis != null) {
            mRankApis.clear();
            mRankApis = null;
        }

        // mImageViews holds every tile image added by the three init methods, so all of them are
        // released here.
        if (mImageViews != null) {
            for (ImageView iv : mImageViews) {
                iv.setImageDrawable(null);
            }
        }

        // The shared image loader is stopped and guest mode turned off, undoing what onCreate
        // turned on.
        ImageHelper.shutdownLoader(getApplicationContext());
        XiamiApplication.getInstance().setGuestMode(false);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title_bar_name)).setText(R.string.app_name);
        mVoiceGuide = findViewById(R.id.voice_guide);
        // The focus manager must exist before the block at the end of this method, which either
        // gives it a first child or moves it to the chart row.
        initFocusManager();
        initBanner();
        initRankResources();
        initMainConfigItems();// 六个方形
        initMainConfigBackgroundItems();// 六个背景
        // initMask runs before bindMask, whose focus listeners are attached after the tile images
        // are loaded.
        initMask();
        bindMask();
        // Registers this activity as the click listener for every view id that onClick switches
        // on.
        ToastUtil.setClickListeners(this
                , this
                , R.id.main_children
                , R.id.main_mv
                , R.id.main_fav_song
                , R.id.main_hot_artist
                , R.id.main_music_category
                , R.id.main_banner_big
                , R.id.main_banner_small_1
                , R.id.main_banner_small_2
                , R.id.main_guess_like
                , R.id.rank_hot
                , R.id.rank_new
                , R.id.rank_us
                , R.id.rank_hito
                , R.id.rank_hk
                , R.id.rank_uk
                , R.id.rank_oricon
                , R.id.rank_mnet
                , R.id.rank_original
                , R.id.rank_demo);
        ((MyFocusScrollerRelativeLayout) findViewById(R.id.main_container)).setManualPaddingRight(0);
        Intent intent = getIntent();
        // A launch carrying the chart flag lands focus on the chart row; any other launch starts
        // focus at the main container.
        if (intent != null && intent.getBooleanExtra(FROM_SCHEME_URL_CHART, false)) {
            showChart();
        } else {
            focusManager.setFirstFocusChild(findViewById(R.id.main_container));
            focusManager.requestFocus();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The one home (singleTask) gets a later chart link here rather than in onCreate.
        if (intent.getBooleanExtra(FROM_SCHEME_URL_CHART, false)) {
            showChart();
        }
    }

    private void showChart() {
        View v = findViewById(R.id.main_rank);
        if (v != null) {
            // Clearing the old focus first lets the focus manager move down into the chart row
            // from a clean state before it starts.
            focusManager.resetFocused();
            focusManager.requestFocus(v, View.FOCUS_DOWN);
            focusManager.focusStart();
        }
    }

    /**
     * Static, so it is shared by every MainActivity instance in the process and survives until
     * onDestroy resets it.
     */
    static boolean hasShowVoiceTip = false;

    public void checkVoiceGuide() {
        addJob(new SimpleLocalJob() {
            @Override
            public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
                super.onRun();
                // The preference defaults to true, so the guide is shown unless something has
                // stored false under this key.
                final boolean shouldShowGuide = PreferenceStore.getInstance().getBoolean2("voice_search_guide", true);
                if (DeviceUtil.isVoiceSearchSupported() && shouldShowGuide && !hasShowVoiceTip) {
                    // The check runs on the job's thread; post hands the showing of the guide to a
                    // runnable that is given this activity.
                    post(new MainVoiceGuideRunnable(MainActivity.this));
                }
            }
        });
    }

    public void showVoiceGuide() {
        // Does nothing while the activity is not visible, so the flag stays false and a later
        // onStart can try again.
        if (isVisible()) {
            hasShowVoiceTip = true;
            ViewAnimations.slideIn(mVoiceGuide);
            // The hide runnable fires 10000 ms (10 seconds) later; the new Handler is bound to the
            // looper of the calling thread.
            new Handler().postDelayed(new MainVoiceGuideHideRunnable(this), 10000);
        }
    }

    public void bindMask() {
        ((MyFocusRelativeLayout) findViewById(R.id.main_top)).setOnFocusChangeListener(
                new MainTopFocusListener(this)
        );

        // The chart row gets both a focus listener and an item-selection listener, while the top
        // area gets only a focus listener.
        MyFocusRelativeLayout bottomContainer = (MyFocusRelativeLayout) findViewById(R.id.main_rank);
        bottomContainer.setOnFocusChangeListener(
                new MainBottomFocusListener(this)
        );
        bottomContainer.setOnItemSelectedListener(
                new MainItemSelectedListener(this)
        );

    }


    /**
     * Every image view filled by the three init methods is kept here so onDestroy can release
     * their drawables.
     */
    private List<ImageView> mImageViews = new ArrayList<ImageView>();
    /**
     * Parallel to mRankImageIds and mRankDrawables: entry i of each describes the same chart tile,
     * and its order also sets which API string a tile gets in onClick.
     */
    private Integer[] mRankIds = new Integer[]{
            R.id.rank_hot, R.id.rank_new, R.id.rank_us, R.id.rank_hito, R.id.rank_hk,
            R.id.rank_uk, R.id.rank_oricon, R.id.rank_mnet, R.id.rank_original,
            R.id.rank_demo
    };
    //10
    private Integer[] mRankImageIds = new Integer[]{
            R.id.rank_hot_image, R.id.rank_new_image, R.id.rank_us_image, R.id.rank_hito_image, R.id.rank_hk_image,
            R.id.rank_uk_image, R.id.rank_oricon_image, R.id.rank_mnet_image, R.id.rank_original_image,
            R.id.rank_demo_image
    };


    private Integer[] mRankDrawables = new Integer[]{
            R.drawable.rank_hot, R.drawable.rank_new, R.drawable.rank_us, R.drawable.rank_hito, R.drawable.rank_hk,
            R.drawable.rank_uk, R.drawable.rank_oricon, R.drawable.rank_mnet, R.drawable.rank_original,
            R.drawable.rank_demo
    };

    /**
     * Paired by position with mMainConfigDrawables, so the first id shows the first drawable, and
     * so on.
     */
    private Integer[] mMainConfigID = new Integer[]{
            R.id.main_child_image, R.id.main_mv_image, R.id.main_music_category_image,
            R.id.main_hot_artist_image, R.id.main_fav_song_image
            , R.id.main_guess_like_image
    };
    private Integer[] mMainConfigDrawables = new Integer[]{
            R.drawable.home_child, R.drawable.home_mv, R.drawable.home_classify_img,
            R.drawable.home_hot_singer_img, R.drawable.home_fav_icon,
            R.drawable.home_guess_icon
    };

    /**
     * Paired by position with mMainConfigBackDrawables; its order differs from mMainConfigID, so
     * index i need not be the same tile in both arrays.
     */
    private Integer[] mMainConfigBackID = new Integer[]{
            R.id.main_child_back_image, R.id.main_mv_back_image, R.id.main_music_category_back_image,
            R.id.main_hot_artist_back_image, R.id.main_guess_like_back_image, R.id.main_fav_song_back_image
    };
    private Integer[] mMainConfigBackDrawables = new Integer[]{
            R.drawable.piece_croci, R.drawable.piece_blue, R.drawable.piece_yellow,
            R.drawable.piece_green, R.drawable.piece_blue
            , R.drawable.piece_red
    };

    private void initRankResources() {
        // The loop is bounded by the drawable array, so the three rank arrays must keep the same
        // length.
        for (int i = 0; i < mRankDrawables.length; i++) {
            ImageView imageView = (ImageView) findViewById(mRankImageIds[i]);
            mImageViews.add(imageView);
            // Local drawables go through the image helper with no-cache options and a
            // rounded-corner displayer sized from square_round_corner_size.
            ImageHelper.displayResource(mRankDrawables[i], imageView, ImageHelper.noCacheDisplayerOptions(
                    new RoundedBitmapDisplayer(getResources().getDimensionPixelSize(R.dimen.square_round_corner_size)))
            );
        }
    }

    private void initMainConfigItems() {
        for (int i = 0; i < mMainConfigID.length; i++) {
            ImageView imageView = (ImageView) findViewById(mMainConfigID[i]);
            mImageViews.add(imageView);
            ImageHelper.displayResource(mMainConfigDrawables[i], imageView, ImageHelper.noCacheDisplayerOptions(
                    new RoundedBitmapDisplayer(getResources().getDimensionPixelSize(R.dimen.square_round_corner_size)))
            );
        }
    }


    private void initMainConfigBackgroundItems() {
        for (int i = 0; i < mMainConfigBackID.length; i++) {
            ImageView imageView = (ImageView) findViewById(mMainConfigBackID[i]);
            mImageViews.add(imageView);
            ImageHelper.displayResource(mMainConfigBackDrawables[i], imageView,
                    ImageHelper.noCacheDisplayerOptions(
                            new RoundedBitmapDisplayer(getResources().getDimensionPixelSize(R.dimen.square_round_corner_size)))
            );
        }
    }

    @Override
    public void onClick(View v) {
        // Only the activity-opening cases set intent; banner, guess-like and chart cases act
        // directly and leave it null.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.main_banner_big:
                // Each banner case checks the list size first, so a slot whose banner has not
                // arrived does nothing when clicked.
                if (mBanners != null && mBanners.size() > 0) {
                    Banner banner = mBanners.get(0);
                    handleUrl(banner.getUrl());
                    // The log label is the banner id and title joined by a dash, for example id 7
                    // with title "Top" gives "7-Top".
                    ActivityLifecycleTracker.logBannerClick(this, banner.getId() + "-" + banner.getTitle());
                }
                break;
            case R.id.main_mv:
                intent = new Intent(this, MVCategoryActivity.class);
                break;
            case R.id.main_children:
                ActivityLifecycleTracker.logChildrenEntry(this);
                intent = new Intent(this, ChildrenSongActivity.class);
                break;
            case R.id.main_music_category:
                ActivityLifecycleTracker.logMusicCategoryEntry(this);
                intent = new Intent(this, MusicCategoryActivity.class);
                break;
            case R.id.main_banner_small_1:
                if (mBanners != null && mBanners.size() > 1) {
                    Banner banner = mBanners.get(1);
                    handleUrl(banner.getUrl());
                    ActivityLifecycleTracker.logBannerClick(this, banner.getId() + "-" + banner.getTitle());
                }
                break;
            case R.id.main_banner_small_2:
                if (mBanners != null && mBanners.size() > 2) {
                    Banner banner = mBanners.get(2);
                    handleUrl(banner.getUrl());
                    ActivityLifecycleTracker.logBannerClick(this, banner.getId() + "-" + banner.getTitle());
                }
                break;
            case R.id.main_hot_artist:
                ActivityLifecycleTracker.logHotArtistEntry(this);
                intent = new Intent(this, HotRankArtistsActivity.class);
                break;
            case R.id.main_guess_like:
                ToastUtil.showToast(this, R.string.guess_like_tip, Toast.LENGTH_LONG);
                // Playback starts only when the job's RecommendTodaySongsLoadedEvent reaches
                // onEventMainThread.
                addJob(new FetchRecommendTodaySongsJob());
                break;
            case R.id.main_fav_song:
                ActivityLifecycleTracker.logFavoriteEntry(this);
                intent = new Intent(this, FavoriteSongActivity.class);
                break;
            case R.id.rank_hot:
            case R.id.rank_new:
            case R.id.rank_us:
            case R.id.rank_hito:
            case R.id.rank_hk:
            case R.id.rank_uk:
            case R.id.rank_oricon:
            case R.id.rank_mnet:
            case R.id.rank_original:
            case R.id.rank_demo:
                // The first chart click builds the map by position, so apis[0] goes to rank_hot
                // and apis[9] to rank_demo. If the resource gives no values, the map stays empty,
                // the lookup yields null, and the next click tries to build it again.
                if (mRankApis.size() <= 0) {
                    String[] apis = LoadResourceUtil.getInstance().getAttrValues(LoadResourceUtil.AttrType.RANK);
                    for (int index = 0; index < apis.length; index++) {
                        mRankApis.put(mRankIds[index], apis[index]);
                    }
                }
                // The clicked tile's own id picks its API string, so ten chart tiles share this
                // one case.
                addJob(new FetchRankSongsJob(mRankApis.get(v.getId())));
                break;
        }

        if (intent != null) {
            startActivity(intent);
            // Every screen opened from the home screen uses the platform fade-in and fade-out
            // transition.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private void checkVip() {
        User user = UserModel.getInstance().getUser();
        Logger.debug("MainActivity:checkVip vip: " + user);
        if (user != null) {
            Logger.debug("MainActivity:checkVip vip in: " + user.getVipRole());
        }
        // The badge shows for any signed-in user whose vip role is not the string "0", including a
        // null role, and hides when no user is present.
        if (user != null && !"0".equals(user.getVipRole())) {
            View v = findViewById(R.id.hq_icon);
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        } else {
            View v = findViewById(R.id.hq_icon);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }


    public void onEventMainThread(FetchRecommendTodaySongsJob.RecommendTodaySongsLoadedEvent event) {
        // Rank songs and recommended songs both end the same way, by asking the base class to play
        // the current list.
        handlerCommand(Command.currentPlay, null);
    }

    public void onEventMainThread(FetchBannerJob.BannerEvent event) {
        List<Banner> banners = event.getBanners();
        // The old list is emptied before the new event list takes its place.
        if (mBanners != null) {
            mBanners.clear();
        }
        mBanners = banners;
        if (mBanners != null) {
            // Stops at whichever is smaller, the slot count or the banner count. For example, two
            // banners fill the big slot and small slot 1, and small slot 2 keeps whatever it
            // showed before.
            for (int index = 0; index < BANNER_COUNT && index < mBanners.size(); index++) {
                int width = 0;
                int height = 0;
                // Index 0 is the large banner and gets the big-item size; indices 1 and 2 get the
                // small size, which also sets the rounded-corner processing size.
                if (index > 0) {
                    width = getResources().getDimensionPixelSize(R.dimen.main_item2_width);
                    height = getResources().getDimensionPixelSize(R.dimen.main_small_height);
                } else {
                    width = getResources().getDimensionPixelSize(R.dimen.main_big_item_width);
                    height = getResources().getDimensionPixelSize(R.dimen.main_big_item_height);
                }
                ImageRequest request = ImageHelper
                        .createRequest(mBanners.get(index), Integer.MAX_VALUE,
                                ImageHelper.processorOptions(
                                        new BitmapProcessor.RoundCornerConfig(
                                                getResources().getDimensionPixelSize(R.dimen.square_round_corner_size)
                                                , width
                                                , height))
                        );
                ImageHelper.display(mBannerCovers[index], request);

            }
        }
    }


    public void onEventMainThread(ChartJob.ChartEvent event) {
        showChart();
    }

    public void onEventMainThread(FetchRankSongsJob.RankSongsLoadedEvent event) {
        handlerCommand(Command.currentPlay, null);
    }

    public void onEventMainThread(LoginWithHavanaTokenJob.LoginResultEvent event) {
        // Favourite songs are synced again only after a successful login, but the VIP badge is
        // refreshed either way.
        if (event.getSuccess()) {
            Logger.debug("LoginWithHavanaTokenJob user changed");
            // sync favorite songs.
            JobHelper.addJob(new SyncFavoriteSongJob(SyncFavoriteSongJob.SyncMode.sync, 0));
        }
        checkVip();
    }

    public void onEventMainThread(ShowUserJob.ShowUserEvent event) {
        // Showing user details can change the VIP role, so the badge is checked again.
        checkVip();
    }

    private void initBanner() {
        mBannerCovers[0] = (FocusImageView) findViewById(R.id.main_banner_big);
        mBannerCovers[1] = (FocusImageView) findViewById(R.id.main_banner_small_1);
        mBannerCovers[2] = (FocusImageView) findViewById(R.id.main_banner_small_2);
    }

    /**
     * Package-private and final; it is called from the job queued in onCreate. The token result
     * goes to MainYunosLoginCallback, and a TYIDException is only printed, so nothing is retried.
     */
    final void checkYunosLogin() {
        try {
            TYIDManager.get(this).yunosGetToken("YOUR_APP_KEY", new MainYunosLoginCallback(this), null);
        } catch (TYIDException e) {
            e.printStackTrace();
        }
    }

    private void logout() {
        // Stored favourite data is cleared by one job and the user model by a second, each queued
        // in that order.
        JobHelper.addJob(new SyncFavoriteSongJob(SyncFavoriteSongJob.SyncMode.clearData));
        JobHelper.addJob(new SimpleLocalJob() {
            @Override
            public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
                super.onRun();
                UserModel.getInstance().clear();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On a TV device with music playing, back shows a dialog instead of leaving; its two
        // buttons go to separate listeners that both receive this activity.
        if (DeviceUtil.isTvDevice() && getPlayService() != null && getPlayService().isPlaying()) {
            XiamiDialog dialog = new XiamiDialog(this);
            dialog.setMessage(R.string.switch_to_second_channel);
            dialog.setSubMessage(R.string.switch_to_second_channel_subtitle);
            dialog.setPositiveButtonOnClickListener(new MainPlayServiceDialogListener(this));
            dialog.setNegativeClickListener(new MainExitDialogListener(this));
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Lets classes in this package run the default back behaviour directly, without going through
     * the dialog check in onBackPressed.
     */
    final void superOnBackPressed() {
        super.onBackPressed();
    }
}
