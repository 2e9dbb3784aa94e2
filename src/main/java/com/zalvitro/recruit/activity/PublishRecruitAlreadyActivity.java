/*
 * Lists the recruitment posts the user has published and lets each one be paused or resumed, have
 * its time bumped, or be opened. loadDetails fetches the whole list, builds a new adapter over it
 * and wires the row actions. Those actions call loadSwitchState or loadRefresh with the row's
 * jobId, and both reload the list on success. onLoading first installs an adapter over the empty
 * listBean, with scroll, tap and pull-to-refresh handlers. page only decides which empty-state
 * message a reply shows. An EventBus message "alterWork" reloads the list.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.adapter.PostRecommendAlreadyAdapter;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.PublishRecruitAlreadyBean;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.CustomListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 招聘发布界面
 *
 */
@ContentView(R.layout.publish_recruit_already)
public class PublishRecruitAlreadyActivity extends BaseActivity {

	/**
	 * Set to this activity in initValues and used as the Context for the adapters, toasts and
	 * intents.
	 */
	private Context context;
	@ViewInject(R.id.rl_back) RelativeLayout back;
	@ViewInject(R.id.rl_info_desc) RelativeLayout infoDesc;
	@ViewInject(R.id.list_view) CustomListView listView;
	@ViewInject(R.id.rl_no_data) RelativeLayout noData;
	@ViewInject(R.id.swipe_refresh) SwipeRefreshLayout swipeRefresh;
	private ProgressDialog progressDialog;
	
