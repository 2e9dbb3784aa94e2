/*
 * Shows search results for a keyword in one paged list, in one of two modes picked by the
 * "startModel" intent extra read at creation. init reads the extras, builds the progress dialog
 * and then wires the list for one mode: an adapter over a shared backing list, a scroll listener
 * that asks for the next page when scrolling stops on the last row, a click handler that opens a
 * detail screen, and pull-to-refresh that restarts at page 1. Each paged request posts the page
 * number, a page size of 10 and the keyword, then merges the parsed JSON array into the backing
 * list. When page 1 comes back empty or fails, a second request with no parameters fills the list
 * with a fallback set and the empty-data panel is shown. Both modes share the page counter, the
 * dialog and the empty-data panel.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.adapter.PostRecommendAdapter;
import com.zalvitro.recruit.adapter.PostRecommendRecruitAdapter;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.PostRecommendBean;
import com.zalvitro.recruit.bean.PostRecommendRecruitBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索列表页面
 */
@ContentView(R.layout.search)//搜索列表页面
public class SearchActivity extends BaseActivity {

    /**
     * Set to this activity in initValues and used by the adapters, toasts and intents inside the
     * listeners and network callbacks.
     */
    private Context context;//上下文

    @ViewInject(R.id.tv_title)
    TextView title;//标题

    @ViewInject(R.id.list_view)
    CustomListView listView;

    @ViewInject(R.id.swipe_refresh)//下拉刷新
    SwipeRefreshLayout swipeRefresh;

    /**
     * The bean lists below hold only the page parsed by the latest successful response and are
     * reassigned each time; the "no more data" check reads their size, not the accumulated list.
     */
    private PostRecommendAdapter adapterLive;//招工适配器
    private ArrayList<PostRecommendBean> beanListLive;//招工集合对象
    private PostRecommendRecruitAdapter adapterWork;//找活适配器
    private ArrayList<PostRecommendRecruitBean> beanListWork;//找活集合对象
    @ViewInject(R.id.rl_no_data)//RelativeLayout 相对布局
    RelativeLayout noData;//空数据显示
    private ProgressDialog progressDialog;

    /**
     * Any other value, null included, matches neither branch in init, so no adapter is set and no
     * request is sent.
     */
    private String startModel;//开启模块:lookLive看活 lookWork看人才
    private String keyword;//关键词

    /**
     * One-based page index shared by both modes; the scroll listener raises it before fetching and
     * pull-to-refresh resets it to 1.
     */
    int page = 1;

    /**
     * The adapters are built over these lists, so clearing one and notifying the adapter empties
     * the screen at once.
     */
    private List<PostRecommendBean> arrayListLive = new ArrayList<>();//招工数据集合
    private List<PostRecommendRecruitBean> arrayListWork = new ArrayList<>();//找活数据集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * initValues must run before the mode check because it reads startModel, and initDialog must
     * run before loading because every request calls progressDialog.show().
     */
    private void init() {
        initValues();
        initDialog();
        initView();
        if ("lookWork".equals(startModel)) {
            onLoadingLookWork();
        } else if ("lookLive".equals(startModel)) {
            onLoadingLookLive();
        }

    }

