/*
 * Video player view that adds nothing to GSY's StandardGSYVideoPlayer. Both constructors only pass
 * through, and the two-argument one lets a layout XML declare it.
 */
package com.wc.mylibrary.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Player with a cover image (set through GSYVideoOptionBuilder.setThumbImageView).
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
