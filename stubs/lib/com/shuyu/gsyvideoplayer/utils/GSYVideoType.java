// Stands in for GSYVideoPlayer's GSYVideoType: display (scaling) type; nothing is rendered here, so it has no effect.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static void setShowType(int type) {
    }
}
