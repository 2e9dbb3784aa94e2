/*
 * Shows the electronic insurance screen: onCreate sets the header title to its fixed text, and
 * tapping the back area closes the activity.
 */
package com.zalvitro.recruit.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.insurance)
public class InsuranceActivity extends BaseActivity {

    private Context context;

    @ViewInject(R.id.tv_title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        initValues();
    }

    private void initValues() {
        context = this;

        title.setText("电子保险");
    }

    /**
     * xUtils routes clicks on rl_back here; finish pops this screen and returns to whichever
     * activity started it.
     */
    @Event({R.id.rl_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

}
