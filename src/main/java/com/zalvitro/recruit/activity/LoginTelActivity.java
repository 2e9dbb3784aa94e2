/*
 * Logs a user in with a phone number and an SMS verification code. Requesting a code validates the
 * number, hides the keyboard and posts it; on success it disables the button and starts a
 * countdown. The countdown is driven by handler messages with what == 1, each of which reposts
 * itself one second later until time reaches zero. Login validates both fields and posts them; on
 * success it resets the static home and filter selections in App, stores the returned user data in
 * SPFileUtils and broadcasts "login" over EventBus. It then opens the screen that matches the
 * stored mode and finishes. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, which also drops any pending countdown message.
 */
package com.zalvitro.recruit.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.app.App;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.LoginBean;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.evenbus.EventBeanCode;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.RegularValidatorUtil;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.login_tel)
public class LoginTelActivity extends BaseActivity {

    private Context context;

    private ProgressDialog progressDialog;

    /**
     * Seconds left on the resend countdown; 0 means no countdown is running.
     */
    private int time = 0;


    @ViewInject(R.id.tv_title)
    TextView title;

    @ViewInject(R.id.et_tel)
    EditText tel;

    @ViewInject(R.id.tv_gain_yzm_code)
    TextView gainYzmCode;

    @ViewInject(R.id.et_yzm_code)
    EditText yzmCode;


