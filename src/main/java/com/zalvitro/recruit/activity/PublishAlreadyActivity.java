/*
 * Shows the user's single job-seeking listing from the server and lets them stop or republish it,
 * bump its time, or open the editor for it. loadDetails fills the views and the shared fields
 * lookId and state from the reply. loadSwitchState and loadRefreshState send lookId back, and a
 * successful switch reruns init so the screen reloads. One ProgressDialog is shown before each
 * request and dismissed in each reply. An EventBus message "alterLive" triggers a reload; the
 * activity registers in onCreate and unregisters in onDestroy.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.PublishAlreadyLiveBean;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.publish_already)
public class PublishAlreadyActivity extends BaseActivity {
	/**
	 * Set to this activity in initValues and used as the Context for toasts, intents and Glide.
	 */
	private Context context;
	@ViewInject(R.id.tv_name) TextView name;
	@ViewInject(R.id.tv_info) TextView info;
	@ViewInject(R.id.tv_work_age) TextView workAge;
	@ViewInject(R.id.tv_age) TextView age;
	@ViewInject(R.id.tv_work_type) TextView workType;
	@ViewInject(R.id.tv_skill_degree) TextView skillDegree;
	@ViewInject(R.id.tv_expect_loc) TextView expectLoc;
	@ViewInject(R.id.tv_publish_time) TextView publishTime;
	@ViewInject(R.id.iv_head) ImageView head;
	@ViewInject(R.id.rl_info_desc) RelativeLayout infoDesc;
	@ViewInject(R.id.rl_bt_all) RelativeLayout btAll;
	@ViewInject(R.id.rl_no_data) RelativeLayout noData;
	@ViewInject(R.id.tv_publish_time_desc) TextView publishTimeDesc;
	@ViewInject(R.id.bt_stop) Button stop;
	/**
	 * Created in initDialog, so it must exist before any load method runs; each run of init
	 * replaces it with a new dialog.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Listing state from the last detail reply: "0" is shown as published and "1" as stopped. It
	 * is null until a reply with a record arrives, and any other value leaves the labels and the
	 * stop button doing nothing.
	 */
	private String state;
	/**
	 * Id of the listing from the last detail reply, sent by the switch and refresh requests and
	 * passed to the editor; it stays null if no record has loaded.
	 */
	private String lookId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before init, so an "alterLive" event can reach this screen as soon as it
		// exists.
		EventBus.getDefault().register(this);
		init();
	}
	/**
	 * initDialog has to come before loadDetails, because loadDetails shows the dialog. initView
	 * reads state as it is when the request is sent, so on first creation it matches neither
	 * branch and the labels are set later by the reply.
	 */
	private void init(){
		initValues();
		initDialog();
		loadDetails();
		initView();
	}
	private void initValues(){
		context = this;
	}
	private void initView() {
		if("0".equals(state)){
			publishTimeDesc.setText("发布时间");
			stop.setText("停止找活");
		}else if("1".equals(state)){
			publishTimeDesc.setText("停止时间");
			stop.setText("重新发布");
		}
	}
	private void initDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.is_loading));
	}
	@Event({R.id.rl_back,R.id.ll_refresh,R.id.bt_stop,R.id.bt_alter})
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.rl_back://返回
			finish();
			break;
		case R.id.ll_refresh:
			loadRefreshState();
			break;
		case R.id.bt_stop:
			// Flips the current state: "0" requests "1" and "1" requests "0". With no state
			// loaded, nothing is sent.
			if("0".equals(state)){
				loadSwitchState("1");
			}else if("1".equals(state)){
				loadSwitchState("0");
			}
			break;
		case R.id.bt_alter:
			// Opens PublishActivity in edit mode for the current listing; lookId may still be null
			// if no record has loaded.
			Intent intent = new Intent(context, PublishActivity.class);
			//发布指定一个activity
			intent.putExtra("startActivity", "alterPublish");
			intent.putExtra("lookId", lookId);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	public void loadDetails(){
		if (!IsNetUtils.isNetAvailable(this)) {
			ToastUtil.showToast(context, R.string.net_is_not_available);
			return;
		}
		// The request carries no parameters.
		Map<String,Object> map = new HashMap<String, Object>();
		progressDialog.show();
		
		XUtils.getInstance().post("https://app.recruit.example/boot/zlLookingJob/zlLookingJob/selectAllById",map, new XUtils.NetResponseListener() {
			@Override
			public void onSuccess(String res, boolean isSuccess) {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				LogUtils.d("------", "-------loadDetails--------isSuccess:"+isSuccess+"----res:"+ res);
				if(isSuccess){
					LogUtils.d("------", "-------loadDetails--------null:"+(res!=null)+"-----"+(!"{}".equals(res)));
					// An empty JSON object "{}" means the user has no listing and goes to the
					// no-data branch.
					if(res!=null&&!"{}".equals(res)){//有详情
						Gson gson = new Gson();
						PublishAlreadyLiveBean bean = gson.fromJson(res, PublishAlreadyLiveBean.class);
						lookId = bean.getLookId();
						// Stored so that the stop button and the later switch request act on the
						// state just loaded.
						state = bean.getLookState();
						if("0".equals(state)){
							publishTimeDesc.setText("发布时间");
							stop.setText("停止找活");
						}else if("1".equals(state)){
							publishTimeDesc.setText("停止时间");
							stop.setText("重新发布");
						}
						name.setText(bean.getLookName());
						String headImgUrl = bean.getHeadImg();
						// A screen already closed takes no image load (Glide throws for it).
						if(!TextUtils.isEmpty(headImgUrl) && !isDestroyed()){
						Glide.with(context)
								.load(headImgUrl)
								.apply(RequestOptions.bitmapTransform(new CircleCrop()))
								.into(head);
						}
						// Builds a line of the form sex · proficiency · identity type from nested
						// objects in the reply.
						info.setText(
								bean.getSex()+" · "
										+bean.getProficiency().getProName()+" · "
										+bean.getZlIdentityType().getIdentityType()
								);
						workAge.setText(bean.getZlWorkLength().getWorkAge());
						age.setText(bean.getAge()+"岁");
						workType.setText(bean.getZlJobType().getJobName());
						skillDegree.setText(bean.getProficiency().getProName());
						// Joins province, city and area with a middle dot; for example a, b and c
						// give "a·b·c".
						expectLoc.setText(bean.getHomeProvince()+"·"+bean.getHomeCity()+"·"+bean.getHomeArea());
						//发布时间/停止时间
						publishTime.setText(bean.getUpdateTime());
						// A record after an earlier empty or failed load shows again.
						btAll.setVisibility(View.VISIBLE);
						infoDesc.setVisibility(View.VISIBLE);
						noData.setVisibility(View.GONE);
					}else{//没有详情
						
						// Hides the detail and the buttons and shows the empty view; lookId and
						// state keep any earlier values.
						btAll.setVisibility(View.GONE);
						infoDesc.setVisibility(View.GONE);
						noData.setVisibility(View.VISIBLE);
					}
				}else{//请求失败
					
					btAll.setVisibility(View.GONE);
					infoDesc.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * 改变状态
	 * @param state
	 */
	public void loadSwitchState(String state){
		if (!IsNetUtils.isNetAvailable(this)) {
			ToastUtil.showToast(context, R.string.net_is_not_available);
			return;
		}
		Map<String,Object> map = new HashMap<String, Object>();
		// Sends the id from the last detail load with the requested state. The parameter state
		// hides the field of the same name, and the field only changes when the reload replies.
		map.put("lookId",lookId);
		map.put("lookState",state);
		
		progressDialog.show();
		XUtils.getInstance().post("https://app.recruit.example/boot/zlLookingJob/zlLookingJob/updateLookState",map, new XUtils.NetResponseListener() {
			@Override
			public void onSuccess(String res, boolean isSuccess) {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				LogUtils.d("------", "-------loadSwitchState--------isSuccess:"+isSuccess+"----res:"+ res);
				if(isSuccess){
					ToastUtil.showToast(context, "状态修改成功");
					// Rerunning init builds a new dialog, fetches the details again and sets the
					// labels from the field state.
					init();
				}
			}

		});
	
	}
	
	/**
	 * 刷新
	 */
	public void loadRefreshState(){
		if (!IsNetUtils.isNetAvailable(this)) {
			ToastUtil.showToast(context, R.string.net_is_not_available);
			return;
		}
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("lookId",lookId);
		
		progressDialog.show();
		XUtils.getInstance().post("https://app.recruit.example/boot/zlLookingJob/zlLookingJob/updateTime",map, new XUtils.NetResponseListener() {
			@Override
			public void onSuccess(String res, boolean isSuccess) {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				LogUtils.d("------", "-------loadSwitchState--------isSuccess:"+isSuccess+"----res:"+ res);
				// Success only shows a toast. The screen is not reloaded, so the shown time stays
				// as loaded until the next loadDetails.
				if(isSuccess){
					ToastUtil.showToast(context, "刷新成功");
				}
			}

		});
		
	}
	
	@Subscribe
	public void onEventMainThread(EventBean event){
		String msg = event.getMsg();
		// Only "alterLive" triggers a reload; other messages are ignored.
		switch (msg) {
		case "alterLive":
			loadDetails();
			break;

		}
	}
	@Override
	protected void onDestroy() {
		// A reply that comes later finds the dialog closed, not left on a window that is gone.
		progressDialog.dismiss();
		super.onDestroy();		
		EventBus.getDefault().unregister(this);
	}
}
