/*
 * Shows the security-verification screen: back finishes it and the message row opens
 * BindWXTelActivity. The static instance field exposes the live screen to other code between its
 * onCreate and onDestroy.
 */
package com.zalvitro.recruit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 安全认证
 */
@ContentView(R.layout.safety_authentication)
public class SafetyAuthenticationActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView title;
    private Context context;

    /**
     * Set on every onCreate so other screens can reach the current instance; cleared when that
     * instance is destroyed.
     */
    public static SafetyAuthenticationActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points to this object, so destroying an older copy after a
        // newer one's onCreate has replaced it does not null the newer reference.
        if (instance == this) {
            instance = null;
        }
    }

    private void init() {
        initValues();
    }

    private void initValues() {
        context = this;
        // The shared title view is made visible and given this screen's title.
        title.setVisibility(View.VISIBLE);
        title.setText("安全认证");
    }

    @Event(value = {R.id.rl_back,R.id.rl_node_message})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_node_message:
                startActivity(new Intent(context, BindWXTelActivity.class));
                break;
            default:
                break;
        }
    }


}
