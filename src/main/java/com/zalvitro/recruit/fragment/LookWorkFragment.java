/*
 * Runs a job-listing home screen made of a banner carousel, three tabs (recommend, nearby and
 * newest, sent as model "1", "2" and "3"), an area picker and a filter screen, all feeding one
 * paged list request. init copies the filter ids from App's shared fields and counts them for the
 * filter label. For whichever App.HOME_INIT_IS_* flag is set, it marks that tab and calls
 * onLoading, which wires the adapter, scroll, item and refresh listeners and then asks for the
 * first page. Tab taps, results from the picker screens, pull-to-refresh and reaching the scroll
 * bottom all set page and call loadPostRecommend with model_ and the stored filters. Its callback
 * replaces beanList on page 1 and appends on later pages.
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
import com.zalvitro.recruit.activity.FilterActivity;
import com.zalvitro.recruit.activity.InsuranceActivity;
import com.zalvitro.recruit.activity.LabourProtocolActivity;
import com.zalvitro.recruit.activity.LegalAidActivity;
import com.zalvitro.recruit.activity.LoginWXActivity;
import com.zalvitro.recruit.activity.NewsConsultActivity;
import com.zalvitro.recruit.activity.PostRecommendDetailsActivity;
import com.zalvitro.recruit.activity.PublishActivity;
import com.zalvitro.recruit.activity.PublishAlreadyActivity;
import com.zalvitro.recruit.activity.SearchHistoryActivity;
import com.zalvitro.recruit.activity.SelectModelActivity;
import com.zalvitro.recruit.activity.SkillTrainActivity;
import com.zalvitro.recruit.activity.WebActivity;
import com.zalvitro.recruit.adapter.PostRecommendAdapter;
import com.zalvitro.recruit.app.App;
import com.zalvitro.recruit.base.BaseFragment;
import com.zalvitro.recruit.bean.BannerBean;
import com.zalvitro.recruit.bean.PostRecommendBean;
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
 * Layout and views come from annotation-driven injection, and the Event-annotated onClick below
 * receives the clicks for the ids it lists.
 */
@ContentView(R.layout.look_work_fragment)
public class LookWorkFragment extends BaseFragment {

    /**
     * Request codes that onActivityResult uses to tell apart results from the area picker, the
     * filter screen and the map-based nearby picker.
     */
    private static final int REQUEST_CODE_AREA_SELECT_ACTIVITY = 1;
    private static final int REQUEST_CODE_FILTER_ACTIVITY = 2;
    private static final int REQUEST_CODE_NEARBY_ACTIVITY = 3;

    @ViewInject(R.id.banner_carousel)
    Banner bannerCarousel;

    @ViewInject(R.id.tv_area)
    TextView area;
    @ViewInject(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.tv_recommend)
    TextView recommend;
    @ViewInject(R.id.tv_nearby)
    TextView nearby;
    @ViewInject(R.id.tv_newest)
    TextView newest;
    @ViewInject(R.id.tv_filter)
    TextView filter;
    @ViewInject(R.id.list_view)
    CustomListView listView;
    @ViewInject(R.id.rl_no_data)
    RelativeLayout noData;
    @ViewInject(R.id.sv_scrollview)
    NestedScrollView scrollview;

    /**
     * Rebuilt on every onLoading call over the shared beanList; the list callback pushes new rows
     * into whichever instance is current.
     */
    private PostRecommendAdapter postRecommendAdapter;
    private ProgressDialog progressDialog;
    /**
     * Seeded from the stored ad code in initValues, blanked when the area picker is skipped, and
     * replaced by the nearby picker's result; sent as "adcode" with every list request.
     */
    private String areaCode;
    private String areaCity;
    private String city;
    private String titleDesc;
    /**
     * Null until the nearby tab copies the stored location or a picker returns coordinates; sent
     * as "lng" and "lat" with every list request.
     */
    private String lat, lng;
    private String latRight,lngRight;

    /**
     * Filter ids passed to each list request. init reassigns the first four from App fields, while
     * isCanSigned is set only from a filter result.
     */
    private String idSalary;
    private String idSettleMode;
    private String idSkilledDegree;
    private String idIsRealName;
    private String isCanSigned;