    private void initValues() {
        context = this;
        // getStringExtra gives null when an extra is absent; a missing keyword is then posted as a
        // null "title".
        startModel = getIntent().getStringExtra("startModel");
        keyword = getIntent().getStringExtra("keyword");
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));

    }

    @Event({R.id.rl_back})//返回
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Sets up work mode: the adapter, paging on scroll, item clicks and refresh, then requests the
     * first page.
     */
    private void onLoadingLookWork() {
        adapterWork = new PostRecommendRecruitAdapter(context, arrayListWork);//找活适配器

        listView.setAdapter(adapterWork);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {//滚动到底部时加载下一页
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page is requested only once scrolling
                // stops, not on every scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//表示停止在某个位置
                    //获取view中最后一个可见项
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {//view.getCount()当前整个view显示的item数
                        // With 0 or 1 rows, reaching the bottom asks for nothing. Example: page 1
                        // returns 10 rows; stopping with position 9 visible and a count of 10
                        // makes page 2 and sends the request.
                        if (arrayListWork != null && arrayListWork.size() > 1) {
                            page++;
                            loadPostRecommendWork();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                    totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击跳转
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, LookWorkDetailsActivity.class);
                // The item's look id is turned into a string by joining it to an empty string and
                // passed as the "id" extra.
                intent.putExtra("id", "" + arrayListWork.get(position).getLookId());
                startActivity(intent);
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying before the request removes the old rows straight away,
                // and the reset page makes the callback treat the answer as a first page.
                page = 1;
                arrayListWork.clear();
                adapterWork.notifyDataSetChanged();
                loadPostRecommendWork();
            }
        });
        loadPostRecommendWork();
    }

    public void loadPostRecommendWork() {
        // Offline, a toast is shown and the refresh spinner is stopped so a pull-to-refresh does
        // not keep spinning; no request is sent.
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            swipeRefresh.setRefreshing(false);
            return;
        }
        HashMap<String, Object> mParams = new HashMap<>();
        // The page goes in as an Integer while the other values are strings.
        mParams.put("page", page);
        mParams.put("pageSize", "10");
        mParams.put("model", "1");
        mParams.put("title", keyword);
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlLookingJob/zlLookingJob/indexJobPeopleList", mParams, new XUtils.NetResponseListener() {//载入搜索列表的接口
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                swipeRefresh.setRefreshing(false);
                LogUtils.d("------", "--------loadPostRecommend-------res:" + res);
                if (isSuccess) {
                    Gson gson = new Gson();
                    // The response is parsed as a JSON array of beans.
                    beanListWork = gson.fromJson(res, new TypeToken<ArrayList<PostRecommendRecruitBean>>() {
                    }.getType());
                    // Page 1 replaces the list and later pages are appended to it.
                    if (page == 1) {
                        arrayListWork.clear();
                    }
                    arrayListWork.addAll(beanListWork);
                    adapterWork.setList(arrayListWork);
                    adapterWork.notifyDataSetChanged();
                    // The page counter stays at the value that returned nothing.
                    if (page != 1 && beanListWork.size() == 0) {
                        Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                    // An empty first page starts the fallback request and shows the empty panel;
                    // any page with rows, or an empty later page, hides it.
                    if (page == 1 && arrayListWork.size() == 0) {
                        loadNoDataPostRecommendWork();
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                } else {
                    // A failed later page changes nothing on screen: the rows stay and the page
                    // counter keeps its raised value.
                    if (page == 1) {
                        loadNoDataPostRecommendWork();
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Posts with an empty parameter map and replaces the whole list with the result; it leaves the
     * refresh spinner and the empty panel to the caller, and on failure keeps the list as it is.
     */
    public void loadNoDataPostRecommendWork() {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> mParams = new HashMap<>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlLookingJob/zlLookingJob/selectJobPeopleList", mParams, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                LogUtils.d("------", "--------loadNoDataPostRecommendWork-------res:" + res);
                if (isSuccess) {
                    Gson gson = new Gson();
                    beanListWork = gson.fromJson(res, new TypeToken<ArrayList<PostRecommendRecruitBean>>() {
                    }.getType());
                    arrayListWork.clear();
                    arrayListWork.addAll(beanListWork);
                    adapterWork.setList(arrayListWork);
                    adapterWork.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Sets up the other mode the same way as onLoadingLookWork, but with the job adapter, job list
     * endpoints and the job detail screen.
     */
    private void onLoadingLookLive() {

        adapterLive = new PostRecommendAdapter(context, arrayListLive);//招工适配器
        listView.setAdapter(adapterLive);//为列表设置适配器
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {//滚动到底部时加载下一页
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//表示停止在某个位置
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {//view.getCount()当前整个view显示的item数
                        // Same rule as in work mode: with fewer than two rows, reaching the bottom
                        // requests nothing.
                        if (arrayListLive != null && arrayListLive.size() > 1) {
                            page++;
                            loadPostRecommendLive();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                    totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//设置点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//点击监听去往详情页
                Intent intent = new Intent(context, PostRecommendDetailsActivity.class);
                // The job id, joined to an empty string, becomes the "id" extra for the detail
                // screen.
                intent.putExtra("id", "" + arrayListLive.get(position).getJobId());//招工详情参数
                startActivity(intent);
            }
        });
        // Resets to page 1 and empties the list before requesting, as in work mode.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                arrayListLive.clear();
                adapterLive.notifyDataSetChanged();
                loadPostRecommendLive();
            }
        });

        loadPostRecommendLive();
    }

    /**
     * Builds the same request as loadPostRecommendWork with the job list endpoint; the log line
     * also records the success flag.
     */
    public void loadPostRecommendLive() {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            swipeRefresh.setRefreshing(false);
            return;
        }//判断网络是否正常的接口
        HashMap<String, Object> mParams = new HashMap<>();//存储搜索页面的key,value值
        mParams.put("page", page);
        mParams.put("pageSize", "10");
        mParams.put("model", "1");
        mParams.put("title", keyword);
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlJob/zlJob/indexJobList", mParams, new XUtils.NetResponseListener() {//搜索列表的接口
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                swipeRefresh.setRefreshing(false);
                LogUtils.d("------", "--------loadPostRecommend-------isSuccess:" + isSuccess + "----res:" + res);
                if (isSuccess) {
                    Gson gson = new Gson();//将json字符串转化为java对象
                    beanListLive = gson.fromJson(res, new TypeToken<ArrayList<PostRecommendBean>>() {
                    }.getType());//定义解析的格式
                    // Page 1 replaces the list, later pages are appended.
                    if (page == 1) {
                        arrayListLive.clear();//清空集合对象
                    }
                    arrayListLive.addAll(beanListLive);//添加集合对象
                    adapterLive.setList(arrayListLive);//添加集合对象
                    adapterLive.notifyDataSetChanged();//数据发生改变
                    if (page != 1 && beanListLive.size() == 0) {//非第一页且没有数据时提示没有更多数据
                        Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                    // An empty first page shows the empty panel and fills the list with the
                    // fallback set.
                    if (page == 1 && arrayListLive.size() == 0) {
                        loadNoDataPostRecommendLive();
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                } else {
                    // A failed first page also falls back; a failed later page leaves the list and
                    // counter as they are.
                    if (page == 1) {
                        loadNoDataPostRecommendLive();
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Fallback for job mode: posts no parameters and replaces arrayListLive with the result,
     * leaving the panel and spinner to the caller.
     */
    public void loadNoDataPostRecommendLive() {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }//判断网络是否正常的接口
        HashMap<String, Object> mParams = new HashMap<>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlJob/zlJob/selectJobList", mParams, new XUtils.NetResponseListener() {//推荐招工列表的接口
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                LogUtils.d("------", "--------loadPostRecommend-------res:" + res);
                if (isSuccess) {
                    Gson gson = new Gson();
                    beanListLive = gson.fromJson(res, new TypeToken<ArrayList<PostRecommendBean>>() {
                    }.getType());
                    arrayListLive.clear();
                    arrayListLive.addAll(beanListLive);
                    adapterLive.setList(arrayListLive);
                    adapterLive.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Has no body; init calls it between dialog setup and loading, and the views used elsewhere
     * are the injected fields.
     */
    private void initView() {

    }
}
