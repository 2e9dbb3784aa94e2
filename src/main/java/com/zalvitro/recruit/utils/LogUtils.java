package com.zalvitro.recruit.utils;

import android.util.Log;

/**
 * Debug log over android.util.Log. Long messages (whole response bodies) are split into chunks,
 * since logcat cuts a single entry at about 4 KB.
 */
public class LogUtils {

    public static boolean isDebug = true;

    private static final int MAX_LEN = 3000;

    public static void d(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        String text = String.valueOf(msg);
        if (text.length() <= MAX_LEN) {
            Log.d(tag, text);
            return;
        }
        for (int start = 0; start < text.length(); start += MAX_LEN) {
            Log.d(tag, text.substring(start, Math.min(text.length(), start + MAX_LEN)));
        }
    }
}
