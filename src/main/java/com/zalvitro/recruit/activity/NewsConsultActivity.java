/*
 * Shows a paged news list with pull-to-refresh and load-more on reaching the bottom. onCreate runs
 * init, which sets the title, builds the progress dialog, then wires the adapter and listeners in
 * onLoading and makes the first request. The first request, the refresh (page back to 1) and the
 * bottom scroll (page + 1) all go through loadNews. In loadNews the page value decides whether the
 * response replaces or extends arrayList, and page is stepped back whenever a request adds
 * nothing. isLoading keeps the scroll trigger from firing while a request is out.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.adapter.NewsConsultAdapter;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.NewsConsultBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 新闻资讯：分页新闻列表，下拉刷新、滑到底加载下一页，点击打开网页详情。
 * The back button in the layout calls BaseActivity.finish(View) through android:onClick.
 */
@ContentView(R.layout.news_consult)
public class NewsConsultActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.list_view)
    ListView listView;
    @ViewInject(R.id.rl_no_data)
    RelativeLayout noData;
    @ViewInject(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    private Context context;
    private ProgressDialog progressDialog;
    private NewsConsultAdapter adapter;
    /**
     * Every page loaded so far, shared with the adapter; page 1 replaces it.
     */
    private List<NewsConsultBean.ZlNewsBean> arrayList = new ArrayList<>();
    /**
     * 1 is the first page; refresh resets it, reaching the bottom advances it.
     */
    private int page = 1;
    /**
     * True while a request is out, so a second scroll stop does not ask for the same page twice.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initValues();
        initDialog();
        onLoading();
    }

    private void initValues() {
        context = this;
        title.setText("新闻资讯");
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    private void onLoading() {
        // The adapter gets arrayList itself, so later clear and addAll calls show after
        // notifyDataSetChanged.
        adapter = new NewsConsultAdapter(context, arrayList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 新闻详情为网页，与首页banner一样交给WebActivity
                String url = arrayList.get(position).getOfficialAccounts();
                // Rows without a detail URL ignore taps.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        //滑到底部加载下一页
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fires only when scrolling has stopped, no request is out, rows exist and the
                // last row is visible. Example: 10 rows shown with getLastVisiblePosition() 9 ==
                // getCount() - 1, so page 2 is requested.
                if (scrollState == SCROLL_STATE_IDLE && !isLoading && arrayList.size() > 0
                        && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    page++;
                    loadNews();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        //刷新
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response replace the list instead of appending.
                page = 1;
                loadNews();
            }
        });

        progressDialog.show();
        loadNews();
    }

    /**
     * 加载新闻资讯列表
     */
    public void loadNews() {
        // Without a network both progress indicators are stopped and no request is sent. Page is
        // rolled back: a scroll that moved it to 3 leaves it at 2, so the next scroll asks for 3
        // again, while page 1 stays 1.
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // 没有发出请求，页码退回
            if (page > 1) {
                page--;
            }
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        // Ten rows per page; the end of the data is detected by an empty page, not by a short one.
        params.put("pageSize", "10");
        // Set before posting and cleared at the start of the response callback.
        isLoading = true;
        XUtils.getInstance().post("https://app.recruit.example/boot/zlNews/zlNews/selectAllNews", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                isLoading = false;
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadNews--------res:" + res);

                if (isSuccess) {
                    NewsConsultBean bean = new Gson().fromJson(res, NewsConsultBean.class);
                    // A missing body or missing list is treated as an empty page.
                    List<NewsConsultBean.ZlNewsBean> news = bean != null && bean.getZlNews() != null
                            ? bean.getZlNews() : new ArrayList<NewsConsultBean.ZlNewsBean>();
                    // Page 1 replaces the list; later pages are appended.
                    if (page == 1) {
                        // Page 1 clears the rows before adding, both on first load and on refresh.
                        arrayList.clear();
                    }
                    if (news.size() > 0) {
                        arrayList.addAll(news);
                        noData.setVisibility(View.GONE);
                    } else if (page != 1) {
                        // 空页不算，下次仍请求这一页
                        page--;
                        // Reached for an empty later page after page was stepped back; e.g. page 3
                        // returns nothing, so page goes to 2 and the next scroll asks for 3 again.
                        ToastUtil.showToast(context, "没有更多数据了");
                    }
                    // Passes the same arrayList instance, keeping the adapter bound to it.
                    adapter.setList(arrayList);
                    adapter.notifyDataSetChanged();
                    // Shows the no-data view only when page 1 itself came back empty.
                    if (page == 1 && news.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed page 1 shows no-data only when nothing is listed; a failed later
                    // page rolls page back so it is asked for again.
                    if (page == 1) {
                        noData.setVisibility(arrayList.size() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        page--;
                    }
                }
            }
        });
    }
}
