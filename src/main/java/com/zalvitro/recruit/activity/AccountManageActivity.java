/*
 * Account management screen whose layout and title view are bound by xUtils annotations, with one
 * click handler for the back, LogoutAccountActivity and sign-out rows. Sign-out first asks for
 * confirmation in a DialogOrdinary, then posts the stored token to the exit endpoint while a
 * progress dialog is shown. On a successful reply it blanks the saved session fields, finishes the
 * activities tracked by AppManager and starts a home screen chosen from the saved model value.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.AppManager;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.DialogOrdinary;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from this annotation rather than from a setContentView call in onCreate.
 */
@ContentView(R.layout.account_manage)
public class AccountManageActivity extends BaseActivity
{

    @ViewInject(R.id.tv_title)
    TextView title;

    private Context context;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init()
    {
        initValues();
        initDialog();
    }

    private void initValues()
    {
        context = this;
        title.setText("账号管理");
    }
    private void initDialog(){
        // One dialog is built here and reused by initExit, which shows it before the request and
        // dismisses it in the response callback.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    /**
     * The xUtils Event annotation routes these three view ids to this private method, so an id
     * added here also needs a case below, or its taps do nothing.
     */
    @Event({R.id.rl_back, R.id.rl_logout_account, R.id.rl_exit_account})
    private void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_logout_account:
                Intent intent = new Intent(context, LogoutAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_exit_account:
                // initExit runs only from the dialog's yes callback, so the session is cleared
                // only after the user confirms.
                DialogOrdinary.getInstance(context).setMessage1("您确定要退出吗？").setYesOnclickListener(new DialogOrdinary.onYesOnclickListener()
                {
                    @Override
                    public void onYesClick(DialogOrdinary dialog)
                    {
                        initExit();
                    }
                }).showDialog();

                break;
        }
    }

    private void initExit(){
        // With no connection, only a toast is shown and the request is skipped, so the saved
        // session stays as it was.
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", SPFileUtils.getToken());
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlUser/zlUser/exit", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result,boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("----------","------initExit---------res:"+result);
                // When isSuccess is false, the dialog is still dismissed but no local data is
                // cleared.
                if (isSuccess) {
                    // The session fields are reset before navigating so the next screen reads a
                    // logged-out state; the model value is kept because it picks the destination
                    // below.
                    SPFileUtils.setLoginState(false);
                    SPFileUtils.setToken("");
                    SPFileUtils.setHeadUrl("");
                    SPFileUtils.setUserName("");
                    SPFileUtils.setUserID("");
                    SPFileUtils.setPhone("");
                    SPFileUtils.setServiceTel("");
                    ToastUtil.showToast(context,"退出成功");
                    Intent intent;
                    // Model "1" opens LookWorkMainActivity, "2" opens LookLiveMainActivity, and
                    // any other value, including null, opens MainActivity; for example, a saved
                    // model of "0" leads to MainActivity.
                    if("1".equals(SPFileUtils.getModel())){
                        intent = new Intent(context, LookWorkMainActivity.class);
                    }else if("2".equals(SPFileUtils.getModel())){
                        intent = new Intent(context, LookLiveMainActivity.class);
                    }else {
                        intent = new Intent(context, MainActivity.class);
                    }
                    // Tracked activities are finished first so the back stack does not lead back
                    // into signed-in screens, and the new screen gets the "exitLogin" extra.
                    AppManager.getAppManager().finishAllActivity();
                    intent.putExtra("startActivity","exitLogin");
                    startActivity(intent);
                }
            }
        });
    }
}
