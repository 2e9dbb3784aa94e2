/*
 * Adjusts the status bar of an activity's window. One method sets its background color from a
 * resource, and the other switches its icons to the dark variant, using WindowInsetsController on
 * Android 11+ and the legacy system UI flag from Android 6.
 */
package com.zalvitro.recruit.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏颜色与深色图标, with plain Window APIs.
 */
public class StatusBarUtil {

    /**
     * 设置状态栏颜色; colorId is a color resource. An id that is not a color is ignored.
     */
    public static void setStatusBarColor(Activity activity, int colorId) {
        if (activity == null) {
            return;
        }
        int color;
        try {
            color = ContextCompat.getColor(activity, colorId);
        } catch (Resources.NotFoundException e) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status bar flag overrides the color, and without
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS setStatusBarColor has no effect, so both flags are set
        // first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 状态栏深色图标 (for light backgrounds).
     *
     * @return 1 when applied, 0 when the system version has no light status bar
     */
    public static int StatusBarLightMode(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = window.getDecorView().getWindowInsetsController();
            // When the controller is null, control falls through to the legacy flag branch below,
            // since SDK_INT is also at least M there.
            if (controller != null) {
                controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                return 1;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // OR-ing keeps the other system UI flags that are already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return 1;
        }
        return 0;
    }
}
