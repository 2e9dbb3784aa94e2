/*
 * Shows the details of one job posting, looked up by the "id" extra, and pins its work place on a
 * map. It also lets a logged-in user call the poster, toggle a favourite, or open the poster's job
 * list. loadDetails posts the job id, fills the views and stores phone, userId, lat, lng and
 * latlng, then calls addMarkersToMap. Tapping the marker opens a map-choice popup whose
 * itemsOnClick hands the coordinates to an outside map app. The favourite toggle relies on state,
 * which only loadIsCollect sets; both add and remove re-run that check afterwards.
 */
package com.zalvitro.recruit.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.CheckIsCollectBean;
import com.zalvitro.recruit.bean.PostRecommendDetailsBean;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.GPSUtil;
import com.zalvitro.recruit.utils.LngToLat;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.utils.UtilMap;
import com.zalvitro.recruit.view.DialogOrdinary;
import com.zalvitro.recruit.view.PopupUtils;
import com.zalvitro.recruit.view.SelectMapPopupWindow;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：推荐详情
 */
@ContentView(R.layout.post_recommend_details)
public class PostRecommendDetailsActivity extends BaseActivity {

    @ViewInject(R.id.ll_already_have_num)
    LinearLayout llAlreadyHaveNum;
    @ViewInject(R.id.map_view)
    MapView mapView;
    /** 发起定位 */
    private AMapLocationClient locationClient = null;
    @ViewInject(R.id.tv_job_name)
    TextView jobName;
    @ViewInject(R.id.tv_day_num)
    TextView dayNum;
    @ViewInject(R.id.tv_loc)
    TextView loc;
    @ViewInject(R.id.tv_work_day)
    TextView workDay;
    @ViewInject(R.id.tv_position)
    TextView position;
    @ViewInject(R.id.tv_need_num)
    TextView needNum;
    @ViewInject(R.id.tv_already_have_num)
    TextView alreadyHaveNum;
    @ViewInject(R.id.tv_issue_time)
    TextView issueTime;
    @ViewInject(R.id.iv_head)
    ImageView head;
    @ViewInject(R.id.tv_name)
    TextView name;
    @ViewInject(R.id.tv_have_real_name)
    TextView haveRealName;
    @ViewInject(R.id.tv_post_type)
    TextView postType;
    @ViewInject(R.id.tv_pay_type)
    TextView payType;
    @ViewInject(R.id.tv_job_desc)
    TextView jobDesc;
    /**
     * One dialog shared by all four requests. Each request shows it before posting, and its
     * callback dismisses it, so a chained request (add, then re-check) shows it again.
     */
    private ProgressDialog progressDialog;
    /**
     * Filled once by initMap from the MapView. It is null before that, and addMarkersToMap relies
     * on it.
     */
    private AMap aMap;
    private Marker marker;
    private MarkerOptions markerOption;
    /**
     * Work place position built in loadDetails. addMarkersToMap reads this field for the camera
     * and the marker, so it must be set before that call.
     */
    private LatLng latlng;
    private Context context;
    /**
     * Null until loadDetails succeeds. itemsOnClick reads both values, which is reachable only
     * through the marker that the same success adds.
     */
    private Double lat;
    private Double lng;
    /**
     * Job id from the launching intent. It is sent as "jobId" to the details, exist-check and add
     * requests, and as "ids" to the remove request.
     */
    private String id;
    private String phone;
    /**
     * Poster's id from the details reply, handed to the posted-jobs list. It is still null if that
     * list is opened before the reply arrives.
     */
    private String userId;
    private String state;
    // 要申请的权限
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * A new popup is built on every marker tap. itemsOnClick dismisses whichever one was built
     * last.
     */
    private SelectMapPopupWindow menuWindow;
    /**
     * Work place text from the details reply, passed to whichever map app is opened.
     */
    private String locAddress;
    @ViewInject(R.id.iv_collect)
    ImageView collect;
    /**
     * MapView needs each activity lifecycle call forwarded to it. It receives the saved bundle
     * here, before initMap asks it for the map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        init();
    }
    /**
     * Order matters: the progress dialog must exist before loadIsCollect() and loadDetails() call
     * show() on it. The collect check runs in onResume while state is null and the user is logged
     * in, so also after a guest logs in from the prompt and comes back.
     */
    private void init() {
        initValues();
        initView();
        initMap();
        initDialog();
        loadDetails();
    }

