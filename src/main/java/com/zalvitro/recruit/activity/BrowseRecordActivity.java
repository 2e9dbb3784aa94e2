/*
 * Shows the signed-in user's browsing history as a paged list and lets the user select rows and
 * delete them. The mode string from SPFileUtils.getModel() decides the mode at every step: "1"
 * uses BrowseRecordWorkAdapter and "2" uses BrowseRecordLiveAdapter. Both adapters, the item
 * decoration and the click handlers share one row list, arrayList. The two loaders post the page
 * number and fill arrayList, and they install the row-click, refresh and load-more listeners once
 * a page with rows arrives. The manage button turns on check boxes and a bottom bar for select-all
 * and delete. A successful delete, or a "recordDetails" event from EventBus, reloads the list from
 * page 1.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.adapter.BrowseRecordLiveAdapter;
import com.zalvitro.recruit.adapter.BrowseRecordWorkAdapter;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.BrowseRecordBean;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.listener.OnItemChildClickListener;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.TitleItemDecorationWork;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the ContentView annotation and the views from the ViewInject fields. The
 * mode is read again from SPFileUtils.getModel() at each branch, not stored, so every branch
 * follows whatever that call returns at the time.
 */
@ContentView(value = R.layout.browse_record)
public class BrowseRecordActivity extends BaseActivity implements OnItemChildClickListener {

    /**
     * Set in initValues. The adapters are built after that in init and receive this value, so
     * initValues has to run first or they would get null.
     */
    private Context context;
    @ViewInject(value = R.id.recycler_view)
    RecyclerView recyclerView;
    @ViewInject(value = R.id.refreshLayout)
    SmartRefreshLayout smartRefresh;
    private ProgressDialog progressDialog;

    @ViewInject(value = R.id.tv_title)
    TextView title;
    @ViewInject(value = R.id.tv_title_right)
    TextView titleRight;
    /**
     * True while the screen is not in manage mode, so the next press of the title-right button
     * enters it. A successful delete sets it back to true.
     */
    private boolean isclick = true;
    /**
     * True means the next press of the check-all button selects every row. checkIsSelectAll keeps
     * it in step with the flags toggled one row at a time.
     */
    private boolean isclickBt = true;
    private String model_ = "";
    private BrowseRecordLiveAdapter adapterLive; //直播职位
    private BrowseRecordWorkAdapter adapterWork;  //全职兼职职位
    /**
     * The 1-based page both loaders send. Refresh and successful deletes reset it to 1, and
     * load-more increments it before the request, so its value when a response arrives decides
     * whether arrayList is cleared.
     */
    int page = 1;
    @ViewInject(value = R.id.rl_no_data)
    RelativeLayout noData;
    /**
     * The one backing list for whichever adapter is active, the decoration and the item-click
     * lookups. It is only emptied by a successful page-1 response or a "recordDetails" event.
     */
    private List<BrowseRecordBean.DataListBean> arrayList = new ArrayList<>();
    /**
     * Holds the groups parsed from the latest successful response. Each group's dataList is
     * appended to arrayList.
     */
    private ArrayList<BrowseRecordBean> beanArrayList;
    @ViewInject(value = R.id.rl_bt_all)
    RelativeLayout btAll;
    @ViewInject(value = R.id.bt_check_all)
    Button checkAll;
    /**
     * Filled by deleteSelect with the ids of the selected rows, in list order. It is rebuilt on
     * every delete press.
     */
    private List<String> listId = new ArrayList<>();

