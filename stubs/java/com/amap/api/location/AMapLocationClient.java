/*
 * Stand-in for the AMap location SDK (com.amap.api.location): the location client. The device
 * position comes from a Java system property, read each time a result is made:
 *
 *   amap.location = "lat,lng,province,city,district,adCode"
 *   e.g. -Damap.location=39.909187,116.397451,北京市,北京市,东城区,110101
 *
 * Unset or blank → a failed result, errorCode 13 (ERROR_CODE_FAILURE_NOWIFIANDAP, "no location
 * source"), as the real SDK reports a failure; malformed → errorCode 1 (INVALID_PARAMETER).
 * As in the real SDK (5.6+), updatePrivacyShow(ctx, true, true) and updatePrivacyAgree(ctx, true)
 * must be called before a client is made, or the constructor throws. Results go to the listeners
 * on the main thread: once after startLocation when the option says onceLocation, otherwise every
 * option interval until stopLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    /** The setting that stands for the device position. */
    public static final String LOCATION_PROPERTY = "amap.location";

    private static volatile boolean privacyShown;
    private static volatile boolean privacyAgreed;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastKnown;
    private boolean started;
    private boolean destroyed;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started || destroyed) {
                return;
            }
            AMapLocation location = readLocation();
            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                lastKnown = location;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("Context参数不能为null");
        }
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("请先调用 updatePrivacyShow 和 updatePrivacyAgree 完成隐私合规");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The privacy policy that names the location service has been shown to the user. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    /** The user has agreed to the privacy policy. */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener参数不能为null");
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        if (destroyed || started) {
            return;
        }
        started = true;
        handler.post(locateTask);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locateTask);
    }

    public boolean isStarted() {
        return started;
    }

    /** The last successful result of this client, or null. */
    public AMapLocation getLastKnownLocation() {
        return lastKnown;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
        destroyed = true;
    }

    /** Builds a result from the amap.location setting. */
    static AMapLocation readLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
            location.setErrorInfo("定位失败，没有可用的定位来源（未设置 " + LOCATION_PROPERTY + "）");
            return location;
        }
        String[] parts = value.split(",", -1);
        try {
            if (parts.length != 6) {
                throw new IllegalArgumentException("需要 6 项，实际 " + parts.length + " 项");
            }
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (lat < -90 || lat > 90 || lng < -180 || lng > 180) {
                throw new IllegalArgumentException("经纬度超出范围");
            }
            String province = parts[2].trim();
            String city = parts[3].trim();
            String district = parts[4].trim();
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setAccuracy(30f);
            location.setProvince(province);
            location.setCity(city);
            location.setDistrict(district);
            location.setAdCode(parts[5].trim());
            // 直辖市的省和市同名，地址里只写一次
            location.setAddress((province.equals(city) ? "" : province) + city + district);
            location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
            location.setErrorInfo("success");
        } catch (IllegalArgumentException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_INVALID_PARAMETER);
            location.setErrorInfo(LOCATION_PROPERTY + " 格式错误（lat,lng,province,city,district,adCode）：" + e.getMessage());
        }
        return location;
    }
}
