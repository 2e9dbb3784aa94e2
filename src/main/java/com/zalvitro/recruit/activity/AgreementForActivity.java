/*
 * Shows the privacy policy page in a WebView under a title bar with a back button. init runs
 * values, views, the progress dialog and then the page load, in that order, because the WebView
 * client's callbacks use progressDialog and context. The client shows the dialog when each page
 * starts loading and dismisses it when the page finishes. The Back key steps back through the page
 * history before it leaves the screen.
 */
package com.zalvitro.recruit.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;

/** 用户隐私政策页面*/
public class AgreementForActivity extends BaseActivity {

	private TextView title;
	private WebView webView;
	private RelativeLayout back_bt;
	
	private ProgressDialog progressDialog;
	private Dialog dialog;
	private Context context;
	
	private static final int RESULT_CODE = 2;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because initViews looks up the title, WebView and
		// back button in it.
		setContentView(R.layout.news_consult_details);
		init();
	}
	
	public void init(){
		initValues();
		initViews();
		initDialog();
		// The load comes last because onPageStarted shows progressDialog, which initDialog has
		// just created.
		loadWV();
	}

	private void initDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.is_loading));
	}

	public void initValues() {
		context = this;
	}

	public void initViews() {
		title = findViewById(R.id.tv_title);
		title.setText("用户隐私政策");
		webView = findViewById(R.id.webView);
		back_bt = findViewById(R.id.rl_back);
		back_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void loadWV(){
		webView.getSettings().setJavaScriptEnabled(true); //使用JS
		// A wide viewport together with overview mode lays the page out at its own width and then
		// zooms out so it fits the screen.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {//重写WebViewClient，否则每次加载网页时，会调起系统浏览器进行网页加载
			@Override 
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressDialog.show();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(context, "加载失败 稍后请重新加载。。。",Toast.LENGTH_SHORT).show();
			}
		});
		url = "http://www.recruit.example/files/privacy-agreement.html";
		webView.loadUrl(url);
	}
	
	//返回键优先在网页历史中后退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Check if the key event was the Back button and if there's history
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
	    	// Returning true consumes the key, so the activity stays open while there are earlier
	    	// pages to go back to.
	    	webView.goBack();
	        return true;
	    }
	    // If it wasn't the Back key or there's no web page history, bubble up to the default
	    // system behavior (probably exit the activity)
	    return super.onKeyDown(keyCode, event);
	}
}
