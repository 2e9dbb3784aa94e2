/*
 * Lets the user replace the stored mobile number by requesting an SMS code and then submitting the
 * number with that code. Clicks dispatched by onClick validate input, then call loadTelYZM to send
 * the code or loadChangeInfo to save the change. A successful send starts a 60-second countdown
 * driven by the handler and the shared time field. A successful change updates the saved phone,
 * broadcasts an event through EventBus and closes the screen. EventBus registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.zalvitro.recruit.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.zalvitro.recruit.bean.ChangeUserInfoBean;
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
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.change_tel)
public class ChangeTelActivity extends BaseActivity{
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.et_tel)
    EditText tel;
    @ViewInject(R.id.et_yzm_code)
    EditText yzmCode;
    @ViewInject(R.id.tv_gain_yzm_code)
    TextView gainYzmCode;
    private Context context;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before any event is posted to this screen, and it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the pending countdown tick so the handler does not touch views after the activity
        // is destroyed.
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

    /**
     * Bound by xUtils to the back button, the submit button and the get-code text, all routed
     * through the view id.
     */
    @Event({R.id.rl_back,R.id.bt_login,R.id.tv_gain_yzm_code})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_gain_yzm_code:
                keyboard(context);
                // Spaces are stripped so a number typed as "138 0000 0000" is validated and sent
                // as "13800000000".
                String tel_number = tel.getText().toString().replace(" ", "");
                if ("".equals(tel_number.trim())) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (RegularValidatorUtil.isMobile(tel_number)) {
                    loadTelYZM(tel_number);
                } else {
                    Toast.makeText(getApplicationContext(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_login:
                // The phone number is checked for emptiness, then the code, and only then the
                // mobile format and code length, so the first failing check shows the only toast.
                String phone = tel.getText().toString().replace(" ", "");
                String code = yzmCode.getText().toString().trim();
                if ("".equals(phone)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(code)) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    if (RegularValidatorUtil.isMobile(phone)) {
                        // Codes longer than six characters are rejected locally; shorter ones
                        // still go to the server.
                        if(code.length()>6){
                            Toast.makeText(getApplicationContext(),"验证码最大长度为6位",Toast.LENGTH_SHORT).show();
                        }else {
                            loadChangeInfo(phone,code);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }


    /**
     * Aborts with a toast when offline; otherwise posts the number and code and keeps the progress
     * dialog up until the response arrives.
     */
    public void loadChangeInfo(String tel, String code) {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        Map<String ,Object> map = new HashMap<>();
        map.put("type","3");
        map.put("mobile",tel);
        map.put("code",code);
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlUser/zlUser/editUserInfo", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String data,boolean isSuccess) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                LogUtils.d("------","-------loadChangeInfo--------res:"+data);
                // On failure the dialog is dismissed but the screen stays open, so the user can
                // retry.
                if(isSuccess){
                    Gson gson = new Gson();
                    ChangeUserInfoBean bean = gson.fromJson(data, ChangeUserInfoBean.class);
                    // The server's returned mobile, not the typed one, is what gets saved.
                    SPFileUtils.setPhone(bean.getMobile());
                    // Other subscribers listening for "changeInfo" refresh their copy of the
                    // user's data.
                    EventBus.getDefault().post(new EventBean("changeInfo"));
                    Toast.makeText(getApplicationContext(),"修改成功",Toast.LENGTH_SHORT).show();
                    finish();
                }


            }
        });
    }

    /**
     * Runs the countdown one tick per second: each tick shows the current value, decrements time
     * and reschedules itself until time reaches zero.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Zero means the countdown is over, so the button is re-enabled and its label
                // restored.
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


    /**
     * Aborts with a toast when offline; otherwise requests an SMS code for the given number and,
     * on success, disables the button and starts the countdown.
     */
    public void loadTelYZM(String phone) {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        Map<String ,Object> map = new HashMap<>();
        map.put("mobile",phone);
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/sendMessage/sendCode", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String data,boolean isSuccess) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                LogUtils.d("------------","------获取验证码---------res:"+data);
                if(isSuccess){
                    ToastUtil.showToast(context,"发送成功");
                    gainYzmCode.setEnabled(false);
                    // A running countdown leaves time above zero, so a second successful send does
                    // not start a second countdown.
                    if (time == 0) {
                        gainYzmCode.setText("60S");
                        // Starting at 59 after showing "60S" makes the labels run 59S down to 1S
                        // at one-second steps, and the button reopens about 60 seconds after the
                        // send.
                        time = 59;
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        Toast.makeText(getApplicationContext(), "验证码已经发送了，请耐心等待", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // A failed request re-enables the button so another code can be asked for at
                    // once.
                    gainYzmCode.setEnabled(true);
                }

            }
        });
    }




    /**
     * Seconds left in the countdown, shared by loadTelYZM and the handler; 0 means no countdown is
     * running.
     */
    private int time = 0;
    /**
     * 隐藏键盘
     */
    public void keyboard(Context context) {
        if (context == null) {
            return;
        }
        // peekDecorView returns null if the window's view has not been created yet, which the next
        // check handles.
        View v = ((Activity) context).getWindow().peekDecorView();
        // A missing window token means the view is not attached, so there is no keyboard to hide.
        if (v != null && v.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Receives EventBeanCode events posted through EventBus while this screen is registered and
     * logs their message.
     */
    @Subscribe
    public void onEventMainThread(EventBeanCode bean){
        String msg = bean.getMsg();
        LogUtils.d("------------","------onEventMainThread-------------:"+bean.getMsg());
        if(!TextUtils.isEmpty(msg)){
        }
    }




}
