/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, phone, home area and WeChat
 * binding. onCreate registers with EventBus and runs init, which fetches the profile, fills the
 * views and caches values through SPFileUtils, then sets up the WeChat API and a refresh receiver.
 * Each edit posts to its own endpoint and shows the shared progressDialog until the callback
 * dismisses it. On success the edit updates the views. Area and photo choices come back through
 * onActivityResult. WeChat auth codes and the "login", "changeInfo" and "relieveBindWx" messages
 * arrive through EventBus, and those messages rerun init.
 */
package com.zalvitro.recruit.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.ChangeUserInfoBean;
import com.zalvitro.recruit.bean.UserInfoBean;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.evenbus.EventBeanCode;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.GlideEngine;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.SystemInfoUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.DialogOrdinary;
import com.zalvitro.recruit.view.PopupUtils;
import com.zalvitro.recruit.view.SelectPicPopupWindow;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The xUtils annotations bind the layout and the fields below. init reads title right after
 * super.onCreate returns, so this binding must be in place by then.
 */
@ContentView(R.layout.user_info)
public class UserInfoActivity extends BaseActivity {

    @ViewInject(R.id.iv_head_portrait)
    ImageView headPortrait;
    @ViewInject(R.id.tv_name)
    TextView name;
    @ViewInject(R.id.tv_sex)
    TextView sex;
    @ViewInject(R.id.tv_phone)
    TextView phone;
    @ViewInject(R.id.tv_home)
    TextView home;
    /**
     * The background shows the binding state: bind_blue when bound and bind_gray when unbound. It
     * is kept in step with isWxUnbound.
     */
    @ViewInject(R.id.iv_bind_wx)
    ImageView bindWX;
    /**
     * Made visible only when the loaded profile has userWay "1". Otherwise its visibility stays as
     * the layout set it.
     */
    @ViewInject(R.id.rl_bind_wx)
    RelativeLayout bindWxAll;
    @ViewInject(R.id.tv_title)
    TextView title;

    private Context context;
    private SelectPicPopupWindow menuWindow;
    /**
     * Holds the area as "province·city·area". onActivityResult sets it right after starting
     * loadChangeInfo("2", ...), and the success callback of that request shows it in home.
     */
    private String areaHome;
    /**
     * Stays null until the first successful loadUserInfo, and each later successful reload
     * replaces it. The phone click checks it before reading userWay.
     */
    private UserInfoBean bean;
    /**
     * One dialog is shared by every request on this screen. Each rerun of init creates a fresh one
     * before loadUserInfo shows it.
     */
    private ProgressDialog progressDialog;
    /**
     * When true, tapping the bind icon starts WeChat authorization; when false, it leads to
     * unbinding. Only loadUserInfo (for userWay "1") and a successful loadBindWX change it.
     */
    private boolean isWxUnbound = true;

    /**
     * The value 1 is also the storage permission request code. The two never clash because they
     * arrive through different callbacks.
     */
    private static final int REQUEST_CODE_AREA_SELECT_ACTIVITY = 1;// 选择完地址后返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy. The two subscribers below receive events
        // only between these calls.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * The order matters. initValues sets context, which the toasts and Glide calls use. initDialog
     * must run before loadUserInfo, because loadUserInfo calls progressDialog.show(). Event
     * handlers call this method again to refresh the whole screen.
     */
    private void init() {
        initValues();
        initDialog();
        loadUserInfo();
        initVx();
    }

