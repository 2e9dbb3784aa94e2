/*
 * Shows the user agreement page in a WebView under a fixed title. A progress dialog is shown while
 * pages load, and a back area closes the screen. onCreate sets the layout, then init wires the
 * context, views and dialog before loadWV configures the WebView and starts the load. The hardware
 * back key steps back through the WebView's history before it leaves the screen.
 */
package com.zalvitro.recruit.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;

public class UserServiceForActivity extends BaseActivity {
    private Context context;
    private String url;
    private ProgressDialog progressDialog;
    private TextView title;
    private RelativeLayout back_bt;
    private static final int RESULT_CODE = 2;
    private WebView webView;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_consult_details);
        init();
    }

    public void init() {
        initValues();
        initViews();
        // This must run before loadWV, because onPageStarted calls show on progressDialog without
        // a null check and would throw as soon as the first page starts loading.
        initDialog();
        loadWV();
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    public void initValues() {
        // Kept so the WebViewClient callbacks can build a Toast, since `this` inside the anonymous
        // client refers to the client, not the activity.
        context = this;
    }

    public void initViews() {
        title = findViewById(R.id.tv_title);
        title.setText("用户服务协议");
        webView = findViewById(R.id.webView);
        back_bt = findViewById(R.id.rl_back);
        back_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadWV() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lets the page use its own viewport width and
        // start zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(context, "加载失败 稍后请重新加载。。。", Toast.LENGTH_SHORT).show();
            }
        });
        url = "http://www.recruit-app.example/files/user-agreement.html";
        webView.loadUrl("http://www.recruit-app.example/files/user-agreement.html");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks through pages visited inside the WebView. Only when there is no history
        // left does the default handling run, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
