/*
 * Collects the first half of a job posting (contact name, phone, identity type, recruitment type,
 * trade, years of experience, skill level and an optional business-licence image) and hands the
 * chosen values to PublishRecruitEndActivity. Tapping a picker row fetches that row's options from
 * the server, fills a string list for an OptionsPickerView, and on selection stores the visible
 * label in a TextView and the matching server id in a field. The trade instead comes back from
 * WorkTypeSelectActivity through onActivityResult, and the licence image is taken by camera or
 * album, uploaded, and its returned URL kept in startUrl. When the "startActivity" extra is
 * "startAlter" or "startNoAlter", loadDetails prefills every label and id from an existing job,
 * and "startNoAlter" also disables the rows. The next button only checks that the visible texts
 * are non-blank and that the phone passes a mobile-number check, then forwards the ids as they
 * stand.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.PostRecommendDetailsBean;
import com.zalvitro.recruit.bean.PublishIdentityTypeBean;
import com.zalvitro.recruit.bean.PublishRecruitIdentityTypeBean;
import com.zalvitro.recruit.bean.PublishWorkAgeBean;
import com.zalvitro.recruit.bean.PublishWorkTypeBean;
import com.zalvitro.recruit.bean.PublistSkillDegreeBean;
import com.zalvitro.recruit.bean.UpFileBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.GlideEngine;
import com.zalvitro.recruit.utils.KeyBoardUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.RegularValidatorUtil;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.SystemInfoUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.SelectPicPopupWindow;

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
 * 发布招工 参数输入
 */

