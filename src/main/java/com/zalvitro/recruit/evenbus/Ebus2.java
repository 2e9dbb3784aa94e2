/*
 * Activity that inflates activity_ebus2 and, when click2 runs, posts an EventBean with a fixed
 * message to the default EventBus for its registered subscribers.
 */
package com.zalvitro.recruit.evenbus;

import android.os.Bundle;
import android.view.View;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;

import de.greenrobot.event.EventBus;

public class Ebus2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ebus2);
    }

    public void click2(View view) {
        EventBus.getDefault().post(new EventBean("呵呵哒"));
    }
}
