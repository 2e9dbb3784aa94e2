/*
 * Shows the employer home screen: a server-fed banner carousel, three job-list tabs (recommended,
 * nearby, newest) and shortcuts to other screens. onViewCreated reads the stored adcode, then init
 * copies the filter ids from App's static fields, sets the filter badge and, through the
 * App.HOME_INIT_IS_* flags, picks the tab whose model code ("1", "2" or "3") onLoading passes to
 * loadPostRecommend. Paging state lives in page and beanList: a first page replaces the list and
 * later pages append to it. The scroll listener, swipe refresh, tab clicks and onActivityResult
 * all call loadPostRecommend again with the current model_ and filter ids.
 */
package com.zalvitro.recruit.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.activity.AreaSelectActivity;
import com.zalvitro.recruit.activity.DragLocationActivity;
import com.zalvitro.recruit.activity.FilterLookWorkActivity;
import com.zalvitro.recruit.activity.InsuranceActivity;
import com.zalvitro.recruit.activity.LabourProtocolActivity;
import com.zalvitro.recruit.activity.LegalAidActivity;
import com.zalvitro.recruit.activity.LoginWXActivity;
import com.zalvitro.recruit.activity.LookWorkDetailsActivity;
import com.zalvitro.recruit.activity.NewsConsultActivity;
import com.zalvitro.recruit.activity.PublishRecruitStartActivity;
import com.zalvitro.recruit.activity.SearchHistoryActivity;
import com.zalvitro.recruit.activity.SelectModelActivity;
import com.zalvitro.recruit.activity.SkillTrainActivity;
import com.zalvitro.recruit.activity.WebActivity;
import com.zalvitro.recruit.adapter.PostRecommendRecruitAdapter;
import com.zalvitro.recruit.app.App;
import com.zalvitro.recruit.base.BaseFragment;
import com.zalvitro.recruit.bean.BannerBean;
import com.zalvitro.recruit.bean.PostRecommendRecruitBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LocGaoDeUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.CustomListView;
import com.zalvitro.recruit.view.DialogOrdinary;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @desc 招工（用工方）
 */
@ContentView(R.layout.recruit_worker_fragment)
public class RecruitWorkerFragment extends BaseFragment {

    /**
     * Filled by loadBanner, and a click on banner position i reads entry i of the same parsed
     * list.
     */
    @ViewInject(R.id.banner_carousel)
    Banner bannerCarousel;//轮播图

    /**
     * Shows the stored located city, the city picked in area select or map drag, or "城市选择" after
     * the area step is skipped.
     */
    @ViewInject(R.id.tv_area)
    TextView area;//城市
    /**
     * initView sets this to "筛选" when no filter is set, or to "筛选.." followed by selectNum, for
     * example "筛选..2".
     */
    @ViewInject(R.id.tv_filter)
    TextView filter;//筛选
    /**
     * setBg styles the three tab labels: position 0 is this one, 1 is nearby and 2 is newest.
     */
    @ViewInject(R.id.tv_recommend)
    TextView recommend;//推荐岗位
    @ViewInject(R.id.tv_nearby)
    TextView nearby;//附近岗位
    @ViewInject(R.id.tv_newest)
    TextView newest;//最新岗位

