// Stands in for GSYVideoPlayer's GSYVideoManager: this stand-in plays nothing, so there is no playback to pause or release.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {
    public static void onPause() {
    }

    public static void onResume(boolean seek) {
    }

    public static void releaseAllVideos() {
    }
}
