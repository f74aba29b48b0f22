/*
 * Plays one channel's live stream in an XYVideoPlayer, with a row of tabs and an activity popup
 * beneath it, and fills the screen from presenter callbacks. initData reads the intent extras.
 * loadData then sets up content at once when the passed bean has an id, requests the channel info
 * and the activity list, and posts a start-time event. handleRTFLiveInfo rebuilds liveBean from
 * the response and runs setupContent if setup had been deferred; setupContent builds the tab
 * pager, then configures and starts the player. EventBus events switch programs, refresh the
 * activity list and relay chat refreshes. The lifecycle methods pause, resume or hand off
 * playback, and release the shared VideoManager only when its play tag matches this class.
 */
package com.dravator.basic.rft.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.dravator.basic.common.base.BaseApplication;
import com.dravator.basic.common.utils.AppInfoUtils;
import com.dravator.basic.common.utils.AppStatisticUtils;
import com.dravator.basic.common.utils.StatusBarUtils;
import com.dravator.basic.common.widget.EmptyLayout;
import com.dravator.basic.common.widget.TypefaceTransitionPagerTitleView;
import com.dravator.basic.core.CoreApplication;
import com.dravator.basic.core.base.BaseActivity;
import com.dravator.basic.core.widget.CustomTabPageIndicator;
import com.dravator.basic.core.widget.media.NorlaLioView;
import com.dravator.basic.core.widget.media.ListAudioPlayer;
import com.dravator.basic.core.widget.media.MediaType;
import com.dravator.basic.core.widget.media.XYVideoPlayer;
import com.dravator.basic.dao.appConfig.AppThemeInstance;
import com.dravator.basic.dao.logic.rtf.GetRftImAddrLogic;
import com.dravator.basic.dao.logic.rtf.GetRftImUserSignLogic;
import com.dravator.basic.dao.model.events.ChangeProgramEvent;
import com.dravator.basic.dao.model.events.RftChatRefreshEvent;
import com.dravator.basic.dao.model.events.RftStartTimeEvent;
import com.dravator.basic.dao.model.events.RtfFinishVodNettyEvent;
import com.dravator.basic.dao.model.events.RtfUpdateActivityEvent;
import com.dravator.basic.dao.model.others.ShareInfo;
import com.dravator.basic.dao.model.params.rft.RTFLiveInfoParams;
import com.dravator.basic.dao.model.params.rft.RftActivityParams;
import com.dravator.basic.dao.model.response.live.NewsLiveUserSigBean;
import com.dravator.basic.dao.model.response.news.NewsArticleBean;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.dao.model.response.rtf.EPGBean;
import com.dravator.basic.dao.model.response.rtf.ProgramListResult;
import com.dravator.basic.dao.model.response.rtf.RTFLiveBean;
import com.dravator.basic.dao.model.response.rtf.RTFLiveInfoResult;
import com.dravator.basic.dao.model.response.rtf.RftActivityListResult;
import com.dravator.basic.dao.model.response.rtf.RftBaseActivityResult;
import com.dravator.basic.dao.presenter.rtf.ProgramVodDetailPresenter;
import com.dravator.basic.dao.utils.AppFeatureConfig;
import com.dravator.basic.dao.utils.BrandChecks;
import com.dravator.basic.dao.utils.StatisticParamUtils;
import com.dravator.basic.dao.wrapper.rtf.ProgramVodDetailWrapper;
import com.dravator.basic.rft.R;
import com.dravator.basic.rft.fragment.EPGFragment;
import com.dravator.basic.rft.fragment.RftVodListFragment;
import com.dravator.luck.picture.lib.tools.ScreenUtils;
import com.dravator.module_uar.bean.param.PageInfoBean;
import com.dravator.xinhuasdk.base.AppStateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adapter.RftListAdapter;

import floatwindow.FloatWindowManager;

import media.VideoManager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import ok.AdvertRouter;
import ok.ContentRecordUtils;
import com.dravator.basic.common.utils.DensityUtils;
import ok.FloatPermissionUtils;
import ok.PageTracker;
import helper.ShareManager;
import ok.ViewRatioHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pager.RftPagerAdapter;

import player.RftPlayHelper;

@Route(path = "/rft/RftLiveDetailActivity")
public class RftLiveDetailActivity extends BaseActivity implements ProgramVodDetailWrapper.View {

    /**
     * Taken from the application-wide singleton in onCreate; showFloatAudioPlayer asks it whether
     * the app is in the background before handing audio to a floating player.
     */
    public AppStateHelper audioFocusHelper;