    /**
     * Holds just the most recently parsed page, while beanList keeps every page loaded so far.
     */
    private ArrayList<PostRecommendBean> postRecommendBeanArrayList;

    /**
     * True only while the nearby tab is active, which makes an area tap open the map-based picker
     * instead of the area list.
     */
    private boolean isNearbyMark = false;
    /**
     * Each of these three is false only for the active tab, so tapping an already active tab does
     * nothing, and true for tabs that a tap may switch to.
     */
    private boolean isRecommend = true;
    private boolean isNearby = true;
    private boolean isNewest = true;

    /**
     * Current tab's model value, reused by scroll paging, pull-to-refresh and reloads after a
     * picker returns.
     */
    private String model_ = "1";
    /**
     * 1-based page number. It is reset to 1 before every fresh load, raised by one at the scroll
     * bottom, and lowered again when a later page cannot be fetched.
     */
    int page = 1;
    /**
     * Rows shown by the adapter across all loaded pages; cleared only when a page-1 response
     * succeeds, so a failed refresh keeps the old rows.
     */
    private List<PostRecommendBean> beanList = new ArrayList<>();

    /**
     * Province, city and area ids from the area picker; null before any pick and empty strings
     * after a skip.
     */
    private String idP, idC, idA;
    /**
     * Number of active filters, shown as a suffix on the filter label.
     */
    private int selectNum = 0;

    /**
     * Shared instance returned by getInstance and cleared in onDestroy.
     */
    private static volatile LookWorkFragment instance;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d("--------", "-----------onViewCreated-----------isRecommend:"+isRecommend);
        // Runs before init so that areaCode already holds the stored ad code when the first list
        // request is built.
        initValues();
        init();

