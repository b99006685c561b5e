/*
 * Debounces clicks per view, with weak keys so that views no longer referenced can drop out of the
 * map.
 */
package com.wc.mylibrary.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class ClickUtils {

    private static final Map<View, Long> LAST_CLICK = new WeakHashMap<>();

    /**
     * True when the same view was clicked less than ms ago.
     */
    public static boolean isFastDoubleClick(View view, long ms) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICK.get(view);
        if (last != null && now - last < ms) {
            return true;
        }
        // Only accepted clicks are recorded: with ms 500, taps at 0, 300 and 600 return false,
        // true and false.
        LAST_CLICK.put(view, now);
        return false;
    }
}
