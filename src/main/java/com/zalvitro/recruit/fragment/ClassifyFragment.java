/*
 * Shows a paged, filterable list in one of two modes chosen by SPFileUtils.getModel(). Mode "1"
 * lists PostRecommendRecruitBean rows from the indexJobPeopleList endpoint. Mode "2" lists
 * PostRecommendBean rows from indexJobList, with extra salary, settlement, skill and signing
 * filters. init reads the mode and the filter values kept in App, labels the filter button, and
 * calls onLoadingLookWork or onLoadingLookLive; these bind an adapter and the scroll, click and
 * refresh listeners, then fetch. The area, work-type and filter pickers return through
 * onActivityResult, which stores the chosen ids and fetches again. Each request sends the current
 * ids for its mode plus the shared page counter.
 */
package com.zalvitro.recruit.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.google.gson.reflect.TypeToken;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.activity.AreaSelectActivity;
import com.zalvitro.recruit.activity.FilterActivity;
import com.zalvitro.recruit.activity.FilterLookWorkActivity;
import com.zalvitro.recruit.activity.LoginWXActivity;
import com.zalvitro.recruit.activity.LookWorkDetailsActivity;
import com.zalvitro.recruit.activity.PostRecommendDetailsActivity;
import com.zalvitro.recruit.activity.SearchHistoryActivity;
import com.zalvitro.recruit.activity.WorkTypeSelectActivity;
import com.zalvitro.recruit.adapter.PostRecommendAdapter;
import com.zalvitro.recruit.adapter.PostRecommendRecruitAdapter;
import com.zalvitro.recruit.app.App;
import com.zalvitro.recruit.base.BaseFragment;
import com.zalvitro.recruit.bean.PostRecommendBean;
import com.zalvitro.recruit.bean.PostRecommendRecruitBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.DialogOrdinary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_classify)
public class ClassifyFragment extends BaseFragment {

    /**
     * Request codes that onActivityResult uses to tell which picker returned; the three values
     * must stay distinct.
     */
    private static final int REQUEST_CODE_AREA_SELECT_ACTIVITY = 1;
    private static final int REQUEST_CODE_WORK_TYPE_ACTIVITY = 2;
    private static final int REQUEST_CODE_FILTER_ACTIVITY = 3;

    /**
     * Passed as the "model" argument by every scroll, refresh and picker reload; it starts empty
     * and this class never changes it.
     */
    private String model_ = "";

    /**
     * One adapter per mode; each load method re-creates its adapter over the matching arrayList
     * field.
     */
    private PostRecommendAdapter adapterLive;
    private PostRecommendRecruitAdapter adapterWork;
    /**
     * Hold only the latest parsed page; the rows on screen live in arrayListLive and
     * arrayListWork.
     */
    private ArrayList<PostRecommendBean> beanListLive;
    private ArrayList<PostRecommendRecruitBean> beanListWork;
    private ProgressDialog progressDialog;
    /**
     * Shared by both list modes. A successful response to a page-1 request replaces the list
     * instead of appending to it.
     */
    int page = 1;
    /**
     * Accumulated rows for each mode, kept across re-binding: a new adapter is built over the same
     * list, so rows stay until a page-1 response clears them.
     */
    private List<PostRecommendBean> arrayListLive = new ArrayList<>();
    private List<PostRecommendRecruitBean> arrayListWork = new ArrayList<>();
    /**
     * Area ids from the area picker: null until a pick, empty strings after a skip. Work mode
     * sends them as pid, cid and aid; live mode sends them as workProvince, workCity and workArea.
     */
    private String idP;
    private String idC;
    private String idA;

    /**
     * Identity and work-type ids, which both modes send as identityId and jobTypeId.
     */
    private String idIdentity;
    private String idWorkType;

    /**
     * Live-mode filter ids, sent only by loadPostRecommendLive; init refills them from the App
     * fields and counts the non-empty ones.
     */
    private String idSalary;
    private String idSettleMode;
    private String idSkilledDegree;
    private String isCanSigned;
    /**
     * Number of active filters shown after the filter label. Work mode counts only identity, so
     * its value is 0 or 1; live mode counts up to four.
     */
    private int selectNumLive = 0;
    private int selectNumWork = 0;

    /**
     * The area and workType labels show the latest picks; noData covers the list when page 1 is
     * empty or fails.
     */
    @ViewInject(R.id.tv_area)
    TextView area;
    @ViewInject(R.id.tv_work_type)
    TextView workType;
    @ViewInject(R.id.tv_filter)
    TextView filter;
    @ViewInject(R.id.list_view)
    ListView listView;
    @ViewInject(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.rl_no_data)
    RelativeLayout noData;