    private void initValues() {
        context = this;
        title.setText("个人资料");
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    /**
     * xUtils routes clicks on exactly these ids to this method. A view id not listed here never
     * reaches the switch.
     */
    @Event({R.id.rl_head_portrait, R.id.rl_name, R.id.rl_sex, R.id.rl_phone, R.id.rl_home, R.id.rl_real_name, R.id.iv_bind_wx, R.id.rl_back})
    private void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.rl_head_portrait://头像
                menuWindow = new SelectPicPopupWindow(context, itemsOnClick);
                // The popup is anchored to the bottom of the window holding top_title. The button
                // chosen in it is handled by itemsOnClick.
                menuWindow.showAtLocation((View) findViewById(R.id.top_title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_name://昵称
                PopupUtils.instance().showPopupModifyNickName(context, R.layout.nick_name_set_popup,
                        new PopupUtils.DataBackModifyNickName() {
                            @Override
                            public void data(String data) {
                                // The length check uses the trimmed text, but the untrimmed text
                                // is sent. For example, "  abc  " passes with a trimmed length of
                                // 3 and is posted with its spaces. Empty input, or more than 10
                                // characters after trimming, shows the toast instead.
                                if (!TextUtils.isEmpty(data) && data.trim().length() <= 10) {
                                    loadChangeUserNmae(data);
                                } else {
                                    ToastUtil.showToast(context, "请输入10字以内昵称");
                                }
                            }
                        });
                break;
            case R.id.rl_sex://性别
                // The picker returns an index into this list, so option1 0 gives "男" and 1 gives
                // "女".
                final List<String> sexList = new ArrayList<>();
                sexList.add("男");
                sexList.add("女");
                OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3, View v) {
                        String sexStr = sexList.get(option1);
                        // Type "1" makes the success callback update only the sex views.
                        // loadChangeInfo turns "男" into "0" and anything else into "1".
                        loadChangeInfo("1", sexStr, sexStr, "", "");//type      		true			string		修改类型 1.性别 2.所在地址
                    }
                }).setTitleText("性别")
                        .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                        .build();
                pvOptions.setPicker(sexList);
                pvOptions.show();
                break;
            case R.id.rl_phone://手机号
                // bean is only set after loadUserInfo has succeeded; until then the tap does
                // nothing. userWay "1" is a phone-number login, and for it changing the number is
                // refused.
                if (bean == null) {
                    break;
                }
                if (!"1".equals(bean.getUserWay())) {
                    Intent intent = new Intent(context, ChangeTelActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(context, "当前手机号登录，不能更换手机号");
                }
                break;
            case R.id.rl_home://所在地址
                Intent intent = new Intent(context, AreaSelectActivity.class);
                // The result comes back in onActivityResult with the extras "left", "center" and
                // "right".
                startActivityForResult(intent, REQUEST_CODE_AREA_SELECT_ACTIVITY);//选择完地址后返回
                break;
            case R.id.rl_real_name://实名认证
                startActivity(new Intent(context, RealNameActivity.class));
                break;
            case R.id.iv_bind_wx://绑定微信
                if (isWxUnbound) {
                    DialogOrdinary.getInstance(context).setMessage1("确认要绑定吗").setYesOnclickListener(
                            new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    // 第三方微信登录
                                    final SendAuth.Req req = new SendAuth.Req();
                                    // This asks WeChat for user-info authorization. A non-empty
                                    // EventBeanCode message is later passed to loadBindWX as the
                                    // auth code.
                                    req.scope = "snsapi_userinfo";
                                    req.state = "wechat_sdk_demo_test";
                                    // api is created in initVx, which init runs before any click
                                    // can reach this line.
                                    api.sendReq(req);
                                }
                            }).showDialog();
                } else {//解绑
                    DialogOrdinary.getInstance(context).setMessage1("确认要解除绑定吗").setYesOnclickListener(
                            new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    // Unbinding is not done on this screen. The screen refreshes
                                    // when a "relieveBindWx" event reaches onEventMainThread.
                                    Intent intent = new Intent(context, SafetyAuthenticationActivity.class);
                                    startActivity(intent);
                                }
                            }).showDialog();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Posts the WeChat auth code to bind it to the current account. When there is no network, it
     * shows a toast and returns before the dialog is shown.
     */
    public void loadBindWX(String code) {
        if (!IsNetUtils.isNetAvailable(UserInfoActivity.this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> paramers = new HashMap<String, Object>();
        paramers.put("code", code);//微信登录code
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlUser/zlUser/bindWxchar", paramers, new XUtils.NetResponseListener() {

            @Override
            public void onSuccess(String res, boolean success) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadBindWX--------res:" + res);
                // On failure only the dialog is dismissed and the icon and isWxUnbound stay as they
                // were. After success the next tap offers unbinding.
                if (success) {
                    bindWX.setBackgroundResource(R.mipmap.bind_blue);
                    isWxUnbound = false;
                    ToastUtil.showToast(context, "绑定成功");
                }
            }
        });
    }

    //获取个人资料
    private void loadUserInfo() {
        if (!IsNetUtils.isNetAvailable(UserInfoActivity.this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        LogUtils.d("--------------", "------loadUserInfo---------");
        HashMap<String, Object> paramers = new HashMap<String, Object>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlUser/zlUser/getUserInfo", paramers, new XUtils.NetResponseListener() {

            @Override
            public void onSuccess(String res, boolean success) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("--------------", "------loadUserInfo---------res:" + res);
                // When success is false, the views, cached values and bean keep their previous
                // state.
                if (success) {
                    Gson gson = new Gson();
                    bean = gson.fromJson(res, UserInfoBean.class);
                    // For any other userWay, bindWxAll is left alone and isWxUnbound keeps its
                    // earlier value.
                    if ("1".equals(bean.getUserWay())) {
                        bindWxAll.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(bean.getBingOpenId())) {
                            bindWX.setBackgroundResource(R.mipmap.bind_gray);
                            isWxUnbound = true;
                        } else {
                            bindWX.setBackgroundResource(R.mipmap.bind_blue);
                            isWxUnbound = false;
                        }
                    }
                    SPFileUtils.setPhone(bean.getMobile());
                    SPFileUtils.setServiceTel(bean.getCustMobile());
                    name.setText(bean.getNickname());
                    // Only "0" maps to "男". Every other value, null included, shows "女", because
                    // "0".equals(null) is false.
                    String sexStr = "0".equals(bean.getSex()) ? "男" : "女";//0：男 1:女
                    SPFileUtils.setSex(sexStr);
                    sex.setText(sexStr);
                    String headUrl = bean.getHeadImg();

                    // An empty or null URL keeps the image already shown and the URL already
                    // cached.
                    if (!TextUtils.isEmpty(headUrl)) {
                        Glide.with(context)
                                .load(headUrl)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(headPortrait);
                        SPFileUtils.setHeadUrl(headUrl);
                    }
                    phone.setText(bean.getMobile());
                    // The parts are joined with no separator, so "A", "B" and "C" show as "ABC". A
                    // null part appears as the text "null".
                    home.setText(bean.getHomeProvince() + bean.getHomeCity() + bean.getHomeArea());//homeProvince homeCity homeArea
                    SPFileUtils.setUserID(bean.getUserId());
                    SPFileUtils.setShareQrCode(bean.getShareLink());
                }
            }
        });
    }

    //更改昵称
    public void loadChangeUserNmae(final String nickname) {
        // When the nickname is saved, the name view is updated and "changeInfo" is posted. This
        // activity also receives that event and reruns init, which reloads the whole profile.
        if (!IsNetUtils.isNetAvailable(UserInfoActivity.this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> paramers = new HashMap<String, Object>();
        paramers.put("nickname", nickname);
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlUser/zlUser/editNickName", paramers, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean success) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadChangeUserNmae--------res:" + res);
                if (success) {
                    name.setText(nickname);
                    EventBus.getDefault().post(new EventBean("changeInfo"));
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Every call sends all five fields. type chooses which views and cached values change on
     * success: "1" means sex and "2" means area.
     */
    public void loadChangeInfo(final String type, final String sex, final String province, final String city, final String area) {
        if (!IsNetUtils.isNetAvailable(UserInfoActivity.this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> paramers = new HashMap<String, Object>();
        paramers.put("type", type);//type		true			string		修改类型 1.性别 2.所在地址
        // Any value other than "男" sends "1". This includes the empty string passed for an area
        // change.
        paramers.put("sex", "男".equals(sex) ? "0" : "1");// 0：男 1:女
        paramers.put("homeProvince", province);
        paramers.put("homeCity", city);
        paramers.put("homeArea", area);
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlUser/zlUser/editUserInfo", paramers, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean success) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadChangeInfo--------res:" + res);
                if (success) {
                    Gson gson = new Gson();
                    ChangeUserInfoBean changeBean = gson.fromJson(res, ChangeUserInfoBean.class);
                    if ("1".equals(type)) {
                        UserInfoActivity.this.sex.setText(sex);
                        // Caches the sex value taken from the server's reply, not the label shown
                        // in the view.
                        SPFileUtils.setSex(changeBean.getSex());
                    } else if ("2".equals(type)) {
                        // The cached address uses "·" separators, the same format as areaHome.
                        SPFileUtils.setAddress(changeBean.getHomeProvince() + "·" + changeBean.getHomeCity() + "·" + changeBean.getHomeArea());
                        UserInfoActivity.this.home.setText(areaHome);
                    }
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 头像
     *
     * @param fileName
     */

    private void upLoadFile(String fileName) {

        LogUtils.d("----------------------", "--------upLoadImg----0-----urlPath:" + fileName);

        if (!IsNetUtils.isNetAvailable(UserInfoActivity.this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }

        RequestParams params = new RequestParams(XUtils.serverUrl("https://app.recruit.example/boot/zlUser/zlUser/editHeadImg"));
        // 1000 * 60 = 60000 ms, so both the connect and the read timeouts are 60 seconds.
        params.setConnectTimeout(1000 * 60);
        params.setReadTimeout(1000 * 60);
        params.setMultipart(true);
        params.addHeader("Content-Type", "charset=UTF-8");
        params.addHeader("Authorization", "Bearer");
        // The token comes from SPFileUtils, and the from header carries "android_" plus the app
        // version name.
        params.addHeader("token", SPFileUtils.getToken());
        params.addHeader("from", "android_" + SystemInfoUtils.getAppVersionName(this));

        params.addBodyParameter("file", new File(fileName));
        progressDialog.show();
        // xUtils calls onSuccess, onError or onCancelled, and then onFinished. Each of these
        // dismisses the dialog, so it goes away whatever the outcome.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onFinished() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtil.d("------upLoadFile-----上传完成--");
                LogUtils.d("----------------------", "---upLoadFile-----上传完成------");
            }

            @Override
            public void onSuccess(String result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                //  输出返回值result
                LogUtils.d("----------------------", "---upLoadFile-----result:" + result);
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    // A missing "code", "result" or "headImg" key throws JSONException. The
                    // exception is only printed, so the screen stays unchanged.
                    int status = json.getInt("code");
                    LogUtils.d("----------------------", "----upLoadFile----status:" + status);
                    if (1 == status) {
                        json = new JSONObject(json.getJSONObject("result").toString());
                        String url = json.getString("headImg");
                        LogUtils.d("----------------------", "----upLoadFile----url:" + url);
                        if (!TextUtils.isEmpty(url)) {
                            SPFileUtils.setHeadUrl(url);
                            Glide.with(context)
                                    .load(url)
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(headPortrait);
                            LogUtils.d("----------------------", "----upLoadFile----EVENBUS_CHANGE_USER_INFO--------");
                            // The "changeInfo" event also makes this activity rerun init, which
                            // reloads the profile from the server.
                            EventBus.getDefault().post(new EventBean("changeInfo"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtil.e("请求失败：" + ex.toString());
                LogUtils.d("----------------------", "----upLoadFile----请求失败:" + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

        });

    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The popup is dismissed before handling the choice. Both choices use request code 101, so
        // the album and the camera return through the same branch of onActivityResult.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.pickPhotoBtn://去图库中选择图片

                    // The false argument hides the camera button in the album, and the puzzle menu
                    // is turned off.
                    EasyPhotos.createAlbum(UserInfoActivity.this, false, GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮，图片加载引擎
                            .setPuzzleMenu(false)
                            .start(101);

                    break;
                case R.id.takePhotoBtn:// 调用相机拍照

                    // The authority is the package name plus ".fileProvider". It must match a
                    // FileProvider declared with that authority, or the camera cannot receive an
                    // output file.
                    EasyPhotos.createCamera(UserInfoActivity.this)
                            .setFileProviderAuthority(getPackageName() + ".fileProvider")
                            .start(101);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reset to a new timestamped PNG path under the public Pictures directory each time a photo
     * comes back.
     */
    private String cameraScalePath = "";//拍照和剪切图片存储的 绝对路径

    /**
     * Looks up the MediaStore DATA column for the uri. If the query returns no cursor, it falls
     * back to the uri's own path, and it wraps the path it finds in a File.
     */
    private File uriToFile(Uri uri) {
        String path;
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor == null) {
            path = uri.getPath();
        } else {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        }
        return new File(path);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switch handles only the area result. The photo result is checked separately below
        // because 101 has no case here.
        switch (requestCode) {
            case REQUEST_CODE_AREA_SELECT_ACTIVITY://选择地址返回
                if (RESULT_OK == resultCode) {
                    // The extras "left", "center" and "right" hold the province, city and area, in
                    // that order.
                    String provinceName1 = data.getExtras().getString("left");
                    String cityName1 = data.getExtras().getString("center");
                    String areaName1 = data.getExtras().getString("right");
                    loadChangeInfo("2", "", provinceName1, cityName1, areaName1);//type      		true			string		修改类型 1.性别 2.所在地址
                    // For example, provinces "P", city "C" and area "A" give "P·C·A". This value
                    // is what the success callback shows.
                    areaHome = provinceName1 + "·" + cityName1 + "·" + areaName1;
                }

                break;
        }

        // Only the first returned photo is used. A null Intent or a result other than RESULT_OK
        // skips the upload.
        if (resultCode == RESULT_OK && data != null && requestCode == 101) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            boolean selectedOriginal = data.getBooleanExtra(EasyPhotos.RESULT_SELECTED_ORIGINAL, false);
            LogUtils.d("--------onActivityResult-----------", "地址 = " + resultPhotos.get(0).path + "  selectedOriginal = " + selectedOriginal);
            Uri sourceUri = Uri.fromFile(new File(resultPhotos.get(0).path));//原图片的 Uri

            uriToFile(sourceUri);//原图片的 Uri ---》 File
            // The upload uses the photo's own path string.
            upLoadFile(resultPhotos.get(0).path);//上传图片

            LogUtils.d("--------onActivityResult-----------", "---- sourceUri:" + sourceUri);


            // The Pictures directory is created when it does not exist yet.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The current time in milliseconds gives each new file a distinct name.
            File outFile = new File(dir, System.currentTimeMillis() + ".png");//按时间撮生成位图，防止与原有文件名称重复


            Uri outUri = Uri.fromFile(outFile);//剪切图片的 Uri
            cameraScalePath = outFile.getAbsolutePath();//剪切图片的 绝对路径
            LogUtils.d("--------onActivityResult-----------", "-----裁剪后图片的绝对路径 = " + cameraScalePath);
            LogUtils.d("--------onActivityResult-----------", "---- Uri:" + outUri);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both unregister calls match registrations: EventBus in onCreate, and wxReceiver in the
        // last run of initVx.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(wxReceiver);
    }

    @Subscribe
    public void onEventMainThread(EventBean eventBean) {
        // "login", "changeInfo" and "relieveBindWx" reload everything through init. Other
        // messages are ignored.
        switch (eventBean.getMsg()) {
            // A new login makes this screen load the profile again through init.
            case "login":
                LogUtils.d("------------", "---------onEventMainThread-------myFragment----LOGIN_EVENBUS------");
                init();
                break;
            case "changeInfo"://更换手机号
            case "relieveBindWx"://解绑微信
                init();
                break;
            default:
                break;

        }
    }


    @Subscribe
    public void onEventMainThread(EventBeanCode eventBean) {
        // Any non-empty message is treated as a WeChat auth code and is bound through loadBindWX.
        // An empty message is only logged.
        LogUtils.d("-----", "------onEventMainThread------default-------:" + eventBean.getMsg());
        if (!TextUtils.isEmpty(eventBean.getMsg())) {
            loadBindWX(eventBean.getMsg());
        }
    }

    /*微信登录*/
    private static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
    /**
     * Created again on each run of initVx. Both the bind click and the refresh receiver use the
     * current instance.
     */
    private IWXAPI api;
    private BroadcastReceiver wxReceiver;

    /**
     * First requests storage permission if needed, then creates and registers the WeChat API under
     * APP_ID.
     */
    private void initVx() {
        checkPermission();
        // 注册微信
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        // WeChat broadcasts this action when it refreshes, and the app registers its id again in
        // response. A rerun of init replaces the receiver; onDestroy removes it.
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
        }
        wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(APP_ID);

            }
        };
        registerReceiver(wxReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * 申请授权
     */
    private void checkPermission() {
        //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 brings the answer to onRequestPermissionsResult. Setup continues
            // without waiting for the user's choice.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults array, as happens when the request is cancelled, counts as
                // a denial. A denial shows the toast and nothing else.
                if (!(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(getApplicationContext(), "Please give me storage permission!", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
