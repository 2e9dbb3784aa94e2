/*
 * Shows the server's paged list of message notifications and lets the user delete a selection of
 * them. onLoadingMessage wires the adapter, scroll and pull-to-refresh listeners, and
 * loadMessageNotification appends each page into arrayList, which is shared with the adapter. The
 * title-right button toggles a management mode with checkboxes; each item's selection lives in its
 * bean's isSelect field (1 selected, 0 not), which selectAll, cancelAll, clickCheck and
 * checkIsSelectAll read and write. deleteSelect joins the selected ids for loadDelete, which on
 * success posts an event and calls init() to rebuild the list from page 1.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.adapter.MessageNotificationAdapter;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.MessageNotificationBean;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * isNormalMode true means normal mode and false means management mode with checkboxes.
 * checkAllSelects true means the next check-all tap selects every item.
 */
@ContentView(R.layout.message_notification)
public class MessageNotificationActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.rl_bt_all)
    RelativeLayout btAll;
    private boolean isNormalMode = true;
    private boolean checkAllSelects = true;
    @ViewInject(R.id.bt_check_all)
    Button checkAll;
    @ViewInject(R.id.list_view)
    ListView listView;
    @ViewInject(R.id.tv_title_right)
    TextView titleRight;
    @ViewInject(R.id.rl_no_data)
    RelativeLayout noData;


    @ViewInject(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    private ProgressDialog progressDialog;
    private Context context;
    private MessageNotificationAdapter adapter;
    /**
     * Holds only the most recently parsed page; arrayList is what keeps every loaded page.
     */
    private ArrayList<MessageNotificationBean> beanArrayList;
    /**
     * Page number sent with each request, starting at 1; pull-to-refresh sets it back to 1 and
     * each stop at the end of the list adds 1.
     */
    int page = 1;
    /**
     * Every loaded page accumulates here; the list is handed to the adapter and is cleared when a
     * page 1 response arrives.
     */
    private List<MessageNotificationBean> arrayList = new ArrayList<>();
    /**
     * Rebuilt by deleteSelect on every delete tap from the beans that are selected at that moment.
     */
    private List<String> listId = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Called from onCreate and again after each successful delete; every call creates a new
     * ProgressDialog, a new adapter and new listeners, then requests the current page.
     */
    private void init() {
        initValues();
        initDialog();
        onLoadingMessage();
    }


    private void initValues() {
        context = this;
        title.setText("消息通知");
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("管理");
    }


    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    @Event({R.id.rl_back, R.id.bt_delete, R.id.tv_title_right, R.id.bt_check_all})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Leaving management mode sets every item back to unselected before the list is
            // redrawn, so entering the mode again starts with nothing checked.
            case R.id.tv_title_right:
                if (isNormalMode) {
                    btAll.setVisibility(View.VISIBLE);
                    isNormalMode = false;
                    titleRight.setText("完成");
                    adapter.setCheck(true);
                } else {
                    btAll.setVisibility(View.GONE);
                    isNormalMode = true;
                    titleRight.setText("管理");
                    adapter.setCheck(false);
                    List<MessageNotificationBean> list = adapter.getData();
                    for (MessageNotificationBean bean : list) {
                        bean.setIsSelect(0);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.bt_delete:
                deleteSelect();
                break;
            case R.id.bt_check_all:
                // checkAllSelects decides which action this tap performs and is then flipped, so
                // the button label always names the action the next tap will perform.
                if (checkAllSelects) {
                    checkAll.setText("取消全选");
                    checkAllSelects = false;
                    selectAll();
                } else {
                    checkAll.setText("全选");
                    checkAllSelects = true;
                    cancelAll();
                }
                break;
        }
    }


    /**
     * Collects the ids of selected beans and joins them with commas, with no trailing comma. For
     * example, if items "a", "b" and "c" are shown and only a and c are selected, loadDelete
     * receives "a,c". With nothing selected, a toast is shown and no request is sent.
     */
    private void deleteSelect() {
        StringBuffer sbId = new StringBuffer();
        listId.clear();
        List<MessageNotificationBean> adapterData = adapter.getData();
        LogUtils.d("---------", "---------data:" + adapterData.size());
        int k = 0;
        for (MessageNotificationBean bean : adapterData) {
            if (bean.getIsSelect() == 1) {
                listId.add(bean.getId());
                k++;
            }
        }
        if (k == 0) {
            Toast.makeText(context, "请选择要删除的", Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < listId.size(); i++) {
            sbId.append(listId.get(i));
            if (i != listId.size() - 1) {
                sbId.append(",");
            }
        }
        loadDelete(sbId);
        LogUtils.d("---------", "---------listId:" + listId.size() + "----sbId" + sbId);
    }

    private void cancelAll() {
        List<MessageNotificationBean> adapterData = adapter.getData();
        for (MessageNotificationBean bean : adapterData) {
            bean.setIsSelect(0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the check-all button in step with single-item taps: when every item is selected, the
     * label switches to "cancel all" and the next tap deselects. An empty list counts as fully
     * selected, because 0 equals 0.
     */
    private void checkIsSelectAll() {
        List<MessageNotificationBean> list = adapter.getData();
        int k = 0;
        for (MessageNotificationBean bean : list) {
            if (bean.getIsSelect() == 1) {
                k++;
            }
        }
        if (list.size() == k) {
            checkAll.setText("取消全选");
            checkAllSelects = false;
        } else {
            checkAll.setText("全选");
            checkAllSelects = true;
        }
    }

    private void selectAll() {//全选
        List<MessageNotificationBean> adapterData = adapter.getData();
        for (MessageNotificationBean bean : adapterData) {
            bean.setIsSelect(1);
        }
        adapter.notifyDataSetChanged();
        LogUtils.d("---------", "----selectAll-----listId:" + listId.size());
    }


    /**
     * Builds the adapter over arrayList and attaches the click, scroll and refresh listeners, then
     * loads the current page; it runs again on each init() call.
     */
    private void onLoadingMessage() {
        //配置适配器
        adapter = new MessageNotificationAdapter(context, arrayList);
        listView.setAdapter(adapter);
        adapter.setiClickListener(new MessageNotificationAdapter.IClickListener() {

            @Override
            public void clickCheck(int position) {
                // Toggles the item at the given position between 0 and 1.
                MessageNotificationBean item = (MessageNotificationBean) adapter.getItem(position);
                if (item.getIsSelect() == 1) {
                    item.setIsSelect(0);
                } else {
                    item.setIsSelect(1);
                }
                adapter.notifyDataSetChanged();
                checkIsSelectAll();
                LogUtils.d("---------", "---------listId:" + listId.size() + "-------isSelect:" + item.getIsSelect());
            }
        });
        //滚动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loads the next page only when scrolling stops with the last row visible. For
                // example, with 20 rows loaded, stopping with row index 19 on screen sends page +
                // 1.
                if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && scrollState == SCROLL_STATE_IDLE) {
                    page++;
                    loadMessageNotification();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//刷新
            @Override
            public void onRefresh() {
                // A refresh goes back to page 1; the response then clears arrayList, so the
                // refreshed list replaces the old one instead of being added to it.
                page = 1;
                loadMessageNotification();
            }
        });
        loadMessageNotification();
    }


    /**
     * 加载消息通知列表
     */
    public void loadMessageNotification() {
        // Without a network connection no request is sent; the refresh spinner is stopped so it
        // does not keep spinning.
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            swipeRefresh.setRefreshing(false);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", "");
        XUtils.getInstance().post("https://app.recruit.example/boot/zlNotice/zlNotice/selectByNotice", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                // The refresh spinner and the dialog are closed before isSuccess is checked, so
                // they close on failure too.
                if (swipeRefresh != null && swipeRefresh.isRefreshing())
                    swipeRefresh.setRefreshing(false);
                if (progressDialog != null)
                    progressDialog.dismiss();
                LogUtils.d("------", "-------loadMessageNotification--------res:" + res);
                // The response body is parsed as a JSON array of MessageNotificationBean; a page 1
                // response first clears the accumulated list.
                if (isSuccess) {
                    if (page == 1)
                        arrayList.clear();
                    Gson gson = new Gson();
                    beanArrayList = gson.fromJson(res, new TypeToken<ArrayList<MessageNotificationBean>>() {
                    }.getType());
                    // A non-empty page is appended and the empty-state view is hidden.
                    if (beanArrayList.size() > 0) {
                        arrayList.addAll(beanArrayList);
                        adapter.setList(arrayList);
                        adapter.notifyDataSetChanged();
                        noData.setVisibility(View.GONE);

                    } else {
                        adapter.notifyDataSetChanged();
                        // An empty page after page 1 means the end of the data and shows a toast;
                        // an empty page 1 shows the empty-state view instead.
                        if (page != 1 && beanArrayList.size() == 0) {
                            ToastUtil.showToast(context, "没有更多数据了");
                        }
                        if (page == 1 && beanArrayList.size() == 0) {
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            noData.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A failed request shows the empty-state view for any page, even when earlier
                    // pages are still in the list.
                    noData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends the comma-joined ids as the "ids" parameter. Without a network connection it only
     * shows a toast, so the selection and mode stay unchanged.
     */
    public void loadDelete(StringBuffer sb) {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("ids", sb);
        XUtils.getInstance().post("https://app.recruit.example/boot/zlNotice/zlNotice/removeIdsNotice", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                LogUtils.d("------", "-------loadDeleteCollect--------res:" + res);
                if (isSuccess) {
                    // After a successful delete, a "messageNotification" event is posted and the
                    // screen leaves management mode. init() then builds a new adapter over
                    // arrayList and reloads from page 1. checkAllSelects and the check-all label keep
                    // their previous values.
                    EventBus.getDefault().post(new EventBean("messageNotification"));
                    beanArrayList.clear();
                    btAll.setVisibility(View.GONE);
                    isNormalMode = true;
                    titleRight.setText("管理");
                    page = 1;
                    init();
                }
            }
        });
    }

}
