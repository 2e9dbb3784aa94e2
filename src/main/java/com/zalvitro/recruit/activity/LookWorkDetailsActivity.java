/*
 * Shows one job seeker's profile, chosen by the "id" extra, and lets a logged-in user phone them
 * and add or remove them from their collected list. onCreate runs initValues, initView and
 * initDialog, then loadDetails, which fills the views and the phone number. onResume then calls
 * loadIsCollect, which sets the collect icon and the state field that decides what the next
 * collect tap sends. loadCollect and loadCancelCollect post an EventBean "recordDetails" and, on
 * an OK reply, call loadIsCollect again so state follows the server. Every request shares the one
 * progressDialog, showing it before the post and dismissing it in the reply.
 */
package com.zalvitro.recruit.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.CheckIsCollectBean;
import com.zalvitro.recruit.bean.LookWorkDetailsBean;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.DialogOrdinary;
import com.zalvitro.recruit.view.PopupUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.look_work_details)
public class LookWorkDetailsActivity extends BaseActivity {

    @ViewInject(R.id.iv_collect)
    ImageView collect;
    @ViewInject(R.id.iv_head)
    ImageView head;
    @ViewInject(R.id.tv_name)
    TextView name;
    @ViewInject(R.id.tv_have_real_name)
    TextView haveRealName;
    @ViewInject(R.id.tv_post)
    TextView post;
    @ViewInject(R.id.tv_post_type)
    TextView postType;
    @ViewInject(R.id.tv_sex)
    TextView sex;
    @ViewInject(R.id.tv_age)
    TextView age;
    @ViewInject(R.id.tv_working_years)
    TextView workingYears;
    @ViewInject(R.id.tv_degree)
    TextView degree;
    @ViewInject(R.id.tv_address)
    TextView address;
    @ViewInject(R.id.tv_user_evaluate)
    TextView userEvaluate;
    /**
     * Holds this activity so anonymous listeners can pass it where a Context is needed; inside
     * them, this would be the listener.
     */
    private Context context;
    /**
     * Sent as "lookId" to every request on this screen.
     */
    private String id;
    private ProgressDialog progressDialog;
    /**
     * Stays null until loadDetails gets an OK reply; until then the call button does nothing.
     */
    private String phone;
    /**
     * Holds the action for the next collect tap: "1" adds, "0" removes. It stays null until
     * loadIsCollect succeeds, so until then collect taps do nothing. onResume asks for it while it
     * is null, so also after a guest logs in from the prompt and comes back.
     */
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDialog must run before loadDetails, because loadDetails calls progressDialog.show()
        // at once.
        init();
    }

    private void init() {
        initValues();
        initView();
        initDialog();
        loadDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to the screen; a known state skips the
        // request. Guests are skipped, since isExist is sent with the stored user id.
        if (state == null && SPFileUtils.getLoginState()) {
            loadIsCollect(id);
        }
    }

    @Override
    protected void onDestroy() {
        // A reply that comes later finds the dialog closed, not left on a window that is gone.
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void initValues() {
        context = this;
        // getStringExtra gives null when the launching Intent has no "id", and that null is then
        // sent as lookId.
        id = getIntent().getStringExtra("id");
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));

    }

    private void initView() {
    }

    @Event({R.id.rl_back,
            R.id.rl_collect,
            R.id.bt_tel})
    private void onClick(View view) {
        // Only the three ids in the @Event list reach this method.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_tel:
                // A guest is only offered the login screen; no number is shown.
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(context).setMessage1(getString(R.string.no_login))
                    .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                        @Override
                        public void onYesClick(DialogOrdinary dialog) {
                            Intent intent = new Intent(context, LoginWXActivity.class);
                            startActivity(intent);
                        }
                    }).showDialog();
                } else if (!TextUtils.isEmpty(phone)) {
                    // The popup shows the number; its callback asks for CALL_PHONE before
                    // dialling.
                    PopupUtils.instance().showPopupTel(context, phone, R.layout.pop_tel, new PopupUtils.DataBackTel() {
                        @Override
                        public void data(String res) {
                            checkPermission();
                        }
                    });
                }
                break;
            case R.id.rl_collect:
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(this).setMessage1(getString(R.string.no_login))
                    .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                        @Override
                        public void onYesClick(DialogOrdinary dialog) {
                            Intent intent = new Intent(context, LoginWXActivity.class);
                            startActivity(intent);
                        }
                    }).showDialog();
                } else {
                    // state "1" adds, "0" removes, and null (not yet known) does nothing.
                    if ("1".equals(state)) {
                        loadCollect(id);
                    } else if ("0".equals(state)) {
                        loadCancelCollect(id);
                    }
                }
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void checkPermission() {
        // RxPermissions asks for CALL_PHONE, showing the system prompt if needed, and emits true
        // only when it is granted.
        new RxPermissions((FragmentActivity) context)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(granted -> {
                    if (granted) {
                        // ACTION_CALL starts the call without the dialer's confirm step, which is
                        // why the permission above is needed.
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                    } else {
                        // 至少一个权限被禁止
                        Log.e("ContentValues", "至少有一个权限被禁止！");
                    }
                });
    }

    /**
     * Returns early with a toast when offline, leaving the dialog hidden and phone null.
     */
    public void loadDetails() {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("lookId", id);
        progressDialog.show();
        XUtils
                .getInstance()
                .post("https://app.recruit.example/boot/zlLookingJob/zlLookingJob/selectAllById", map, new XUtils.NetResponseListener() {
                    @Override
                    public void onSuccess(String res, boolean isOk) {
                        // The dialog is closed whether or not the reply is OK; a failed reply
                        // leaves the views as the layout set them.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        LogUtils.d("------", "-------loadDetails--------res:" + res);
                        Gson gson = new Gson();
                        if (isOk) {
                            LookWorkDetailsBean bean = gson.fromJson(res, LookWorkDetailsBean.class);
                            // A screen already closed takes no image load (Glide throws for it).
                            if (!TextUtils.isEmpty(bean.getHeadImg()) && !isDestroyed()) {
                                Glide.with(context)
                                        .load(bean.getHeadImg())
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .into(head);
                            }
                            name.setText(bean.getLookName());
                            // The real-name tag is only ever made visible here, when isVerified
                            // has any text.
                            if (!TextUtils.isEmpty(bean.getIsVerified())) {
                                haveRealName.setVisibility(View.VISIBLE);
                            }
                            if (!TextUtils.isEmpty(bean.getProficiency().getProName())) {
                                post.setVisibility(View.VISIBLE);
                                post.setText(bean.getProficiency().getProName());
                            }
                            postType.setText(bean.getZlJobType().getZlJobTypes().get(0).getJobName());
                            // "男" shows male. Any other value, including null, shows female.
                            if ("男".equals(bean.getSex())) {
                                sex.setText("性别:男");
                            } else {
                                sex.setText("性别:女");
                            }
                            // For age 30 this shows "年龄：30".
                            age.setText("年龄：" + bean.getAge());
                            workingYears.setText("工龄: " + bean.getZlWorkLength().getWorkAge());
                            degree.setText("熟练度: " + bean.getProficiency().getProName());
                            // Joins the three parts with "·", e.g. A, B and C give "A·B·C"; a null
                            // part is printed as "null" by Java string joining.
                            address.setText(bean.getHomeProvince() + "·" + bean.getHomeCity() + "·" + bean.getHomeArea());
                            userEvaluate.setText(bean.getPersonalIntroduce());
                            // Set last and only on an OK reply, so the call button starts working
                            // only after the whole profile is filled.
                            phone = bean.getLookPhone();
                        }
                    }
                });
    }

    /**
     * Asks the server whether this user already collected this profile and stores the opposite
     * action in state.
     */
    public void loadIsCollect(String lookId) {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userId", SPFileUtils.getUserID());
        map.put("lookId", lookId);
        progressDialog.show();
        XUtils
                .getInstance()
                .post("https://app.recruit.example/boot/zlCollect/zlCollect/isExist", map, new XUtils.NetResponseListener() {
                    @Override
                    public void onSuccess(String res, boolean isOk) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        LogUtils.d("------", "-------loadIsCollect--------res:" + res);
                        Gson gson = new Gson();
                        if (isOk) {
                            CheckIsCollectBean bean = gson.fromJson(res, CheckIsCollectBean.class);
                            // State 1 means already collected: blue icon, next tap removes ("0").
                            // Any other value, e.g. 0, gives a black icon and next tap adds ("1").
                            if (1 == bean.getState()) {
                                collect.setImageResource(R.mipmap.details_collect_blue);
                                state = "0";
                            } else {
                                collect.setImageResource(R.mipmap.details_collect_black);
                                state = "1";
                            }
                        }
                    }
                });
    }

    /**
     * Sends only lookId, not userId. On an OK reply the icon turns blue at once, before the server
     * state is read back.
     */
    public void loadCollect(final String lookId) {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("lookId", lookId);
        progressDialog.show();
        XUtils
                .getInstance()
                .post("https://app.recruit.example/boot/zlCollect/zlCollect/addCollect", map, new XUtils.NetResponseListener() {
                    @Override
                    public void onSuccess(String res, boolean isOk) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        LogUtils.d("------", "-------loadCollect----details----res:" + res);
                        if (isOk) {
                            // Tells EventBus subscribers elsewhere that collected records changed.
                            EventBus.getDefault().post(new EventBean("recordDetails"));
                            collect.setImageResource(R.mipmap.details_collect_blue);
                            // Reads state back from the server; without this, state would stay "1"
                            // and the next tap would add again instead of removing.
                            loadIsCollect(lookId);
                        }
                    }
                });
    }

    /**
     * The id goes out under the key "ids", not "lookId".
     */
    public void loadCancelCollect(final String lookId) {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("ids", lookId);
        progressDialog.show();
        XUtils
                .getInstance()
                .post("https://app.recruit.example/boot/zlCollect/zlCollect/delCollect", map, new XUtils.NetResponseListener() {
                    @Override
                    public void onSuccess(String res, boolean isOk) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Posted before isOk is checked, so subscribers are told even when the
                        // removal reply is not OK.
                        EventBus.getDefault().post(new EventBean("recordDetails"));
                        LogUtils.d("------", "-------loadCancelCollect--------res:" + res);
                        if (isOk) {
                            collect.setImageResource(R.mipmap.details_collect_black);
                            // Refreshes state, which should now read "1", so the next tap adds
                            // again.
                            loadIsCollect(lookId);
                        }
                    }
                });
    }
}
