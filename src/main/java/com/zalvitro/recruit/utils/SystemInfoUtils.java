/*
 * Reads the app's own version name from its PackageInfo, and falls back to "" for a null context,
 * a missing package record or a null versionName.
 */
package com.zalvitro.recruit.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * App version info from the PackageManager.
 */
public class SystemInfoUtils {

    /**
     * 版本名, "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Flags 0 is enough, because versionName is filled without extra flags.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
