/*
 * Explains how to close the account. The button opens a dialog with customer-service instructions,
 * and confirming it asks for CALL_PHONE through RxPermissions before dialing the service number
 * stored in SPFileUtils. telPhone is a second dialing path: it checks the permission with
 * ActivityCompat instead and, after an earlier refusal, sends the user to the app's system
 * settings page.
 */
package com.zalvitro.recruit.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.view.DialogLogoutAccount;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.logout_account)
public class LogoutAccountActivity extends BaseActivity {

    /**
     * Passed to requestPermissions in telPhone to identify that request.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1; //拨打电话请求码

    @ViewInject(R.id.tv_title)
    TextView title;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        initValues();
    }

    private void initValues(){
        context = this;
        title.setText("注销账号");
    }

    @Event(value = {R.id.rl_back, R.id.bt_logout_account})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_logout_account:
                // Dialing starts only from the confirm callback set here. The call uses the number
                // stored in SPFileUtils, not the text shown in the dialog message.
                DialogLogoutAccount.getInstance(context).setMessage1("1、注销账号，请联系示例客服;\n \n 2、客服电话：400-000-0000")
                        .setYesOnclickListener(new DialogLogoutAccount.onYesOnclickListener() {
                            @Override
                            public void onYesClick(DialogLogoutAccount exitDialog) {
                                //联系客服
                                checkPermission();
                            }
                        }).showDialog();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void checkPermission(){
        // The cast requires this activity to be a FragmentActivity, so BaseActivity must extend
        // one, or a ClassCastException is thrown. The grant result reaches the lambda: if granted,
        // ACTION_CALL dials SPFileUtils.getServiceTel() right away; if refused, only an error is
        // logged.
        RxPermissions rxPermission = new RxPermissions((FragmentActivity) context);
        rxPermission.request(Manifest.permission.CALL_PHONE)
                .subscribe(granted -> {
                    if (granted) {// 用户已经同意该权限
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SPFileUtils.getServiceTel()));
                        startActivity(intent);
                    } else {
                        Log.e(ContentValues.TAG, "至少有一个权限被禁止！");
                    }
                });
    }

    private void telPhone(){
        //判断是否已授予"拨打电话"权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //用户拒绝过"拨打电话"权限申请
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                Toast.makeText(getApplicationContext(), "请授权！", Toast.LENGTH_LONG).show();
                // 跳转到系统设置权限页面
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                //申请"拨打电话"权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            // 已授权，直接拨打
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SPFileUtils.getServiceTel()));
            startActivity(intent);
        }
    }
}