    /**
     * Traced from loadTelYZM: the text is set to "60S" and time to 59. After 1 s it shows "59S"
     * and time becomes 58, and so on until it shows "1S" and time becomes 0. The next tick
     * re-enables the button and restores its label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//获取验证码计时器
                if (time == 0) {
                    gainYzmCode.setEnabled(true);
                    gainYzmCode.setText("获取验证码");
                } else {
                    gainYzmCode.setText(time + "S");
                    time--;
                    // Each tick schedules the next one, so the chain stops only when time reaches
                    // 0 or the message is removed.
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy; without that pairing the bus
        // would keep a reference to the finished activity.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // This removes the pending tick, so the countdown no longer reschedules itself or updates
        // the button after the activity is destroyed.
        handler.removeMessages(1);
    }

    private void init() {
        initValues();
        initDialog();
    }

    private void initValues() {
        context = this;
        title.setVisibility(View.INVISIBLE);
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }


    @Event({R.id.rl_back, R.id.tv_user_agreement, R.id.tv_user_service, R.id.tv_gain_yzm_code, R.id.bt_login})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back://返回键
                finish();
                break;
            case R.id.tv_user_agreement://隐私协议
                Intent intent0 = new Intent(context, WebActivity.class);
                intent0.putExtra("url", "http://www.jobsite.example/files/privacy-agreement.html");
                startActivity(intent0);
                break;
            case R.id.tv_user_service://用户协议
                Intent intent1 = new Intent(context, WebActivity.class);
                intent1.putExtra("url", "http://www.jobsite.example/files/user-agreement.html");
                startActivity(intent1);
                break;
            case R.id.tv_gain_yzm_code://获取验证码

                //先隐藏键盘
                keyboard(context);
                // All spaces are removed, so a number typed with spaces still passes the format
                // check.
                String tel_s = tel.getText().toString().replace(" ", "");//输入的手机号
                if ("".equals(tel_s.trim())) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // The number is sent only if RegularValidatorUtil.isMobile accepts it.
                    if (RegularValidatorUtil.isMobile(tel_s)) {//判断格式
                        loadTelYZM(tel_s);
                    } else {
                        Toast.makeText(getApplicationContext(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.bt_login:
                // Spaces are already removed here, so the empty check below needs no trim.
                String tel_s_login = tel.getText().toString().replace(" ", "");//输入的手机号
                // The code is trimmed only at its ends, while the phone number has every space
                // removed.
                String yzmCode_s_login = yzmCode.getText().toString().trim();//输入的验证码
                if ("".equals(tel_s_login)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(yzmCode_s_login)) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    if (RegularValidatorUtil.isMobile(tel_s_login)) {
                        // Codes of more than 6 characters are rejected here and never sent.
                        if (yzmCode_s_login.length() > 6) {
                            Toast.makeText(getApplicationContext(), "验证码最大长度为6位", Toast.LENGTH_SHORT).show();
                        } else {
                            loadTelLogin(tel_s_login, yzmCode_s_login);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }


    //---------------------------------------------------------------------------------------------------//
    //手机号登录：
    public void loadTelLogin(String tel, String code) {
        // When offline the method returns before the dialog is shown or any request is sent.
        boolean netAvailable = IsNetUtils.isNetAvailable(this);
        if (!netAvailable) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", tel);
        params.put("code", code);
        progressDialog.show();
        XUtils.getInstance().post("https://app.jobsite.example/boot/zlUser/zlUser/loginByMobile", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // the response carries the login token, so only the outcome is logged
                LogUtils.d("------", "-------loadLogin--------success:" + isSuccess);

                if (isSuccess) {

                    //-----------------------------切换默认选择-----------------------//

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
                    //-----------------------------切换默认选择结束-----------------------//


                    Gson gson = new Gson();
                    // The response body is parsed straight into LoginBean; its fields feed the
                    // stores below.
                    LoginBean loginBean = gson.fromJson(result, LoginBean.class);
                    //保存用户信息
                    SPFileUtils.setModel(loginBean.getUserModel());//0是选择模显示，1是找活模式，2是找人模式
                    // The model is stored first because the routing below reads it back through
                    // SPFileUtils.getModel.
                    SPFileUtils.setLoginState(true);
                    SPFileUtils.setToken(loginBean.getToken());
                    SPFileUtils.setPhone(loginBean.getMobile());
                    SPFileUtils.setUserName(loginBean.getNickname());
                    SPFileUtils.setUserID(loginBean.getUserId());
                    //发送通知，改变页面上用户名的显示

                    EventBus.getDefault().post(new EventBean("login"));


                    Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();

                    // Only "0", "1" and "2" start a screen; for any other model nothing is
                    // started, but finish still runs.
                    if ("0".equals(SPFileUtils.getModel())) {//选择模式登录
                        startActivity(new Intent(context, SelectModelActivity.class));
                    } else if ("1".equals(SPFileUtils.getModel())) {//1是找活模式
                        startActivity(new Intent(context, LookWorkMainActivity.class));
                    } else if ("2".equals(SPFileUtils.getModel())) {//2是找人模式
                        startActivity(new Intent(context, LookLiveMainActivity.class));
                    }
                    finish();
                }
            }
        });
    }

//---------------------------------------------------------------------------------------------------//
    //----------------------------------------------获取验证码---------------------------------------------------//

    public void loadTelYZM(String tel) {
        boolean netAvailable = IsNetUtils.isNetAvailable(this);
        if (!netAvailable) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", tel);
        progressDialog.show();
        XUtils.getInstance().post("https://app.jobsite.example/boot/sendMessage/sendCode", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------------", "------获取验证码---------res:" + result);

                if (isSuccess) {
                    ToastUtil.showToast(context, "发送成功");

                    // The button stays disabled until the countdown reaches 0 or the request
                    // fails.
                    gainYzmCode.setEnabled(false);
                    // A nonzero time means a countdown is already running, so no second chain is
                    // started and the user only sees a toast.
                    if (time == 0) {
                        gainYzmCode.setText("60S");
                        time = 59;
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        Toast.makeText(getApplicationContext(), "验证码已经发送了，请耐心等待", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // On failure the button is re-enabled so the user can ask again at once.
                    gainYzmCode.setEnabled(true);
                }
            }
        });
    }



    //============================隐藏软键盘===========================//
    public void keyboard(Context context) {

        // A null context simply returns.
        if (context == null) {
            return;
        }
        // The cast assumes context is an Activity; peekDecorView returns null when the window has
        // no decor view yet, and then nothing is done.
        View peekDecorView = ((Activity) context).getWindow().peekDecorView();
        if (peekDecorView != null) {
            // The token is null when the view is not attached to a window, and
            // hideSoftInputFromWindow needs a token.
            if (peekDecorView.getWindowToken() != null) {
                InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Receives EventBeanCode events over EventBus and only logs their message; the branch for a
     * non-empty message has an empty body.
     */
    @Subscribe
    public void onEventMainThread(EventBeanCode code) {
        LogUtils.d("------------", "------onEventMainThread-------------:" + code.getMsg());

        if (!TextUtils.isEmpty(code.getMsg())) {

        }
    }
}