    public ImageView backIcon;
    public ImageView videoShareIcon;
    public ImageView backBlackIcon;
    public ImageView videoShareBlackIcon;
    public XYVideoPlayer videoPlayer;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public RftPagerAdapter pagerAdapter;
    public TextView titleText;
    public TextView titleBlackText;
    public RelativeLayout titleBarLayout;
    public RelativeLayout titleBarBlackLayout;
    public List<String> tabTitles = new ArrayList<>();
    public List<Fragment> tabFragments = new ArrayList<>();
    public EmptyLayout emptyLayout;
    public PopupWindow popupWindow;
    public TextView chartCancelText;
    public RelativeLayout magicLayout;
    public TextView activityText;
    public LRecyclerView activityList;
    public RftListAdapter activityAdapter;

    public ProgramVodDetailWrapper.Presenter presenter;
    /**
     * playTitle, playUrl, playPosition and coverOriginUrl are copied from the player in onPause
     * (type 2 on brands A0, N or V only) and read 600 ms later by showFloatAudioPlayer, so they
     * reflect the last pause, not the current state.
     */
    public String playTitle;
    public String playUrl;
    public int playPosition;
    public String coverOriginUrl;
    /**
     * Changed by ChangeProgramEvent and passed both to setLive in setupVideoPlayer and to
     * RftPlayHelper.changeProgram.
     */
    public boolean isLive = true; // 当前播放的视频是否是直播,如果不是,就是播放节目录制的视频
    public String channelId;
    public String programId;
    public String channelName;
    /**
     * From the RTFType extra, default 1. Value 2 selects audio mode, the listen title and page
     * types 23/27; value 1 alone enables the small-window button and content record type 22.
     */
    public int rftType;
    /**
     * Set in onPause from the shared manager; onResume restarts playback only when this is true
     * and the manager still carries this page's tag.
     */
    public boolean wasPlaying = false;
    public EPGBean epgBean;
    public RTFLiveBean liveBean;
    /**
     * One instance is created by postStartTimeEvent; handleError and the pager's page listener
     * re-post that same object after setting or keeping its start flag.
     */
    public RftStartTimeEvent startTimeEvent;
    /**
     * Null until the first reportPageStat, so the statistic calls in onPause, onResume and
     * onDestroy are skipped until content is set up. Each buildPageInfo call replaces it.
     */
    public PageInfoBean pageInfo;
    /**
     * Never reset, so onVideoStart is reported at most once per activity, even after program
     * switches restart the player.
     */
    public boolean isPrepared;

    @Override
    public int getLayoutId() {
        // The keep-screen-on flag is added here, while the layout id is fetched, so it holds for
        // the whole life of the window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_rft_live_detail;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate returns; it is first read in showFloatAudioPlayer, well
        // after creation.
        audioFocusHelper = AppStateHelper.getInstance(BaseApplication.instance());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        bindViews(mRootView);
        // The presenter gets this activity as its view, so every handle* method below is a
        // callback from it.
        if (presenter == null) {
            presenter = new ProgramVodDetailPresenter(mContext, this);
        }

        // A floating player still showing, such as one opened by onSmallWindowClick, is closed
        // when the page is entered.
        if (FloatWindowManager.isShowing()) {
            FloatWindowManager.dismiss();
        }
        // Brand X hides the tab strip and the pager; setupViewPager still builds the (smaller) tab
        // list for it.
        magicLayout.setVisibility(BrandChecks.isBrandX() ? View.GONE : View.VISIBLE);
        viewPager.setVisibility(BrandChecks.isBrandX() ? View.GONE : View.VISIBLE);

        channelId = getIntent().getStringExtra("channelId");
        // Defaults to 1 when the extra is absent.
        rftType = getIntent().getIntExtra("RTFType", 1);
        programId = getIntent().getStringExtra("programId");
        // May be null; loadData replaces a null with an empty bean.
        liveBean = getIntent().getParcelableExtra("RTFLiveBean");
        channelName = getIntent().getStringExtra("channelName");

        // Only type 2 changes the title; any other type keeps the text from the layout.
        if (rftType == 2) {
            titleText.setText(getString(R.string.listen_broadcast));
        }

        loadData();
        // Brand G1Alt swaps the light title bar for the black one, matching the white status bar
        // chosen in getStatusBarColor.
        if (BrandChecks.isBrandG1Alt()) {
            titleBarLayout.setVisibility(View.GONE);
            titleBarBlackLayout.setVisibility(View.VISIBLE);
        }
    }

