/*
 * Typed accessors over one private SharedPreferences file opened from the App instance. Each
 * public getter or setter maps to a fixed Constants key and goes through four private helpers,
 * which read with defaults of "" or false and write with apply(). Because every call reopens the
 * store through sp(), App.getApp() must already be set before any accessor runs. Sex, address, the
 * WeChat code, the open id and the bind flag can only be written here.
 */
package com.zalvitro.recruit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvitro.recruit.app.App;
import com.zalvitro.recruit.net.Constants;

/**
 * 用户状态存储: SharedPreferences "xzjt_sp" (Constants.SP_NAME), keys are the Constants.SP_* values.
 * String getters never return null ("" when unset), because the values go into request params.
 * Storing a null String removes the key.
 */
public class SPFileUtils {

    /**
     * getSharedPreferences returns the same cached instance for a name within a process, so
     * calling it on each access costs a lookup, not a file read.
     */
    private static SharedPreferences sp() {
        return App.getApp().getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        String value = sp().getString(key, "");
        // The default only covers a missing key; the extra null check keeps the never-null promise
        // whatever getString hands back.
        return value == null ? "" : value;
    }

    private static void putString(String key, String value) {
        // apply() updates memory at once and writes the file in the background, so a getter called
        // right after sees the new value, but the disk write may not finish if the process dies
        // straight away. A null value removes the key, so the next read gives "".
        sp().edit().putString(key, value).apply();
    }

    private static boolean getBoolean(String key) {
        // Unset flags read as false, so a fresh install counts as logged out and not located.
        return sp().getBoolean(key, false);
    }

    private static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    // 登录状态
    public static boolean getLoginState() {
        return getBoolean(Constants.SP_IS_LOGIN);
    }

    public static void setLoginState(boolean isLogin) {
        putBoolean(Constants.SP_IS_LOGIN, isLogin);
    }

    // 身份模式: "0" 未选择, "1" 招工, "2" 找活
    public static String getModel() {
        // An unset mode reads as "", not "0", so checks for the unselected state need to treat
        // both.
        return getString(Constants.SP_MODEL);
    }

    public static void setModel(String model) {
        putString(Constants.SP_MODEL, model);
    }

    public static String getToken() {
        return getString(Constants.SP_TOKEN);
    }

    public static void setToken(String token) {
        putString(Constants.SP_TOKEN, token);
    }

    public static String getUserID() {
        return getString(Constants.SP_USER_ID);
    }

    public static void setUserID(String userId) {
        putString(Constants.SP_USER_ID, userId);
    }

    public static String getPhone() {
        return getString(Constants.SP_PHONE);
    }

    public static void setPhone(String phone) {
        putString(Constants.SP_PHONE, phone);
    }

    public static String getServiceTel() {
        return getString(Constants.SP_SERVICE_TEL);
    }

    public static void setServiceTel(String serviceTel) {
        putString(Constants.SP_SERVICE_TEL, serviceTel);
    }

    public static void setSex(String sex) {
        putString(Constants.SP_USER_SEX, sex);
    }

    public static void setAddress(String address) {
        putString(Constants.SP_USER_ADDRESS, address);
    }

    public static String getHeadUrl() {
        return getString(Constants.SP_HEAD_URL);
    }

    public static void setHeadUrl(String headUrl) {
        putString(Constants.SP_HEAD_URL, headUrl);
    }

    public static String getUserName() {
        return getString(Constants.SP_USER_NAME);
    }

    public static void setUserName(String userName) {
        putString(Constants.SP_USER_NAME, userName);
    }

    // 推广码链接
    public static String getShareQrCode() {
        return getString(Constants.SP_SHARE_QR_CODE);
    }

    public static void setShareQrCode(String shareQrCode) {
        putString(Constants.SP_SHARE_QR_CODE, shareQrCode);
    }

    // 关于我们页面地址
    public static String getAbout() {
        return getString(Constants.SP_ABOUT);
    }

    public static void setAbout(String about) {
        putString(Constants.SP_ABOUT, about);
    }

    public static void setWXCode(String code) {
        putString(Constants.SP_WX_CODE, code);
    }

    public static void setWXOpenID(String openId) {
        putString(Constants.SP_WX_OPEN_ID, openId);
    }

    public static void setIsBindWxState(boolean isBind) {
        putBoolean(Constants.SP_IS_BIND_WX, isBind);
    }

    // 定位信息
    public static boolean getLocState() {
        // Stays false until a caller stores a location result; LocGaoDeUtils itself writes only
        // the province.
        return getBoolean(Constants.SP_IS_LOC);
    }

    public static void setLocState(boolean isLoc) {
        putBoolean(Constants.SP_IS_LOC, isLoc);
    }

    public static String getLocAdCode() {
        return getString(Constants.SP_LOC_AD_CODE);
    }

    public static void setLocAdCode(String adCode) {
        putString(Constants.SP_LOC_AD_CODE, adCode);
    }

    public static String getLocProvince() {
        return getString(Constants.SP_LOC_PROVINCE);
    }

    public static void setLocProvince(String province) {
        // LocGaoDeUtils writes this after every location attempt, with "" on failure, so a failed
        // fix clears the province from an earlier success.
        putString(Constants.SP_LOC_PROVINCE, province);
    }

    public static String getLocCity() {
        return getString(Constants.SP_LOC_CITY);
    }

    public static void setLocCity(String city) {
        putString(Constants.SP_LOC_CITY, city);
    }

    public static String getLocArea() {
        return getString(Constants.SP_LOC_AREA);
    }

    public static void setLocArea(String area) {
        putString(Constants.SP_LOC_AREA, area);
    }

    // 纬度 / 经度, 十进制文本
    public static String getLocLatitude() {
        return getString(Constants.SP_LOC_LAT);
    }

    public static void setLocLatitude(String latitude) {
        // Coordinates are kept as decimal strings such as "39.922363"; converting to and from
        // double is left to callers.
        putString(Constants.SP_LOC_LAT, latitude);
    }

    public static String getLocLongitude() {
        return getString(Constants.SP_LOC_LNG);
    }

    public static void setLocLongitude(String longitude) {
        putString(Constants.SP_LOC_LNG, longitude);
    }
}
