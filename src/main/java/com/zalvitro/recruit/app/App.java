/*
 * Sets up the app process and holds state that other screens share. attachBaseContext installs
 * MultiDex before onCreate runs. onCreate then starts JPush, xUtils, Fresco and Umeng, and stores
 * the instance that getApp returns. The public static fields hold filter and selection values for
 * the life of the process, and nothing in this class resets them.
 */
package com.zalvitro.recruit.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.commonsdk.UMConfigure;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.SharedPreferencesHelper;

import org.xutils.x;

public class App extends Application {

    /**
     * Set only in onCreate, so getApp returns null if it is called before the application is
     * created.
     */
    private static App mApp;

    SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * These start as empty strings and keep whatever other code writes into them until the process
     * ends.
     */
    public static String SELECT_LEFT_P = "";
    public static String SELECT_CENTER_P = "";
    public static String SELECT_RIGHT_AREA_P = "";

    public static int SELECT_SIZE_HOME = 0;
    public static String SELECT_HIGH_LOW_HOME = "";
    public static String SELECT_IDENTITY_TYPE_HOME = "";
    public static String SELECT_SALARY_LIVE_HOME = "";
    public static String SELECT_REAL_NAME_LIVE_HOME = "";
    public static String SELECT_REAL_NAME_MARK_LIVE_HOME = "";
    public static String SELECT_SKILLED_DEGREE_HOME = "";
    public static String SELECT_SETTLE_LIVE_HOME = "";
    public static String SELECT_SIZE_LIVE_HOME = "";
    public static String SELECT_SKILLED_DEGREE_LIVE_HOME = "";


    public static String SELECT_IDENTITY_TYPE_CLASSIFY = "";
    public static String SELECT_SKILLED_DEGREE_LIVE_CLASSIFY = "";
    public static String SELECT_SALARY_LIVE_CLASSIFY = "";
    public static String SELECT_SETTLE_LIVE_CLASSIFY = "";
    public static String SELECT_AREA_UNLIMITED_CLASSIFY = "";
    public static String SELECT_AGREEMENT_LIVE_CLASSIFY = "";
    public static String SELECT_SIZE_LIVE_CLASSIFY = "";

    public static String SELECT_SIZE_CLASSIFY = "";

    /**
     * Only the recommend flag starts true, because the other two default to false, so the home
     * screen begins in the recommend state.
     */
    public static boolean HOME_INIT_IS_RECOMMEND = true;
    public static boolean HOME_INIT_IS_NEWEST;
    public static boolean HOME_INIT_IS_NEARBY;

    @Override
    public void onCreate() {
        super.onCreate();
        /*** 极光推送debug模式开启 **/
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // Assigned after JPush starts, so code that JPush init runs cannot get this instance
        // through getApp.
        mApp = this;
        x.Ext.init(this);
        XUtils.init(this);
        Fresco.initialize(this);
        initUM();
    }

    private void initUM() {
        // Points at a preferences file named "umeng"; nothing else in this class reads the helper.
        sharedPreferencesHelper = new SharedPreferencesHelper(this, "umeng");
        UMConfigure.setLogEnabled(true);
        // preInit runs before init and uses the same key and channel arguments.
        UMConfigure.preInit(getApplicationContext(), "YOUR_UMENG_APPKEY", "Umeng");
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so that classes in secondary dex files can load before
        // onCreate and the library setup run.
        MultiDex.install(this);
    }

    public static App getApp() {
        return mApp;
    }
}