        // The banner is fetched once per view creation, whichever tab is active.
        loadBanner();

    }

    /**
     * Double-checked locking on a volatile field: every caller gets the same fragment until it is
     * destroyed, and only one is built even under concurrent first calls.
     */
    public static LookWorkFragment getInstance() {

        if (instance == null) {
            synchronized (LookWorkFragment.class) {
                if (instance == null) {
                    instance = new LookWorkFragment();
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

    private void init() {

        // A fresh init always starts from the first page at the top of the scroll view.
        page = 1;
        scrollview.scrollTo(0, 0);

        // Filters are taken from App's shared fields, so the ones chosen earlier apply again
        // whenever this view is rebuilt.
        idSalary = App.SELECT_SALARY_LIVE_HOME;
        idSettleMode = App.SELECT_SETTLE_LIVE_HOME;
        idSkilledDegree = App.SELECT_SKILLED_DEGREE_LIVE_HOME;
        idIsRealName = App.SELECT_REAL_NAME_LIVE_HOME;
        selectNum = 0;
        // Each non-empty filter adds one; with salary and settle mode set and the other two empty,
        // selectNum ends at 2.
        if (!TextUtils.isEmpty(idSalary)) {
            selectNum++;
        }

        if (!TextUtils.isEmpty(idSettleMode)) {
            selectNum++;
        }

        if (!TextUtils.isEmpty(idSkilledDegree)) {
            selectNum++;
        }

        // This count tests App.SELECT_REAL_NAME_MARK_LIVE_HOME rather than idIsRealName, so the
        // label follows the mark field.
        if (!TextUtils.isEmpty(App.SELECT_REAL_NAME_MARK_LIVE_HOME)) {
            selectNum ++;
        }

        LogUtils.d("----------", "-------init------idSalary:" + idSalary + "--------idSettleMode:" + idSettleMode +
                "----------idSkilledDegree:" + idSkilledDegree + "--------idIsRealName:" + idIsRealName);
        // Called after counting so the filter label shows this pass's selectNum.
        initView();

        //按上次选中的标签加载
        if (App.HOME_INIT_IS_RECOMMEND) {
            // Each block repeats the matching tab branch in onClick but calls onLoading, so the
            // adapter and listeners get wired too. The App flags are set one at a time by those
            // taps; if none is true, no list is loaded and no listeners are attached.
            isNearbyMark = false;
            isRecommend = false;
            isNearby = true;
            isNewest = true;
            page = 1;
            scrollview.scrollTo(0, 0);
            setBg(0);
            model_ = "1";
            onLoading();
        }

        if (App.HOME_INIT_IS_NEARBY) {
            isNearbyMark = true;
            isRecommend = true;
            isNearby = false;
            isNewest = true;
            page = 1;
            scrollview.scrollTo(0, 0);
            // The nearby tab takes its coordinates from the location stored by the last location
            // fix.
            lat = SPFileUtils.getLocLatitude();
            lng = SPFileUtils.getLocLongitude();
            setBg(1);
            model_ = "2";
            onLoading();
        }

        if (App.HOME_INIT_IS_NEWEST) {
            isNearbyMark = false;
            isRecommend = true;
            isNearby = true;
            isNewest = false;
            page = 1;
            scrollview.scrollTo(0, 0);
            setBg(2);
            model_ = "3";
            onLoading();
        }

    }

    private void initDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    private void initView() {
        // The area label keeps its layout text when no city has been stored yet.
        if (!TextUtils.isEmpty(SPFileUtils.getLocCity())) {
            area.setText(SPFileUtils.getLocCity());
        }
        // With selectNum 3 the label reads "筛选..3"; with 0 it shows the bare word.
        if (selectNum == 0) {
            filter.setText("筛选");
        } else {
            filter.setText("筛选.." + selectNum);
        }
    }

    private void initValues() {
        // Only the ad code is read here; the coordinates are read when the nearby tab is chosen.
        areaCode = SPFileUtils.getLocAdCode();
    }

    //单击事件
    @Event(value = {R.id.bt_publish, R.id.rl_area_select, R.id.ll_search, R.id.rl_train
                    , R.id.rl_insurance, R.id.rl_protocol, R.id.rl_legal_aid, R.id.tv_nearby,
                    R.id.rl_news_consult, R.id.tv_newest, R.id.tv_recommend, R.id.rl_filter})
    private void onClick(View view) {
        // Publishing, area selection and filtering all require login and otherwise show a dialog
        // that leads to the login screen; search and the service tiles open their screens
        // directly.
        switch (view.getId()) {
            case R.id.bt_publish://发布
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    Intent intent = new Intent(getActivity(), LoginWXActivity.class);
                                    getActivity().startActivity(intent);
                                }
                            })
                            .showDialog();
                } else {
                    LogUtils.d("------------", "-------------model:"+SPFileUtils.getModel());
                    // A stored model of "0" means no mode has been chosen, so the user is sent to
                    // pick one before publishing; the empty "no" handler just closes the dialog.
                    if ("0".equals(SPFileUtils.getModel())) {
                        DialogOrdinary.getInstance(getActivity())
                                .setMessage1("请您选择登录模式")
                                .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick(DialogOrdinary ordinary) {
                                        startActivity(new Intent(getActivity(), SelectModelActivity.class));
                                    }
                                })
                                .setNoOnclickListener(new DialogOrdinary.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick(DialogOrdinary ordinary) {
                                    }
                                })
                                .showDialog();
                    } else {
                        //判断是否发布过零工
                        loadDetailsIsPublishAlready();
                    }
                }
                break;
            case R.id.ll_search:
                Intent intent = new Intent(getActivity(), SearchHistoryActivity.class);
                // Tags the search launch with startModel "lookLive".
                intent.putExtra("startModel", "lookLive");
                startActivity(intent);
                break;

            case R.id.rl_area_select:
                // Page and scroll reset even when the login dialog is shown instead of the picker.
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
                            })
                            .showDialog();
                } else {
                    // The nearby tab uses the map-based picker, and the other tabs use the
                    // province/city/area list.
                    if (isNearbyMark) {
                        startActivityForResult(new Intent(getActivity(), DragLocationActivity.class), REQUEST_CODE_NEARBY_ACTIVITY);
                    } else {
                        startActivityForResult(new Intent(getActivity(), AreaSelectActivity.class), REQUEST_CODE_AREA_SELECT_ACTIVITY);
                    }
                }
                break;
            case R.id.tv_recommend:
                // Runs only when recommend is not already active. The App flags record the choice
                // so a later init reopens this tab.
                if (isRecommend) {
                    App.HOME_INIT_IS_RECOMMEND = true;
                    App.HOME_INIT_IS_NEARBY = false;
                    App.HOME_INIT_IS_NEWEST = false;
                    isNearbyMark = false;
                    isRecommend = false;
                    isNearby = true;
                    isNewest = true;
                    page = 1;
                    scrollview.scrollTo(0, 0);
                    setBg(0);
                    model_ = "1";
                    loadPostRecommend("1", idSalary, idSettleMode, idSkilledDegree, idIsRealName, isCanSigned);
                }
                break;
            case R.id.tv_nearby:
                LogUtils.d("---", "----------附近"+isNearby);
                if (isNearby) {
                    // Without a stored location fix the tab does not switch; initLoc starts a fix,
                    // and the user must tap again once it succeeds.
                    if (SPFileUtils.getLocState()) {
                        App.HOME_INIT_IS_RECOMMEND = false;
                        App.HOME_INIT_IS_NEARBY = true;
                        App.HOME_INIT_IS_NEWEST = false;
                        isNearbyMark = true;
                        isRecommend = true;
                        isNearby = false;
                        isNewest = true;
                        page = 1;
                        scrollview.scrollTo(0, 0);
                        lat = SPFileUtils.getLocLatitude();
                        lng = SPFileUtils.getLocLongitude();
                        setBg(1);
                        model_ = "2";
                        // Requests use the stored filters and the coordinates just read, with page
                        // already reset to 1.
                        loadPostRecommend("2", idSalary, idSettleMode, idSkilledDegree, idIsRealName, isCanSigned);
                    } else {
                        initLoc();
                    }
                }
                break;
            case R.id.tv_newest://最新上工
                // Same switch as the other tabs, this time making newest (model "3") the active
                // tab.
                if (isNewest) {
                    App.HOME_INIT_IS_RECOMMEND = false;
                    App.HOME_INIT_IS_NEARBY = false;
                    App.HOME_INIT_IS_NEWEST = true;
                    isNearbyMark = false;
                    isRecommend = true;
                    isNearby = true;
                    isNewest = false;
                    page = 1;
                    scrollview.scrollTo(0, 0);
                    setBg(2);
                    model_ = "3";
                    loadPostRecommend("3", idSalary, idSettleMode, idSkilledDegree, idIsRealName, isCanSigned);
                }
                break;
            case R.id.rl_protocol://签劳动协议
                startActivity(new Intent(getActivity(), LabourProtocolActivity.class));
                break;
            case R.id.rl_insurance://买保险
                startActivity(new Intent(getActivity(), InsuranceActivity.class));
                break;
            case R.id.rl_legal_aid://找法律援助
                startActivity(new Intent(getActivity(), LegalAidActivity.class));
                break;
            case R.id.rl_train://零工帮培训
                startActivity(new Intent(getActivity(), SkillTrainActivity.class));
                break;
            case R.id.rl_news_consult://最新资讯
                startActivity(new Intent(getActivity(), NewsConsultActivity.class));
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
                            })
                            .showDialog();
                } else {
                // The "home" extra tells the filter screen which caller started it; its result
                // comes back under REQUEST_CODE_FILTER_ACTIVITY.
                Intent intent1 = new Intent(getActivity(), FilterActivity.class);
                intent1.putExtra("startActivity", "home");
                startActivityForResult(intent1, REQUEST_CODE_FILTER_ACTIVITY);
                }
                break;
            default:
                break;
        }
    }

    private void initLoc() {
        // The callback writes the outcome to SPFileUtils. A success sets the location state to
        // true, which the nearby tap checks; a failure blanks the stored strings and leaves the
        // state flag as it was.
        LocGaoDeUtils.instance().initLocation(getActivity(), new LocGaoDeUtils.onCallBackLocation() {
            @Override
            public void onCallBackLocation(boolean state, double longitude, double latitude, String adCode, String cityName, String areaName) {
                LogUtils.d("--------", "---------initLoc----------state:"+state);
                if (state) {
                    // Shows the fixed city at once; the nearby list is not loaded until the tab is
                    // tapped again.
                    area.setText(cityName);
                    ToastUtil.showToast(getActivity(), "定位成功");
                    SPFileUtils.setLocAdCode(adCode);
                    SPFileUtils.setLocArea(areaName);
                    SPFileUtils.setLocCity(cityName);
                    SPFileUtils.setLocLatitude("" + latitude);
                    SPFileUtils.setLocLongitude("" + longitude);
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
     * All three tabs are first reset to plain gray, and then only the chosen one is made bold and
     * dark. 0, 1 and 2 stand for recommend, nearby and newest, and any other value leaves all
     * three plain.
     */
    private void setBg(int tab) {
        recommend.setTextColor(getResources().getColor(R.color.font_home_black_gray));
        nearby.setTextColor(getResources().getColor(R.color.font_home_black_gray));
        newest.setTextColor(getResources().getColor(R.color.font_home_black_gray));
        recommend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        nearby.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        newest.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        switch (tab) {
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
        }
    }

    /**
     * Posts an empty map. A reply that is neither null nor "{}" opens the already-published
     * screen, while "{}", null or a failed request opens the publish form.
     */
    public void loadDetailsIsPublishAlready() {
        if (!IsNetUtils.isNetAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_is_not_available);
            return;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        XUtils.getInstance().post("https://api.recruit.example/boot/zlLookingJob/zlLookingJob/selectAllById", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                // The dialog is only created by initDialog, so it may be null here.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadDetails--------isSuccess:" + isSuccess+"----res:" + res);
                if (isSuccess){
                    LogUtils.d("------", "-------loadDetails--------null:" + (res != null)+"-----"+(!"{}".equals(res)));
                    if (res != null && !"{}".equals(res)){//判断是否已经发布过零工
                        startActivity(new Intent(getActivity(), PublishAlreadyActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), PublishActivity.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), PublishActivity.class));
                }

            }
        });
    }

    /**
     * Opens the publish form only when the reply parses and its "status" is 0. Any other status, a
     * parse error or a failed request opens nothing.
     */
    public void loadIsPublishAlready() {
        if (!IsNetUtils.isNetAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_is_not_available);
            return;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        XUtils.getInstance().post("https://api.recruit.example/boot/zlUser/zlUser/getUserPuls", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "--------loadIsPublishAlready-------res:" + res);
                if (isSuccess) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(res);
                        // getInt throws JSONException when "status" is missing or not a number,
                        // and the catch below swallows it.
                        int status = jsonObject.getInt("status");
                        LogUtils.d("----------------------", "----loadIsPublishAlready----status:" + status);
                        if (status == 0) {//未发布过零工
                            startActivity(new Intent(getActivity(), PublishActivity.class));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Parses the reply as an array of banners, shows their bannerPath images, and routes taps by
     * bannerModel: 1 opens the web screen with officialAccounts as the url, 2 legal aid, 3 news
     * and 4 training. Any other value is ignored.
     */
    public void loadBanner() {
        if (!IsNetUtils.isNetAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_is_not_available);
            return;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();

        XUtils.getInstance().post("https://api.recruit.example/boot/zlBanner/zlBanner/indexByBanner", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "---------------res:"+res);
                if (isSuccess) {
                    // The image loader is installed before setImages and start so the carousel
                    // draws its images through it.
                    bannerCarousel.setImageLoader(new RecruitWorkerFragment.ivLoader());
                    ArrayList<BannerBean> bannerArrayList = new Gson()
                            .fromJson(res, new TypeToken<ArrayList<BannerBean>>() {
                            }.getType());

                    // Paths are added in reply order, so a carousel position is also the index
                    // into bannerArrayList used by the click handler.
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < bannerArrayList.size(); i++) {
                        list.add(bannerArrayList.get(i).getBannerPath());
                    }
                    bannerCarousel.setImages(list);
                    bannerCarousel.start();
                    bannerCarousel.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            switch (bannerArrayList.get(position).getBannerModel()){
                                case 1:
                                    Intent intent = new Intent(getActivity(), WebActivity.class);
                                    intent.putExtra("url", bannerArrayList.get(position).getOfficialAccounts());
                                    getActivity().startActivity(intent);
                                    break;
                                case 2:
                                    startActivity(new Intent(getActivity(), LegalAidActivity.class));
                                    break;
                                case 3:
                                    startActivity(new Intent(getActivity(), NewsConsultActivity.class));
                                    break;
                                case 4:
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
     * The arguments are sent as wage, payment, proId, isVerified and deal. Each caller in this
     * class passes the filter fields in that order, and every one except the tab taps passes
     * model_ as the model.
     */
    public void loadPostRecommend(String model, String wage, String payment, String proId, String isVerified, String deal) {
        if (!IsNetUtils.isNetAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_is_not_available);
            // The page a scroll moved on is put back, so the next scroll asks for it again.
            if (page > 1) {
                page--;
            }
            return;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        // Taken from the field, so a caller must set page before calling; the callback reads the
        // same field to choose between replacing and appending rows.
        map.put("page", page);
        map.put("model", model);//1推荐、2附近、3最新
        map.put("workProvince", idP);
        map.put("workCity", idC);
        map.put("workArea", idA);
        map.put("wage", wage);
        map.put("payment", payment);
        map.put("proId", proId);
        map.put("isVerified", isVerified);
        map.put("deal", deal);
        map.put("lng", lng);
        map.put("lat", lat);


        map.put("adcode", areaCode);

        XUtils.getInstance().post("https://api.recruit.example/boot/zlJob/zlJob/indexJobList", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                // Stops the pull-to-refresh spinner whichever way the request ends.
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

                    // Page 1 replaces the rows. Clearing waits until a successful reply, so old
                    // rows stay visible while the request is in flight.
                    if (page == 1) {
                        beanList.clear();
                    }
                    LogUtils.d("------", "--------loadPostRecommend-------is:" + (!"[]".equals(res)));
                    postRecommendBeanArrayList = new Gson()
                            .fromJson(res, new TypeToken<ArrayList<PostRecommendBean>>() {
                            }.getType());
                    // Later pages append: with 20 rows shown and 10 arriving for page 3, beanList
                    // holds 30 and the same adapter is refreshed.
                    if (postRecommendBeanArrayList.size() > 0) {
                        noData.setVisibility(View.GONE);
                        beanList.addAll(postRecommendBeanArrayList);
                        postRecommendAdapter.setList(beanList);
                        postRecommendAdapter.notifyDataSetChanged();
                    } else {
                        LogUtils.d("------", "--------loadPostRecommend-------page:" + page+"-----------size:"+postRecommendBeanArrayList.size());
                        // An empty later page only shows a toast and keeps the rows already
                        // listed.
                        if (page != 1 && postRecommendBeanArrayList.size() == 0) {
                            ToastUtil.showToast(getActivity(), "没有更多数据了");
                        }
                        // An empty first page empties the list, reattaches the adapter and shows
                        // the no-data view.
                        if (page == 1 && postRecommendBeanArrayList.size() == 0){
                            beanList.clear();
                            postRecommendAdapter.setList(beanList);
                            listView.setAdapter(postRecommendAdapter);
                            postRecommendAdapter.notifyDataSetChanged();
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            noData.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // On a failed request only the first page shows the no-data view. A failed
                    // later page keeps what was loaded and is asked for again on the next scroll.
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
     * Banner image loader that has Picasso load path.toString() resized to fit the target view.
     */
    public static class ivLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            Picasso.get().load(path.toString()).fit().into(imageView);

        }
    }

    private void onLoading() {
        // A new adapter is built over the shared beanList each time, so rows kept from an earlier
        // load show at once.
        postRecommendAdapter = new PostRecommendAdapter(getActivity(), beanList);
        listView.setAdapter(postRecommendAdapter);

        LogUtils.d("-----------", "---------onLoading------00----size:"+beanList.size());

        // The bottom is reached when the viewport height plus scrollY equals the content height.
        // With an 800-pixel view over 2000 pixels of content, that happens at scrollY 1200 and
        // requests page + 1.
        scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = scrollview.getChildAt(0);
                LogUtils.d("----------------------", "---------------scrollview-----------------");
                if (scrollview.getHeight() + scrollview.getScrollY() == contentView.getHeight()) {
                    //当滚动到底部时，加载更多的数据.
                    page++;
                    LogUtils.d("----------------------", "---------------scrollview-------page:" + page);
                    loadPostRecommend(model_, idSalary, idSettleMode, idSkilledDegree, idIsRealName, isCanSigned);
                }
            }
        });

        // The tapped position indexes beanList directly, and the job id is passed as a string
        // under "id".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PostRecommendDetailsActivity.class);
                intent.putExtra("id", beanList.get(position).getJobId()+"");
                startActivity(intent);
            }
        });

        // Refresh reloads page 1 of the active tab with the current filters and location.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPostRecommend(model_, idSalary, idSettleMode, idSkilledDegree, idIsRealName, isCanSigned);
            }
        });

        // First request for the active tab; its callback fills beanList through the adapter set
        // above.
        loadPostRecommend(model_, idSalary, idSettleMode, idSkilledDegree, idIsRealName, isCanSigned);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch acts only on RESULT_OK; a cancelled picker leaves the list and location as
        // they were.
        switch (requestCode) {
            case REQUEST_CODE_AREA_SELECT_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    // A "skip" reply clears the area ids, coordinates and ad code and resets the
                    // label, so the next request carries no location.
                    String skip = data.getExtras().getString("skip");
                    if ("skip".equals(skip)) {
                        idP = "";
                        idC = "";
                        idA = "";
                        lat = "";
                        lng = "";
                        areaCode = "";
                        area.setText("城市选择");
                    } else {
                        String left = data.getExtras().getString("left");
                        String center = data.getExtras().getString("center");
                        String right = data.getExtras().getString("right");
                        // Only the ids and the "latRight"/"lngRight" coordinates feed the request;
                        // the label shows the center name.
                        idP = data.getExtras().getString("idLeft");
                        idC = data.getExtras().getString("idCenter");
                        idA = data.getExtras().getString("idRight");
                        lat = data.getExtras().getString("latRight");
                        lng = data.getExtras().getString("lngRight");
                        LogUtils.d("----", "---idP:" + idP + "----idC:" + idC + "---idA:" + idA+"-----lat："+lat+"----lng:"+lng);
                        area.setText(center);
                    }
                    // After either choice the active tab reloads from page 1.
                    page = 1;
                    loadPostRecommend(model_, idSalary, idSettleMode, idSkilledDegree, idIsRealName, isCanSigned);
                }

                break;
            case REQUEST_CODE_FILTER_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    // Filter values are replaced, and then init rebuilds everything. It reassigns
                    // the first four from App fields, recounts the label, and reloads the active
                    // tab through onLoading.
                    idSalary = data.getExtras().getString("idSalary");
                    idSettleMode = data.getExtras().getString("idSettleMode");
                    idSkilledDegree = data.getExtras().getString("idSkilledDegree");
                    idIsRealName = data.getExtras().getString("idIsRealName");
                    isCanSigned = data.getExtras().getString("isCanSigned");

                    LogUtils.d("-------resultCode--------", "---idSalary:" + idSalary + "----idSettleMode:" + idSettleMode + "---idSkilledDegree:" + idSkilledDegree+"-----idIsRealName："+idIsRealName
                    +"----isCanSigned:"+isCanSigned);
                    page = 1;
                    init();
                }
                break;
            case REQUEST_CODE_NEARBY_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    // The nearby picker's ad code and coordinates replace the current ones, and
                    // the label shows its areaCity before page 1 reloads.
                    titleDesc = data.getExtras().getString("title");
                    city = data.getExtras().getString("address");
                    areaCity = data.getExtras().getString("areaCity");
                    areaCode = data.getExtras().getString("areaCode");
                    lng = data.getExtras().getString("longitude");
                    lat = data.getExtras().getString("latitude");
                    LogUtils.d("------resultCode-----", "-----------lng:"+lng+"--------------lat:"+lat);
                    area.setText(areaCity);
                    page = 1;
                    loadPostRecommend(model_, idSalary, idSettleMode, idSkilledDegree, idIsRealName, isCanSigned);
                }
                break;
        }
    }
}
