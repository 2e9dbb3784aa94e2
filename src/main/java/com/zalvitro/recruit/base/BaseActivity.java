/*
 * Common activity setup: onCreate runs xUtils view injection, sets a white status bar, calls
 * StatusBarLightMode and registers the activity with AppManager. A single loading dialog is built
 * lazily and shared by progressDialogShow and progressDialogDismiss.
 */
package com.zalvitro.recruit.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.utils.AppManager;
import com.zalvitro.recruit.utils.StatusBarUtil;

import org.xutils.x;

public class BaseActivity extends AppCompatActivity {

    /**
     * Stays null until the first progressDialogShow call, then is reused.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        //状态栏颜色
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    public void setTitle(int titleColor) {
        // The int is used as a status bar colour, so calling setTitle(int) here does not change
        // the title text.
        StatusBarUtil.setStatusBarColor(this, titleColor);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 显示加载中对话框
     */
    public void progressDialogShow() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Dismissing before showing again leaves only this one dialog on screen when the method is
        // called twice.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.show();
    }

    /**
     * 隐藏加载中对话框
     */
    public void progressDialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * 关闭当前页面
     */
    public void finish(View view) {
        // The View parameter lets a layout bind this as an onClick handler; the view is ignored.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