    /**
     * Its spinner is switched off in every loadPostRecommend callback, whether the response
     * succeeded or not.
     */
    @ViewInject(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;//swipe
    /**
     * Sits inside scrollview, so the next-page load is driven by scrollview's scroll position and
     * not by the list's own scrolling.
     */
    @ViewInject(R.id.list_view)
    CustomListView listView;//listView
    /**
     * Made visible when a first-page request returns an empty array or fails, and hidden again
     * once rows arrive.
     */
    @ViewInject(R.id.rl_no_data)
    RelativeLayout noData;//无数据

    /**
     * Reaching its bottom loads the next page, and it is scrolled back to the top whenever page is
     * reset to 1.
     */
    @ViewInject(R.id.sv_scrollview)
    NestedScrollView scrollview;

    /**
     * These three codes route onActivityResult to the area, filter or map-drag handling, so they
     * must stay distinct.
     */
    private static final int REQUEST_CODE_AREA_SELECT_ACTIVITY = 1;//请求码地址选择
    private static final int REQUEST_CODE_FILTER_ACTIVITY = 2;//请求码筛选
    private static final int REQUEST_CODE_NEARBY_ACTIVITY = 3;//请求码拖动地图

    /**
     * Filter ids sent as wage, identityId and proId; each non-empty one adds 1 to selectNum.
     */
    private String idSalary, idIdentity, idSkilledDegree;//三个id

    /**
     * Sent as pid, cid and aid; set from the area select result and set to "" when that step is
     * skipped.
     */
    private String idP, idC, idA;//省、市、区 id

    /**
     * Sent as adcode; starts from the stored location, is cleared on an area skip and replaced by
     * the map-drag result.
     */
    private String areaCode;//当前选择地址的 adCode
    private String areaCity;//当前选择地址的 城市
    /**
     * lng and lat go out with every list request; the nearby tab fills them from the stored
     * location, and area select or map drag replace them.
     */
    private String titleDesc, address, lng, lat;//（用于拖动地图的回调）

    /**
     * When true, tapping the area control opens the map-drag screen instead of the area list; only
     * the nearby tab sets it to true.
     */
    private boolean isNearbyMark = false;//附近模式下，点击地址定位按钮 切换为 选择地址
    /**
     * These flags mean "this tab may be selected": the current tab's flag is false and the others
     * are true, so tapping the tab that is already shown does nothing.
     */
    private boolean isRecommend = false;
    private boolean isNearby = true;
    private boolean isNewest = true;

    /**
     * Tab code sent as model: "1" recommended, "2" nearby, "3" newest.
     */
    private String model_ = "1";
    /**
     * One-based page number; the scroll listener raises it before a request, and it is lowered
     * again when there is no network or a later page fails.
     */
    int page = 1;
    /**
     * Rebuilt by each onLoading call over beanList, so the adapter and the fragment see the same
     * rows.
     */
    private PostRecommendRecruitAdapter adapter;

    private static volatile RecruitWorkerFragment instance;

    /**
     * Holds only the rows parsed from the most recent response.
     */
    private ArrayList<PostRecommendRecruitBean> arrayList;
    /**
     * Every row loaded so far for the current tab; item clicks look up the clicked row here by
     * position.
     */
    private List<PostRecommendRecruitBean> beanList = new ArrayList<>();
    /**
     * Built by initDialog; request callbacks dismiss it only when it is non-null.
     */
    private ProgressDialog progressDialog;

    /**
     * Ranges from 0 to 3, one for each filter id that is set.
     */
    private int selectNum = 0;//筛选选择数量

    /**
     * Double-checked lazy singleton. Because of volatile, a thread that sees a non-null instance
     * also sees it fully built, and every caller shares one fragment until it is destroyed.
     */
    public static RecruitWorkerFragment getInstance() {
        if (instance == null) {
            synchronized (RecruitWorkerFragment.class) {
                if (instance == null) {
                    instance = new RecruitWorkerFragment();
                }
            }
        }
        return instance;
    }

    /** Once destroyed, the shared fragment is let go, so its views keep no old activity alive. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * initValues runs before init because init may start the first list request, which sends
     * areaCode; the banner loads on its own request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d("----onViewCreated----", "---------RecruitWorkerFragment---------");

        initValues();
        init(); //初始化
        loadBanner();
    }

    private void init() {

        // Resetting page and scroll position makes the following request start again from the
        // first page.
        page = 1;
        scrollview.scrollTo(0, 0);

        idSalary = App.SELECT_HIGH_LOW_HOME;
        idIdentity = App.SELECT_IDENTITY_TYPE_HOME;
        idSkilledDegree = App.SELECT_SKILLED_DEGREE_HOME;

        // Example: salary "3", identity "" and skilled degree null give 1 + 0 + 0 = 1, so the
        // badge reads "筛选..1".
        int salaryCount = TextUtils.isEmpty(idSalary) ? 0 : 1;
        int identityCount = TextUtils.isEmpty(idIdentity) ? 0 : 1;
        int skilledDegreeCount = TextUtils.isEmpty(idSkilledDegree) ? 0 : 1;
        selectNum = salaryCount + identityCount + skilledDegreeCount;
        LogUtils.d("----------", "-------init------idSalary:" + idSalary +
                "--------idIdentity:" + idIdentity + "----------idSkilledDegree:" + idSkilledDegree);

        // Runs after selectNum is computed because initView reads it for the filter label.
        initView();

        // Each App flag that is true runs its own block here, setting the tab flags, area mode,
        // highlight and model code before onLoading builds the list.
        if (App.HOME_INIT_IS_RECOMMEND) {

            isRecommend = false;
            isNearby = true;
            isNewest = true;

            page = 1;
            scrollview.scrollTo(0, 0);

            isNearbyMark = false;

            setBg(0);

            model_ = "1";

            onLoading();

        }

        // The nearby block also copies the stored coordinates into lat and lng so the request
        // carries the last located position.
        if (App.HOME_INIT_IS_NEARBY) {

            isRecommend = true;
            isNearby = false;
            isNewest = true;

            page = 1;
            scrollview.scrollTo(0, 0);

            isNearbyMark = true;

            // These are the strings initLoc stored, which are "" after a failed location attempt.
            lat = SPFileUtils.getLocLatitude();
            lng = SPFileUtils.getLocLongitude();

            setBg(1);

            model_ = "2";
            onLoading();
        }

        if (App.HOME_INIT_IS_NEWEST) {

            isRecommend = true;
            isNearby = true;
            isNewest = false;

            page = 1;
            scrollview.scrollTo(0, 0);

            isNearbyMark = false;

            setBg(2);

            model_ = "3";

            onLoading();
        }
    }

    /**
     * Creates the loading dialog with the is_loading text; the request callbacks dismiss it when
     * it exists.
     */
    private void initDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    private void initView() {

        // Leaves the label unchanged when no city has been stored.
        if (!TextUtils.isEmpty(SPFileUtils.getLocCity()))
            area.setText(SPFileUtils.getLocCity());

        if (selectNum == 0) {
            filter.setText("筛选");
        } else {
            filter.setText("筛选.." + selectNum);
        }
    }

    private void initValues() {
        areaCode = SPFileUtils.getLocAdCode();

    }

    /**
     * xUtils binds clicks on every listed view id to this method.
     */
    @Event(value = {R.id.bt_publish, R.id.ll_search, R.id.rl_area_select, R.id.rl_filter,
            R.id.rl_insurance, R.id.rl_legal_aid, R.id.rl_news_consult, R.id.rl_protocol,
            R.id.rl_train, R.id.tv_nearby, R.id.tv_newest, R.id.tv_recommend})
    private void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_publish://招工
                // Publishing needs a login first; without one, a dialog offers the login screen
                // and the method returns.
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    Intent intent = new Intent(getActivity(), LoginWXActivity.class);
                                    getActivity().startActivity(intent);
                                }
                            }).showDialog();
                    return;
                }

                LogUtils.d("------------", "-------------model:" + SPFileUtils.getModel());
                // A stored model of "0" shows a prompt to choose a login mode and opens
                // SelectModelActivity on yes; the no handler has an empty body.
                if ("0".equals(SPFileUtils.getModel())) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1("请您选择登录模式")
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    startActivity(new Intent(getActivity(), SelectModelActivity.class));
                                }
                            }).setNoOnclickListener(new DialogOrdinary.onNoOnclickListener() {
                        @Override
                        public void onNoClick(DialogOrdinary ordinary) {

                        }
                    }).showDialog();
                    return;
                }

                startActivity(new Intent(getActivity(), PublishRecruitStartActivity.class));

                break;

            case R.id.ll_search://搜索
                // The search screen is started with startModel set to "lookWork".
                Intent intentS = new Intent(getActivity(), SearchHistoryActivity.class);
                intentS.putExtra("startModel", "lookWork");
                startActivity(intentS);
                break;
            case R.id.rl_area_select://城市选择
                // page is reset before the login check, so it becomes 1 even when the dialog stops
                // the click.
                page = 1;
                scrollview.scrollTo(0, 0);

                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    Intent intent = new Intent(getActivity(), LoginWXActivity.class);
                                    getActivity().startActivity(intent);
                                }
                            }).showDialog();
                    return;
                }

                // In the nearby tab the area control opens map drag with code 3, otherwise the
                // area list with code 1.
                if (isNearbyMark) {
                    startActivityForResult(new Intent(getActivity(), DragLocationActivity.class), REQUEST_CODE_NEARBY_ACTIVITY);
                } else {
                    startActivityForResult(new Intent(getActivity(), AreaSelectActivity.class), REQUEST_CODE_AREA_SELECT_ACTIVITY);
                }
                break;
            case R.id.rl_filter://筛选

                page = 1;
                scrollview.scrollTo(0, 0);

                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    Intent intent = new Intent(getActivity(), LoginWXActivity.class);
                                    getActivity().startActivity(intent);
                                }
                            }).showDialog();
                    return;
                }

                Intent intent1 = new Intent(getActivity(), FilterLookWorkActivity.class);
                // The filter screen gets startActivity "home" and returns its ids through code 2.
                intent1.putExtra("startActivity", "home");
                startActivityForResult(intent1, REQUEST_CODE_FILTER_ACTIVITY);
                break;
            case R.id.rl_insurance://劳务保险
                startActivity(new Intent(getActivity(), InsuranceActivity.class));
                break;
            case R.id.rl_legal_aid://法律援助
                startActivity(new Intent(getActivity(), LegalAidActivity.class));
                break;
            case R.id.rl_news_consult://新闻资讯
                startActivity(new Intent(getActivity(), NewsConsultActivity.class));
                break;
            case R.id.rl_protocol://劳务协议
                startActivity(new Intent(getActivity(), LabourProtocolActivity.class));
                break;
            case R.id.rl_train://技能培训
                startActivity(new Intent(getActivity(), SkillTrainActivity.class));
                break;

            case R.id.tv_nearby://附近岗位
                LogUtils.d("-----------","----------isNearby:"+isNearby+"-----------isLoc:"+SPFileUtils.getLocState());
                // Switches to nearby only when it is not the current tab. With a stored located
                // state it loads at once; otherwise it only starts initLoc, so a second tap is
                // needed after a successful location.
                if (isNearby) {
                    if (SPFileUtils.getLocState()) {

                        // The App flags are what init reads, so the chosen tab is restored the
                        // next time this view is created.
                        App.HOME_INIT_IS_RECOMMEND = false;
                        App.HOME_INIT_IS_NEARBY = true;
                        App.HOME_INIT_IS_NEWEST = false;

                        isRecommend = true;
                        isNearby = false;
                        isNewest = true;

                        page = 1;
                        scrollview.scrollTo(0, 0);

                        isNearbyMark = true;

                        lat = SPFileUtils.getLocLatitude();
                        lng = SPFileUtils.getLocLongitude();

                        setBg(1);

                        model_ = "2";
                        // Calls loadPostRecommend directly instead of onLoading, so the current
                        // adapter and listeners stay; page 1 makes the callback clear beanList
                        // before adding rows.
                        loadPostRecommend(model_, idSalary, idIdentity, idSkilledDegree);
                    } else {
                        initLoc();
                    }
                }
                break;
            case R.id.tv_newest://最新岗位
                // Switches to newest only when it is not the current tab, using the same steps as
                // the nearby case but with code "3".
                if (isNewest) {

                    App.HOME_INIT_IS_RECOMMEND = false;
                    App.HOME_INIT_IS_NEARBY = false;
                    App.HOME_INIT_IS_NEWEST = true;

                    isRecommend = true;
                    isNearby = true;
                    isNewest = false;

                    page = 1;
                    scrollview.scrollTo(0, 0);

                    // Leaving nearby mode makes the area control open the area list again.
                    isNearbyMark = false;

                    setBg(2);

                    model_ = "3";
                    loadPostRecommend(model_, idSalary, idIdentity, idSkilledDegree);
                }
                break;
            case R.id.tv_recommend://推荐岗位
                // Switches back to recommended only when another tab is current, with model code
                // "1".
                if (isRecommend) {

                    App.HOME_INIT_IS_RECOMMEND = true;
                    App.HOME_INIT_IS_NEARBY = false;
                    App.HOME_INIT_IS_NEWEST = false;

                    isRecommend = false;
                    isNearby = true;
                    isNewest = true;

                    page = 1;
                    scrollview.scrollTo(0, 0);

                    isNearbyMark = false;

                    setBg(0);

                    model_ = "1";
                    loadPostRecommend(model_, idSalary, idIdentity, idSkilledDegree);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 定位
     */
    private void initLoc() {
        // On success this stores the adcode, area, city, the coordinates as strings and the located
        // state, and shows the city. On failure it writes "" to every stored location field.
        LocGaoDeUtils.instance().initLocation(getActivity(), new LocGaoDeUtils.onCallBackLocation() {
            @Override
            public void onCallBackLocation(boolean state, double longitude, double latitude, String adCode, String cityName, String areaName) {
                LogUtils.d("--------", "---------initLoc----------state:" + state);
                if (state) {
                    area.setText(cityName);
                    ToastUtil.showToast(getActivity(), "定位成功");
                    SPFileUtils.setLocAdCode(adCode);
                    SPFileUtils.setLocArea(areaName);
                    SPFileUtils.setLocCity(cityName);
                    SPFileUtils.setLocLatitude(String.valueOf(latitude));
                    SPFileUtils.setLocLongitude(String.valueOf(longitude));
                    SPFileUtils.setLocState(true);
                } else {
                    ToastUtil.showToast(getActivity(), "定位失败");
                    SPFileUtils.setLocAdCode("");
                    SPFileUtils.setLocArea("");
                    SPFileUtils.setLocCity("");
                    SPFileUtils.setLocLatitude("");
                    SPFileUtils.setLocLongitude("");
                }
            }
        });
    }

    /**
     * Resets all three labels to plain gray first, then bolds and darkens the one at position; a
     * value other than 0 to 2 leaves all three plain.
     */
    private void setBg(int position) {
        recommend.setTextColor(getResources().getColor(R.color.font_home_black_gray));
        nearby.setTextColor(getResources().getColor(R.color.font_home_black_gray));
        newest.setTextColor(getResources().getColor(R.color.font_home_black_gray));
        recommend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        nearby.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        newest.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        switch (position) {
            case 0:
                recommend.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                recommend.setTextColor(getResources().getColor(R.color.font_home_black));
                break;
            case 1:
                nearby.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                nearby.setTextColor(getResources().getColor(R.color.font_home_black));
                break;
            case 2:
                newest.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                newest.setTextColor(getResources().getColor(R.color.font_home_black));
                break;
            default:
                break;
        }
    }

    /**
     * 发布招工请求
     */
    public void loadIsPublishAlready() {

        // Posts with no parameters; a parsed status of 0 opens the publish screen, other statuses
        // do nothing, and a JSON error is only printed.
        if (!IsNetUtils.isNetAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();

        XUtils.getInstance().post("https://app.recruit.example/boot/zlUser/zlUser/getUserPuls", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result, boolean isOk) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "--------loadIsPublishAlready-------res:" + result);
                // A response with isOk false is ignored apart from dismissing the dialog.
                if (isOk) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.getInt("status");
                        LogUtils.d("----------------------", "----loadIsPublishAlready----status:" + status);

                        if (status == 0) {
                            startActivity(new Intent(getActivity(), PublishRecruitStartActivity.class));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * 轮播图
     */
    public void loadBanner() {

        // Without a network the banner is not requested and the user sees a toast.
        if (!IsNetUtils.isNetAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();

        XUtils.getInstance().post("https://app.recruit.example/boot/zlBanner/zlBanner/indexByBanner", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result, boolean isOk) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "---------------res:" + result);
                if (isOk) {

                    // The image loader is set before setImages and start, because the banner uses
                    // it to draw each path.
                    bannerCarousel.setImageLoader(new LookWorkFragment.ivLoader());

                    Gson gson = new Gson();
                    // The response is parsed as a JSON array of BannerBean.
                    ArrayList<BannerBean> bannerArrayList = gson.fromJson(result, new TypeToken<ArrayList<BannerBean>>() {
                    }.getType());
                    List<String> images = new ArrayList<>();
                    // Paths are collected in response order, so three banners give images [p0, p1,
                    // p2], and a click at position 1 reads bannerArrayList.get(1).
                    for (int i = 0; i < bannerArrayList.size(); i++) {
                        images.add(bannerArrayList.get(i).getBannerPath());
                    }
                    bannerCarousel.setImages(images);
                    bannerCarousel.start();
                    bannerCarousel.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            int model = bannerArrayList.get(position).getBannerModel();
                            // Model 1 opens WebActivity with getOfficialAccounts as the url; 2 to
                            // 4 open fixed screens, and any other value does nothing.
                            switch (model) {
                                case 1://微信公众号
                                    Intent intent = new Intent(getActivity(), WebActivity.class);
                                    intent.putExtra("url", bannerArrayList.get(position).getOfficialAccounts());
                                    getActivity().startActivity(intent);
                                    break;
                                case 2://法律援助
                                    startActivity(new Intent(getActivity(), LegalAidActivity.class));
                                    break;
                                case 3://新闻资讯
                                    startActivity(new Intent(getActivity(), NewsConsultActivity.class));
                                    break;
                                case 4://技能培训
                                    startActivity(new Intent(getActivity(), SkillTrainActivity.class));
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 推荐岗位 请求
     */
    public void loadPostRecommend(String model, String wage, String identity, String proId) {

        // Without a network no request is sent, and a page raised by a scroll is put back, for
        // example 3 goes back to 2.
        if (!IsNetUtils.isNetAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_is_not_available);
            // The page a scroll moved on is put back, so the next scroll asks for it again.
            if (page > 1) {
                page--;
            }
            return;
        }
        // Every field is sent even when null or "", so the server receives paging, tab, area ids,
        // filter ids, adcode and coordinates together.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("model", model);

        params.put("pid", idP);
        params.put("cid", idC);
        params.put("aid", idA);
        params.put("wage", wage);
        params.put("identityId", identity);
        params.put("proId", proId);
        params.put("adcode", areaCode);
        params.put("lng", lng);
        params.put("lat", lat);

        XUtils.getInstance().post("https://app.recruit.example/boot/zlLookingJob/zlLookingJob/indexJobPeopleList", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result, boolean isOk) {

                // The refresh spinner stops before the result is checked, so a failed refresh does
                // not leave it spinning.
                if (swipeRefresh != null) {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "--------loadPostRecommend-------res:" + result);
                if (isOk) {

                    // Clearing on page 1 before parsing makes a refresh or tab switch replace the
                    // old rows instead of appending to them.
                    if (page == 1) {
                        beanList.clear();
                    }

                    Gson gson = new Gson();
                    arrayList = gson.fromJson(result, new TypeToken<ArrayList<PostRecommendRecruitBean>>() {
                    }.getType());

                    // Rows are appended; for example page 1 with 10 rows and page 2 with 10 rows
                    // leave 20 rows in beanList.
                    if (arrayList.size() > 0) {

                        noData.setVisibility(View.GONE);
                        beanList.addAll(arrayList);

                        adapter.setList(beanList);

                        adapter.notifyDataSetChanged();
                    } else {
                        LogUtils.d("------", "--------loadPostRecommend-------page:" + page + "-----arrayList---------size:" + arrayList.size());
                        // An empty later page shows a toast and keeps the rows already loaded.
                        if (page != 1 && arrayList.size() == 0) {
                            ToastUtil.showToast(getActivity(), "没有更多数据了");
                        }

                        // An empty first page clears the list, reattaches the adapter and shows
                        // the no-data view.
                        if (page == 1 && arrayList.size() == 0) {
                            beanList.clear();
                            adapter.setList(beanList);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            noData.setVisibility(View.VISIBLE);
                        } else {
                            noData.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A failed response hides nothing that is already loaded. It only shows the
                    // no-data view when it was a first-page request; a failed later page is asked
                    // for again on the next scroll.
                    if (page == 1) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        page--;
                    }
                }
            }
        });
    }

    /**
     * Creates a new adapter over beanList, attaches the scroll, item and refresh listeners, then
     * loads with the current model and filters; init calls it for each tab flag that is set.
     */
    private void onLoading() {

        adapter = new PostRecommendRecruitAdapter(getActivity(), beanList);
        listView.setAdapter(adapter);

        // 滚动到底部时加载下一页
        scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = scrollview.getChildAt(0);
                LogUtils.d("----------------------", "---------------scrollview-----------------");

                // Bottom check, for example a 1200-pixel viewport scrolled to 1800 over 3000
                // pixels of content gives 1200 + 1800 = 3000, so the next page is requested.
                if (scrollview.getHeight() + scrollview.getScrollY() == contentView.getHeight()) {
                    page++;
                    LogUtils.d("----------------------", "---------------scrollview-------page:" + page);
                    loadPostRecommend(model_, idSalary, idIdentity, idSkilledDegree);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), LookWorkDetailsActivity.class);
                // The detail screen receives the row's look id as a string, read from beanList at
                // the clicked position.
                intent.putExtra("id", "" + beanList.get(position).getLookId());
                startActivity(intent);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//swipe刷新
                // Setting page to 1 makes the callback clear the list before adding the fresh
                // rows.
                page = 1;
                loadPostRecommend(model_, idSalary, idIdentity, idSkilledDegree);
            }
        });

        loadPostRecommend(model_, idSalary, idIdentity, idSkilledDegree);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case REQUEST_CODE_AREA_SELECT_ACTIVITY://地址选择

                if (resultCode == Activity.RESULT_OK) {

                    // A "skip" value sets the area ids, coordinates and adcode to "", so the next
                    // request sends them as empty strings.
                    String skip = data.getExtras().getString("skip");
                    String areaLeft = "", areaCenter = "", areaRight = "";

                    if ("skip".equals(skip)) {

                        idP = "";
                        idC = "";
                        idA = "";
                        lat = "";
                        lng = "";
                        areaCode = "";

                        area.setText("城市选择");

                    } else {

                        // left, center and right hold the province, city and district names; only
                        // the city name is shown.
                        areaLeft = data.getExtras().getString("left");
                        areaCenter = data.getExtras().getString("center");
                        areaRight = data.getExtras().getString("right");

                        idP = data.getExtras().getString("idLeft");
                        idC = data.getExtras().getString("idCenter");
                        idA = data.getExtras().getString("idRight");

                        // The coordinates come from the district part of the result.
                        lat = data.getExtras().getString("latRight");
                        lng = data.getExtras().getString("lngRight");

                        area.setText(areaCenter);
                    }

                    LogUtils.d("-----onActivityResult------", "--------areaLeft:" + areaLeft + "-------------idLeft:" + idP);
                    LogUtils.d("-----onActivityResult------", "--------areaCenter:" + areaCenter + "-------------idCenter:" + idC);
                    LogUtils.d("-----onActivityResult------", "--------areaRight:" + areaRight + "-------------idRight:" + idA);

                    LogUtils.d("----", "---idP:" + idP + "----idC:" + idC + "---idA:" + idA + "-----lat：" + lat + "----lng:" + lng);

                    // Reloads the current tab from page 1 with the new area.
                    page = 1;
                    loadPostRecommend(model_, idSalary, idIdentity, idSkilledDegree);
                }

                break;
            case REQUEST_CODE_FILTER_ACTIVITY://筛选

                if (resultCode == Activity.RESULT_OK) {

                    // The filter screen returns its three ids under idSalary, idType and
                    // idSkilledDegree.
                    idSalary = data.getExtras().getString("idSalary");
                    idIdentity = data.getExtras().getString("idType");
                    idSkilledDegree = data.getExtras().getString("idSkilledDegree");

                    page = 1;

                    // init resets the page, recounts the filter badge and rebuilds the list of the
                    // tab chosen by the App flags.
                    init();
                }
                break;

            case REQUEST_CODE_NEARBY_ACTIVITY://拖动地图
                if (resultCode == Activity.RESULT_OK) {
                    // The map-drag result replaces adcode and coordinates, shows the returned city
                    // and reloads page 1 in the current tab.
                    titleDesc = data.getExtras().getString("title");
                    address = data.getExtras().getString("address");
                    areaCity = data.getExtras().getString("areaCity");
                    areaCode = data.getExtras().getString("areaCode");
                    lng = data.getExtras().getString("longitude");
                    lat = data.getExtras().getString("latitude");

                    LogUtils.d("------resultCode-----", "-----------lng:" + lng + "--------------lat:" + lat);

                    area.setText(areaCity);

                    page = 1;//加载附近岗位

                    loadPostRecommend(model_, idSalary, idIdentity, idSkilledDegree);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws each banner path with Picasso, loading path's string form and fitting it to the
     * ImageView size.
     */
    public static class ivLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Picasso.get().load(path.toString()).fit().into(imageView);
        }
    }

}
