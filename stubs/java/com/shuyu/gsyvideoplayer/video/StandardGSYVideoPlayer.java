/*
 * Stand-in for GSYVideoPlayer (not served): the standard player with its controls. It uses the
 * views of getLayoutId() found by name (start, surface_container, progress, current, title,
 * back, fullscreen) and builds in code those it needs and the layout lacks.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.io.File;
import java.util.Locale;
import java.util.Map;

public class StandardGSYVideoPlayer extends GSYVideoView implements View.OnClickListener {

    private static final int DISMISS_CONTROL_TIME = 2500;

    protected View mStartButton;
    protected ViewGroup mTextureViewContainer;
    protected ProgressBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected boolean mThumbPlay;
    protected boolean mIsTouchWiget = true;
    protected boolean mAutoFullWithSize;
    protected boolean mShowFullAnimation = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                setTextAndProgress(0);
                handler.postDelayed(this, 1000);
            }
        }
    };
    private final Runnable dismissControlTask = this::hideAllWidget;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives 0, so init inflates no layout, unlike the library's standard player, which returns its
     * own standard layout; a subclass must return a layout for the named views to be found.
     */
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mStartButton = findView("start");
        mTextureViewContainer = findView("surface_container");
        mProgressBar = findView("progress");
        mCurrentTimeTextView = findView("current");
        mTitleTextView = findView("title");
        mBackButton = findView("back");
        mFullscreenButton = findView("fullscreen");
        if (mTextureViewContainer == null) {
            mTextureViewContainer = new FrameLayout(context);
            addView(mTextureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mStartButton == null) {
            mStartButton = addButton(android.R.drawable.ic_media_play, Gravity.CENTER);
        }
        mStartButton.setOnClickListener(this);
        mTextureViewContainer.setOnClickListener(this);
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(this);
        }
        if (mBackButton != null) {
            mBackButton.setOnClickListener(this);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    private ImageView addButton(int icon, int gravity) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(icon);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        if (isCurrentMediaListener() && isInPlayingState()) {
            if (url != null && url.equals(mUrl)) {
                // The same media goes on playing.
                return false;
            }
            releaseVideos();
        }
        mUrl = url;
        mMapHeadData = mapHeadData;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    @Override
    protected void setStateAndUi(int state) {
        if (mCurrentState == state) {
            return;
        }
        super.setStateAndUi(state);
        handler.removeCallbacks(dismissControlTask);
        if (state == CURRENT_STATE_PLAYING) {
            restartTimerTask();
            handler.postDelayed(dismissControlTask, DISMISS_CONTROL_TIME);
        } else {
            setViewShowState(mStartButton, VISIBLE);
        }
        updateStartImage();
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mTextureViewContainer) {
            if (mThumbPlay && !isInPlayingState()) {
                clickStartIcon();
            } else {
                // A tap shows the controls again for a while.
                setViewShowState(mStartButton, VISIBLE);
                handler.removeCallbacks(dismissControlTask);
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    handler.postDelayed(dismissControlTask, DISMISS_CONTROL_TIME);
                }
            }
        } else if (v == mFullscreenButton) {
            if (mIfCurrentIsFullscreen) {
                onBackFullscreen();
            } else {
                startWindowFullscreen(getContext(), false, true);
            }
        } else if (v == mBackButton && mIfCurrentIsFullscreen) {
            onBackFullscreen();
        }
    }

    /** Playing pauses, paused resumes, idle, finished or failed starts. */
    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startButtonLogic();
        }
    }

    protected void startButtonLogic() {
        startPrepare();
    }

    protected void hideAllWidget() {
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Shows the played time; the length is unknown without media. */
    protected void setTextAndProgress(int secProgress) {
        long position = isCurrentMediaListener() ? getGSYVideoManager().getCurrentPosition() : 0;
        if (mCurrentTimeTextView != null) {
            long seconds = position / 1000;
            mCurrentTimeTextView.setText(seconds >= 3600
                    ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                    : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
        setSecondaryProgress(secProgress);
    }

    protected void setSecondaryProgress(long secProgress) {
        if (mProgressBar != null && secProgress > 0) {
            mProgressBar.setSecondaryProgress((int) secProgress);
        }
    }

    /** Updates the played time every second while playing. */
    public void restartTimerTask() {
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public View getStartButton() {
        return mStartButton;
    }

    public TextView getTitleTextView() {
        if (mTitleTextView == null) {
            mTitleTextView = new TextView(getContext());
            mTitleTextView.setText(mTitle);
            addView(mTitleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        if (mBackButton == null) {
            mBackButton = addButton(android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START);
            mBackButton.setOnClickListener(this);
        }
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        if (mFullscreenButton == null) {
            mFullscreenButton = addButton(android.R.drawable.ic_menu_zoom, Gravity.BOTTOM | Gravity.END);
            mFullscreenButton.setOnClickListener(this);
        }
        return mFullscreenButton;
    }

    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    /**
     * The flag is only stored here; in the library it turns touch gestures (seeking, volume,
     * brightness) on or off outside full screen.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /**
     * Only stored here; the library uses it to go portrait in full screen for media taller than
     * wide, while this stub's full screen is always landscape.
     */
    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    /**
     * Only stored here; the library uses it to animate the switch to full screen.
     */
    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }
}