    // ========== Main orchestration ==========

    private void loadData() {
        // Both lists are cleared before setupViewPager appends to them, so titles and fragments
        // stay paired by index.
        tabTitles.clear();
        tabFragments.clear();

        // With no bean in the intent, an empty one is created so later getId() calls cannot hit
        // null. setupContent is then deferred until handleRTFLiveInfo sees that empty id, as it is
        // for a bean without an id. A bean with an id is set up at once, and its id takes
        // precedence over the channelId extra.
        if (liveBean == null) {
            liveBean = new RTFLiveBean();
        } else {
            if (!TextUtils.isEmpty(liveBean.getId())) {
                channelId = liveBean.getId();
                setupContent();
            }
        }

        // With neither a bean id nor a channelId extra, no info is requested, so handleRTFLiveInfo
        // and the deferred setupContent are not reached from here.
        if (!TextUtils.isEmpty(channelId)) {
            RTFLiveInfoParams params = new RTFLiveInfoParams();
            params.setChannelId(channelId);
            presenter.requestRTFLiveInfo(params);
        }

        // The activity list is requested whatever the channel state, using whichever channelId was
        // settled above.
        requestActivities();
        postStartTimeEvent();
    }

    private void requestActivities() {
        // Guards the EventBus path through onUpdateActivityEvent; from loadData the presenter is
        // already built.
        if (presenter == null) {
            return;
        }
        // The popup and its adapter must exist before the request, because handleActivityResult
        // writes into activityAdapter.
        if (popupWindow == null) {
            initActivityPopup();
        }

        RftActivityParams activityParams = new RftActivityParams();
        // channelId holds the bean's id when a bean came, else the extra's.
        activityParams.setChannelId(channelId);
        // Always page 1 with up to 60 items; the popup has load-more turned off, so at most 60
        // activities are shown.
        activityParams.setPageNum(1);
        activityParams.setCurrentTimeMillis(System.currentTimeMillis());
        activityParams.setPageSize(60);
        presenter.requestActivityResult(activityParams);
    }

    private void postStartTimeEvent() {
        // Built with false, then the start flag set to true before the first post; later posts
        // reuse this object.
        startTimeEvent = new RftStartTimeEvent(false);
        startTimeEvent.setStartTime(true);
        EventBus.getDefault().post(startTimeEvent);
    }

    // ========== Data / request layer ==========

    @Override
    public void setPresenter(ProgramVodDetailWrapper.Presenter presenter) {

    }

    @Override
    public void handleRTFLiveInfo(RTFLiveInfoResult result) {
        // The id is empty only for the placeholder bean made in loadData or a passed bean without
        // one. That case means content setup was deferred, and it is done exactly once below. A
        // bean that came with an id had content set up already, so only the covers are refreshed.
        boolean idWasEmpty = TextUtils.isEmpty(liveBean.getId());
        // The bean is replaced; the title (used by the small-window player) and the create time
        // are kept from the old one.
        RTFLiveBean old = liveBean;
        liveBean = new RTFLiveBean();
        liveBean.setTitle(old.getTitle());
        liveBean.setCreatetime(old.getCreatetime());
        liveBean.setUrl(result.getUrl());
        liveBean.setShareUrl(result.getShareUrl());
        liveBean.setId(result.getId());
        liveBean.setCoverImg(result.getCoverImg());
        liveBean.setChannelName(result.getChannelName());
        liveBean.setType(result.getType());
        liveBean.setRecordSwitch(result.getRecordSwitch());
        liveBean.setIsBroadcastImg(result.getIsBroadcastImg());
        if (videoPlayer != null) {
            if (rftType == 2) {
                // isBroadcastImg of 0 passes true to setAudio, any other value passes false; the
                // cover is refreshed either way with the 16:9 default image as fallback.
                videoPlayer.setAudio(liveBean.getIsBroadcastImg() == 0);
                videoPlayer.setAudioCover(liveBean.getCoverImg(), R.drawable.vc_default_image_16_9);
            } else {
                videoPlayer.setVideoCover(liveBean.getCoverImg(), R.drawable.vc_default_image_16_9);
            }
        }
        if (idWasEmpty) {
            setupContent();
        }
        // Records the view with type 22 when rftType is 1 and 23 for every other value.
        ContentRecordUtils.record(new NewsItemBean(channelId, rftType == 1 ? 22 : 23));
    }

    @Override
    public void handleGetUserSig(NewsLiveUserSigBean bean) {

    }


    @Override
    public void handleVodProgramList(ProgramListResult result) {

    }