@ContentView(R.layout.publish_recruit_start)
public class PublishRecruitStartActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView title;//页面名称
    /**
     * Right-hand header action, made visible in initValues; tapping it runs
     * loadSkipPublishAlready.
     */
    @ViewInject(R.id.tv_title_right)
    TextView titleRight;

    /**
     * Wrapper row of the name field; it is absent from the onClick event list, so it is only
     * touched by initSetNoClick.
     */
    @ViewInject(R.id.rl_name_all)
    RelativeLayout nameAll;
    @ViewInject(R.id.tv_name)
    EditText name;
    /**
     * Wrapper row of the phone field; like nameAll it is only disabled in read-only mode and has
     * no click handler.
     */
    @ViewInject(R.id.rl_phone_all)
    RelativeLayout phoneAll;
    @ViewInject(R.id.tv_phone)
    EditText phone;
    /**
     * Tapping this row fetches identity types and opens a picker; its label in identityType is one
     * of the fields checked before moving on.
     */
    @ViewInject(R.id.rl_identity_type_all)
    RelativeLayout identityTypeAll;
    @ViewInject(R.id.tv_identity_type)
    TextView identityType;
    /**
     * Opens the camera/album popup; hidden whenever the chosen or loaded identity type is "个人".
     */
    @ViewInject(R.id.rl_business_license_all)
    RelativeLayout businessLicenseAll;
    /**
     * Preview of the licence image, filled by Glide from either the uploaded URL or the loaded
     * job's image.
     */
    @ViewInject(R.id.iv_business_license)
    ImageView businessLicense;
    @ViewInject(R.id.rl_recruit_type_all)
    RelativeLayout recruitTypeAll;
    @ViewInject(R.id.tv_recruit_type)
    TextView recruitType;
    /**
     * Opens WorkTypeSelectActivity rather than an in-page picker; the answer arrives in
     * onActivityResult.
     */
    @ViewInject(R.id.rl_work_type_all)
    RelativeLayout workTypeAll;
    @ViewInject(R.id.tv_work_type)
    TextView workType;
    @ViewInject(R.id.rl_work_age_all)
    RelativeLayout workAgeAll;
    @ViewInject(R.id.tv_work_age)
    TextView workAge;
    @ViewInject(R.id.rl_skill_degree_all)
    RelativeLayout skillDegreeAll;
    @ViewInject(R.id.tv_skill_degree)
    TextView skillDegree;

    /**
     * Set to this in initValues and used for toasts, pickers, the popup and Glide, so it is null
     * until initValues has run.
     */
    private Context context;

    /**
     * One dialog shared by every request in the page; each callback dismisses it whatever the
     * outcome.
     */
    private ProgressDialog progressDialog;

    /**
     * Server ids matching the visible labels, forwarded as extras. Every path that sets a label
     * (picker callbacks, onActivityResult, loadDetails) also assigns the matching id, so a
     * non-blank label at validation time means its id has been assigned, though not that the value
     * is non-null.
     */
    private String idIdentityType, idRecruitType, workTypeId, idWorkAge, skillDegreeId;
    /**
     * Null until an upload succeeds or loadDetails runs; it is forwarded even when null, and no
     * check requires it.
     */
    private String startUrl;//营业执照图片地址

    /**
     * A new popup is built on each tap of the licence row; itemsOnClick dismisses it before
     * acting.
     */
    private SelectPicPopupWindow menuWindow;

    /**
     * Each option list is cleared and refilled on every fetch, so its positions line up with the
     * freshly parsed bean list and a picker index maps straight to an id.
     */
    private List<String> list_identity_type = new ArrayList<>();
    private List<String> list_recruit_work_type = new ArrayList<>();
    private List<String> list_work_type = new ArrayList<>();
    private List<String> list_work_age = new ArrayList<>();
    private List<String> list_skill_degree = new ArrayList<>();

    /**
     * Request code for the trade screen; the photo flow uses the literal 101, which keeps the two
     * results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_MODIFY_INFO_ACTIVITY = 1;

    /**
     * Mode string and job id from the launching intent, forwarded unchanged to the next page; both
     * are null for a fresh posting.
     */
    private String startActivity, startJobId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // See init for why the dialog must be created before the form values are filled.
        init();
    }

    private void init() {
        // Must come before initValues: in edit modes initValues calls loadDetails, which calls
        // progressDialog.show() and would fail on a null dialog.
        initDialog();
        initValues();
    }

    private void initValues() {
        context = this;
        // Header title for this page; the text is fixed here rather than taken from the layout.
        title.setText("发布招工");
        titleRight.setVisibility(View.VISIBLE);

        // Prefilled from the saved profile; in edit modes loadDetails overwrites both fields with
        // the job's own contact.
        name.setText(SPFileUtils.getUserName());
        phone.setText(SPFileUtils.getPhone());

        // No mode extra means a fresh posting: neither branch below runs and only name and phone
        // are prefilled.
        startActivity = getIntent().getStringExtra("startActivity");
        startJobId = getIntent().getStringExtra("startJobId");
        LogUtils.d("--------", "------initValues----jobId:" + startJobId);

        // Read-only mode disables the rows first and then still loads the job so its values can be
        // viewed; the header action and the next button stay enabled.
        if ("startNoAlter".equals(startActivity)) {
            initSetNoClick();
            loadDetails(startJobId);
        }
        // Edit mode loads the same details but leaves every row clickable.
        if ("startAlter".equals(startActivity)) {
            loadDetails(startJobId);
        }

    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        // The message text comes from a string resource; the dialog is only shown later by the
        // request methods.
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    private void initSetNoClick() {
        name.setEnabled(false);
        nameAll.setEnabled(false);
        phone.setEnabled(false);
        phoneAll.setEnabled(false);
        identityTypeAll.setEnabled(false);
        businessLicenseAll.setEnabled(false);
        recruitTypeAll.setEnabled(false);
        workTypeAll.setEnabled(false);
        workAgeAll.setEnabled(false);
        skillDegreeAll.setEnabled(false);
    }

    /**
     * xUtils binds each listed id to this private method; nameAll and phoneAll are not listed
     * because their EditTexts are edited directly.
     */
    @Event({R.id.rl_back, R.id.tv_title_right, R.id.rl_identity_type_all, R.id.rl_business_license_all,
            R.id.rl_recruit_type_all, R.id.rl_work_type_all, R.id.rl_work_age_all, R.id.rl_skill_degree_all,
            R.id.bt_next_ok})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_identity_type_all:
                // The keyboard is hidden before every picker or screen change so it does not cover
                // the picker or linger over the next view.
                KeyBoardUtils.hideKeyboard(this);
                loadIdentityType();
                break;
            case R.id.rl_business_license_all:
                KeyBoardUtils.hideKeyboard(this);
                //实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(context, itemsOnClick);
                // PopupWindow.showAtLocation takes its window token from the given view; the
                // gravity places the popup at the bottom centre of that window.
                menuWindow.showAtLocation((View) this.findViewById(R.id.top_title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_recruit_type_all:
                KeyBoardUtils.hideKeyboard(this);
                loadRecruitType();
                break;
            case R.id.rl_work_type_all:
                KeyBoardUtils.hideKeyboard(this);
                // The selected trade comes back under REQUEST_CODE_MODIFY_INFO_ACTIVITY with the
                // extras "type" and "typeId".
                Intent intent = new Intent(context, WorkTypeSelectActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MODIFY_INFO_ACTIVITY);
                break;
            case R.id.rl_work_age_all:
                KeyBoardUtils.hideKeyboard(this);
                loadWorkAge();
                break;
            case R.id.rl_skill_degree_all:
                KeyBoardUtils.hideKeyboard(this);
                loadSkillDegree();
                break;
            case R.id.tv_title_right:
                // Runs without hiding the keyboard or checking any field; the page closes only if
                // that request succeeds.
                loadSkipPublishAlready();
                break;
            case R.id.bt_next_ok:
                KeyBoardUtils.hideKeyboard(this);//收起键盘
                // replace(" ", "") strips every plain space, not just the ends, so "138 0013 8000"
                // becomes "13800138000"; the trim() calls below then only matter for other
                // whitespace such as tabs or newlines.
                String name_ = name.getText().toString().replace(" ", "");
                String phone_ = phone.getText().toString().replace(" ", "");
                String identityType_ = identityType.getText().toString().replace(" ", "");
                String recruitType_ = recruitType.getText().toString().replace(" ", "");
                String workType_ = workType.getText().toString().replace(" ", "");
                String workAge_ = workAge.getText().toString().replace(" ", "");
                String skillDegree_ = skillDegree.getText().toString().replace(" ", "");
                // Checks run in form order and stop at the first blank field, so only one toast
                // appears per tap.
                if ("".equals(name_.trim())) {
                    Toast.makeText(getApplicationContext(), "请填写姓名", Toast.LENGTH_SHORT).show();
                } else if ("".equals(phone_.trim())) {
                    Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(identityType_.trim())) {
                    Toast.makeText(getApplicationContext(), "请选择身份类型", Toast.LENGTH_SHORT).show();
                } else if ("".equals(recruitType_.trim())) {
                    Toast.makeText(getApplicationContext(), "请选择招工类型", Toast.LENGTH_SHORT).show();
                } else if ("".equals(workType_.trim())) {
                    Toast.makeText(getApplicationContext(), "请选择工种", Toast.LENGTH_SHORT).show();
                } else if ("".equals(workAge_.trim())) {
                    Toast.makeText(getApplicationContext(), "请选择工龄", Toast.LENGTH_SHORT).show();
                } else if ("".equals(skillDegree_.trim())) {
                    Toast.makeText(getApplicationContext(), "请选择熟练度", Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.d("------", "-------请--------name_:" + name_ + "--------phone_:" + phone_);
                    // The intent is fully built before the phone format is checked, so a badly
                    // formatted number is reported only after every other field has passed.
                    Intent intent_ = new Intent(context, PublishRecruitEndActivity.class);
                    // The mode and job id travel on so the next page can tell a new posting from
                    // an edit of an existing one.
                    intent_.putExtra("startActivity", startActivity);//跳转页面
                    intent_.putExtra("startJobId", startJobId);
                    intent_.putExtra("startName", name_);
                    intent_.putExtra("startPhone", phone_);
                    intent_.putExtra("startIdentity", idIdentityType);
                    intent_.putExtra("startRecruitType", idRecruitType);
                    intent_.putExtra("startWorkType", workTypeId);
                    intent_.putExtra("startWorkAge", idWorkAge);
                    intent_.putExtra("startSkillDegree", skillDegreeId);
                    // May be null when no licence was uploaded or loaded.
                    intent_.putExtra("startUrl", startUrl);
                    // Only a number accepted by RegularValidatorUtil.isMobile moves on; otherwise
                    // the user stays here with all input intact.
                    if(RegularValidatorUtil.isMobile(phone_)){
                        startActivity(intent_);
                        // Finishing removes this screen from the back stack, so going back from
                        // the end page does not return here.
                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(),"手机号格式不正确",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * 请求成功后关闭页面
     */
    public void loadSkipPublishAlready() {
        // Offline, it toasts and returns before the dialog is shown, so there is nothing to
        // dismiss.
        if (!IsNetUtils.isNetAvailable(this)) {//没有联网
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        // The request carries no parameters of its own.
        HashMap<String, Object> params = new HashMap<String, Object>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit-platform.example/boot/zlUser/zlUser/setUserPuls", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean IsSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "--------loadSkipPublishAlready-------res:" + res);
                // On failure the dialog is closed but the page stays open with no message.
                if (IsSuccess) {
                    finish();
                }
            }
        });
    }

    /**
     * 身份类型
     */
    public void loadIdentityType() {
        // Nothing is cached: each tap of the row fetches the option list again.
        if (!IsNetUtils.isNetAvailable(this)) {//没有联网
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit-platform.example/boot/zlLookingJob/zlLookingJob/selectByIdentityModelList", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean IsSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                LogUtils.d("------", "-------loadIdentityType--------res:" + res);
                if (IsSuccess) {
                    // Clearing first stops repeated taps from appending duplicate options.
                    list_identity_type.clear();
                    Gson gson = new Gson();
                    // The response must be a JSON array of objects; Gson throws
                    // JsonSyntaxException for anything else.
                    final ArrayList<PublishRecruitIdentityTypeBean> beanArrayList = gson.fromJson(res, new TypeToken<ArrayList<PublishRecruitIdentityTypeBean>>() {
                    }.getType());
                    for (int i = 0; i < beanArrayList.size(); i++) {
                        list_identity_type.add(beanArrayList.get(i).getModelType());
                    }

                    // An empty list shows no picker and no message, and the row keeps its previous
                    // value.
                    if (list_identity_type.size() > 0) {
                        // Only options1 is used because a single list is set; it indexes both
                        // list_identity_type and beanArrayList, which were filled in the same
                        // order.
                        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(PublishRecruitStartActivity.this.context, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                String tx = list_identity_type.get(options1);
                                // Concatenating with "" turns the id into a String whatever type
                                // getModelId returns.
                                idIdentityType = beanArrayList.get(options1).getModelId() + "";
                                identityType.setText(tx);
                                // "个人" hides the licence row, and any other type shows it again,
                                // so switching back and forth toggles it.
                                if ("个人".equals(tx)) {
                                    businessLicenseAll.setVisibility(View.GONE);
                                } else {
                                    businessLicenseAll.setVisibility(View.VISIBLE);
                                }
                            }
                        })
                                .setTitleText("身份类型")
                                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                                .build();
                        pvCustomOptions.setPicker(list_identity_type);
                        pvCustomOptions.show();
                    }
                }
            }
        });
    }

    /**
     * 招工类型
     */
    public void loadRecruitType() {
        // Same fetch, parse and pick flow as loadIdentityType, but the labels come from
        // getIdentityType and fill the recruitment-type row and idRecruitType.
        if (!IsNetUtils.isNetAvailable(this)) {//没有联网
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit-platform.example/boot/zlLookingJob/zlLookingJob/selectIdentityType", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean IsSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                LogUtils.d("------", "-------loadIdentityType--------res:" + res);
                if (IsSuccess) {
                    list_recruit_work_type.clear();
                    Gson gson = new Gson();
                    final ArrayList<PublishIdentityTypeBean> beanArrayList = gson.fromJson(res, new TypeToken<ArrayList<PublishIdentityTypeBean>>() {
                    }.getType());
                    for (int i = 0; i < beanArrayList.size(); i++) {
                        list_recruit_work_type.add(beanArrayList.get(i).getIdentityType());
                    }

                    if (list_recruit_work_type.size() > 0) {
                        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(PublishRecruitStartActivity.this.context, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                String tx = list_recruit_work_type.get(options1);
                                // Taken directly, with no string conversion, unlike
                                // idIdentityType.
                                idRecruitType = beanArrayList.get(options1).getIdentityId();
                                recruitType.setText(tx);
                            }
                        })
                                .setTitleText("招工类型")
                                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                                .build();
                        pvCustomOptions.setPicker(list_recruit_work_type);
                        pvCustomOptions.show();
                    }
                }
            }
        });
    }

    /**
     * 工种
     */
    public void loadWorkType() {
        // In-page picker for the trade; it fills workType and workTypeId just as the trade-screen
        // result does in onActivityResult.
        if (!IsNetUtils.isNetAvailable(this)) {//是否联网
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit-platform.example/boot/zlLookingJob/zlLookingJob/selectJobType", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean IsSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                LogUtils.d("------", "-------loadWorkType--------res:" + res);
                if (IsSuccess) {
                    list_work_type.clear();
                    Gson gson = new Gson();
                    final ArrayList<PublishWorkTypeBean> beanArrayList = gson.fromJson(res, new TypeToken<ArrayList<PublishWorkTypeBean>>() {
                    }.getType());
                    for (int i = 0; i < beanArrayList.size(); i++) {
                        list_work_type.add(beanArrayList.get(i).getJobName());
                    }

                    if (list_work_type.size() > 0) {
                        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(PublishRecruitStartActivity.this.context, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                String tx = list_work_type.get(options1);
                                workTypeId = beanArrayList.get(options1).getJobId();
                                workType.setText(tx);

                            }
                        })
                                .setTitleText("工种")
                                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                                .build();
                        pvCustomOptions.setPicker(list_work_type);
                        pvCustomOptions.show();
                    }
                }
            }
        });
    }

    /**
     * 工龄
     */
    public void loadWorkAge() {
        // Same flow for years of experience: getWorkAge gives the labels and getWorkId the id kept
        // in idWorkAge.
        if (!IsNetUtils.isNetAvailable(this)) {//是否联网
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit-platform.example/boot/zlLookingJob/zlLookingJob/selectWorkList", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean IsSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                LogUtils.d("------", "-------loadWorkAge--------res:" + res);
                if (IsSuccess) {
                    list_work_age.clear();
                    Gson gson = new Gson();
                    final ArrayList<PublishWorkAgeBean> beanArrayList = gson.fromJson(res, new TypeToken<ArrayList<PublishWorkAgeBean>>() {
                    }.getType());
                    for (int i = 0; i < beanArrayList.size(); i++) {
                        list_work_age.add(beanArrayList.get(i).getWorkAge());
                    }

                    if (list_work_age.size() > 0) {
                        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(PublishRecruitStartActivity.this.context, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                String tx = list_work_age.get(options1);
                                idWorkAge = beanArrayList.get(options1).getWorkId();
                                workAge.setText(tx);

                            }
                        })
                                .setTitleText("工龄")
                                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                                .build();
                        pvCustomOptions.setPicker(list_work_age);
                        pvCustomOptions.show();
                    }
                }
            }
        });
    }

    /**
     * 熟练度
     */
    public void loadSkillDegree() {
        // Same flow for skill level: getProName gives the labels and getProId the id kept in
        // skillDegreeId.
        if (!IsNetUtils.isNetAvailable(this)) {//没有联网
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The only option request in this page that sends a parameter; the value "2" is passed as
        // is.
        params.put("type", "2");
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit-platform.example/boot/zlLookingJob/zlLookingJob/selectProficiency", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean IsSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                LogUtils.d("------", "-------loadSkillDegree--------res:" + res);
                if (IsSuccess) {
                    list_skill_degree.clear();
                    Gson gson = new Gson();
                    final ArrayList<PublistSkillDegreeBean> beanArrayList = gson.fromJson(res, new TypeToken<ArrayList<PublistSkillDegreeBean>>() {
                    }.getType());
                    for (int i = 0; i < beanArrayList.size(); i++) {
                        list_skill_degree.add(beanArrayList.get(i).getProName());
                    }

                    if (list_skill_degree.size() > 0) {
                        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(PublishRecruitStartActivity.this.context, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                String tx = list_skill_degree.get(options1);
                                skillDegreeId = beanArrayList.get(options1).getProId();
                                skillDegree.setText(tx);

                            }
                        })
                                .setTitleText("熟练度")
                                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                                .build();
                        pvCustomOptions.setPicker(list_skill_degree);
                        pvCustomOptions.show();
                    }
                }
            }
        });
    }

    /**
     * 查询招工详情
     */
    public void loadDetails(String jobId) {
        // jobId comes straight from the "startJobId" extra and is sent without checks, so a
        // missing extra sends null.
        LogUtils.d("------", "-------loadDetails--------jobId:" + jobId);
        if (!IsNetUtils.isNetAvailable(this)) {//没有联网
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jobId", jobId);
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit-platform.example/boot/zlJob/zlJob/selectByJobId", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean IsSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                LogUtils.d("------", "----start---loadDetails--------res:" + res);
                if (IsSuccess) {
                    Gson gson = new Gson();
                    // Every nested object read below must be present in the response, and
                    // getWorkLengths() and the category's getZlJobTypes() must hold at least one
                    // entry. Only their first entries are used.
                    PostRecommendDetailsBean postRecommendDetailsBean = gson.fromJson(res, PostRecommendDetailsBean.class);
                    // These overwrite the profile name and phone set in initValues, since this
                    // callback runs later.
                    name.setText(postRecommendDetailsBean.getJobName());//姓名
                    phone.setText(postRecommendDetailsBean.getJobPhone());//手机号
                    // Read once because it drives both the licence row's visibility and the
                    // identity label.
                    String modelType = postRecommendDetailsBean.getZlIdentityModel().getModelType();
                    // Only hides the row; for any other type the row keeps whatever visibility it
                    // already has.
                    if ("个人".equals(modelType)) {
                        businessLicenseAll.setVisibility(View.GONE);
                    }
                    recruitType.setText(postRecommendDetailsBean.getZlIdentityType().getIdentityType());//用工类型
                    identityType.setText(modelType);//身份类型
                    workType.setText(postRecommendDetailsBean.getZlJobType().getZlJobTypes().get(0).getJobName());//工种名称
                    workAge.setText(postRecommendDetailsBean.getWorkLengths().get(0).getWorkAge());//工龄
                    skillDegree.setText(postRecommendDetailsBean.getZlProficiency().getProName());//熟练度
                    String workImg = postRecommendDetailsBean.getImg();//营业执照
                    // A null or empty image leaves the preview untouched.
                    if (!TextUtils.isEmpty(workImg)) {
                        Glide.with(PublishRecruitStartActivity.this.context)
                                .load(workImg).into(businessLicense);//营业执照
                    }

                    // Ids are set after the labels so that a picker-free edit still forwards the
                    // job's original ids.
                    idRecruitType = postRecommendDetailsBean.getZlIdentityType().getIdentityId();//招工类型
                    idIdentityType = postRecommendDetailsBean.getZlIdentityModel().getModelId();//身份类型
                    workTypeId = postRecommendDetailsBean.getZlJobType().getZlJobTypes().get(0).getJobId();//工种
                    idWorkAge = postRecommendDetailsBean.getWorkLengths().get(0).getWorkId();//工龄
                    skillDegreeId = postRecommendDetailsBean.getZlProficiency().getProId();//熟练度
                    // Copied even when empty or null, so an edit that never touches the licence
                    // forwards the job's existing image.
                    startUrl = postRecommendDetailsBean.getImg();
                }
            }
        });
    }

    //弹窗点击部分
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The popup is dismissed first; both choices use request code 101, so camera and album
        // results are handled by one branch in onActivityResult.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.takePhotoBtn:// 拍照
                    // FileProvider requires this authority, package name plus ".fileProvider", to
                    // match a provider the app declares.
                    EasyPhotos.createCamera(PublishRecruitStartActivity.this)
                            .setFileProviderAuthority(getPackageName() + ".fileProvider")
                            .start(101);

                    break;
                case R.id.pickPhotoBtn:// 相册选择图片
                    // The puzzle menu is turned off so the album only returns picked photos.
                    EasyPhotos.createAlbum(PublishRecruitStartActivity.this, false, GlideEngine.getInstance())
                            .setPuzzleMenu(false)
                            .start(101);
                    break;
                default:
                    break;
            }
        }

    };

    //上传营业执照图片
    private void upLoadFile(String urlPath) {
        // Uploads the chosen licence image as multipart through xUtils directly, with its own
        // timeouts and headers, and on success shows the returned URL and stores it in startUrl.
        LogUtils.d("----------------------", "--------upLoadImg----0-----urlPath:" + urlPath);
        if (!IsNetUtils.isNetAvailable(this)) {//没有联网
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        RequestParams params = new RequestParams(XUtils.serverUrl("https://app.recruit-platform.example/boot/zlUser/zlUser/uploadImagesTwo"));
        // 60 * 1000 = 60000 ms, so both connecting and reading may take up to one minute each.
        params.setConnectTimeout(60 * 1000);
        params.setReadTimeout(60 * 1000);
        params.setMultipart(true);
        //设置请求参数的类型
        params.addHeader("Content-Type", "charset=UTF-8");
        params.addHeader("Authorization", "Bearer");
        //添加header头
        params.addHeader("token", SPFileUtils.getToken());
        // Tags the request with the platform and app version, e.g. "android_" followed by the
        // version name.
        params.addHeader("from", "android_" + SystemInfoUtils.getAppVersionName(this));
        //设置要上传的图片
        params.addBodyParameter("file", new File(urlPath));
        // Sent alongside the file as a plain parameter with the fixed value "2".
        params.addParameter("type", "2");
        progressDialog.show();

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("----------------------", "---upLoadFile-----result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    //获取status
                    int status = jsonObject.getInt("code");
                    LogUtils.d("----------------------", "----upLoadFile----status:" + status);
                    // Only code 1 is handled; any other code is ignored with no message.
                    if (1 == status) {
                        Gson gson = new Gson();
                        UpFileBean upFileBean = gson.fromJson(result, UpFileBean.class);
                        List<?> objects = upFileBean.getResult();
                        String uploadedUrl = "";
                        LogUtils.d("----------------------", "----upLoadFile----list:" + objects.size());
                        // Only the last element survives: for a result of ["a", "b"], uploadedUrl
                        // ends as "b". An empty list leaves "", and the preview and startUrl stay
                        // as they were.
                        for (int i = 0; i < objects.size(); i++) {
                            uploadedUrl = objects.get(i).toString();
                        }
                        LogUtils.d("----------------------", "----upLoadFile----url:" + uploadedUrl);
                        if (!TextUtils.isEmpty(uploadedUrl)) {
                            Glide.with(PublishRecruitStartActivity.this.context)
                                    .load(uploadedUrl).into(businessLicense);//营业执照
                            startUrl = uploadedUrl;
                        }

                    }
                } catch (JSONException e) {
                    // Parse errors are printed and swallowed; the dialog has already been
                    // dismissed at the top of onSuccess.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Every callback dismisses the dialog; calling dismiss again after an earlier
                // callback already did so has no further effect.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The failure is only logged, with no toast, so the preview simply stays as it
                // was.
                LogUtil.e("请求失败：" + ex.toString());
                LogUtils.d("----------------------", "----upLoadFile----请求失败:" + ex.toString());
            }

            @Override
            public void onFinished() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Runs after success, error or cancel alike, so the dialog is always closed here
                // at the latest.
                LogUtil.d("------upLoadFile-----上传完成--");
                LogUtils.d("----------------------", "---upLoadFile-----上传完成------");
            }
        });
    }

    /**
     * Looks up the file path in the "_data" column for the URI; if the query returns no cursor,
     * the URI's own path is used instead.
     */
    private File uriToFile(Uri uri) {
        //从数据库取出这张图片的路径
        Cursor cursor = managedQuery(uri, new String[]{"_data"},
                null, null, null);
        String imagePath;
        if (cursor == null) {
            imagePath = uri.getPath();
        } else {
            int colum_index = cursor.getColumnIndexOrThrow("_data");
            // Reads the first row only, since a single image is queried.
            cursor.moveToFirst();
            imagePath = cursor.getString(colum_index);
        }
        return new File(imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Trade result: both label and id come from the returned extras, and a cancelled screen
        // changes nothing.
        if (requestCode == REQUEST_CODE_MODIFY_INFO_ACTIVITY && resultCode == RESULT_OK) {
            // Uses data without its own null check; the photo branch below does check data.
            workType.setText(data.getExtras().getString("type"));
            workTypeId = data.getExtras().getString("typeId");
        }

        //拍照或相册选图回调
        if (resultCode == RESULT_OK && data != null && requestCode == 101) {
            //如果原图标识返回的selectedOriginal为true，则表示用户勾选了原图，我们可以在压缩、裁剪等后续操作时跳过对原图的操作
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            // Read only for the log line below.
            boolean selectedOriginal = data.getBooleanExtra("keyOfEasyPhotosResultSelectedOriginal", false);
            // Only the first returned photo, index 0, is used.
            LogUtils.d("--------onActivityResult-----------", "地址 = " + resultPhotos.get(0).path + "  selectedOriginal = " + selectedOriginal);

            Uri photoURI = Uri.fromFile(new File(resultPhotos.get(0).path));
            uriToFile(photoURI);
            // The upload works from the raw file path, not from the URI.
            upLoadFile(resultPhotos.get(0).path);
            LogUtils.d("--------onActivityResult-----------", "---- sourceUri:" + photoURI);

            File rootCutFile = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);//获取系统存储照片的路径
            // The public Pictures directory is created when it does not exist yet.
            if (!rootCutFile.exists()) {//创建根目录
                rootCutFile.mkdirs();
            }
            // Only a File object is made here and nothing is written; a clock value of
            // 1234567890123 gives the name "1234567890123.png".
            final File cropFile = new File(rootCutFile, System.currentTimeMillis() + ".png");//生成图片名称为当前系统时间

            cameraScalePath = cropFile.getAbsolutePath();
            LogUtils.d("--------onActivityResult-----------", "-----裁剪后图片的绝对路径 = " + cameraScalePath);
            LogUtils.d("--------onActivityResult-----------", "---- Uri:" + Uri.fromFile(cropFile));

        }
    }

    /**
     * Starts empty and is set only by the photo branch of onActivityResult.
     */
    private String cameraScalePath = "";

}
