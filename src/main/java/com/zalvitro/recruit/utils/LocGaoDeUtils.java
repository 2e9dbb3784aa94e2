package com.zalvitro.recruit.utils;

import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位：一次定位，结果在主线程回调。
 * Success: the province is stored with SPFileUtils.setLocProvince (AreaSelectActivity preselects it)
 * and the callback gets (true, longitude, latitude, adCode, city, district); storing the other
 * values is the caller's job. Failure: the stored province is cleared and the callback gets
 * (false, 0, 0, "", "", "").
 */
public class LocGaoDeUtils {

    private static LocGaoDeUtils instance;

    public interface onCallBackLocation {
        void onCallBackLocation(boolean isLocated, double longitude, double latitude,
                                String adCode, String city, String area);
    }

    private LocGaoDeUtils() {
    }

    public static synchronized LocGaoDeUtils instance() {
        if (instance == null) {
            instance = new LocGaoDeUtils();
        }
        return instance;
    }

    /**
     * Starts one location. Each call has its own client, which is destroyed after its result.
     * No callback is made when the calling activity is already destroyed.
     */
    public void initLocation(final Context context, final onCallBackLocation callBack) {
        if (context == null) {
            // a fragment no longer attached passes a null activity: nothing to report to
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // 隐私合规：定位 SDK 要求先告知并取得同意（用户协议中已包含定位服务）
        AMapLocationClient.updatePrivacyShow(appContext, true, true);
        AMapLocationClient.updatePrivacyAgree(appContext, true);

        final AMapLocationClient client;
        try {
            client = new AMapLocationClient(appContext);
        } catch (Exception e) {
            LogUtils.d("LocGaoDeUtils", "---------client error:" + e.getMessage());
            deliver(context, callBack, null);
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                client.stopLocation();
                client.onDestroy();
                deliver(context, callBack, location);
            }
        });
        client.startLocation();
    }

    private void deliver(Context context, onCallBackLocation callBack, AMapLocation location) {
        boolean ok = location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS;
        if (location != null) {
            LogUtils.d("LocGaoDeUtils", "---------errorCode:" + location.getErrorCode()
                    + "---errorInfo:" + location.getErrorInfo());
        }
        SPFileUtils.setLocProvince(ok ? nonNull(location.getProvince()) : "");
        if (callBack == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (ok) {
            callBack.onCallBackLocation(true, location.getLongitude(), location.getLatitude(),
                    nonNull(location.getAdCode()), nonNull(location.getCity()), nonNull(location.getDistrict()));
        } else {
            callBack.onCallBackLocation(false, 0, 0, "", "", "");
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