    private void initValues() {
        context = this;
        // Only the job id comes from the intent; everything else shown on the screen comes from
        // loadDetails.
        id = getIntent().getStringExtra("id");
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    private void initView() {

    }

    private void initMap() {
        // The null guard means repeated calls reuse the same map and set its type only once.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * The view is inflated but never attached, so it has no size yet. Measuring with UNSPECIFIED
     * lets it take its wrap-content size, and laying it out at the origin gives the drawing cache
     * those bounds to render into.
     */
    public static Bitmap convertViewToBitmap(View view){
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(),  view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
    /**
     * Turns the inflated marker layout into a bitmap, so the title and address are painted into
     * the pin image itself. It then centres the camera on latlng and installs the map listeners.
     */
    private void addMarkersToMap(String address, Double lat, Double lng) {
        View inflate = View.inflate(context, R.layout.view_marker, null);
        RelativeLayout rlMarkerAll = inflate.findViewById(R.id.rl_marker_all);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvAddress = inflate.findViewById(R.id.tv_address);
        tvTitle.setText("工作地点");
        tvAddress.setText(address);
        Bitmap bitmap = convertViewToBitmap(inflate);
        // 地图移到工作地点
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 10));
        markerOption = new MarkerOptions().position(latlng).draggable(false).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        marker = aMap.addMarker(markerOption);
        // Opens the marker's info window as soon as the pin is placed, without waiting for a tap.
        marker.showInfoWindow();// 设置默认显示一个infowinfow
        marker.setClickable(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        rlMarkerAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("---------","------0----marker-------");
            }
        });
        //绑定 Marker 被点击事件 官方API
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                                          @Override
                                          public boolean onMarkerClick(Marker marker) {
                                              LogUtils.d("---------", "------1----marker-------");
                                              menuWindow = new SelectMapPopupWindow(context, itemsOnClick);
                                              //显示窗口
                                              menuWindow.showAtLocation((View) findViewById(R.id.top_title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                                              return false;
                                          }
                                      });
        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                LogUtils.d("---------","------2----marker-------");
            }
        });
        aMap.setOnPOIClickListener(new AMap.OnPOIClickListener() {
            @Override
            public void onPOIClick(Poi poi) {
                LogUtils.d("---------","-----3-----marker-------");
            }
        });
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                LogUtils.d("---------","-----4-----marker-------");
            }
        });
    }

    /**
     * 设置Popup的OnItemClick事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup closes first, whichever item was tapped.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.tv_baidu://百度地图
                    // The other map app expects coordinates in its own system, so they are
                    // converted first. LngToLat is built as (lng, lat), the same order bd_encrypt
                    // uses.
                    LngToLat point = new LngToLat(lng, lat);
                    LngToLat bd_encrypt = bd_encrypt(point);
                    String s = bd_encrypt.toString();
                    // Reads the converted pair back by splitting its string form at the first
                    // comma. The text before the comma is taken as latitude and the text after it
                    // as longitude; both must parse as numbers or Double.valueOf throws.
                    String bdlat = s.substring(0, s.indexOf(","));
                    String bdlng = s.substring(s.indexOf(",") + 1);
                    // Receives longitude first and latitude second, and returns false when the app
                    // could not be opened, which triggers the download hint.
                    boolean openBaidu = UtilMap.openBaidu(context, Double.valueOf(bdlng), Double.valueOf(bdlat), locAddress);
                    if (!openBaidu) {
                        ToastUtil.showToast(context, "请下载百度地图");
                    }
                    break;
                case R.id.tv_gaode://高德地图
                    // This app takes the raw coordinates from the details reply without any
                    // conversion, in the order lat, lng.
                    boolean openGaoDe = UtilMap.openGaoDe(PostRecommendDetailsActivity.this, lat, lng, locAddress);
                    if (!openGaoDe) {
                        ToastUtil.showToast(context, "请下载高德地图");
                    }
                    break;
            }
        }
    };

    /**
     * xUtils binds these four view ids to this method. The call, favourite and list branches each
     * check login first, and a guest only gets the prompt whose yes button opens the login screen.
     */
    @Event({R.id.bt_tel, R.id.rl_collect, R.id.rl_back, R.id.rl_details_list})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_tel:// 打电话
                // After logging in and returning, onResume runs the favourite check if state is
                // still null.
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(context).setMessage1(getString(R.string.no_login)).
                            setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary dialog) {
                                    Intent intent = new Intent(context, LoginWXActivity.class);
                                    startActivity(intent);
                                }
                            }).showDialog();
                } else if (!TextUtils.isEmpty(phone)) {
                    // The callback ignores its own argument, and checkPermission() dials the phone
                    // field. That field is null until loadDetails() has succeeded, and until then
                    // the button does nothing.
                    PopupUtils.instance().showPopupTel(context, phone, R.layout.pop_tel, new PopupUtils.DataBackTel() {
                        @Override
                        public void data(String phone) {
                            checkPermission();
                        }
                    });


                }
                break;
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.rl_collect://收藏
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(this).setMessage1(getString(R.string.no_login)).
                            setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary dialog) {
                                    Intent intent = new Intent(context, LoginWXActivity.class);
                                    startActivity(intent);
                                }
                            }).showDialog();
                } else {
                    LogUtils.d("--------------","--------state:"+state);
                    // state holds the action for the next tap: "1" means add, "0" means remove.
                    // While it is null (check not returned yet), tapping does nothing.
                    if ("1".equals(state)) {
                        loadCollect();
                    } else if ("0".equals(state)) {
                        loadCancelCollect();
                    }
                }
                break;
            case R.id.rl_details_list://发布的职位列表
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(this).setMessage1(getString(R.string.no_login)).
                            setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary dialog) {
                                    Intent intent = new Intent(context, LoginWXActivity.class);
                                    startActivity(intent);
                                }
                            }).showDialog();
                } else {
                    // Passes the poster's id taken from the details reply.
                    Intent intent = new Intent(context, PostRecommendLiveListActivity.class);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * With no network it only shows a toast; the dialog is not shown and the views stay empty.
     * When the reply is not a success, the dialog is still dismissed but no view is filled.
     */
    public void loadDetails() {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        final HashMap<String, Object> params = new HashMap<>();
        params.put("jobId", id);
        progressDialog.show();
        XUtils.getInstance().post("https://app.jobboard.example/boot/zlJob/zlJob/selectByJobId", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------","-------loadDetails--------res:"+result);
                if (isSuccess) {
                    Gson gson = new Gson();
                    PostRecommendDetailsBean postRecommendDetailsBean = gson.fromJson(result, PostRecommendDetailsBean.class);
                    userId = postRecommendDetailsBean.getUserId();
                    // Takes the first job type in the list, so the reply must contain at least
                    // one; an empty list throws here.
                    jobName.setText(postRecommendDetailsBean.getZlJobType().getZlJobTypes().get(0).getJobName());
                    // A salary of "0" shows the per-person price per day, so "0" with a price of
                    // "200" shows "200/天". Any other value, null included, shows 面议.
                    if ("0".equals(postRecommendDetailsBean.getSalary())) {
                        dayNum.setText(postRecommendDetailsBean.getPersonPrice() + "/天");
                    } else {
                        dayNum.setText("面议");
                    }
                    locAddress = postRecommendDetailsBean.getWorkPlace();
                    loc.setText(locAddress);
                    position.setText(postRecommendDetailsBean.getZlProficiency().getProName());
                    needNum.setText("需求" + postRecommendDetailsBean.getPersonNum() + "人");
                    alreadyHaveNum.setText("已招" + postRecommendDetailsBean.getPersonNum() + "人");
                    issueTime.setText("发布时间:" + postRecommendDetailsBean.getUpdateTime());
                    String headImg = postRecommendDetailsBean.getHeadImg();
                    // A screen already closed takes no image load (Glide throws for it).
                    if (!TextUtils.isEmpty(headImg) && !isDestroyed()) {
                        // 圆形裁剪bitmap
                        Glide.with(context).load(headImg).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(head);
                    }
                    name.setText(postRecommendDetailsBean.getJobName());
                    // Any non-empty value makes the real-name badge visible. Null or empty leaves
                    // it in its layout state.
                    String isVerified = postRecommendDetailsBean.getIsVerified();
                    if (!TextUtils.isEmpty(isVerified)) {
                        haveRealName.setVisibility(View.VISIBLE);
                    }
                    postType.setText(postRecommendDetailsBean.getZlProficiency().getProName());
                    String payment = postRecommendDetailsBean.getPayment();
                    // A payment code outside 0, 1 and 2 leaves the pay type text as the layout set
                    // it.
                    if ("0".equals(payment)) {//结算工资 0日结 1周结 2月结
                        payType.setText("日结");
                    } else if ("1".equals(payment)) {
                        payType.setText("周结");
                    } else if ("2".equals(payment)) {
                        payType.setText("月结");
                    }
                    jobDesc.setText(postRecommendDetailsBean.getJobDesc());
                    phone = postRecommendDetailsBean.getJobPhone();
                    // The coordinates are stored in the fields before addMarkersToMap runs,
                    // because the marker and the popup's later app launch both read them.
                    lat = Double.valueOf(postRecommendDetailsBean.getLat());
                    lng = Double.valueOf(postRecommendDetailsBean.getLng());
                    latlng = new LatLng(Double.valueOf(postRecommendDetailsBean.getLat()), Double.valueOf(postRecommendDetailsBean.getLng()));
                    addMarkersToMap(postRecommendDetailsBean.getWorkPlace(), Double.valueOf(postRecommendDetailsBean.getLat()), Double.valueOf(postRecommendDetailsBean.getLng()));
                }
            }
        });
    }
    /**
     * 百度加密
     */
    public LngToLat bd_encrypt(LngToLat gg_lat) {
        double x = gg_lat.getLng(), y = gg_lat.getLat();
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * GPSUtil.x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * GPSUtil.x_pi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new LngToLat(dataDigit(6,bd_lng), dataDigit(6,bd_lat));
    }
    /**
     * 处理数值-四舍五入
     */
    private double dataDigit(int scale,double data){
        BigDecimal b = new BigDecimal(data);
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    /**
     * 拨打电话方法
     */
    private void telPhone(String phone) {
        LogUtils.d("------","-------telPhone---------phone:"+phone);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                Toast.makeText(getApplicationContext(), "请授权！", Toast.LENGTH_LONG).show();
                // 跳转到系统设置权限页面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            } else {
                // 申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            // 说明已经获取到拨打电话权限了  直接拨号
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }
    /**
     * 权限处理
     */
    @SuppressLint("CheckResult")
    private void checkPermission() {
        // Casts context, which initValues set to this activity, so the activity must be a
        // FragmentActivity. The subscriber gets true when the permission is granted and then dials
        // the phone field; a denial is only logged.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(granted -> {
            if (granted) {
                // 说明已经获取到拨打电话权限了  直接拨号
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);

            } else {
                Log.e(ContentValues.TAG, "至少有一个权限被禁止！");
            }
        });
    }
    /**
     * 检测是否收藏
     * */
    public void loadIsCollect() {
        LogUtils.d("------","-------loadIsCollect-----");
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        final HashMap<String, Object> params = new HashMap<>();
        // The user id comes from stored preferences, so this check is only started when the login
        // state is true.
        params.put("userId", SPFileUtils.getUserID());
        params.put("jobId", id);
        progressDialog.show();
        XUtils.getInstance().post("https://app.jobboard.example/boot/zlCollect/zlCollect/isExist", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------","-------loadIsCollect--------res:"+result);
                if (isSuccess) {
                    Gson gson = new Gson();
                    CheckIsCollectBean checkIsCollectBean = gson.fromJson(result, CheckIsCollectBean.class);
                    LogUtils.d("------","-------loadIsCollect---是否收藏-----状态:"+checkIsCollectBean.getState());
                    if (1 == checkIsCollectBean.getState()) {//收藏
                        collect.setImageResource(R.mipmap.details_collect_blue);
                        state = "0";
                    } else {//未收藏
                        collect.setImageResource(R.mipmap.details_collect_black);
                        state = "1";
                    }
                }
            }
        });
    }
    /**
     * 收藏
     * */
    public void loadCollect() {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        final HashMap<String, Object> params = new HashMap<>();
        params.put("jobId", id);
        progressDialog.show();
        XUtils.getInstance().post("https://app.jobboard.example/boot/zlCollect/zlCollect/addCollect", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------","-------loadCollect--------res:"+result);
                if (isSuccess) {
                    //更新收藏列表
                    EventBus.getDefault().post(new EventBean("recordDetails"));
                    collect.setImageResource(R.mipmap.details_collect_blue);
                    loadIsCollect();
                }
            }
        });
    }
    /**
     * 取消收藏
     * */
    public void loadCancelCollect() {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        final HashMap<String, Object> params = new HashMap<>();
        params.put("ids", id);
        progressDialog.show();
        XUtils.getInstance().post("https://app.jobboard.example/boot/zlCollect/zlCollect/delCollect", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------","-------loadCancelCollect----details----res:"+result);
                if (isSuccess) {
                    EventBus.getDefault().post(new EventBean("recordDetails"));
                    collect.setImageResource(R.mipmap.details_collect_black);
                    loadIsCollect();
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Runs on every resume until a check has set state, including after returning from the
        // login screen. Once set, it is only refreshed by the add and remove flows.
        if (state == null && SPFileUtils.getLoginState()) {
            loadIsCollect();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so the map pauses its rendering together with the activity.
        mapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map's own state into the same bundle that onCreate later passes back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        // A reply that comes later finds the dialog closed, not left on a window that is gone.
        progressDialog.dismiss();
        super.onDestroy();
        // The map view is released last, after the activity's own teardown.
        mapView.onDestroy();
    }
}
