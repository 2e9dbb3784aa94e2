/*
 * Opens the address the caller passes in the "url" intent extra inside a WebView, with the title
 * hidden. The layout and the two view fields are bound through xUtils annotations. initValues
 * already uses title, so those views must be injected by the time super.onCreate returns. After
 * initValues reads the address, loadWV configures the WebView, loads the page and shows a short
 * toast if loading fails.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.utils.LogUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.news_consult_details)
public class WebActivity extends BaseActivity {
    private Context context;
    private String url;
    private ProgressDialog progressDialog;
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initValues();
        loadWV();
    }

    private void initValues() {
        context = this;
        // INVISIBLE keeps the title's space in the layout, unlike GONE, so the bar keeps its
        // height.
        title.setVisibility(View.INVISIBLE);
        // getStringExtra returns null when the caller did not put a "url" extra.
        url = getIntent().getStringExtra("url");
        LogUtils.d("---------", "------WebActivity-----url:" + url);

    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    /**
     * xUtils routes clicks on the back area here, and the switch acts only on that id.
     */
    @Event(R.id.rl_back)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void loadWV() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The null check lets both callbacks run whether or not a dialog was created.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "加载失败 稍后请重新加载。。。", Toast.LENGTH_SHORT).show();
            }
        });
        webView.loadUrl(url);
    }
}
