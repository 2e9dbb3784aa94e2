/*
 * Verifies a phone number by SMS code and, once it is confirmed, sends a request to remove the
 * WeChat binding. The send-code button validates the number and calls loadTelYZM, whose success
 * starts a 60-second countdown that the handler drives through the shared time field. The bind
 * button validates the phone and code and calls loadAuth. A status of "1" leads to
 * loadRelieveBindWX, which posts an event, closes SafetyAuthenticationActivity and finishes this
 * screen. All three requests share one progress dialog, shown before each post and dismissed in
 * its callback.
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
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.NodeMessageSafetyAuthBean;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.evenbus.EventBeanCode;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.RegularValidatorUtil;
import com.zalvitro.recruit.utils.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.bind_tel)
public class BindWXTelActivity extends BaseActivity {
    private Context context;
    private ProgressDialog progressDialog;
    private String isclick;
    @ViewInject(R.id.et_tel)
    EditText tel;
    @ViewInject(R.id.et_yzm_code)
    EditText yzmCode;
    @ViewInject(R.id.tv_gain_yzm_code)
    TextView gainYzmCode;
    @ViewInject(R.id.tv_title)
    TextView title;
    /**
     * Seconds left in the send-code countdown. Zero means no countdown is running, which
     * loadTelYZM checks before starting a new one.
     */
    private int time = 0;
    /**
     * Created when the activity is built, so it uses the main thread's looper and may touch views
     * directly. Each message with what 1 shows the current time, decrements it and schedules
     * itself one second later, until time reaches zero and the button is enabled again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (time == 0) {
                    gainYzmCode.setEnabled(true);
                    gainYzmCode.setText("获取验证码");
                } else {
                    gainYzmCode.setText(time + "S");
                    time--;
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so the subscriber method below
        // only receives events while this screen exists.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        initValues();
        initDialog();
    }

    private void initValues() {
        this.context = this;
        title.setVisibility(View.VISIBLE);
        title.setText("身份验证");
        Intent intent = getIntent();
        isclick = intent.getStringExtra("isclick");

    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    @Event(value = {R.id.rl_back, R.id.bt_bind, R.id.tv_gain_yzm_code})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();

                break;

            case R.id.bt_bind:
                // Spaces are removed anywhere in the number, so "138 0000 0000" is checked as
                // eleven digits. The code is only trimmed at its ends.
                String phone = tel.getText().toString().replace(" ", "");//去掉空格
                String code = yzmCode.getText().toString().trim();
                // Checks run in order: empty phone, empty code, phone format, then code length.
                // The first one that fails shows its toast and no request is sent. A code of six
                // characters or fewer is accepted.
                if ("".equals(phone)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(code)) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (!RegularValidatorUtil.isMobile(phone)) {
                    Toast.makeText(getApplicationContext(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    if (code.length() > 6) {
                        Toast.makeText(getApplicationContext(), "验证码最大长度为6位", Toast.LENGTH_SHORT).show();
                    } else {
                        //请求网络进行验证
                        loadAuth(phone, code);

                    }

                }

                break;
            case R.id.tv_gain_yzm_code:
                //获取验证码进行倒计时
                keyboard(context);

                String phone1 = tel.getText().toString().replace(" ", "");//去掉空格
                //获取验证码
                if ("".equals(phone1.trim())) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!RegularValidatorUtil.isMobile(phone1)) {
                    Toast.makeText(getApplicationContext(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
                } else {//请求获取验证码网络请求
                    loadTelYZM(phone1);
                }

                break;
        }
    }

    public void loadAuth(String phone, String code) {
        // The network check runs before the dialog is shown, so an offline tap leaves no dialog
        // open.
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", phone);
        params.put("code", code);
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlUser/zlUser/validationByMobile", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadAuth--------res:" + res);
                if (isSuccess) {
                    NodeMessageSafetyAuthBean bean = new Gson().fromJson(res, NodeMessageSafetyAuthBean.class);
                    // Only status "1" goes on to unbinding and only "0" shows a failure. Any other
                    // status, or a false isSuccess, leaves the screen unchanged with no message.
                    if ("1".equals(bean.getStatus())) {//验证成功
                        // Reuses the dialog that was just dismissed, so it shows again for the
                        // unbinding request.
                        loadRelieveBindWX();
                    } else if ("0".equals(bean.getStatus())) {
                        ToastUtil.showToast(context, "验证失败");
                    }
                }
            }
        });
    }

    public void loadRelieveBindWX() {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        // The map stays empty: this request carries neither the phone nor the code.
        HashMap<String, Object> params = new HashMap<String, Object>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlUser/zlUser/unbundlingWxChar", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadRelieveBindWX--------res:" + res);
                if (isSuccess) {
                    // If isSuccess is false, the dialog is still dismissed and the screen stays
                    // open with no message. On success, the event is posted and
                    // SafetyAuthenticationActivity is closed through its static instance, if one
                    // is set, before this screen finishes.
                    EventBus.getDefault().post(new EventBean("relieveBindWx"));
                    ToastUtil.showToast(context, "解绑成功");
                    if (SafetyAuthenticationActivity.instance != null) {
                        SafetyAuthenticationActivity.instance.finish();
                    }
                    finish();
                }
            }
        });
    }

    //调用获取验证码网络请求
    public void loadTelYZM(String phone) {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", phone);
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/sendMessage/sendCode", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------------", "------获取验证码---------res:" + res);
                if (isSuccess) {
                    ToastUtil.showToast(context, "发送成功");
                    // The button is disabled only after a successful send. A failed send leaves it
                    // enabled, so the user can try again.
                    gainYzmCode.setEnabled(false);
                    // A nonzero time means a countdown is still running. It is not restarted, and
                    // the user is only told that a code was already sent.
                    if (time == 0) {
                        gainYzmCode.setText("60S");
                        // The label already shows "60S", so the counter starts at 59. The first
                        // tick shows "59S", and the button comes back about sixty seconds after
                        // the send.
                        time = 59;
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        Toast.makeText(getApplicationContext(), "验证码已经发送了，请耐心等待", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    gainYzmCode.setEnabled(true);
                }
            }
        });
    }

    //隐藏键盘
    public void keyboard(Context context) {
        if (context == null) {
            return;
        }
        // The cast assumes the context is an Activity; the only call here passes this screen.
        // peekDecorView returns null if the window has no decor view yet, and a view that is not
        // attached has no window token. In both cases nothing is hidden.
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending countdown messages are dropped, so the handler does not keep updating views
        // after the screen is destroyed.
        handler.removeMessages(1);
    }

    @Subscribe
    public void onEventMainThread(EventBeanCode event) {
        // EventBeanCode events are received on the main thread, and their message is only logged.
        String msg = event.getMsg();
        LogUtils.d("------------", "------onEventMainThread-------------:" + event.getMsg());
        if (TextUtils.isEmpty(msg)) {
            return;
        }
    }
}