	/**
	 * Replaced on each successful load: the one from onLoading wraps listBean, and later ones wrap
	 * beanArrayList.
	 */
	private PostRecommendAlreadyAdapter adapter;
	/**
	 * Rows of the latest reply; every row callback and tap set up in loadDetails looks up its row
	 * here by position.
	 */
	private ArrayList<PublishRecruitAlreadyBean> beanArrayList;
	private String lookId;
	/**
	 * Starts at 1 and goes up by one when the list is scrolled to its last row while listBean
	 * holds more than one item. Pull-to-refresh sets it back to 1. It is not sent in any request.
	 */
	int page = 1;
	//loading
	private List<PublishRecruitAlreadyBean> listBean = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		init();
	}
	/**
	 * initView must run before loadDetails so the placeholder adapter and listeners exist, and
	 * initDialog must too, because loadDetails shows the dialog.
	 */
	private void init(){
		initValues();
		initView();
		initDialog();
		loadDetails();
	}
	private void initValues(){
		context = this;
	}
	private void initView() {
		back.setVisibility(View.VISIBLE);
		onLoading();
	}
	private void initDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.is_loading));
	}
	@Event({R.id.rl_back,R.id.bt_alter,R.id.bt_stop})
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.rl_back://返回
			finish();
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
		// The request carries no parameters and no page number.
		Map<String,Object> map = new HashMap<String, Object>();
		progressDialog.show();
		
		XUtils.getInstance().post("https://app.recruit.example/boot/zlJob/zlJob/selectByUserIdJob",map, new XUtils.NetResponseListener() {
			@Override
			public void onSuccess(String res, boolean isSuccess) {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				LogUtils.d("------", "-------loadDetails--------isSuccess:"+isSuccess+"----res:"+ res);
				if(isSuccess){
					Gson gson = new Gson();
					// Parses a JSON array of rows. Each success builds a new adapter instead of
					// appending, so the list shows only this reply.
					beanArrayList = gson.fromJson(res, new TypeToken<ArrayList<PublishRecruitAlreadyBean>>(){}.getType());
					adapter = new PostRecommendAlreadyAdapter(context,beanArrayList);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					adapter.setOnClickListenerOperation(new PostRecommendAlreadyAdapter.OnClickListenerOperation() {
						
						@Override
						public void OnClickListenerSwitchState(int position) {
							LogUtils.d("------", "-------loadDetails-----OnClickListenerSwitchState-------------");
							//0和1互换，其他状态传空
							String state="";
							if("0".equals(beanArrayList.get(position).getStatus())){
								state = "1";
							}else if("1".equals(beanArrayList.get(position).getStatus())){
								state = "0";
							}
							loadSwitchState(beanArrayList.get(position).getJobId(),state);
							
						}
						
						@Override
						public void OnClickListenerRefresh(int position) {
							LogUtils.d("------", "-------loadDetails-----OnClickListenerRefresh-------------");
							loadRefresh(beanArrayList.get(position).getJobId());
						}
					});
					// Replaces the tap listener from onLoading, so after a load a tap opens
					// PublishRecruitStartActivity with the extra "startNoAlter" and the row's
					// jobId.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(context, PublishRecruitStartActivity.class);
							//发布指定一个activity
							intent.putExtra("startActivity", "startNoAlter");
							intent.putExtra("startJobId", beanArrayList.get(position).getJobId());
							startActivity(intent);
							
						}
					});
					// With page 2 and an empty reply, the toast shows and the empty view hides.
					// With page 1 and an empty reply, the empty view shows instead.
					if(page !=1 && beanArrayList.size()==0){
                        Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
					}
					if(page ==1 && beanArrayList.size()==0){

						noData.setVisibility(View.VISIBLE);
					}else{
						noData.setVisibility(View.GONE);

					}

				}else{//请求失败
					// A failed first page shows the empty view; a failed later page leaves the
					// views as they are.
					if(page == 1){
						noData.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	
	/**
	 * 改变状态
	 * @param jobId
	 * @param state
	 */
	public void loadSwitchState(String jobId,String state){
		if (!IsNetUtils.isNetAvailable(this)) {
			ToastUtil.showToast(context, R.string.net_is_not_available);
			return;
		}
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("jobId",jobId);
		// state is "" when the row's status is neither "0" nor "1", and that empty value is still
		// sent.
		map.put("status",state);
		
		progressDialog.show();
		XUtils.getInstance().post("https://app.recruit.example/boot/zlJob/zlJob/updateStatus",map, new XUtils.NetResponseListener() {
			@Override
			public void onSuccess(String res, boolean isSuccess) {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				LogUtils.d("------", "-------loadSwitchState--------isSuccess:"+isSuccess+"----res:"+ res);
				if(isSuccess){
					ToastUtil.showToast(context, "操作成功");

					// Reloads the whole list so the row shows the status the server now holds.
					loadDetails();
				}
			}

		});
	
	}
	
	/**
	 * 刷新
	 */
	public void loadRefresh(String jobId){
		if (!IsNetUtils.isNetAvailable(this)) {
			ToastUtil.showToast(context, R.string.net_is_not_available);
			return;
		}
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("jobId",jobId);
		
		progressDialog.show();
		XUtils.getInstance().post("https://app.recruit.example/boot/zlJob/zlJob/updateTime",map, new XUtils.NetResponseListener() {
			@Override
			public void onSuccess(String res, boolean isSuccess) {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				LogUtils.d("------", "-------loadRefresh--------isSuccess:"+isSuccess+"----res:"+ res);
				if(isSuccess){
					ToastUtil.showToast(context, "操作成功");
					// Reloads the whole list so the row shows its new time.
					loadDetails();
				}
			}
		});
		
	}
	
	/**
	 * Sets up the list before any data arrives: an adapter over the empty listBean, plus handlers
	 * for scrolling, tapping and pull-to-refresh.
	 */
	private void onLoading(){
		adapter = new PostRecommendAlreadyAdapter(context,listBean);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//当view中的最后一条数据完全显示出来的时候我们进行刷新
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					// Only a list with at least two items advances page; for example, with one
					// item page stays at 1.
					if(listBean!=null && listBean.size()>1){
						page++;
					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(context, PostRecommendDetailsActivity.class);
				// Looks up the tapped row in listBean, not in beanArrayList.
				intent.putExtra("id", ""+listBean.get(position).getJobId());
				startActivity(intent);
			}
		});
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh resets to page 1, empties listBean and loads the list again.
				page = 1;
				listBean.clear();
				// The swipe spinner stops at once; the progress dialog shown by loadDetails covers
				// the wait.
				swipeRefresh.setRefreshing(false);
				loadDetails();
			}
		});
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters after super.onDestroy, so no later "alterWork" event reaches the finished
		// screen.
		EventBus.getDefault().unregister(this);

	}
	@Subscribe
	public void onEventMainThread(EventBean event){
		String msg = event.getMsg();
		// Only "alterWork" triggers a reload; other messages are ignored.
		switch (msg) {
		case "alterWork":
			loadDetails();
			break;

		}
	}
}
