/*
 * Static screen that shows the insurance layout under a fixed title and closes when the back area
 * is tapped; xUtils annotations bind the layout and the title view, and the back area is the only
 * id routed to onClick.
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
public class AntiFraudActivity extends BaseActivity
{
	@ViewInject(R.id.tv_title)
	TextView title;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init();
	}

	private void init()
	{
		initValues();
	}

	private void initValues()
	{
		context = this;
		title.setText("防骗加盟");
	}

	@Event({ R.id.rl_back})
	private void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.rl_back:
				finish();
				break;
		}
	}

}