    /**
     * Passed as the title argument of each load; this class never assigns it, so it stays null.
     */
    private String title;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogUtils.d("----onViewCreated----","---------ClassifyFragment---------");
        // init touches the injected views, which exist by the time onViewCreated is called.
        init();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the volatile
     * field makes the finished object visible to other threads. All callers share one fragment
     * until it is destroyed.
     */
    public static ClassifyFragment getInstance() {
        if (instance == null) {
            synchronized (ClassifyFragment.class) {
                if (instance == null) {
                    instance = new ClassifyFragment();
                }
            }
        }
        return instance;
    }
    private static volatile ClassifyFragment instance;

    /** Once destroyed, the shared fragment is let go, so its views keep no old activity alive. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private void initView() {

    }

    /**
     * Reads the stored mode and the filter values kept in App, shows the filter count, and binds
     * and loads that mode's list; any other mode leaves the list unbound. onActivityResult calls
     * it again after a filter pick, which rebinds with a new adapter.
     */
    private void init() {
        initView();

        String model = SPFileUtils.getModel();
        if ("1".equals(model)) {
            if (!TextUtils.isEmpty(App.SELECT_IDENTITY_TYPE_CLASSIFY)) {
                selectNumWork = 1;
            } else {
                selectNumWork = 0;
            }
            // With no filter the label is the plain text; otherwise two dots and the count are
            // appended, so one identity filter gives the label plus "..1".
            if (selectNumWork == 0) {
                filter.setText("筛选");
            } else {
                filter.setText("筛选.." + selectNumWork);
            }
            idIdentity = App.SELECT_IDENTITY_TYPE_CLASSIFY;
            LogUtils.d("---------","-------init------" +
                    "idIdentity:"+idIdentity );
            onLoadingLookWork();

        } else if ("2".equals(model)) {
            // Live mode copies the four filter values from App, then counts each non-empty one as
            // 1.
            idSalary = App.SELECT_SALARY_LIVE_CLASSIFY;
            idSettleMode = App.SELECT_SETTLE_LIVE_CLASSIFY;
            idSkilledDegree = App.SELECT_SKILLED_DEGREE_LIVE_CLASSIFY;
            isCanSigned = App.SELECT_AGREEMENT_LIVE_CLASSIFY;

            int salaryCount = (!TextUtils.isEmpty(idSalary)) ? 1 : 0;
            int settleModeCount = (!TextUtils.isEmpty(idSettleMode)) ? 1 : 0;
            int skilledDegreeCount = (!TextUtils.isEmpty(idSkilledDegree)) ? 1 : 0;
            int canSignedCount = (!TextUtils.isEmpty(isCanSigned)) ? 1 : 0;

            // For example, with salary and skilled degree set and settlement and signing empty,
            // the count is 1 + 0 + 1 + 0 = 2, so the label gets "..2" appended.
            selectNumLive = salaryCount + settleModeCount + skilledDegreeCount + canSignedCount;
            if (selectNumLive == 0) {
                filter.setText("筛选");
            } else {
                filter.setText("筛选.." + selectNumLive);
            }
            LogUtils.d("---------","-------init------" +
                    "idSalary:"+idSalary +
                    "-----idSettleMode:"+idSettleMode +
                    "-----idSkilledDegree:"+idSkilledDegree +
                    "------isCanSigned:"+isCanSigned );
            onLoadingLookLive();
        }
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    /**
     * xUtils routes clicks on these four views here. Each branch resets page to 1 first, so the
     * reload after a picker result replaces the rows instead of appending. Area, work type and
     * filter need a stored login; without one, a dialog offers the login screen and no picker
     * opens.
     */
    @Event({R.id.rl_area, R.id.rl_work_type, R.id.ll_search,R.id.rl_filter})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_area:
                page = 1;
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity()).setMessage1("您未登录 请选登录").setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                        @Override
                        public void onYesClick(DialogOrdinary ordinary) {
                            Intent intent = new Intent(getActivity(), LoginWXActivity.class);
                            getActivity().startActivity(intent);
                        }
                    }).showDialog();
                } else {
                    // Started for a result, so onActivityResult can read the chosen area under
                    // REQUEST_CODE_AREA_SELECT_ACTIVITY.
                    Intent intent = new Intent(getActivity(), AreaSelectActivity.class);
                    intent.putExtra("startActivity", "classify");
                    startActivityForResult(intent, REQUEST_CODE_AREA_SELECT_ACTIVITY);
                }
                break;
            case R.id.rl_work_type:
                page = 1;
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity()).setMessage1("您未登录 请选登录").setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                        @Override
                        public void onYesClick(DialogOrdinary ordinary) {
                            Intent intent = new Intent(getActivity(), LoginWXActivity.class);
                            getActivity().startActivity(intent);
                        }
                    }).showDialog();
                } else {
                    Intent intent = new Intent(getActivity(), WorkTypeSelectActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_WORK_TYPE_ACTIVITY);
                }
                break;
            case R.id.rl_filter:
                page = 1;
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity()).setMessage1("您未登录 请选登录").setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                        @Override
                        public void onYesClick(DialogOrdinary ordinary) {
                            Intent intent = new Intent(getActivity(), LoginWXActivity.class);
                            getActivity().startActivity(intent);
                        }
                    }).showDialog();
                } else {
                    // Each mode opens its own filter screen under the same request code;
                    // onActivityResult then reads different extras depending on the mode.
                    String model = SPFileUtils.getModel();
                    if ("1".equals(model)) {
                        Intent intent = new Intent(getActivity(), FilterLookWorkActivity.class);
                        intent.putExtra("startActivity", "classify");
                        startActivityForResult(intent, REQUEST_CODE_FILTER_ACTIVITY);
                    } else if ("2".equals(model)) {
                        Intent intent = new Intent(getActivity(), FilterActivity.class);
                        intent.putExtra("startActivity", "classify");
                        startActivityForResult(intent, REQUEST_CODE_FILTER_ACTIVITY);
                    }
                }
                break;
            // Search needs no login. It opens the history screen with the mode passed as
            // startModel, and because it uses plain startActivity, no result comes back here.
            case R.id.ll_search:
                page = 1;
                Intent intent = new Intent(getActivity(), SearchHistoryActivity.class);
                String model = SPFileUtils.getModel();
                if ("1".equals(model)) {
                    intent.putExtra("startModel", "lookWork");
                } else if ("2".equals(model)) {
                    intent.putExtra("startModel", "lookLive");
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Binds a new work adapter over arrayListWork, sets the list's scroll, click and refresh
     * listeners, then loads the current page. Calling it again, as onActivityResult does, replaces
     * the listeners rather than stacking them, since each setter keeps only one listener.
     */
    private void onLoadingLookWork() {
        adapterWork = new PostRecommendRecruitAdapter(getActivity(), arrayListWork);
        listView.setAdapter(adapterWork);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // Loads the next page only once scrolling stops with the last row visible. For
                // example, with 20 rows the last visible position 19 equals 20 − 1, so page goes
                // from 1 to 2 and that page is requested.
                if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    page++;
                    loadPostRecommendWork(model_, title);
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem
                    , final int visibleItemCount, final int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), LookWorkDetailsActivity.class);
                // The position indexes arrayListWork directly; the id is passed as a string.
                intent.putExtra("id", "" + arrayListWork.get(position).getLookId());
                startActivity(intent);
            }
        });


        // Pull-to-refresh goes back to page 1, so its response clears the rows before adding the
        // new ones.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPostRecommendWork(model_, title);
            }
        });
        // The first load uses whatever page holds: 1 on the first bind, and the pickers reset it
        // to 1 before any rebind.
        loadPostRecommendWork(model_, title);
    }

    /**
     * Posts the work-mode filters with the requested page, then merges the JSON array from the
     * reply into arrayListWork: page 1 replaces the rows, later pages append.
     */
    public void loadPostRecommendWork(String model, String title) {
        // Without a network it only shows a toast and sends no request, and puts back the page a
        // scroll moved on, so the next scroll asks for it again.
        if (!IsNetUtils.isNetAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_is_not_available);
            if (page > 1) {
                page--;
            }
            return;
        }
        // The response belongs to this page, whatever page holds when it comes.
        final int requested = page;
        // Work mode sends wage as an empty string and none of the salary, settlement, skill or
        // signing filters.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page); //页数
        map.put("model", model);
        map.put("wage", "");
        map.put("title", title);
        map.put("pid", idP);//省id
        map.put("cid", idC);//市id
        map.put("aid", idA);//区id
        map.put("jobTypeId", idWorkType);//工种id
        map.put("identityId", idIdentity);//身份id
        XUtils.getInstance().post("https://app.recruit.example/boot/zlLookingJob/zlLookingJob/indexJobPeopleList", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                // The same callback ends both a pull-to-refresh and a scroll load, so the spinner
                // is stopped whichever one started it.
                if (swipeRefresh != null) {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "--------loadPostRecommend-------res:" + res);
                if (isSuccess) {
                    // For example, a refresh reply (requested 1) clears the rows, while a page-3
                    // reply appends even if page has since changed.
                    if (requested == 1) {
                        arrayListWork.clear();
                    }
                    // The body must be a JSON array of PostRecommendRecruitBean; Gson builds a new
                    // ArrayList from it.
                    Gson gson = new Gson();
                    beanListWork = gson.fromJson(res, new TypeToken<ArrayList<PostRecommendRecruitBean>>() {
                    }.getType());
                    if (beanListWork.size() > 0) {
                        noData.setVisibility(View.GONE);
                        arrayListWork.addAll(beanListWork);
                        // setList receives the same arrayListWork the adapter was built over, and
                        // notifyDataSetChanged then redraws the rows.
                        adapterWork.setList(arrayListWork);
                        adapterWork.notifyDataSetChanged();
                    } else {
                        LogUtils.d("------", "--------loadPostRecommend-------page:" + page + "-------size:" + beanListWork.size());
                        // An empty later page means the end was reached: a toast tells the user,
                        // the rows stay, and page keeps its advanced value.
                        if (requested != 1 && beanListWork.size() == 0) {
                            ToastUtil.showToast(getActivity(), "没有更多数据了");
                        }
                        // An empty page 1 clears the rows, rebinds the adapter and shows noData in
                        // place of the list.
                        if (requested == 1 && beanListWork.size() == 0) {
                            arrayListWork.clear();
                            adapterWork.setList(arrayListWork);
                            listView.setAdapter(adapterWork);
                            adapterWork.notifyDataSetChanged();
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            noData.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A failed request shows the no-data view only on page 1, so rows already
                    // loaded stay visible; a failed later page is asked for again on the next scroll.
                    if (requested == 1) {
                        noData.setVisibility(View.VISIBLE);
                    } else if (page == requested) {
                        page--;
                    }
                }
            }
        });
    }

    /**
     * Same binding as onLoadingLookWork, but for live mode: it uses PostRecommendAdapter over
     * arrayListLive, and a click opens PostRecommendDetailsActivity with the row's job id.
     */
    private void onLoadingLookLive() {
        adapterLive = new PostRecommendAdapter(getActivity(), arrayListLive);
        listView.setAdapter(adapterLive);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // Paging by scrolling to the end works as in work mode; page is shared, so it
                // continues from the value the last load left.
                if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    page++;
                    loadPostRecommendLive(model_, title);
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem
                    , final int visibleItemCount, final int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PostRecommendDetailsActivity.class);
                intent.putExtra("id", "" + arrayListLive.get(position).getJobId());
                startActivity(intent);
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPostRecommendLive(model_, title);
            }
        });
        loadPostRecommendLive(model_, title);
    }

    /**
     * Posts every live-mode filter with the page and merges the reply into arrayListLive by the
     * same rules as loadPostRecommendWork. The work-type and area picker results call it directly,
     * keeping the adapter already bound.
     */
    public void loadPostRecommendLive(String model, String title) {
        if (!IsNetUtils.isNetAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_is_not_available);
            // For example, if a scroll moved page from 3 to 4 with no network, page goes back to
            // 3; page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            return;
        }
        // Captured for the callback: if a refresh sets page to 1 while the page-2 request is in
        // flight, the page-2 reply still appends instead of clearing.
        final int requested = page;
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page); //页数
        map.put("model", model);
        map.put("title", title);//title
        // The area ids go under different keys than in work mode.
        map.put("workProvince", idP); //workProvince  省
        map.put("workCity", idC); //workCity  市
        map.put("workArea", idA); //workArea  区

        map.put("jobTypeId", idWorkType);//工种id
        map.put("identityId", idIdentity);//身份id

        // The four filter values as last set by init or the filter screen; unset ones go out empty
        // or null.
        map.put("wage", idSalary);//wage 工资
        map.put("payment", idSettleMode);//结算方式
        map.put("proId", idSkilledDegree);//熟练程度

        map.put("deal", isCanSigned);//是否接受线上签约

        XUtils.getInstance().post("https://app.recruit.example/boot/zlJob/zlJob/indexJobList", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (swipeRefresh != null) {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "--------loadPostRecommend-------res:" + res);
                if (isSuccess) {
                    if (requested == 1) {
                        arrayListLive.clear();
                    }
                    Gson gson = new Gson();
                    beanListLive = gson.fromJson(res, new TypeToken<ArrayList<PostRecommendBean>>() {
                    }.getType());
                    LogUtils.d("------", "--------loadPostRecommend----Live---size:" + beanListLive.size());
                    if (beanListLive.size() > 0) {
                        noData.setVisibility(View.GONE);
                        arrayListLive.addAll(beanListLive);
                        adapterLive.setList(arrayListLive);
                        adapterLive.notifyDataSetChanged();
                    } else {
                        if (requested != 1 && beanListLive.size() == 0) {
                            ToastUtil.showToast(getActivity(), "没有更多数据了");
                        }
                        if (requested == 1 && beanListLive.size() == 0) {
                            arrayListLive.clear();
                            adapterLive.setList(arrayListLive);
                            listView.setAdapter(adapterLive);
                            adapterLive.notifyDataSetChanged();
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            noData.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // As in work mode, noData appears only for page 1, and a later page is stepped
                    // back only while page still equals requested.
                    if (requested == 1) {
                        noData.setVisibility(View.VISIBLE);
                    } else if (page == requested) {
                        page--;
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_WORK_TYPE_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    String type = data.getExtras().getString("type");
                    // typeId goes into later requests; the display name only updates the label.
                    idWorkType = data.getExtras().getString("typeId");
                    workType.setText(type);
                    // Work mode rebinds through onLoadingLookWork, while live mode keeps its
                    // adapter and just reloads. Page was reset to 1 when the picker opened, so in
                    // both modes the reply replaces the rows.
                    String model = SPFileUtils.getModel();
                    if ("1".equals(model)) {
                        onLoadingLookWork();
                    } else if ("2".equals(model)) {
                        loadPostRecommendLive(model_, title);
                    }
                }
                break;
            case REQUEST_CODE_FILTER_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    String model = SPFileUtils.getModel();

                    // Each mode's filter screen returns different extras. init then re-reads the
                    // filter fields from App, recounts the label, and rebinds and reloads the
                    // list.
                    if ("1".equals(model)) {
                        idIdentity = data.getExtras().getString("idType");
                        init();
                    } else if ("2".equals(model)) {
                        idSalary = data.getExtras().getString("idSalary");
                        idSettleMode = data.getExtras().getString("idSettleMode");
                        idSkilledDegree = data.getExtras().getString("idSkilledDegree");
                        isCanSigned = data.getExtras().getString("isCanSigned");

                        init();
                    }
                    LogUtils.d("-------","----------REQUEST_CODE_FILTER_ACTIVITY---------------" +
                            "idSalary:" + idSalary +
                            "----------idSettleMode:" + idSettleMode +
                            "----idSkilledDegree:" + idSkilledDegree +
                            "----isCanSigned:" + isCanSigned

                    );
                }
                break;
            case REQUEST_CODE_AREA_SELECT_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    String areaLeft = data.getExtras().getString("left");
                    String areaCenter = data.getExtras().getString("center");
                    String areaRight = data.getExtras().getString("right");
                    String skip = data.getExtras().getString("skip");

                    // A skip sets all three ids to empty strings and restores the default label,
                    // so later requests send empty area ids.
                    if ("skip".equals(skip)) {
                        //跳过的时候  直接把条件恢复初始值
                        idP = "";
                        idC = "";
                        idA = "";
                        area.setText("区域");
                    } else {
                        idP = data.getExtras().getString("idLeft");
                        idC = data.getExtras().getString("idCenter");
                        idA = data.getExtras().getString("idRight");

                        // Only the middle level's name is shown, while all three ids are kept for
                        // requests.
                        area.setText(areaCenter);
                    }

                    LogUtils.d("-----onActivityResult------", "--------areaLeft:" + areaLeft + "-------------idLeft:" + idP);
                    LogUtils.d("-----onActivityResult------", "--------areaCenter:" + areaCenter + "-------------idCenter:" + idC);
                    LogUtils.d("-----onActivityResult------", "--------areaRight:" + areaRight + "-------------idRight:" + idA);

                    // The same reload split as after a work-type pick: work mode rebinds, live
                    // mode reloads with the bound adapter.
                    String model = SPFileUtils.getModel();
                    if ("1".equals(model)) {
                        onLoadingLookWork();
                    } else if ("2".equals(model)) {
                        loadPostRecommendLive(model_, title);
                    }
                }
                break;
            default:
                break;
        }
    }

}
