/*
 * Static screen built from the insurance layout with a fixed title, whose only behaviour is a back
 * area that closes the activity.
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
public class WorkMateActivity extends BaseActivity {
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
        title.setText("我的工友");
    }

    /**
     * xUtils binds clicks on the back area here, and any other id falls through the switch without
     * effect.
     */
    @Event(R.id.rl_back)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
