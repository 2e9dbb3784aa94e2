/*
 * Fetches a profile by the user id taken from the launching intent, posts it to a server endpoint,
 * and fills a circular head image, a nickname and a job list from the JSON reply. Setup runs once
 * from onCreate, in this order: read the intent, build the progress dialog, bind the adapter and
 * listeners, then send the first request. Pull to refresh repeats the same request. Each
 * successful reply refills the list that the adapter and the row click handler both read.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.adapter.PostRecommendLiveListAdapter;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.PostRecommendLiveListBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Screen for one user's home page: circular head image, nickname and a list of jobs, loaded on
 * create and again on pull to refresh.
 */
@ContentView(R.layout.post_recommend_live_list)
public class PostRecommendLiveListActivity extends BaseActivity {
    /**
     * Read by the empty-data checks in loadDetails; it starts at 1 and loadDetails never changes
     * it, so the first-page branches are the ones taken.
     */
    int page = 1;
    @ViewInject(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.list_view)
    ListView listView;
    @ViewInject(R.id.iv_head)
    ImageView head;
    @ViewInject(R.id.tv_name)
    TextView name;
    @ViewInject(R.id.rl_no_data)
    RelativeLayout noData;
    private String userId;
    private Context context;
    /**
     * Shared with the adapter and the click listener; loadDetails clears and refills it in place,
     * so both keep seeing the current rows.
     */
    private List<PostRecommendLiveListBean.DataBean> listBean=new ArrayList<>();
    private PostRecommendLiveListAdapter adapter;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initValues();
        initView();
        initDialog();
        onLoading();
        SPFileUtils.getLoginState();
    }

    private void initValues() {
        context=this;
        // getStringExtra returns null when the extra is missing, and that null goes into the
        // request params unchanged.
        userId=getIntent().getStringExtra("userId");
    }

    private void initView() {

    }
    @Event(R.id.rl_back)
    private void onClick(View view){
        if(view.getId()==R.id.rl_back){
            finish();
        }
    }
    private void initDialog() {
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }
    private void onLoading() {
        // The adapter must exist before loadDetails runs, because the reply callback calls setList
        // and notifyDataSetChanged on it.
        adapter =new PostRecommendLiveListAdapter(context,listBean);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(context,PostRecommendDetailsActivity.class);
                // position indexes listBean, which matches the adapter's rows because both hold
                // the same list; the job id is passed as a String extra.
                intent.putExtra("id",""+listBean.get(position).getJobId());
                startActivity(intent);
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetails();
            }
        });
        loadDetails();
    }
    public void loadDetails() {
        // Without a network no request is sent, and the list keeps its current rows.
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String,Object> params=new HashMap<>();
        params.put("userId", userId);
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit-service.example/boot/zlJob/zlJob/hisHomePage", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result, boolean isSuccess) {
                // Both the refresh spinner and the dialog are closed before the result is checked,
                // so they close whether or not the request succeeded.
                if(null!=swipeRefresh && swipeRefresh.isRefreshing()){
                    swipeRefresh.setRefreshing(false);
                }
                if(null!=progressDialog){
                    progressDialog.dismiss();
                }

                LogUtils.d("------","-------loadDetails--------isSuccess:"+isSuccess+"----res:"+result);
                if (isSuccess) {
                    // Clearing first means each successful reply replaces all rows rather than
                    // appending to them.
                    listBean.clear();
                    PostRecommendLiveListBean detailsBean=new Gson().fromJson(result,PostRecommendLiveListBean.class);
                    String headImg = detailsBean.getHeadImg();
                    // With no image URL the head view keeps its layout image; a screen already
                    // closed takes no image load (Glide throws for it).
                    if (!TextUtils.isEmpty(headImg) && !isDestroyed()) {
                        Glide.with(context).load(headImg).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(head);
                    }
                    name.setText(detailsBean.getNickname());
                    listBean.addAll(detailsBean.getData());
                    LogUtils.d("------","-------loadDetails--------listBean:"+listBean.size());
                    // The adapter gets the same list object it already holds, then
                    // notifyDataSetChanged redraws its rows.
                    adapter.setList(listBean);
                    adapter.notifyDataSetChanged();
                    if (page != 1 && listBean.size() == 0) {
                        Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                    // For example, a successful reply with an empty data array gives size 0 on
                    // page 1, so the no-data view is shown; a reply with one or more rows hides
                    // it.
                    if (page == 1 && listBean.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                } else {
                    // After a failed request, the no-data view is shown while any earlier rows
                    // stay in the list, because listBean is cleared only on success.
                    if (page == 1) {
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A reply that comes later finds the dialog closed, not left on a window that is gone.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