    @Override
    public void handleActivityResult(RftBaseActivityResult result) {
        // A null result changes nothing; an empty or null list hides the activity tab; a non-empty
        // one refreshes the popup adapter and shows the tab.
        if (result != null) {
            if (result.getList() != null && !result.getList().isEmpty()) {
                activityAdapter.refreshData(true, result.getList());
                activityText.setVisibility(View.VISIBLE);
            } else {
                activityText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handleError(boolean isRefresh, String methodName, int errCode, String errMsg) {
        // Only failures from the two IM logic classes re-send the start-time event. The class
        // names are compared case-insensitively. A failed channel info with nothing set up yet
        // shows the error; all other errors are ignored.
        if (methodName.equalsIgnoreCase(GetRftImUserSignLogic.class.getName())) {
            startTimeEvent.setStartTime(true);
            EventBus.getDefault().post(startTimeEvent);
        } else if (methodName.equalsIgnoreCase(GetRftImAddrLogic.class.getName())) {
            startTimeEvent.setStartTime(true);
            EventBus.getDefault().post(startTimeEvent);
        } else if ("requestRTFLiveInfo".equals(methodName) && TextUtils.isEmpty(liveBean.getId())) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    // ========== UI setup ==========

    private void bindViews(View v) {
        videoPlayer = v.findViewById(R.id.video_view);
        backIcon = v.findViewById(R.id.iv_back);
        backBlackIcon = v.findViewById(R.id.iv_back_black);
        videoShareIcon = v.findViewById(R.id.iv_video_share);
        videoShareBlackIcon = v.findViewById(R.id.iv_video_share_black);
        magicIndicator = v.findViewById(R.id.magic_indicator);
        viewPager = v.findViewById(R.id.view_pager);
        emptyLayout = v.findViewById(R.id.empty_view);
        magicLayout = v.findViewById(R.id.rl_magic);
        activityText = v.findViewById(R.id.tv_activity);
        // Only this listener is set at bind time; the back and share listeners are attached in
        // setupContent.
        activityText.setOnClickListener(this::onActivityTabClick);
        titleText = v.findViewById(R.id.rft_title);
        titleBlackText = v.findViewById(R.id.rft_title_black);
        titleBarLayout = v.findViewById(R.id.rl_title_bar);
        titleBarBlackLayout = v.findViewById(R.id.rl_title_bar_black);
    }

    private void onActivityTabClick(View v) {
        // Opens the popup sized by the number of items the adapter currently holds.
        if (v.getId() == R.id.tv_activity) {
            showActivityPopup(activityAdapter.getItemCount());
        }
    }

    public final void setupContent() {
        // Both the player view and its cover image are forced to 16:9.
        ViewRatioHelper.getInstance().setViewRatio(mContext, videoPlayer, 1, "16:9", 0f);
        ViewRatioHelper.getInstance().setImageRatio(mContext, videoPlayer.getmCoverImage(), 1, "16:9", 0);
        // The loading state lasts only until setupVideoPlayer, called below, hides the layout.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        backIcon.setOnClickListener(this::onBackClick);
        backBlackIcon.setOnClickListener(this::onBackButtonClick);
        videoShareIcon.setOnClickListener(this::onShareClick);
        videoShareBlackIcon.setOnClickListener(this::onShareBlackClick);
        // Order matters: the pager needs liveBean's id, the player needs its URL and cover, and
        // reportPageStat(false) reads liveBean for the page info.
        setupViewPager();
        setupVideoPlayer(true);
        reportPageStat(false);
    }

    private void setupViewPager() {
        // The programme-list tab (EPGFragment) is left out for brands X and L0Alt. With neither
        // brand and the chat room not hidden there are 3 tabs: EPG, VOD list, chat; brand X gets
        // only the VOD list tab.
        if (!BrandChecks.isBrandX() && !BrandChecks.isBrandL0Alt()) {
            tabTitles.add("节目单");
            tabFragments.add(EPGFragment.newInstance(liveBean.isOpenRecord(), liveBean.getId(),
                    liveBean.getIsBroadcastImg()));
        }

        tabTitles.add("精彩节目");
        tabFragments.add(RftVodListFragment.newInstance(liveBean.getId(), rftType));

        if (!(AppThemeInstance.getInstance().isHideChatRoom(mActivity) || BrandChecks.isBrandX())) {
            tabTitles.add("聊天室");
            tabFragments.add(createChatFragment());
        }

        // A second setupContent reuses the existing adapter and gives it the rebuilt lists.
        if (pagerAdapter == null) {
            pagerAdapter = new RftPagerAdapter(getSupportFragmentManager(), tabTitles, tabFragments);
        } else {
            pagerAdapter.setData(tabTitles, tabFragments);
        }
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps every tab, at most three, alive once created.
        viewPager.setOffscreenPageLimit(3);
        // Each call adds another listener; the pager does not drop earlier ones.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs re-posts the shared start-time event with whatever flag it
                // currently holds.
                EventBus.getDefault().post(startTimeEvent);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setupMagicIndicator();
    }

    private void setupMagicIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads tabTitles directly, so the navigator shows as many titles as the list held
                // when it was built.
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CustomTabPageIndicator indicator = new CustomTabPageIndicator(context);
                indicator.setColors(AppThemeInstance.getInstance().getThemeColor());
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                TypefaceTransitionPagerTitleView pagerTitleView = new TypefaceTransitionPagerTitleView(context);
                pagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.theme_black));
                pagerTitleView.setSelectedColor(AppThemeInstance.getInstance().getThemeColor());
                // Uses the sp_16 dimension when tablet font compatibility is on, otherwise a fixed
                // 16.
                pagerTitleView.setTextSize(AppFeatureConfig.isFontSizeCompatibleTablets() ?
                        StatusBarUtils.getDimen(context, R.dimen.sp_16) : 16);
                pagerTitleView.setPadding(StatusBarUtils.dp2px(30f), 0,
                        StatusBarUtils.dp2px(30f), 0);
                pagerTitleView.setText(tabTitles.get(position));
                pagerTitleView.setOnClickListener(v -> onTitleClick(position, v));
                return pagerTitleView;
            }

            private void onTitleClick(int position, View v) {
                viewPager.setCurrentItem(position);
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding keeps the indicator's selection in step with the pager's scroll and page
        // changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * When reset is true the player is started at the end, after an optional seek; with false it
     * is only configured.
     */
    public final void setupVideoPlayer(boolean reset) {
        if (rftType == 2) {
            // Brands A0, N and V get a notification for audio playback; other brands do not.
            if (BrandChecks.isBrandA0() || BrandChecks.isBrandN() || BrandChecks.isBrandV()) {
                videoPlayer.setNotify(true);
            }
            videoPlayer.setAudio(liveBean.getIsBroadcastImg() == 0);
            videoPlayer.initAudioMode();
            videoPlayer.setAudioCover(liveBean.getCoverImg(), R.drawable.vc_default_image_16_9);
        } else {
            videoPlayer.setVideoCover(liveBean.getCoverImg(), R.drawable.vc_default_image_16_9);
        }
        videoPlayer.setLive(isLive);
        videoPlayer.setLiveBean(liveBean);
        videoPlayer.setThumbPlay(true);
        // Only video channels (type 1) show the small-window button.
        videoPlayer.setShowSmall(rftType == 1);
        videoPlayer.updateSmallButton();
        videoPlayer.setPlayButtonPosition(1);
        // Lazy setup with the stream URL and the channel name as title; playback begins only
        // through startPlayLogic below.
        videoPlayer.setUpLazy(liveBean.getUrl(), false, null, null, liveBean.getChannelName());
        videoPlayer.getBackButton().setVisibility(View.INVISIBLE);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.updateTitleBar();
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // On completion, fullscreen is left first so releasing all videos does not tear
                // down the fullscreen copy in place.
                if (videoPlayer.isIfCurrentIsFullscreen()) {
                    videoPlayer.onBackFullscreen();
                }
                VideoManager.releaseAllVideos();
            }

            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);
                // The first prepare reports a video-start statistic with the page params plus the
                // URL, only if pageInfo has been built.
                if (!isPrepared) {
                    isPrepared = true;
                    if (pageInfo != null) {
                        HashMap<String, String> map = StatisticParamUtils.getPageParams(pageInfo);
                        map.put("video_url", url);
                        AppStatisticUtils.getInstance().onVideoStart(map);
                    }
                }
            }
        });
        videoPlayer.getFullscreenButton().setOnClickListener(this::onFullscreenClick);
        videoPlayer.setAutoFullWithSize(true);
        videoPlayer.setShowPauseCover(true);
        videoPlayer.setReleaseWhenLossAudio(true);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setIsTouchWiget(true);

        // This replaces the loading state set in setupContent once the player is configured.
        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        videoPlayer.setPlayTag(getPlayTag());
        if (reset) {
            // Resumes from the app-wide stored position when the app's current content id equals
            // this channel and the URL is not an HLS playlist. Example: content id "12", channelId
            // "12", URL ending in .mp4 seeks to the stored position; a .m3u8 URL starts without a
            // seek.
            if (!TextUtils.isEmpty(CoreApplication.instance().getContentId()) && CoreApplication.instance().getContentId().equals(channelId)) {
                String playUrl = liveBean.getUrl();
                if (!TextUtils.isEmpty(playUrl) && !playUrl.contains(".m3u8")) {
                    videoPlayer.setSeekOnStart(CoreApplication.instance().getCurrentPosition());
                }
            }
            videoPlayer.startPlayLogic();
        }
        // The small-window button is wired on every setup, so its handler uses the liveBean
        // current at click time.
        videoPlayer.getmIvShowSmall().setOnClickListener(this::onSmallWindowClick);
    }

    public final Fragment createChatFragment() {
        Bundle bundle = new Bundle();
        // The chat fragment gets the ids, type and bean; note the bean key here is "rtfLiveBean",
        // not the intent's "RTFLiveBean".
        bundle.putString("channelId", channelId);
        bundle.putString("programId", programId);
        bundle.putInt("RTFType", rftType);
        bundle.putParcelable("rtfLiveBean", liveBean);
        // The fragment is created through the router path rather than referenced directly.
        return AdvertRouter.getFragment("/rft/RftChatFragment", bundle);
    }

    public final void initActivityPopup() {
        // The popup is built on the first activity request and kept, so a later request, even while
        // it shows, only refreshes the kept adapter.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_activity_chart, null, false);
        activityList = view.findViewById(R.id.irc_activity);
        chartCancelText = view.findViewById(R.id.tv_chart_cancel);
        chartCancelText.setOnClickListener(this::onChartCancelClick);
        activityList.setLayoutManager(new LinearLayoutManager(mContext));
        // An existing adapter is kept, so items loaded earlier survive a rebuild of the popup.
        if (activityAdapter == null) {
            activityAdapter = new RftListAdapter<>(mContext);
        }
        activityAdapter.setItemStyle(2);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(activityAdapter);
        activityList.setAdapter(lRecyclerViewAdapter);
        activityList.setRefreshProgressStyle(23);
        activityList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        activityList.setLoadingMoreProgressStyle(23);
        activityList.setFooterViewHint(getString(R.string.list_footer_loading), getString(R.string.list_footer_end), getString(R.string.list_footer_network_error));
        // Load-more and pull-to-refresh are both off; the list shows only what
        // handleActivityResult supplies.
        activityList.setLoadMoreEnabled(false);
        activityList.setPullRefreshEnabled(false);
        // Full width, content height until showActivityPopup sets a fixed height; the final true
        // makes the popup focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.dialog_style);
        // Dismissal undoes the 0.5 window dimming applied in showActivityPopup.
        popupWindow.setOnDismissListener(this::restoreWindowAlpha);
        activityAdapter.setOnItemClickListener(this::onActivityItemClick);
    }

    // ========== Event handling ==========

    public final void onChartCancelClick(View v) {
        popupWindow.dismiss();
    }

    public final void restoreWindowAlpha() {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = 1.0f;
        mActivity.getWindow().setAttributes(params);
    }

    public final void onActivityItemClick(int position, Object item, View v) {
        // Items of any other type are ignored and the popup stays open.
        if (item instanceof RftActivityListResult) {
            String activityUrl = ((RftActivityListResult) item).getActivityUrl();
            AdvertRouter.openUrl(mContext, activityUrl);
            popupWindow.dismiss();
        }
    }

    @Override
    public String getStatusBarColor() {
        // White for G1Alt, which shows the black-text title bar; black for every other brand.
        return BrandChecks.isBrandG1Alt() ? "#ffffff" : "#000000";
    }

    public final void onFullscreenClick(View v) {
        //直接横屏
        videoPlayer.startWindowFullscreen(mContext, false, true);
    }

    public final void onSmallWindowClick(View v) {
        if (FloatPermissionUtils.checkPermission(videoPlayer.getContext())) {
            // The position is read before releaseAllVideos so the floating view can continue from
            // it.
            long position = videoPlayer.getGSYVideoManager().getCurrentPosition();
            VideoManager.releaseAllVideos();
            CoreApplication.instance().setRtfLiveBean(liveBean);
            NorlaLioView norlaLioView = new NorlaLioView(AppInfoUtils.getApp());
            norlaLioView.setData(liveBean.getUrl(), channelId, 1001,
                    liveBean.getTitle(), position, true);
            // The floating window is 224×126 dp (16:9), flush with the right edge; Y is screen
            // height minus 226 dp, so its bottom sits 100 dp above the screen bottom.
            FloatWindowManager.with(AppInfoUtils.getApp())
                    .setView(norlaLioView)
                    .setWidth(StatusBarUtils.dp2px(224f))
                    .setHeight(StatusBarUtils.dp2px(126f))
                    .setX(StatusBarUtils.getScreenWidth(AppInfoUtils.getApp()) - StatusBarUtils.dp2px(224f))
                    .setY(StatusBarUtils.getScreenHeight(AppInfoUtils.getApp()) - StatusBarUtils.dp2px(226f))
                    .setMoveType(FloatWindowManager.MOVE_TYPE_DRAG)
                    .setSnapToEdge(false)
                    .build();
            FloatWindowManager.get().show();
            // The page finishes only after the floating player shows; without the float permission
            // the click does nothing.
            finish();
        }
    }

    public final void onBackClick(View v) {
        onBackPressed();
    }

    public final void onBackButtonClick(View v) {
        onBackPressed();
    }

    public final void onShareClick(View v) {
        share();
    }

    public final void onShareBlackClick(View v) {
        share();
    }

    private void share() {
        if (liveBean != null) {
            ShareInfo shareInfo = ShareInfo.getShareInfo(liveBean);
            ShareManager.getInstance().share(mActivity, shareInfo, false, true);
        }
    }

    // ========== Player lifecycle ==========

    @Override
    public void onBackPressed() {
        // Back first leaves window fullscreen if active; only otherwise does the activity handle
        // it.
        if (VideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared manager is released only while it still carries this page's tag, so playback
        // started by another page is left running.
        if (VideoManager.instance().getPlayTag().equals(getPlayTag())) {
            VideoManager.releaseAllVideos();
        }
        EventBus.getDefault().unregister(this);
        if (pageInfo != null) {
            PageTracker.onPageEnd(pageInfo, 1.0, enterTime);
            AppStatisticUtils.getInstance().removeTrackedPage(pageInfo.getPageId());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateActivityEvent(RtfUpdateActivityEvent event) {
        requestActivities();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeProgramEvent event) {
        if (event != null) {
            if (event.getEpgBean() != null) {
                this.epgBean = event.getEpgBean();
                this.isLive = event.isLive();
                reportPageStat(true);
                // A shielded program plays its own URL, any other the channel URL; with neither,
                // no switch happens.
                String url = epgBean.isShield() ? epgBean.getPlayUrl() : liveBean.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    //切换节目产生播放电台状态变化
                    videoPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 400 ms later and reads isLive and epgBean then, so a newer
                            // event arriving within that delay decides what plays.
                            RftPlayHelper.INSTANCE.changeProgram(rftType, isLive, videoPlayer,
                                    liveBean, epgBean, true);
                            videoPlayer.getTitleTextView().setText(liveBean.getChannelName());
                        }
                    }, 400);
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishVodNettyEvent(RtfFinishVodNettyEvent event) {
        //更新netty
        EventBus.getDefault().post(new RftChatRefreshEvent(channelId, programId, rftType));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageInfo != null) {
            AppStatisticUtils.getInstance().onPagePause(
                    enterTime, StatisticParamUtils.getPageParams(pageInfo));
        }
        VideoManager player = VideoManager.instance();
        // Recorded before any pause so onResume knows whether to restart.
        wasPlaying = player.isPlaying();

        if (wasPlaying && player.getPlayTag().equals(getPlayTag())) {
            // Audio on brands A0, N or V keeps playing and, 600 ms later, may move to a floating
            // audio player; every other case pauses the shared player.
            if (rftType == 2 && (BrandChecks.isBrandA0() || BrandChecks.isBrandN() || BrandChecks.isBrandV())) {
                //获取当前进度
                playUrl = videoPlayer.getPlayUrl();
                coverOriginUrl = videoPlayer.getmCoverOriginUrl();
                playPosition = videoPlayer.getPlayPosition();
                playTitle = videoPlayer.getPlayTitle();

                videoPlayer.postDelayed(this::showFloatAudioPlayer, 600);
            } else {
                VideoManager.pause();
            }
        }
        toggleImGroup(false);
    }

    private void toggleImGroup(boolean enabled) {
        // Skipped when the channelName extra was absent.
        if (TextUtils.isEmpty(channelName)) {
            return;
        }
        DensityUtils.getInstance().toggleGroup(channelName, enabled);
    }

    public final void showFloatAudioPlayer() {
        // Acts only when the app has gone to the background; a pause for another in-app page
        // leaves the player running.
        if (audioFocusHelper.isBackground()) {
            if (videoPlayer != null) {
                videoPlayer.onVideoPause();
            }
            Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            // The handoff needs a BaseActivity on top and a shared manager that is idle (empty
            // tag) or still owned by this page.
            if (activity instanceof BaseActivity && (TextUtils.isEmpty(VideoManager.instance().getPlayTag()) || VideoManager.instance().getPlayTag().equals(getPlayTag()))) {
                ListAudioPlayer listAudioPlayer = new ListAudioPlayer(activity);
                NewsItemBean newsBean = new NewsItemBean();
                newsBean.setContentType(5);
                NewsArticleBean articleBean = new NewsArticleBean();
                articleBean.setTitle(playTitle);
                articleBean.setMCoverImg_s(coverOriginUrl);
                articleBean.setMoVideoPath(playUrl);
                newsBean.setArticleBean(articleBean);
                // The captured stream is wrapped as a single-item list so the list player can play
                // it from index 0 at the saved position.
                List<NewsItemBean> list = new ArrayList<>();
                list.add(newsBean);
                listAudioPlayer.setLive(true);
                listAudioPlayer.setUp(list, true, 0);
                listAudioPlayer.setMediaInfo(MediaType.audio, channelId);
                listAudioPlayer.setPlayPosition(playPosition);
                // The click starts playback, and the list player then becomes the shared manager's
                // listener.
                listAudioPlayer.getStartButton().performClick();
                VideoManager.instance().setListener(listAudioPlayer);
                ((BaseActivity) activity).showFloatWindowDelay();
            }
        }
    }

    public String getPlayTag() {
        // The simple class name, so every instance of this activity shares the same tag.
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) mActivity).closeFloatWindow();
        VideoManager player = VideoManager.instance();
        if (wasPlaying && player.getPlayTag().equals(getPlayTag())) {
            // Restarts through the start button only when the player is not already playing, such
            // as after the pause in onPause.
            if (videoPlayer.getCurrentState() != GSYVideoView.CURRENT_STATE_PLAYING) {
                videoPlayer.getStartButton().performClick();
            }
        }
        if (pageInfo != null) {
            AppStatisticUtils.getInstance().onPageResume(StatisticParamUtils.getPageParams(pageInfo));
        }
        toggleImGroup(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the page; the check avoids a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void showActivityPopup(int size) {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = 0.5f;
        mActivity.getWindow().setAttributes(params);
        // More than 3 items, or none, gets half the screen height; 1 to 3 get a third. Example: a
        // 2400 px screen gives 1200 px for 5 items and 800 px for 2.
        int height = (size > 3 || size == 0) ? ScreenUtils.getScreenHeight(mContext) / 2 :
                ScreenUtils.getScreenHeight(mContext) / 3;
        popupWindow.setHeight(height);
        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public final void reportPageStat(boolean change) {
        // buildPageInfo also stores the new info in the pageInfo field that the lifecycle
        // statistics read.
        PageInfoBean pageInfo = buildPageInfo(change);
        PageTracker.onPageStart(pageInfo);
        AppStatisticUtils.getInstance().addTrackedPage(pageInfo.getPageId());
        AppStatisticUtils.getInstance().onPageStart(this, this,
                StatisticParamUtils.getPageParams(pageInfo));
    }

    public final PageInfoBean buildPageInfo(boolean change) {
        pageInfo = new PageInfoBean();
        // A program change describes the EPG entry (page type 27 for audio, 26 otherwise); the
        // first report describes the channel (23 or 22). A missing bean still yields an empty
        // PageInfoBean that is reported.
        if (change) {
            if (epgBean != null) {
                pageInfo.setContentId(epgBean.getId());
                pageInfo.setTitle(epgBean.getTitle());
                pageInfo.setUrl(epgBean.getPlayBackUrl());
                pageInfo.setCreateTime(epgBean.getCreatetime());
                pageInfo.setPageType(rftType == 2 ? 27 : 26);
            }

        } else {
            if (liveBean != null) {
                pageInfo.setContentId(liveBean.getId());
                pageInfo.setTitle(liveBean.getChannelName());
                pageInfo.setUrl(liveBean.getUrl());
                pageInfo.setCreateTime(liveBean.getCreatetime());
                pageInfo.setPageType(rftType == 2 ? 23 : 22);
            }
        }

        return pageInfo;
    }
}
