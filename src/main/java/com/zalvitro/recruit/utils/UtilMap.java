package com.zalvitro.recruit.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 打开第三方地图导航. Android 11+ needs a manifest <queries> entry for each map package,
 * or the installed check cannot see it.
 */
public class UtilMap {

    public static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    public static final String PACKAGE_GAODE = "com.autonavi.minimap";

    /**
     * 百度地图驾车导航 to a BD-09 point.
     *
     * @return false when the Baidu map app is not installed
     */
    public static boolean openBaidu(Context context, double lat, double lng, String address) {
        if (!isInstalled(context, PACKAGE_BAIDU)) {
            return false;
        }
        String uri = "baidumap://map/direction?destination=name:" + encode(address)
                + "|latlng:" + lat + "," + lng
                + "&coord_type=bd09ll&mode=driving&src=andr." + context.getPackageName();
        return start(context, PACKAGE_BAIDU, uri);
    }

    /**
     * 高德地图驾车导航 to a GCJ-02 point (dev=0: no offset applied).
     *
     * @return false when the Gaode map app is not installed
     */
    public static boolean openGaoDe(Context context, double lat, double lng, String address) {
        if (!isInstalled(context, PACKAGE_GAODE)) {
            return false;
        }
        String uri = "amapuri://route/plan/?sourceApplication=" + encode(context.getPackageName())
                + "&dlat=" + lat + "&dlon=" + lng + "&dname=" + encode(address) + "&dev=0&t=0";
        return start(context, PACKAGE_GAODE, uri);
    }

    /**
     * 是否安装了某应用
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean start(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static String encode(String text) {
        return Uri.encode(text == null ? "" : text);
    }
}
