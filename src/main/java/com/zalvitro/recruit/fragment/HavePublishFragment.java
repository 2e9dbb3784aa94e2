/*
 * Shows the signed-in user's own published content in one of two modes, picked by the model value
 * stored in SPFileUtils. In mode "1" it is a pull-to-refresh list of posted jobs, where each row
 * can have its time bumped or its status toggled. In mode "2" it is a single profile card for the
 * user's job-seeking entry. onCreateView inflates the layout for the mode, builds the progress
 * dialog, then init finds the views and starts the first load. Each request checks connectivity,
 * posts through the XUtils singleton and, on success, reloads so the screen shows the change.
 */
package com.zalvitro.recruit.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.activity.PublishRecruitStartActivity;
import com.zalvitro.recruit.adapter.PostRecommendAlreadyAdapter;
import com.zalvitro.recruit.base.BaseFragment;
import com.zalvitro.recruit.bean.PublishAlreadyLiveBean;
import com.zalvitro.recruit.bean.PublishRecruitAlreadyBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HavePublishFragment extends BaseFragment {

    /**
     * Shared instance handed out by getInstance; volatile so a thread reading it outside the lock
     * sees a fully built fragment.
     */
    private static volatile HavePublishFragment instance = null;
    CustomListView listView;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout noData;
    RelativeLayout btAll;
    RelativeLayout refresh;
    TextView name;
    TextView info;
    ImageView head;
    TextView age;
    TextView workAge;
    TextView workType;
    TextView skillDegree;
    TextView expectLoc;
    Button stop;
    TextView publishTime;
    TextView publishTimeDesc;
    RelativeLayout infoDesc;

    /**
     * Compared against 1 to tell a first load from a later one: on page 1 an empty result shows
     * the no-data view, on any other page it shows a "no more data" toast instead.
     */
    int page = 1;
    /**
     * Replaced whole by each successful job load; the row and item click handlers index into it by
     * position, so it must be the same list the current adapter holds.
     */
    private ArrayList<PublishRecruitAlreadyBean> beanArrayList;
    private PostRecommendAlreadyAdapter adapter;
    private View rootView;
    /**
     * Set by a successful profile load and sent by loadSwitchState(String) and loadRefreshState,
     * so those calls need the profile loaded first; until then it is null.
     */
    private String lookId;
    /**
     * Profile state from the server: "0" is treated as active (button offers to stop) and "1" as
     * stopped (button offers to republish).
     */
    private String state;
    private ProgressDialog progressDialog;
    private List<PublishRecruitAlreadyBean> listBean = new ArrayList<>();

    /**
     * 获取 HavePublishFragment 实例的方法
     *
     * @return 返回 HavePublishFragment 实例
     */
    public static HavePublishFragment getInstance() {

        // First unlocked check skips synchronisation once the instance exists; the second check
        // inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (HavePublishFragment.class) {
                if (instance == null)
                    instance = new HavePublishFragment();
            }
        }
        return instance;
    }

    /** Once destroyed, the shared fragment is let go, so its views keep no old activity alive. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears only when this object is the shared one, so destroying some other instance leaves
        // the shared reference alone.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        LogUtils.d("----------", "-------------model:" + SPFileUtils.getModel());
        // The model value picks both the layout here and the load path in init; the two checks
        // must agree or init will look up views the layout lacks.
        if ("1".equals(SPFileUtils.getModel())) {
            rootView = inflater.inflate(R.layout.publish_recruit_already, container, false);
        } else if ("2".equals(SPFileUtils.getModel())) {
            rootView = inflater.inflate(R.layout.publish_already, container, false);
        }
        // The dialog must exist before init, because load callbacks dismiss it.
        initDialog();
        init();
        return rootView;
    }

    private void init() {
        initView();
        if ("1".equals(SPFileUtils.getModel())) {
            // A pull gesture re-runs the full job load; the spinner is switched off in the load
            // callback, not here.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadWorkDetails();
                }
            });
            loadWorkDetails();
        } else if ("2".equals(SPFileUtils.getModel())) {
            loadLiveDetails();
        }
    }

    /**
     * Created with the host activity and only shown by the two profile-mode requests; the job-mode
     * callbacks just dismiss it.
     */
    private void initDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    private void initView() {
        listView = rootView.findViewById(R.id.list_view);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        noData = rootView.findViewById(R.id.rl_no_data);
        // Profile-card views are looked up only in mode "2"; in mode "1" these fields stay null,
        // so code touching them has to run in mode "2" only.
        if (!"1".equals(SPFileUtils.getModel()) && "2".equals(SPFileUtils.getModel())) {
            refresh = rootView.findViewById(R.id.rl_refresh);
            refresh.setVisibility(View.GONE);
            btAll = rootView.findViewById(R.id.rl_bt_all);
            btAll.setVisibility(View.GONE);
            name = rootView.findViewById(R.id.tv_name);
            info = rootView.findViewById(R.id.tv_info);
            head = rootView.findViewById(R.id.iv_head);
            age = rootView.findViewById(R.id.tv_age);
            workAge = rootView.findViewById(R.id.tv_work_age);
            workType = rootView.findViewById(R.id.tv_work_type);
            skillDegree = rootView.findViewById(R.id.tv_skill_degree);
            expectLoc = rootView.findViewById(R.id.tv_expect_loc);
            publishTimeDesc = rootView.findViewById(R.id.tv_publish_time_desc);
            publishTime = rootView.findViewById(R.id.tv_publish_time);
        }
        // These three are looked up in both modes; the profile load writes the publish time into
        // publishTime.
        stop = rootView.findViewById(R.id.bt_stop);
        publishTime = rootView.findViewById(R.id.tv_publish_time);
        infoDesc = rootView.findViewById(R.id.rl_info_desc);

    }

    /**
     * 工作角色查询个人发布列表
     */
    public void loadWorkDetails() {

        // Offline: a toast, then return without posting, so neither the spinner nor the list
        // changes.
        if (!IsNetUtils.isNetAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_is_not_available);
            return;
        }

        // The request sends no parameters of its own.
        HashMap<String, Object> map = new HashMap<>();

        XUtils.getInstance().post("https://app.recruit-service.example/boot/zlJob/zlJob/selectByUserIdJob", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {

                // The pull-to-refresh spinner is stopped on every answer, success or failure.
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadDetails--------isSuccess:" + isSuccess + "----res:" + res);
                if (isSuccess) {
                    Gson gson = new Gson();// 创建 Gson 对象
                    // The response is parsed as a JSON array into a list of
                    // PublishRecruitAlreadyBean, one per posted job.
                    beanArrayList = gson.fromJson(res, new TypeToken<ArrayList<PublishRecruitAlreadyBean>>() {
                            }.getType()
                    );
                    // A new adapter is built on every load, so the list view always shows exactly
                    // the latest response.
                    adapter = new PostRecommendAlreadyAdapter(getActivity(), beanArrayList);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // The row callbacks read beanArrayList when clicked, so they act on whichever
                    // list the last load stored.
                    adapter.setOnClickListenerOperation(new PostRecommendAlreadyAdapter.OnClickListenerOperation() {
                        @Override
                        public void OnClickListenerRefresh(int position) {
                            LogUtils.d("------", "-------loadDetails-----OnClickListenerRefresh-------------");
                            loadRefresh(beanArrayList.get(position).getJobId());
                        }

                        @Override
                        public void OnClickListenerSwitchState(int position) {
                            LogUtils.d("------", "-------loadDetails-----OnClickListenerSwitchState-------------");
                            // Toggle rule: status "0" sends "1", status "1" sends "0", and any
                            // other value sends an empty string.
                            String status = "0";
                            if ("0".equals(beanArrayList.get(position).getStatus())) {
                                status = "1";
                            } else if ("1".equals(beanArrayList.get(position).getStatus())) {
                                status = "0";
                            } else {
                                status = "";
                            }
                            loadSwitchState(beanArrayList.get(position).getJobId(), status);
                        }
                    });
                    // Tapping a row opens PublishRecruitStartActivity with "startActivity" set to
                    // "startNoAlter" and the row's job id as "startJobId".
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            Intent intent = new Intent(getActivity(), PublishRecruitStartActivity.class);
                            intent.putExtra("startActivity", "startNoAlter");
                            intent.putExtra("startJobId", beanArrayList.get(position).getJobId());
                            startActivity(intent);
                        }
                    });

                    if (page != 1 && beanArrayList.size() == 0) {
                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }

                    // Example: on page 1, 0 items shows the no-data view and 3 items hides it.
                    if (page == 1 && beanArrayList.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }

                } else {
                    // On failure, only a first-page load shows the no-data view; the list keeps
                    // its current adapter.
                    if (page == 1) {
                        noData.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }

    /**
     * Sends one job id to the time-update endpoint; on success it shows a toast and reloads the
     * list so the new time appears.
     */
    public void loadRefresh(String jobId) {

        if (!IsNetUtils.isNetAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_is_not_available);
            return;
        }

        HashMap<String, Object> map = new HashMap<>();

        map.put("jobId", jobId);

        // No spinner is shown for this request; the callback only dismisses the dialog.
        XUtils.getInstance().post("https://app.recruit-service.example/boot/zlJob/zlJob/updateTime", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadRefresh--------isSuccess:" + isSuccess + "----res:" + res);
                if (isSuccess) {
                    ToastUtil.showToast(getActivity(), "操作成功");
                    loadWorkDetails();
                }

            }
        });

    }

    /**
     * Sends a job id with the status worked out by the row callback, then reloads the list on
     * success so the row shows the new state.
     */
    public void loadSwitchState(String jobId, String status) {

        if (!IsNetUtils.isNetAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_is_not_available);
            return;
        }

        HashMap<String, Object> map = new HashMap<>();

        map.put("jobId", jobId);
        map.put("status", status);

        // As with loadRefresh, only a success triggers the reload; a failure leaves the list as it
        // was.
        XUtils.getInstance().post("https://app.recruit-service.example/boot/zlJob/zlJob/updateStatus", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadSwitchState--------isSuccess:" + isSuccess + "----res:" + res);
                if (isSuccess) {
                    ToastUtil.showToast(getActivity(), "操作成功");
                    loadWorkDetails();
                }

            }
        });

    }

    /**
     * 找活角色查询个人发布信息
     */
    public void loadLiveDetails() {

        if (!IsNetUtils.isNetAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_is_not_available);
            return;
        }

        HashMap<String, Object> map = new HashMap<>();

        // The request sends no parameters; the answer is either one entry object or "{}".
        XUtils.getInstance().post("https://app.recruit-service.example/boot/zlLookingJob/zlLookingJob/selectAllById", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadDetails--------isSuccess:" + isSuccess + "----res:" + res);
                if (isSuccess) {
                    // A body of exactly "{}" means there is no entry, so the card is hidden and
                    // the no-data view shown, the same as on failure.
                    if (!"{}".equals(res)) {
                        PublishAlreadyLiveBean bean = new Gson().fromJson(res, PublishAlreadyLiveBean.class);
                        LogUtils.d("------", "-------loadDetails--------null:" + (bean == null) + "------:" +
                                ("{}".equals(res)));
                        // Kept for the later state-change and time-refresh requests.
                        lookId = bean.getLookId();
                        state = bean.getLookState();
                        // "0" labels the time as publish time with a stop button, and "1" labels
                        // it as stop time with a republish button. Any other state leaves both
                        // labels unchanged.
                        if ("0".equals(state)) {
                            publishTimeDesc.setText("发布时间");
                            stop.setText("停止找活");
                        } else if ("1".equals(state)) {
                            publishTimeDesc.setText("停止时间");
                            stop.setText("重新发布");
                        }
                        name.setText(bean.getLookName());

                        String headImg = bean.getHeadImg();
                        // No activity once the screen was left before the answer came.
                        if (!TextUtils.isEmpty(headImg) && getActivity() != null) {
                            Glide.with(getActivity())
                                    .load(headImg)
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(head);
                        }

                        String sex = bean.getSex();
                        // The summary line joins sex, proficiency name and identity type with "·";
                        // e.g. "M", "Skilled", "Worker" gives "M·Skilled·Worker".
                        info.setText(sex + "·"
                                + bean.getProficiency().getProName() + "·"
                                + bean.getZlIdentityType().getIdentityType());
                        // The age gets a years-old suffix and the work age an "or more years"
                        // suffix, so work age 3 shows as "3年以上".
                        age.setText(bean.getAge() + "岁");

                        workAge.setText(bean.getWorkAge() + "年以上");
                        workType.setText(bean.getZlJobType().getJobName());
                        skillDegree.setText(bean.getProficiency().getProName());
                        // The expected location joins province, city and area with "·".
                        expectLoc.setText(bean.getHomeProvince() + "·" + bean.getHomeCity() + "·" + bean.getHomeArea());
                        publishTime.setText(bean.getUpdateTime());
                    } else {
                        infoDesc.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A failed request shows the same empty view as a "{}" body.
                    infoDesc.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * 修改找活状态
     * @param lookState 新的找活状态
     */
    public void loadSwitchState(String lookState) {

        // Sends the stored lookId with the new state; offline it stops here before the spinner is
        // shown.
        if (!IsNetUtils.isNetAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_is_not_available);
            return;
        }

        HashMap<String, Object> map = new HashMap<>();

        map.put("lookId", lookId);
        map.put("lookState", lookState);

        // Shown before posting and dismissed in the callback whatever the result.
        progressDialog.show();

        XUtils.getInstance().post("https://app.recruit-service.example/boot/zlLookingJob/zlLookingJob/updateLookState", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadSwitchState--------isSuccess:" + isSuccess + "----res:" + res);
                if (isSuccess) {
                    ToastUtil.showToast(getActivity(), "状态修改成功");
                    // On success init runs again: it finds the views afresh, checks the model and
                    // reloads the profile, so the labels and button follow the new state.
                    init();
                }

            }
        });

    }

    /**
     * Bumps the profile entry's time using the stored lookId; on success there is only a toast
     * with no reload, so the shown time changes only on the next profile load.
     */
    public void loadRefreshState() {

        if (!IsNetUtils.isNetAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_is_not_available);
            return;
        }

        HashMap<String, Object> map = new HashMap<>();

        map.put("lookId", lookId);

        // The spinner stays up until the server answers; the callback dismisses it before checking
        // the result.
        progressDialog.show();

        XUtils.getInstance().post("https://app.recruit-service.example/boot/zlLookingJob/zlLookingJob/updateTime", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadSwitchState--------isSuccess:" + isSuccess + "----res:" + res);
                if (isSuccess) {
                    ToastUtil.showToast(getActivity(), "刷新成功");
                }

            }
        });

    }
}
