// Stands in for GSYVideoPlayer's StandardGSYVideoPlayer: cover, title, back, fullscreen and start controls; no playback.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Children, bottom to top: the cover container (setThumbImageView), the subclass layout from
 * getLayoutId() when not 0, then the controls.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    protected FrameLayout mThumbImageViewLayout;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ImageView mStartButton;
    protected String mUrl;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * fullFlag is ignored here; in GSYVideoPlayer it marks the player as the fullscreen instance.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    /** A subclass may return a layout to add above the cover; 0 adds none. */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(-1, -1));
        if (getLayoutId() != 0) LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setPadding(pad, pad, pad, pad);
        addView(mBackButton, new LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setPadding(pad * 6, pad, pad, pad);
        addView(mTitleTextView, new LayoutParams(-1, -2, Gravity.TOP));
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        mFullscreenButton.setPadding(pad, pad, pad, pad);
        addView(mFullscreenButton, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        // The start button gets no click handler, so tapping it plays nothing, unlike the
        // library's player.
        addView(mStartButton, new LayoutParams(-2, -2, Gravity.CENTER));
    }

    public void setThumbImageView(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(-1, -1));
    }

    /**
     * Only the url and title are kept; cacheWithPlay is ignored and nothing is prepared for
     * playback.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitleTextView.setText(title);
        return true;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getStartButton() {
        return mStartButton;
    }
}