    /**
     * Tells the shared response callback whether to close the load-more footer or the refresh
     * header. It starts false, so the first load closes the header.
     */
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister in onDestroy, so events are received only
        // while the activity exists.
        EventBus.getDefault().register(this);
        // init reads the ViewInject fields directly, so it runs after super.onCreate.
        init();
    }

    private void init() {
        initValues();
        initDialog();
        smartRefresh.setRefreshHeader(new ClassicsHeader(this));
        smartRefresh.setRefreshFooter(new ClassicsFooter(this));
        // Any mode other than "1" or "2" leaves the list without an adapter and makes no request.
        // The later mode branches then do nothing either.
        if ("1".equals(SPFileUtils.getModel())) { //全职、兼职
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The decoration gets the same list object as the adapter, so it sees rows appended or
            // cleared by the loaders without being rebuilt.
            TitleItemDecorationWork decoration = new TitleItemDecorationWork(this, arrayList);
            recyclerView.addItemDecoration(decoration);
            adapterWork = new BrowseRecordWorkAdapter(context, arrayList);
            recyclerView.setAdapter(adapterWork);
            // The first load runs with page still 1 and isLoadMore false, so the response clears
            // arrayList and closes the refresh header.
            loadPostRecommendWork();
        } else if ("2".equals(SPFileUtils.getModel())) { //直播
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            TitleItemDecorationWork decoration = new TitleItemDecorationWork(this, arrayList);
            recyclerView.addItemDecoration(decoration);
            adapterLive = new BrowseRecordLiveAdapter(context, arrayList);
            recyclerView.setAdapter(adapterLive);
            loadPostRecommendLive();
        }
    }

    private void initValues() {
        context = this;
        title.setText("浏览记录");
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("管理");
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    /**
     * The xUtils Event annotation binds this one handler to the back button, the manage toggle,
     * check-all and delete.
     */
    @Event(value = {R.id.rl_back, R.id.tv_title_right, R.id.bt_check_all, R.id.bt_delete})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_title_right:
                // Entering manage mode shows the bar holding check-all and delete, and tells the
                // active adapter to show check boxes.
                if (isclick) {
                    btAll.setVisibility(View.VISIBLE);
                    isclick = false;
                    titleRight.setText("完成");
                    if ("1".equals(SPFileUtils.getModel())) { //全职、兼职
                        adapterWork.setCheck(true);
                    } else if ("2".equals(SPFileUtils.getModel())) {  //直播
                        adapterLive.setCheck(true);
                    }
                } else {
                    btAll.setVisibility(View.GONE);
                    isclick = true;
                    titleRight.setText("管理");
                    if ("1".equals(SPFileUtils.getModel())) { //全职、兼职
                        adapterWork.setCheck(false);
                        // Leaving manage mode clears every row's flag, so the next time the mode
                        // is entered no rows start checked.
                        for (BrowseRecordBean.DataListBean d : adapterWork.getData()) {
                            d.setIsSelect(0);
                        }
                        adapterWork.notifyDataSetChanged();
                    } else if ("2".equals(SPFileUtils.getModel())) {  //直播
                        adapterLive.setCheck(false);
                        for (BrowseRecordBean.DataListBean d : adapterLive.getData()) {
                            d.setIsSelect(0);
                        }
                        adapterLive.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.bt_check_all:
                // Sets the label to the action the next press will take, flips isclickBt, then
                // sets all flags to 1 or 0.
                if (isclickBt) {
                    checkAll.setText("取消全选");
                    isclickBt = false;
                    selectAll();
                } else {
                    checkAll.setText("全选");
                    isclickBt = true;
                    cancelAll();
                }
                for (int i = 0; i < arrayList.size(); i++) {
                }
                break;
            case R.id.bt_delete:
                // deleteSelect works out which rows are selected and sends the delete request
                // itself.
                deleteSelect();
                break;
            default:
                break;
        }
    }

    /**
     * Collects the ids of rows whose isSelect is 1 from the active adapter, joins them with commas
     * and passes them to loadDelete. With nothing selected it only shows a toast, and no request
     * is sent.
     */
    private void deleteSelect() {
        // Built fresh on each press, so ids from an earlier press never carry over into the next
        // request.
        StringBuffer sbId = new StringBuffer();
        listId.clear();
        if ("1".equals(SPFileUtils.getModel())) { //全职、兼职
            List<BrowseRecordBean.DataListBean> data;
            data = adapterWork.getData();
            LogUtils.d("---------", "---------data:" + data.size());
            int selectCount = 0;  //选中的个数
            for (BrowseRecordBean.DataListBean bean : data) {
                if (bean.getIsSelect() == 1) {
                    listId.add(bean.getId());
                    // selectCount always ends equal to listId.size(), since both grow together.
                    selectCount = selectCount + 1;
                }
            }
            if (selectCount == 0) {
                Toast.makeText(context, "请选择要删除的", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The comma goes after every id but the last. For ids "12", "15" and "20" the
                // buffer becomes "12,15,20"; a single id "7" gives "7".
                for (int i = 0; i < listId.size(); i++) {
                    sbId.append(listId.get(i));
                    if (i != listId.size() - 1) {
                        sbId.append(",");
                    }
                }
                loadDelete(sbId);
            }
        } else if ("2".equals(SPFileUtils.getModel())) {  //直播
            List<BrowseRecordBean.DataListBean> data;
            data = adapterLive.getData();
            LogUtils.d("---------", "---------data:" + data.size());
            int selectCount = 0;  //选中的个数
            for (BrowseRecordBean.DataListBean bean : data) {
                if (bean.getIsSelect() == 1) {
                    listId.add(bean.getId());
                    selectCount = selectCount + 1;
                }
            }
            // Same empty-selection check as the other mode. A toast is shown and the method
            // returns, so the log below is skipped.
            if (selectCount == 0) {
                Toast.makeText(context, "请选择要删除的", Toast.LENGTH_SHORT).show();
                return;
            } else {
                for (int i = 0; i < listId.size(); i++) {
                    sbId.append(listId.get(i));
                    if (i != listId.size() - 1) {
                        sbId.append(",");
                    }
                }
                loadDelete(sbId);
            }
        }
        LogUtils.d("---------", "---------listId:" + listId.size() + "----sbId" + sbId);
    }

    /**
     * Clears isSelect on every row of the active adapter and redraws it. isclickBt and the label
     * are set by the caller.
     */
    private void cancelAll() {
        if ("1".equals(SPFileUtils.getModel())) { //全职、兼职
            for (BrowseRecordBean.DataListBean d : adapterWork.getData()) {
                d.setIsSelect(0);
            }
            adapterWork.notifyDataSetChanged();
        } else if ("2".equals(SPFileUtils.getModel())) {  //直播
            for (BrowseRecordBean.DataListBean d : adapterLive.getData()) {
                d.setIsSelect(0);
            }
            adapterLive.notifyDataSetChanged();
        }
    }

    /**
     * Sets isSelect to 1 on every row of the active adapter and redraws, so deleteSelect will then
     * collect all of them. listId is not touched here; the log shows whatever the last delete left
     * in it.
     */
    private void selectAll() {
        if ("1".equals(SPFileUtils.getModel())) { //全职、兼职
            for (BrowseRecordBean.DataListBean d : adapterWork.getData()) {
                d.setIsSelect(1);
            }
            adapterWork.notifyDataSetChanged();
        } else if ("2".equals(SPFileUtils.getModel())) {  //直播
            for (BrowseRecordBean.DataListBean d : adapterLive.getData()) {
                d.setIsSelect(1);
            }
            adapterLive.notifyDataSetChanged();
        }
        LogUtils.d("---------", "----selectAll-----listId:" + listId.size());
    }

    /**
     * 判断是否全选中   1全职兼职  2直播
     */
    private void checkIsSelectAll(int model) {
        // 1 checks the work adapter; any other value checks the live adapter. With 10 rows and 10
        // flagged, the label becomes the cancel action and isclickBt false; with 9 flagged it goes
        // back to select-all. An empty list counts as all selected, since 0 equals 0.
        if (model == 1) {
            int selectCount = 0;
            List<BrowseRecordBean.DataListBean> data = adapterWork.getData();
            for (BrowseRecordBean.DataListBean bean : data) {  //选中的个数
                if (bean.getIsSelect() == 1) {
                    selectCount = selectCount + 1;
                }
            }
            if (data.size() == selectCount) {  //全部选中
                checkAll.setText("取消全选");
                isclickBt = false;
            } else {
                checkAll.setText("全选");
                isclickBt = true;
            }
        } else {
            int selectCount = 0;
            List<BrowseRecordBean.DataListBean> data = adapterLive.getData();
            for (BrowseRecordBean.DataListBean bean : data) {
                if (bean.getIsSelect() == 1) {
                    selectCount = selectCount + 1;
                }
            }
            if (data.size() == selectCount) {  //全部选中
                checkAll.setText("取消全选");
                isclickBt = false;
            } else {
                checkAll.setText("全选");
                isclickBt = true;
            }
        }
    }

    /**
     * 删除接口
     */
    public void loadDelete(StringBuffer ids) {
        //判断网络
        // Without a network the request is skipped after a toast, and the current selection and
        // manage mode stay as they are.
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        // The comma-joined buffer is passed under the key "ids" as the StringBuffer object itself.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        // Only onSuccess is handled. When success is false the dialog is dismissed and the list,
        // selection and manage mode are left as they were.
        XUtils.getInstance().post("https://app.recruit.example/boot/zlBrowseHistory/zlBrowseHistory/removeByJobIds", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result, boolean success) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadDelete--------res:" + result);
                // On success other screens are told through "record", edit mode is left with the
                // check boxes hidden, and the list reloads from page 1.
                if (success) {
                    // Other screens subscribed to EventBus receive the "record" message after
                    // every successful delete.
                    EventBus.getDefault().post(new EventBean("record"));
                    btAll.setVisibility(View.GONE);
                    isclick = true;
                    titleRight.setText("管理");
                    // Resetting to 1 makes the reload clear arrayList. The deleted rows and every
                    // old selection flag go away with the discarded row objects.
                    page = 1;
                    LogUtils.d("------", "-------loadDelete--------model:" + SPFileUtils.getModel());
                    if ("1".equals(SPFileUtils.getModel())) { //全职、兼职
                        adapterWork.setCheck(false);
                        loadPostRecommendWork();
                    } else if ("2".equals(SPFileUtils.getModel())) {  //直播
                        adapterLive.setCheck(false);
                        loadPostRecommendLive();
                    }
                }
            }
        });
    }

    private void onLoadingLookWork() {
        adapterWork = new BrowseRecordWorkAdapter(context, arrayList);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                page = 1;
                loadPostRecommendWork();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                if (arrayList != null) {
                    if (arrayList.size() > 1) {
                        page++;
                        loadPostRecommendWork();
                    }
                }
            }
        });
    }

    /**
     * 请求网络浏览记录列表接口（全职、兼职）
     */
    public void loadPostRecommendWork() {
        //判断网络
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        // page comes from the field, so callers set it before calling: 1 for refresh, incremented
        // for load-more. pageSize is fixed at 10.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", "10");
        XUtils.getInstance().post("https://app.recruit.example/boot/zlBrowseHistory/zlBrowseHistory/positionByHistory", params, new XUtils.NetResponseListener() {
                    @Override
                    public void onSuccess(String result, boolean success) {
                        // The same callback serves the first load, refresh and load-more, and
                        // isLoadMore picks which indicator to close.
                        if (isLoadMore) {
                            smartRefresh.finishLoadMore();
                        } else {
                            smartRefresh.finishRefresh();
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        LogUtils.d("------", "--------loadPostRecommendWork-------res:" + result);
                        if (success) {
                            // Only a page-1 response replaces the rows; later pages append to what
                            // is already shown.
                            if (page == 1) {
                                arrayList.clear();
                            }
                            // The response body is parsed as a JSON array of groups, and each
                            // group's dataList is appended in order. Two groups holding 3 and 2
                            // rows grow arrayList by 5.
                            beanArrayList = new Gson().fromJson(result, new TypeToken<ArrayList<BrowseRecordBean>>() {
                            }.getType());
                            LogUtils.d("------", "--------loadPostRecommendWork-------beanArrayList:" + beanArrayList.size());
                            if (beanArrayList.size() > 0) {
                                for (int i = 0; i < beanArrayList.size(); i++) {
                                    arrayList.addAll(beanArrayList.get(i).getDataList());
                                }
                                adapterWork.notifyDataSetChanged();
                                noData.setVisibility(View.GONE);
                                // The listeners are set again on every page that has rows, each
                                // time replacing the previous ones. clickCheck flips one row's
                                // flag between 0 and 1, then recomputes the check-all label.
                                adapterWork.setiClickListener(new BrowseRecordWorkAdapter.IClickListener() {
                                    @Override
                                    public void clickCheck(int position) {
                                        BrowseRecordBean.DataListBean dataListBean = adapterWork.getItem(position);
                                        if (dataListBean.getIsSelect() == 1) {
                                            dataListBean.setIsSelect(0);
                                        } else {
                                            dataListBean.setIsSelect(1);
                                        }
                                        adapterWork.notifyDataSetChanged();
                                        checkIsSelectAll(1);
                                        LogUtils.d("---------", "---------listId:" + listId.size() + "-------isSelect:" + dataListBean.getIsSelect());

                                    }
                                });
                                adapterWork.setIItemClickListener(new BrowseRecordWorkAdapter.IItemClickListener() {
                                    @Override
                                    public void itemClick(int pos) {
                                        LogUtils.d("---------", "---------position:" + pos);
                                        Intent intent = new Intent(context, LookWorkDetailsActivity.class);
                                        // pos indexes arrayList, the same list the adapter shows.
                                        // The detail screen receives the row's lookId as a string
                                        // under "id".
                                        intent.putExtra("id", "" + arrayList.get(pos).getLookId());
                                        startActivity(intent);
                                    }
                                });
                                // Refresh resets page to 1 and clears isLoadMore, so the response
                                // clears the old rows and closes the header. finishRefresh(2000)
                                // makes the header close within 2000 ms even if no response
                                // arrives.
                                smartRefresh.setOnRefreshListener(new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(RefreshLayout refreshLayout) {
                                        refreshLayout.finishRefresh(2000);
                                        isLoadMore = false;
                                        page = 1;
                                        loadPostRecommendWork();
                                    }
                                });
                                // Load-more sets isLoadMore and moves to the next page before
                                // requesting it. From page 2, an empty reply leaves page at 3, and
                                // the next pull asks for page 4.
                                smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(RefreshLayout refreshLayout) {
                                        refreshLayout.finishLoadMore(2000);
                                        isLoadMore = true;
                                        page++;
                                        loadPostRecommendWork();
                                    }
                                });
                            } else {
                                LogUtils.d("------", "--------loadPostRecommendWork---else----size:" + arrayList.size());
                                // An empty array on page 1 shows the no-data view. On later pages
                                // the rows already shown stay and a toast says nothing more
                                // exists.
                                adapterWork.notifyDataSetChanged();
                                // This toast shows only when the empty array is for a later page.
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
                            // A failed response on page 1 shows the no-data view over whatever
                            // rows remain. On later pages the screen is left unchanged.
                            if (page == 1) {
                                noData.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
        );
    }

    private void onLoadingLookLive() {
        adapterLive = new BrowseRecordLiveAdapter(context, arrayList);
        recyclerView.setAdapter(adapterLive);
        loadPostRecommendLive();
    }

    /**
     * 请求网络浏览记录列表接口（直播）
     */
    public void loadPostRecommendLive() {
        //判断网络
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        // Same parameters and address as loadPostRecommendWork; only the adapter used and the
        // detail screen opened differ.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", "10");
        XUtils.getInstance().post("https://app.recruit.example/boot/zlBrowseHistory/zlBrowseHistory/positionByHistory", params, new XUtils.NetResponseListener() {
                    @Override
                    public void onSuccess(String result, boolean success) {
                        // As in the work loader, isLoadMore decides whether the footer or the
                        // header is closed.
                        if (isLoadMore) {
                            smartRefresh.finishLoadMore();
                        } else {
                            smartRefresh.finishRefresh();
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        LogUtils.d("------", "--------loadPostRecommendLive-------res:" + result);
                        if (success) {
                            // A page-1 response clears arrayList before the parsed groups are
                            // appended.
                            if (page == 1) {
                                arrayList.clear();
                            }
                            LogUtils.d("------", "--------loadPostRecommendLive---0----arrayList:" + arrayList.size());
                            // Parsed the same way as the work list: an array of groups whose
                            // dataList rows are flattened into arrayList.
                            beanArrayList = new Gson().fromJson(result, new TypeToken<ArrayList<BrowseRecordBean>>() {
                            }.getType());
                            LogUtils.d("------", "--------loadPostRecommendLive---1----arrayList:" + arrayList.size() + "------------beanArrayList:" + beanArrayList.size());
                            if (beanArrayList.size() > 0) {
                                for (int i = 0; i < beanArrayList.size(); i++) {
                                    arrayList.addAll(beanArrayList.get(i).getDataList());
                                }
                                LogUtils.d("------", "--------loadPostRecommendLive--2-----arrayList:" + arrayList.size() + "------------beanArrayList:" + beanArrayList.size());
                                adapterLive.notifyDataSetChanged();
                                noData.setVisibility(View.GONE);
                                // In this mode, clickCheck toggles the row flag in the live
                                // adapter and then recomputes the label through
                                // checkIsSelectAll(2).
                                adapterLive.setiClickListener(new BrowseRecordLiveAdapter.IClickListener() {
                                    @Override
                                    public void clickCheck(int position) {
                                        BrowseRecordBean.DataListBean dataListBean = adapterLive.getItem(position);
                                        if (dataListBean.getIsSelect() == 1) {
                                            dataListBean.setIsSelect(0);
                                        } else {
                                            dataListBean.setIsSelect(1);
                                        }
                                        adapterLive.notifyDataSetChanged();
                                        checkIsSelectAll(2);
                                        LogUtils.d("---------", "---------listId:" + listId.size() + "-------isSelect:" + dataListBean.getIsSelect());

                                    }
                                });
                                adapterLive.setIItemClickListener(new BrowseRecordLiveAdapter.IItemClickListener() {
                                    @Override
                                    public void itemClick(int pos) {
                                        LogUtils.d("---------", "---------position:" + pos);
                                        // This mode opens PostRecommendDetailsActivity and passes
                                        // the row's jobId under "id", where the work mode passes
                                        // lookId.
                                        Intent intent = new Intent(context, PostRecommendDetailsActivity.class);
                                        intent.putExtra("id", "" + arrayList.get(pos).getJobId());
                                        startActivity(intent);
                                    }
                                });
                                // Installed only after a page with rows arrives, like the work
                                // mode's refresh listener. It resets page and isLoadMore before
                                // reloading.
                                smartRefresh.setOnRefreshListener(new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(RefreshLayout refreshLayout) {
                                        refreshLayout.finishRefresh(2000);
                                        isLoadMore = false;
                                        page = 1;
                                        loadPostRecommendLive();
                                    }
                                });
                                // Load-more in this mode sets isLoadMore, increments page and
                                // requests the next page.
                                smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(RefreshLayout refreshLayout) {
                                        refreshLayout.finishLoadMore(2000);
                                        isLoadMore = true;
                                        page++;
                                        loadPostRecommendLive();
                                    }
                                });
                            } else {
                                // The adapter is redrawn even when the page is empty, so a page-1
                                // clear from this response still shows up.
                                adapterLive.notifyDataSetChanged();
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
                            // A failed page-1 load shows the no-data view; failures on later pages
                            // change nothing on screen.
                            if (page == 1) {
                                noData.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
        );
    }


    @Override
    public void onItemChildClick(int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in onCreate, so no events are delivered to
        // this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBean bean) {
        // Only "recordDetails" is acted on; every other message string is ignored.
        switch (bean.getMsg()) {
            case "recordDetails":
                // Reloads from page 1, which clears the old rows.
                page = 1;
                arrayList.clear();
                LogUtils.d("------", "---Collect----onEventMainThread--------");
                // The "record" message is passed on to other subscribers before the list reloads.
                EventBus.getDefault().post(new EventBean("record"));
                if ("1".equals(SPFileUtils.getModel())) { //全职、兼职
                    loadPostRecommendWork();
                } else if ("2".equals(SPFileUtils.getModel())) {  //直播
                    loadPostRecommendLive();
                }
                break;
        }
    }
}
