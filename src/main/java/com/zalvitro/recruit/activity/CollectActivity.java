/*
 * Shows a paged list of saved entries from the collectList endpoint and lets the user select rows
 * and delete them on the server. The model read from SPFileUtils decides which adapter is used,
 * which id each row contributes, and which detail screen opens. Both branches share arrayList, the
 * page counter and the same list endpoint. init() resets paging, wires the list for one model and
 * loads page 1; scrolling to the last row appends the next page and pull-to-refresh reloads page
 * 1. A successful delete posts a "record" event and re-runs init().
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.adapter.CollectLiveAdapter;
import com.zalvitro.recruit.adapter.CollectWorkAdapter;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.CollectBean;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.collect)
public class CollectActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.tv_title_right)
    TextView titleRight;
    @ViewInject(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.list_view)
    ListView listView;
    @ViewInject(R.id.rl_no_data)
    RelativeLayout noData;
    @ViewInject(R.id.rl_bt_all)
    RelativeLayout btAll;
    @ViewInject(R.id.bt_check_all)
    Button checkAll;
    private ProgressDialog progressDialog;
    /**
     * isclick is true while manage mode is off, and the title-right tap flips it. isclickBt is
     * true when the next check-all tap will select everything; checkIsSelectAll keeps it in step
     * with single-row toggles.
     */
    private boolean isclick = true, isclickBt = true;
    private CollectWorkAdapter adapterWork;
    private CollectLiveAdapter adapterLive;
    private Context context;
    private String model_ = "";
    /**
     * 1-based page number sent to the server and shared by both loaders. Scroll-to-bottom
     * increments it before loading, while refresh and init() set it back to 1.
     */
    int page = 1;
    /**
     * Single backing list handed to whichever adapter init() builds and passed again through
     * setList after each load. Item clicks index into it by list position.
     */
    private List<CollectBean.ListBean> arrayList = new ArrayList<>();
    /**
     * Rebuilt from scratch on every delete with the ids of the selected rows.
     */
    private List<String> listId = new ArrayList<>();
    /**
     * Set in init(). "1" selects the work adapter and lookId, "2" selects the live adapter and
     * jobId.
     */
    private String userModel ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is undone in onDestroy. The subscriber is onEventMainThread below.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * init() also runs again after a delete and after a "recordDetails" event. Each run builds a
     * fresh adapter and fresh listeners, then reloads from page 1. A model other than "1" or "2"
     * loads nothing and leaves both adapters null.
     */
    private void init() {
        // Page 1 makes the first callback clear arrayList, so a re-run of init() replaces the rows
        // instead of appending to them.
        page = 1;
        initValues();
        initDialog();

        userModel = SPFileUtils.getModel();

        // Only one of the two loaders runs, so only the matching adapter field is assigned on this
        // pass.
        if ("1".equals(userModel)) {
            onLoadingLookWork();
        } else if ("2".equals(userModel)) {
            onLoadingLookLive();
        }

    }

    private void initValues() {
        context = this;
        title.setText("收藏");
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("管理");
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    /**
     * xUtils routes clicks on these four view ids to this method.
     */
    @Event({R.id.rl_back,R.id.bt_delete,R.id.tv_title_right,R.id.bt_check_all})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_title_right:
                // Entering manage mode shows the bottom bar with the delete and check-all buttons
                // and tells the active adapter to show check boxes.
                if (isclick) {
                    btAll.setVisibility(View.VISIBLE);
                    isclick = false;
                    titleRight.setText("完成");
                     if ("1".equals(userModel)){
                        adapterWork.setCheck(true);
                    }else if ("2".equals(userModel)){
                        adapterLive.setCheck(true);
                    }
                } else {
                    // Leaving manage mode hides the bar and sets every row's select flag to 0, so
                    // rows start unchecked the next time manage mode opens.
                    btAll.setVisibility(View.GONE);
                    isclick = true;
                    titleRight.setText("管理");
                    if ("1".equals(userModel)){
                        adapterWork.setCheck(false);
                        List<CollectBean.ListBean> data = adapterWork.getData();
                        for (CollectBean.ListBean b : data) {
                            b.setIsSelect(0);
                        }
                        adapterWork.notifyDataSetChanged();
                    }else if ("2".equals(userModel)){
                        adapterLive.setCheck(false);
                        List<CollectBean.ListBean> data = adapterLive.getData();
                        for (CollectBean.ListBean b : data) {
                            b.setIsSelect(0);
                        }
                        adapterLive.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.bt_delete:
                deleteSelect();
                break;
            case R.id.bt_check_all:
                // The button label and isclickBt flip together. selectAll and cancelAll only
                // change the row flags.
                if (isclickBt) {
                    checkAll.setText("取消全选");
                    isclickBt = false;
                    selectAll();
                } else {
                    checkAll.setText("全选");
                    isclickBt = true;
                    cancelAll();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Collects the selected rows' ids and hands them to loadDeleteCollect as one comma-separated
     * string. If no row has isSelect == 1, it shows a toast and returns without a request. For any
     * model other than "1" or "2" it does nothing but log.
     */
    private void deleteSelect() {
        int selectCount = 0;
        StringBuffer sb = new StringBuffer();
        listId.clear();
        if ("1".equals(userModel)) {
            List<CollectBean.ListBean> data = adapterWork.getData();
            LogUtils.d("---------", "---------data:" + data.size());
            for (CollectBean.ListBean bean : data) {
                if (bean.getIsSelect() == 1) {
                    // Model "1" rows are deleted by lookId, while the model "2" branch below uses
                    // jobId.
                    listId.add(bean.getLookId());
                    selectCount++;
                }
            }
            if (selectCount == 0) {
                Toast.makeText(context, "请选择要删除的", Toast.LENGTH_SHORT).show();
                return;
            }
            // A comma goes after every id except the last, so ids "a", "b", "c" become "a,b,c" and
            // a single id gets no comma.
            for (int i = 0; i < listId.size(); i++) {
                sb.append(listId.get(i));
                if (i != listId.size() - 1) {
                    sb.append(",");
                }
            }
            loadDeleteCollect(sb);
        } else if ("2".equals(userModel)) {
            List<CollectBean.ListBean> data = adapterLive.getData();
            LogUtils.d("---------", "---------data:" + data.size());
            for (CollectBean.ListBean bean : data) {
                if (bean.getIsSelect() == 1) {
                    listId.add(bean.getJobId());
                    selectCount++;
                }
            }
            if (selectCount == 0) {
                Toast.makeText(context, "请选择要删除的", Toast.LENGTH_SHORT).show();
                return;
            }

            for (int i = 0; i < listId.size(); i++) {
                sb.append(listId.get(i));
                if (i != listId.size() - 1) {
                    sb.append(",");
                }
            }
            loadDeleteCollect(sb);
        }
        LogUtils.d("---------", "---------listId:" + listId.size() + "----sbId" + sb);
    }

    /**
     * Sets each row's flag to 0 and redraws. The caller has already updated the button label and
     * isclickBt.
     */
    private void cancelAll() {
        if ("1".equals(userModel)){
            List<CollectBean.ListBean> data = adapterWork.getData();
            for (CollectBean.ListBean b : data) {
                b.setIsSelect(0);
            }
            adapterWork.notifyDataSetChanged();
        }else if ("2".equals(userModel)){
            List<CollectBean.ListBean> data = adapterLive.getData();
            for (CollectBean.ListBean b : data) {
                b.setIsSelect(0);
            }
            adapterLive.notifyDataSetChanged();
        }

    }

    /**
     * Sets each row's flag to 1 and redraws. listId is not touched here and is only filled by
     * deleteSelect.
     */
    private void selectAll() {
        if ("1".equals(userModel)){
            List<CollectBean.ListBean> data = adapterWork.getData();
            for (CollectBean.ListBean b : data) {
                b.setIsSelect(1);
            }
            adapterWork.notifyDataSetChanged();
        }else if ("2".equals(userModel)){
            List<CollectBean.ListBean> data = adapterLive.getData();
            for (CollectBean.ListBean b : data) {
                b.setIsSelect(1);
            }
            adapterLive.notifyDataSetChanged();
        }
        LogUtils.d("---------", "----selectAll-----listId:" + listId.size());
    }



    /**
     * Builds the work adapter over arrayList, then installs the check, scroll, item-click and
     * refresh listeners before loading. Because init() can run again, each call replaces the
     * previous adapter and listeners on the same views.
     */
    private void onLoadingLookWork() {
        adapterWork = new CollectWorkAdapter(context, arrayList);
        listView.setAdapter(adapterWork);
        adapterWork.setiClickListener(
                new CollectWorkAdapter.IClickListener() {
                    @Override
                    public void clickCheck(int p) {
                        // Toggles the tapped row between 0 and 1, then recounts so the check-all
                        // label matches the new selection.
                        CollectBean.ListBean item = adapterWork.getItem(p);
                        if (item.getIsSelect() == 1) {
                            item.setIsSelect(0);
                        } else {
                            item.setIsSelect(1);
                        }
                        adapterWork.notifyDataSetChanged();
                        checkIsSelectAll(1);

                        LogUtils.d("---------", "---------listId:" + listId.size() + "-------isSelect:" + item.getIsSelect());

                    }
                }
        );
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The next page is requested only when scrolling stops with the last row visible.
                // With 10 rows loaded, getCount() is 10, and a last visible position of 9 triggers
                // page 2.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                        //判断滚动到底部
                        page++;
                        loadPostRecommendWork();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                // p is used directly as an index into arrayList, the same list the adapter
                // displays.
                LogUtils.d("--------", "------p:" + p + "---------arrayList:" + arrayList.size());
                Intent i = new Intent(context,LookWorkDetailsActivity.class);
                // The lookId is turned into a String extra under key "id" for the detail screen.
                i.putExtra("id",""+arrayList.get(p).getLookId());
                startActivity(i);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting page to 1 makes the callback clear arrayList before adding the fresh
                // rows.
                page = 1;
                loadPostRecommendWork();
            }
        });

        loadPostRecommendWork();
    }

    /**
     * Counts rows with isSelect == 1 and compares that count with the adapter's size. 3 of 3
     * selected sets the label to "取消全选" and isclickBt to false, and 2 of 3 sets "全选" and true. An
     * empty list counts as all selected, because 0 equals 0. Model 1 reads the work adapter and
     * any other value reads the live adapter.
     */
    private void checkIsSelectAll(int model) {
        int selectCount = 0;
        if (model == 1) {
            List<CollectBean.ListBean> data = adapterWork.getData();
            for (CollectBean.ListBean bean : data) {
                if (bean.getIsSelect() == 1) {
                    selectCount++;
                }
            }
            if (data.size() == selectCount) {
                checkAll.setText("取消全选");
                isclickBt = false;
            } else {
                checkAll.setText("全选");
                isclickBt = true;
            }
        } else {
            List<CollectBean.ListBean> data = adapterLive.getData();
            for (CollectBean.ListBean bean : data) {
                if (bean.getIsSelect() == 1) {
                    selectCount++;
                }
            }
            if (data.size() == selectCount) {
                checkAll.setText("取消全选");
                isclickBt = false;
            } else {
                checkAll.setText("全选");
                isclickBt = true;
            }
        }
    }

    /**
     * Without network it shows a toast, stops the refresh spinner and returns. Otherwise it posts
     * the current page with a fixed page size of "10".
     */
    public void loadPostRecommendWork() {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            swipeRefresh.setRefreshing(false);
            return;
        }
        HashMap<String, Object> par = new HashMap<>();
        par.put("page", page);
        par.put("pageSize", "10");

        XUtils.getInstance().post("https://app.jobboard.example/boot/zlCollect/zlCollect/collectList", par, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                // The spinner and dialog are cleared on every callback, whether or not the request
                // succeeded.
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "--------loadPostRecommendWork-------res:" + res);
                if (isSuccess) {
                    // Page 1 replaces the rows and later pages append to them.
                    if (page == 1) {
                        arrayList.clear();
                    }
                    // Gson maps the whole response body onto CollectBean, and its list supplies
                    // the rows for this page.
                    CollectBean bean = new Gson().fromJson(res, CollectBean.class);
                    LogUtils.d("------", "--------loadPostRecommendWork-------size:" + bean.getList().size());
                    arrayList.addAll(bean.getList());
                    adapterWork.setList(arrayList);
                    //刷新都配置器
                    adapterWork.notifyDataSetChanged();

                    // An empty page after the first only shows a toast, and the rows already
                    // loaded stay.
                    if (page != 1 && bean.getList().size() == 0) {
                        ToastUtil.showToast(context, "没有更多数据了");
                    }

                    // The no-data view appears only when page 1 comes back empty, and any
                    // non-empty page hides it.
                    if (page == 1 && bean.getList().size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }

                } else {
                    // A failed page 1 shows the no-data view, while a failed later page leaves the
                    // current rows as they are.
                    if (page == 1) {
                        noData.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Same wiring as onLoadingLookWork, but with the live adapter, its check callback, jobId and
     * PostRecommendDetailsActivity.
     */
    private void onLoadingLookLive() {
        adapterLive = new CollectLiveAdapter(context, arrayList);
        listView.setAdapter(adapterLive);
        adapterLive.setiClickListener(
                new CollectLiveAdapter.IClickListener() {
                    @Override
                    public void clickCheck(int p) {
                        // Toggles the row flag and recounts with model 2 so the check-all label
                        // follows the selection.
                        CollectBean.ListBean item = adapterLive.getItem(p);
                        if (item.getIsSelect() == 1) {
                            item.setIsSelect(0);
                        } else {
                            item.setIsSelect(1);
                        }
                        adapterLive.notifyDataSetChanged();
                        checkIsSelectAll(2);

                        LogUtils.d("---------", "---------listId:" + listId.size() + "-------isSelect:" + item.getIsSelect());

                    }
                }
        );
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Same rule as the work list: an idle scroll with the last row visible advances
                // page and loads it.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                        //判断滚动到底部
                        page++;
                        loadPostRecommendLive();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                LogUtils.d("--------", "------p:" + p + "---------arrayList:" + arrayList.size());
                Intent i = new Intent(context, PostRecommendDetailsActivity.class);
                // The jobId is turned into a String extra under key "id".
                i.putExtra("id", "" + arrayList.get(p).getJobId());
                startActivity(i);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPostRecommendLive();
            }
        });

        loadPostRecommendLive();
    }

    /**
     * Uses the same endpoint and paging as loadPostRecommendWork. Rows are added only when the
     * page is non-empty.
     */
    public void loadPostRecommendLive() {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            swipeRefresh.setRefreshing(false);
            return;
        }
        HashMap<String, Object> par = new HashMap<>();
        par.put("page", page);
        par.put("pageSize", "10");

        XUtils.getInstance().post("https://app.jobboard.example/boot/zlCollect/zlCollect/collectList", par, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "--------loadPostRecommendLive-------res:" + res);
                if (isSuccess) {
                    if (page == 1) {
                        arrayList.clear();
                    }
                    CollectBean bean = new Gson().fromJson(res, CollectBean.class);
                    LogUtils.d("------", "--------loadPostRecommendLive-------size:" + arrayList.size());
                    // Unlike the work loader, an empty page adds nothing to the adapter, but the
                    // adapter is still redrawn below.
                    if (bean.getList().size() > 0) {
                        arrayList.addAll(bean.getList());
                        adapterLive.setList(arrayList);
                        //刷新都配置器
                        adapterLive.notifyDataSetChanged();
                        noData.setVisibility(View.GONE);
                    } else {
                        // The redraw is needed because page 1 may have just cleared arrayList, and
                        // the adapter must show the empty list.
                        adapterLive.notifyDataSetChanged();
                        if (page != 1 && bean.getList().size() == 0) {
                            ToastUtil.showToast(context, "没有更多数据了");
                        }

                        if (page == 1 && bean.getList().size() == 0) {
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            noData.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (page == 1) {
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Sends the joined ids as "ids". Without network it shows a toast and returns, so the
     * selection and manage mode stay as they were. A failed response also leaves everything
     * unchanged.
     */
    public void loadDeleteCollect(StringBuffer sbId) {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> par = new HashMap<>();
        par.put("ids", sbId);
        XUtils.getInstance().post("https://app.jobboard.example/boot/zlCollect/zlCollect/delCollect", par, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadDeleteCollect--------res:" + res);
                if (isSuccess) {
                    // Other subscribers receive "record" after a successful delete. This class
                    // itself only reacts to "recordDetails".
                    EventBus.getDefault().post(new EventBean("record"));
                    // Clearing arrayList and leaving manage mode before init() means the list is
                    // rebuilt from page 1 with check boxes off.
                    arrayList.clear();
                    btAll.setVisibility(View.GONE);
                    isclick = true;
                    titleRight.setText("管理");
                    init();

                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBean event) {
        switch (event.getMsg()) {
            case "recordDetails":
                arrayList.clear();
                LogUtils.d("------", "---Collect----onEventMainThread--------");
                EventBus.getDefault().post(new EventBean("record"));
                init();
                break;
        }
    }

}
