/*
 * Splash screen that decides where the app goes next and, for a logged-in user, refreshes the
 * stored profile from the server. On first launch, judged by a "guide" flag in shared preferences,
 * it jumps straight to the guide pages. Otherwise it waits 2000 ms and opens one of three main
 * screens, chosen by the stored user model. Separately, when the login state is set and the
 * network is up, loadUserInfo posts a request and copies the returned fields into SPFileUtils.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.app.App;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.UserInfoBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_wel)
public class WelActivity extends BaseActivity {
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before the login check, so the next screen is scheduled, or the guide
        // opened, before the profile request goes out.
        initData();
        initDialog();
        setTitle(R.color.black);
        if (SPFileUtils.getLoginState()) {
            loadUserInfo();
        }
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    private void initData() {
        SharedPreferences sp = App.getApp().getSharedPreferences("xzjt_sp", MODE_PRIVATE);
        // A missing flag defaults to false, so a fresh install goes to the guide.
        boolean guideSeen = sp.getBoolean("guide", false);
        if (guideSeen) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    LogUtils.d("----------", "--------------------model:" + SPFileUtils.getModel());
                    // getModel is read when the runnable fires 2000 ms later, not when it is
                    // posted, so the choice uses whatever is stored at that moment. Example: "1"
                    // opens LookWorkMainActivity and "2" opens LookLiveMainActivity, while "0",
                    // null or any other value opens MainActivity.
                    if ("0".equals(SPFileUtils.getModel())) {
                        LogUtils.d("----------", "----------0----------model:" + SPFileUtils.getModel());
                        Intent intent = new Intent(WelActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else if ("1".equals(SPFileUtils.getModel())) {
                        LogUtils.d("----------", "-----------1---------model:" + SPFileUtils.getModel());
                        Intent intent = new Intent(WelActivity.this, LookWorkMainActivity.class);
                        startActivity(intent);
                    } else if ("2".equals(SPFileUtils.getModel())) {
                        LogUtils.d("----------", "------------2--------model:" + SPFileUtils.getModel());
                        Intent intent = new Intent(WelActivity.this, LookLiveMainActivity.class);
                        startActivity(intent);
                    } else {
                        LogUtils.d("----------", "-----------else---------model:" + SPFileUtils.getModel());
                        Intent intent = new Intent(WelActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    // Finishing drops the splash from the back stack, so Back from the next screen
                    // does not return here.
                    finish();
                }
            }, 2000);
        } else {
            startActivity(new Intent(this, GuidePageActivity.class));
            finish();
        }
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        // Without a network it only warns and returns, and no stored profile value is written.
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(this, R.string.net_is_not_available);
            return;
        }
        LogUtils.d("--------------", "------loadUserInfo---------");
        HashMap<String, Object> params = new HashMap<>();
        XUtils.getInstance().post("https://app.recruit-app.example/boot/zlUser/zlUser/getUserInfo", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result, boolean isSuccess) {
                // The dialog is dismissed on every response, before the success check.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("--------------", "------loadUserInfo---------res:" + result);
                if (isSuccess) {
                    Gson gson = new Gson();
                    UserInfoBean userInfoBean = gson.fromJson(result, UserInfoBean.class);
                    SPFileUtils.setModel(userInfoBean.getUserModel());
                    SPFileUtils.setPhone(userInfoBean.getMobile());
                    SPFileUtils.setServiceTel(userInfoBean.getCustMobile());
                    // Only the exact string "0" maps to the first label. Any other value, null
                    // included, maps to the second.
                    SPFileUtils.setSex("0".equals(userInfoBean.getSex()) ? "男" : "女");
                    String headImg = userInfoBean.getHeadImg();
                    // An empty or null image path skips setHeadUrl, so no blank value is written
                    // over the stored one.
                    if (!TextUtils.isEmpty(headImg)) {
                        SPFileUtils.setHeadUrl(headImg);
                    }
                    SPFileUtils.setUserID(userInfoBean.getUserId());
                    SPFileUtils.setShareQrCode(userInfoBean.getShareLink());
                }
            }
        });
    }
}
