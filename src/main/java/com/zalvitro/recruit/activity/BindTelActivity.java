/*
 * Binds a phone number to the account with an SMS code. The click handler checks the input and
 * then either requests a code through loadTelYZM or submits the number and code through
 * loadBindTel; both post through XUtils behind a shared progress dialog. After a code is sent, a
 * Handler counts the resend button down once per second using the time field and re-enables the
 * button at zero. The activity is registered with EventBus from onCreate until onDestroy, which
 * also removes any pending countdown messages.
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

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.evenbus.EventBeanCode;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.AppManager;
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

@ContentView(R.layout.bind_tel)
public class BindTelActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView title;

    @ViewInject(R.id.et_tel)
    EditText tel;
    @ViewInject(R.id.et_yzm_code)
    EditText yzmCode;
    @ViewInject(R.id.tv_gain_yzm_code)
    TextView gainYzmCode;

    private ProgressDialog progressDialog;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps EventBus from holding on to a
        // destroyed activity.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the pending what=1 messages stops the countdown from updating gainYzmCode after
        // the activity is gone.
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

    private void initDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }
    @Event({R.id.rl_back, R.id.bt_bind, R.id.tv_gain_yzm_code})
    private void onClick(View view) {
        String mobile,yzm;
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_bind:
                // Spaces are removed from anywhere in the number, so digit groups typed with
                // spaces between them become one string before the checks below.
                mobile = tel.getText().toString().replace(" ","");
                yzm = yzmCode.getText().toString().trim();
                // The checks run in order: empty number, empty code, number format, then code
                // length; a code longer than 6 characters is rejected, while any shorter non-empty
                // code is sent.
                if ("".equals(mobile)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(yzm)) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (RegularValidatorUtil.isMobile(mobile)) {
                    if(yzm.length() > 6){
                        Toast.makeText(getApplicationContext(), "验证码最大长度为6位", Toast.LENGTH_SHORT).show();
                    }else{
                        loadBindTel(mobile,yzm);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_gain_yzm_code:
                // The keyboard is hidden before the checks, whether or not the number passes them.
                keyboard(context);
                mobile = tel.getText().toString().replace(" ","");
                if ("".equals(mobile.trim())) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (RegularValidatorUtil.isMobile(mobile)) {
                    loadTelYZM(mobile);
                } else {
                    Toast.makeText(getApplicationContext(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void loadBindTel(String mobile,String yzm) {
        if (!IsNetUtils.isNetAvailable(BindTelActivity.this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("type","3");
        params.put("mobile",mobile);
        params.put("code",yzm);
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlUser/zlUser/bingByMobile", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result,boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------","-------loadBindTel--------res:"+result);
                // On success, the next screen depends on the saved model: "0" opens
                // SelectModelActivity, "1" opens LookWorkMainActivity, and "2" opens
                // LookLiveMainActivity; any other value starts no new screen, but the lines after
                // this still run.
                if (isSuccess) {
                    LogUtils.d("------","-------loadBindTel--------model:"+ SPFileUtils.getModel());
                    Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                    if("0".equals(SPFileUtils.getModel())){
                        startActivity(new Intent(context, SelectModelActivity.class));
                    }else if("1".equals(SPFileUtils.getModel())){
                        startActivity(new Intent(context, LookWorkMainActivity.class));
                    }else if("2".equals(SPFileUtils.getModel())){
                        startActivity(new Intent(context, LookLiveMainActivity.class));
                    }
                    // LoginWXActivity is closed through AppManager and this screen finishes, so
                    // neither remains on the back stack after binding.
                    AppManager.getAppManager().finishActivity(LoginWXActivity.class);
                    finish();
                }
            }
        });
    }
    /**
     * time holds the seconds left before the resend button is enabled again; 0 means no countdown
     * is running. loadTelYZM sets it and the handler counts it down.
     */
    private int time = 0;
    public void loadTelYZM(String mobile){
        if (!IsNetUtils.isNetAvailable(BindTelActivity.this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile",mobile);
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/sendMessage/sendCode", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result,boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------------","------获取验证码---------res:"+result);
                if (isSuccess) {
                    ToastUtil.showToast(context,"发送成功");
                    // The button is disabled on a successful send; if a countdown is already
                    // running (time is not 0), only a wait toast is shown and no second countdown
                    // starts.
                    gainYzmCode.setEnabled(false);
                    if (time != 0) {
                        Toast.makeText(getApplicationContext(), "验证码已经发送了，请耐心等待", Toast.LENGTH_SHORT).show();
                    } else {
                        // Worked example: the label reads "60S" at once and time becomes 59; each
                        // one-second tick then shows 59S down to 1S, and the tick that finds 0
                        // re-enables the button, about 60 seconds after the send.
                        gainYzmCode.setText("60S");
                        time = 59;
                        handler.sendEmptyMessageDelayed(1,1000);
                    }
                } else {
                    // A failed send enables the button again so the user can retry.
                    gainYzmCode.setEnabled(true);
                }
            }
        });
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates it, and this
     * field is set while the activity is constructed, so handleMessage can update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1) {
                if (time == 0) {
                    gainYzmCode.setEnabled(true);
                    gainYzmCode.setText("获取验证码");
                } else {
                    gainYzmCode.setText(time + "S");
                    time--;
                    handler.sendEmptyMessageDelayed(1,1000);
                }
            }
            super.handleMessage(msg);
        }
    };

    //隐藏虚拟软键盘
    public void keyboard(Context activity) {
        // Callers must pass an Activity, because the context is cast to one below.
        if (activity == null) {
            return;
        }
        // peekDecorView returns null when the window has no decor view yet, and in that case
        // nothing is hidden.
        View view = ((Activity) activity).getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * EventBus重点是在发送函数，可以在任意线程里发送，只要把当前对象传入即可
     * 在接收函数中也可以任意指定接收线程
     */
    @Subscribe
    public void onEventMainThread(EventBeanCode eventBean){
        // The message carried by each EventBeanCode posted on the bus is read and logged here.
        String msg = eventBean.getMsg();
        LogUtils.d("------------","------onEventMainThread-------------:"+msg);
        if(!TextUtils.isEmpty(msg)){

        }
    }
}
