/*
 * Signs a user in through WeChat. Tapping the WeChat entry sends an authorization request through
 * the WeChat open SDK. The authorization code comes back as an EventBeanCode on the EventBus, and
 * onEventMainThread hands it to loadLogin. loadLogin posts the code to the login endpoint; on
 * success it clears the shared App filter selections, stores the session in SPFileUtils, posts a
 * "login" EventBean and routes either to phone binding or to the screen for the stored model. The
 * EventBus registration from onCreate and the receiver from initVx are both released in onDestroy.
 */
package com.zalvitro.recruit.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.app.App;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.LoginBean;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.evenbus.EventBeanCode;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.login_wx)
public class LoginWXActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView title;

    private Context context;
    /**
     * Created and registered with APP_ID in initVx. The WeChat button in onClick relies on it
     * being set, which holds because init runs from onCreate.
     */
    private IWXAPI api;
    /**
     * Re-registers the app with WeChat whenever the refresh broadcast arrives. It is kept in a
     * field so onDestroy can unregister the same instance.
     */
    private BroadcastReceiver wxReceiver;
    private static final String APP_ID = "YOUR_WX_APP_ID";//微信APPid

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);//订阅注册
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pairs with registerReceiver in initVx. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so this depends on init having completed in
        // onCreate.
        unregisterReceiver(wxReceiver);
    }

    private void init(){
        // Order matters here. initValues sets context, which onClick and loadLogin use. initDialog
        // must run before any loadLogin call, because loadLogin shows progressDialog. initVx
        // creates the api that the WeChat button sends through.
        initValues();
        initDialog();
        initVx();
    }

    private void initValues() {
        context = this;
        title.setVisibility(View.INVISIBLE);
    }

    private void initDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    @Event(value = {R.id.iv_tel_login,R.id.ll_vx_login,R.id.rl_back, R.id.tv_user_agreement, R.id.tv_user_service})
    private void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_tel_login: //手机登录
                intent = new Intent(context, LoginTelActivity.class);
                startActivity(intent);
                // Finishing here means the phone login screen replaces this one instead of
                // stacking on top of it.
                finish();
                break;
            case R.id.ll_vx_login: //微信登录
                LogUtils.d("-----------","-------ll_vx_login------");
                // This only sends the request, and no result is read here. The authorization code
                // comes back later through onEventMainThread(EventBeanCode), which calls
                // loadLogin.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_user_agreement://用户服务协议
                intent = new Intent(context,WebActivity.class);
                intent.putExtra("url","http://www.recruit.example/files/user-agreement.html");
                startActivity(intent);
                break;
            case R.id.tv_user_service://隐私协议
                intent = new Intent(context,WebActivity.class);
                intent.putExtra("url","http://www.recruit.example/files/privacy-agreement.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Exchanges a WeChat authorization code for a session. With no network it shows a toast and
     * returns before the dialog is shown, so nothing needs dismissing. Otherwise the dialog stays
     * up until onSuccess runs. When isSuccess is false the dialog is closed and no stored state
     * changes.
     */
    public void loadLogin(final String code) {
        if (!IsNetUtils.isNetAvailable(this)) { //判断当前网络状态
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }

        HashMap<String, Object> params = new HashMap<>(); //请求参数
        params.put("code", code);

        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlUser/zlUser/getWxAuthLogin", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------","-------loadLogin--------res received");
                if (isSuccess) {//请求成功
                    // Resets the home screen to recommend mode and empties every shared filter
                    // selection, so choices left from an earlier session do not carry into the new
                    // login.
                    App.HOME_INIT_IS_RECOMMEND = true;//首页数据为推荐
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

                    LoginBean loginBean = new Gson().fromJson(res,LoginBean.class);
                    // Session values are written before the "login" event is posted, so
                    // subscribers that read SPFileUtils in response already see the new token and
                    // user ID.
                    SPFileUtils.setLoginState(true);
                    SPFileUtils.setToken(loginBean.getToken());
                    SPFileUtils.setUserID(loginBean.getUserId());
                    SPFileUtils.setWXCode(code);
                    // An empty userModel is stored as "0", which the routing below sends to
                    // SelectModelActivity so the user can choose one.
                    if (TextUtils.isEmpty(loginBean.getUserModel())) {
                        SPFileUtils.setModel("0");//初始为0
                    } else {
                        SPFileUtils.setModel(loginBean.getUserModel());
                    }
                    EventBus.getDefault().post(new EventBean("login"));
                    Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
                    // Without a mobile number the user goes to BindTelActivity, and this activity
                    // stays open beneath it. With a number, model "0" opens SelectModelActivity,
                    // "1" opens LookWorkMainActivity and "2" opens LookLiveMainActivity. Any other
                    // value starts nothing, but the activity still finishes.
                    if (TextUtils.isEmpty(loginBean.getMobile())){//跳转绑定手机
                        Intent intent = new Intent(context, BindTelActivity.class);
                        startActivity(intent);
                    }else {
                        if ("0".equals(SPFileUtils.getModel())) {
                            startActivity(new Intent(context, SelectModelActivity.class));
                        } else if ("1".equals(SPFileUtils.getModel())) {
                            startActivity(new Intent(context, LookWorkMainActivity.class));
                        } else if ("2".equals(SPFileUtils.getModel())) {
                            startActivity(new Intent(context, LookLiveMainActivity.class));
                        }
                        finish();
                    }
                    LogUtils.d("------","-------loadLogin--------");
                }
            }
        });
    }

    private void initVx() {
        checkPermission();

        // Creating the API and then calling registerApp with the same APP_ID is what makes
        // api.sendReq in onClick usable.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);//微信登录
        api.registerApp(APP_ID);

        //将该app注册到微信
        wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(APP_ID);
            }
        };
        registerReceiver(wxReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermission() {
        // Request code 1 is the value onRequestPermissionsResult switches on. A refusal there only
        // shows a toast.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(getApplicationContext(), "Please give me storage permission!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBeanCode event) {
        LogUtils.d("-----","------onEventMainThread-------------");
        // An empty code is ignored, so no login request is sent for it.
        if (!TextUtils.isEmpty(event.getMsg())){
            loadLogin(event.getMsg());
        }
    }

}
