/*
 * Settings screen that shows the app version and the cache size, and sends taps to about, account
 * management, cache clearing, mode switching and the version check. Mode switching and the version
 * check each post to the server. A successful switch resets App's home and filter selection
 * fields, stores the new mode, opens the matching main activity and calls AppManager's
 * finishAllActivity. A successful version check shows the reported version in a confirm dialog; on
 * confirm, it opens the download link in an app that can view it.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.app.App;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.VersionUpGradeBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.AppManager;
import com.zalvitro.recruit.utils.BD;
import com.zalvitro.recruit.utils.CacheDataManager;
import com.zalvitro.recruit.utils.FileUtil;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.SystemInfoUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.DialogOrdinary;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 系统设置
 */
@ContentView(R.layout.system_setting)
public class SystemSettingActivity extends BaseActivity {
    @ViewInject(R.id.tv_version) TextView version;
    @ViewInject(R.id.tv_clear_cache) TextView clearCache;
    @ViewInject(R.id.tv_switch_model) TextView switchModel;
    @ViewInject(R.id.tv_title) TextView title;
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Target mode chosen in a confirm dialog; loadSwitchModel sends it and, on success, stores it
     * with SPFileUtils.
     */
    private String model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        initValues();
        initDialog();
    }

    private void initValues() {
        context = this;
        title.setText("系统设置");

        version.setText("v" + SystemInfoUtils.getAppVersionName(this));
        try {
            // The size string goes through BD.getStrDecimals with 2 before the M suffix is added;
            // any exception while measuring leaves the label as the layout set it.
            String cacheSize = CacheDataManager.getTotalCacheSize(this);
            String num = BD.getStrDecimals(cacheSize, 2);
            LogUtils.d("-------", "------num:" + num);
            clearCache.setText(num + "M");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The label offers the opposite of the stored mode; a stored value other than "1" or "2"
        // leaves the layout's text.
        if ("1".equals(SPFileUtils.getModel())) {
            switchModel.setText("切换至找活");
        } else if ("2".equals(SPFileUtils.getModel())) {
            switchModel.setText("切换至招工");
        }
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    @Event(value = {R.id.rl_back, R.id.rl_clear_cache, R.id.rl_version_num, R.id.rl_account_manage, R.id.rl_about_us, R.id.ll_setting_list, R.id.rl_switch_model})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_about_us:
                // WebActivity gets the stored about-page address under the "url" extra.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", SPFileUtils.getAbout());
                startActivity(intent);
                break;
            case R.id.rl_account_manage:
                startActivity(new Intent(context, AccountManageActivity.class));
                break;
            case R.id.rl_clear_cache:
                DialogOrdinary.getInstance(context)
                        .setMessage1("您确定要清除缓存吗？")
                        .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                            @Override
                            public void onYesClick(final DialogOrdinary dialogOrdinary) {
                                try {
                                    // The size is measured again after clearing, so the label
                                    // shows what remains. Unlike in initValues, this text is not
                                    // passed through BD.getStrDecimals.
                                    CacheDataManager.clearAllCache(context);
                                    String cacheSize = CacheDataManager.getTotalCacheSize(context);
                                    clearCache.setText(cacheSize + "M");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .showDialog();
                break;
            case R.id.rl_switch_model:
                // The confirm dialog depends on the current stored mode. Only "1" and "2" get a
                // dialog, so any other value makes this tap do nothing.
                if ("1".equals(SPFileUtils.getModel())) {
                    DialogOrdinary.getInstance(context).setMessage1("是否切换至找活模式")
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary dialogOrdinary) {
                                    model = "2";
                                    loadSwitchModel();
                                }
                            }).showDialog();
                } else if ("2".equals(SPFileUtils.getModel())) {
                    DialogOrdinary.getInstance(context).setMessage1("是否切换至招工模式")
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary dialogOrdinary) {
                                    model = "1";
                                    loadSwitchModel();
                                }
                            }).showDialog();
                }
                break;
            case R.id.rl_version_num:
                versionUpGrade();
                break;
        }
    }

    /**
     * 切换模式
     */
    private void loadSwitchModel() {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }

        HashMap<String, Object> hashMap = new HashMap<>();
        // model was set by the confirm handler just before this call.
        hashMap.put("userModel", model);
        XUtils.getInstance().post("https://app.recruit-service.example/boot/zlUser/zlUser/switchModle", hashMap, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                LogUtils.d("--------------", "------loadSwitchModel---------res:" + res);
                if (isSuccess) {
                    // Resets the App static home and filter state: HOME_INIT_IS_RECOMMEND becomes
                    // true, the other two HOME_INIT flags false, and every selection string empty.
                    App.HOME_INIT_IS_RECOMMEND = true;
                    App.HOME_INIT_IS_NEARBY = false;
                    App.HOME_INIT_IS_NEWEST = false;

                    App.SELECT_AREA_UNLIMITED_CLASSIFY = "";

                    App.SELECT_LEFT_P = "";
                    App.SELECT_CENTER_P = "";
                    App.SELECT_RIGHT_AREA_P = "";

                    App.SELECT_SKILLED_DEGREE_LIVE_HOME = "";
                    App.SELECT_REAL_NAME_LIVE_HOME = "";
                    App.SELECT_REAL_NAME_MARK_LIVE_HOME = "";
                    App.SELECT_SALARY_LIVE_CLASSIFY = "";
                    App.SELECT_SETTLE_LIVE_CLASSIFY = "";
                    App.SELECT_SKILLED_DEGREE_LIVE_CLASSIFY = "";
                    App.SELECT_AGREEMENT_LIVE_CLASSIFY = "";

                    App.SELECT_HIGH_LOW_HOME = "";
                    App.SELECT_IDENTITY_TYPE_HOME = "";
                    App.SELECT_SKILLED_DEGREE_HOME = "";
                    App.SELECT_IDENTITY_TYPE_CLASSIFY = "";

                    // The new mode is stored before the matching main activity starts: "2" opens
                    // LookLiveMainActivity and "1" opens LookWorkMainActivity, and then
                    // finishAllActivity runs.
                    SPFileUtils.setModel(model);
                    if ("2".equals(model)) {
                        startActivity(new Intent(context, LookLiveMainActivity.class));
                    } else if ("1".equals(model)) {
                        startActivity(new Intent(context, LookWorkMainActivity.class));
                    }
                    AppManager.getAppManager().finishAllActivity();
                }
            }
        });
    }

    /**
     * Adds up the size of the internal cache directory and, when external storage is mounted, the
     * external cache directory. It then formats the byte total with FileUtil.getFormatSize.
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = FileUtil.getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += FileUtil.getFolderSize(context.getExternalCacheDir());
        }
        return FileUtil.getFormatSize(cacheSize);
    }

    /**
     * 版本升级
     */
    public void versionUpGrade() {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }

        HashMap<String, Object> hashMap = new HashMap<>();
        // The installed version name is sent; the response supplies the version shown in the
        // dialog and the download link.
        hashMap.put("version", SystemInfoUtils.getAppVersionName(this));
        XUtils.getInstance().postUp("https://app.recruit-service.example/boot/zl/zlVersion/latestVersion", hashMap, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                LogUtils.d("--------", "------版本升级---------res:" + res);
                if (isSuccess) {
                    Gson gson = new Gson();
                    final VersionUpGradeBean bean = gson.fromJson(res, VersionUpGradeBean.class);
                    // The dialog appears for any successful response, whatever version it reports;
                    // bean is final so that the confirm handler can read its link.
                    DialogOrdinary.getInstance(context)
                            .setMessage1("您确定要更新版本吗？")
                            .setMessage2("当前最新版本：V" + bean.getVersion())
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(final DialogOrdinary dialogOrdinary) {
                                    try {
                                        String downUrl = bean.getDownUrl();
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl));
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        PackageManager packageManager = getPackageManager();
                                        // The view intent is started only if some activity matches
                                        // it with MATCH_DEFAULT_ONLY. Exceptions, such as
                                        // Uri.parse on a null link, are caught and printed.
                                        List<ResolveInfo> infoList = packageManager.queryIntentActivities(intent,
                                                PackageManager.MATCH_DEFAULT_ONLY);
                                        if (infoList.size() > 0) {
                                            startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).showDialog();
                }
            }
        });
    }
}
