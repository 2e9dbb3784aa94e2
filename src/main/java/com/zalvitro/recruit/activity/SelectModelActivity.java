/*
 * Lets the user pick mode "1" (rl_look_work) or mode "2" (rl_look_live) and sends the choice to
 * the server. Only after the server reports success does it reset the home-page and filter values
 * held as static fields on App, store the mode with SPFileUtils, open LookWorkMainActivity or
 * LookLiveMainActivity, and finish the activities tracked by AppManager. An offline or failed
 * request changes only the in-memory model field.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.app.App;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.AppManager;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 选择模式
 */
@ContentView(R.layout.select_model)
public class SelectModelActivity extends BaseActivity {
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Set on each click just before the request and stored by SPFileUtils on success, so it always
     * matches the userModel that was sent. It stays "0" until a row is tapped.
     */
    private String model = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        initValue();
        initValue();
        initDialog();
    }

    private void initValue() {
        context = SelectModelActivity.this;
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    private void initView() {

    }

    @Event({R.id.rl_look_work, R.id.rl_look_live})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_look_work:
                // Assigned before the call so the success callback saves the same value that was
                // sent.
                model = "1";
                loadSwitchModel("1");
                break;
            case R.id.rl_look_live:
                model = "2";
                loadSwitchModel("2");
                break;
        }
    }

    private void loadSwitchModel(String userModel) {
        // When offline, the method returns before the dialog opens, so nothing is left showing.
        if (!IsNetUtils.isNetAvailable(SelectModelActivity.this)) {
            ToastUtil.showToast(SelectModelActivity.this, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("userModel", userModel);
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlUser/zlUser/switchModle", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                // Dismissed before isSuccess is checked, so it closes on both outcomes.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("--------------", "------loadSwitchModel------isSuccess:" + isSuccess + "---res:" + res);
                // When isSuccess is false, nothing below runs. The filters and the saved mode
                // stay as they were.
                if (isSuccess) {
                    // 将首页、筛选条件初始化
                    App.HOME_INIT_IS_RECOMMEND = true;
                    // Together with the line above, this leaves only the recommend flag set among
                    // the three home flags.
                    App.HOME_INIT_IS_NEARBY = false;
                    App.HOME_INIT_IS_NEWEST = false;
                    App.SELECT_AREA_UNLIMITED_CLASSIFY = "";//筛选地区
                    App.SELECT_LEFT_P = "";
                    App.SELECT_CENTER_P = "";
                    App.SELECT_RIGHT_AREA_P = "";
                    App.SELECT_SKILLED_DEGREE_LIVE_HOME = "";//筛选 熟练程度 的条件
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

                    // 保存当前模式
                    SPFileUtils.setModel(model);
                    // Mode "2" opens LookLiveMainActivity and mode "1" opens LookWorkMainActivity;
                    // no other value reaches this call from the shown clicks.
                    if ("2".equals(userModel)) {
                        startActivity(new Intent(context, LookLiveMainActivity.class));
                    } else if ("1".equals(userModel)) {
                        startActivity(new Intent(context, LookWorkMainActivity.class));
                    }
                    // Called after startActivity, so the new main activity's launch has already
                    // been requested when the tracked activities are finished.
                    AppManager.getAppManager().finishAllActivity();
                }
            }
        });
    }
}
