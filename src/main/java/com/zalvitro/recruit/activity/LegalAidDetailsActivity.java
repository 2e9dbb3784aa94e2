/*
 * Shows one legal-aid provider's profile, fetched by the "id" intent extra, and lets the user send
 * that provider a consultation request. onCreate runs init, which sets up the fields and the
 * progress dialog and then requests the details. Tapping the type row fetches the list of
 * consultation types and opens a one-level picker. The picker's callback writes the chosen name
 * into the select view and its id into idType, and submit later sends that id. Each of the three
 * requests checks the network first, shows the shared progress dialog and dismisses it in its
 * onSuccess callback.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.LegalAidDetailsBean;
import com.zalvitro.recruit.bean.LegalAidDetailsConsultTypeBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.DialogOK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.legal_aid_details)
public class LegalAidDetailsActivity extends BaseActivity {

    private ProgressDialog progressDialog;

    /**
     * Names of the consultation types from the latest fetch, held in the same order as that
     * fetch's bean list, so one picker index addresses both.
     */
    private List<String> list = new ArrayList<>();

    /**
     * Provider id read from the launching intent; it is sent as "id" when loading details and as
     * "aid" when submitting.
     */
    private String id;
    private Context context;
    @ViewInject(R.id.tv_title)
    TextView title;//标题

    @ViewInject(R.id.iv_head)
    SimpleDraweeView head;//头像

    @ViewInject(R.id.tv_name)
    TextView name;//名字

    @ViewInject(R.id.iv_sex)
    ImageView sex;//性别

    @ViewInject(R.id.tv_good_at)
    TextView goodAt;//擅长

    @ViewInject(R.id.tv_tel)
    TextView tel;//电话

    @ViewInject(R.id.tv_execute_organization)
    TextView executeOrganization;//执业机构

    @ViewInject(R.id.tv_contact_address)
    TextView contactAddress;//联系地址

    @ViewInject(R.id.tv_info)
    TextView info;//介绍

    @ViewInject(R.id.tv_select)
    TextView select;//咨询类型

    @ViewInject(R.id.et_contact_tel)
    EditText contactTel;//联系电话

    @ViewInject(R.id.et_details_desc)
    EditText detailsDesc;//具体描述

    /**
     * Id of the chosen consultation type; it is set only in the picker callback and stays null
     * until a type is picked.
     */
    private String idType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run here, after super.onCreate has injected the views, because initValues
        // touches the title view.
        init();
    }

    private void init() {
        // initValues has to come first, because loadLegalAidDetails reads id and uses context for
        // its offline toast; initDialog must also precede it, since the request calls show on the
        // dialog.
        initValues();
        initDialog();

        loadLegalAidDetails();
    }

    private void initValues() {
        context = this;
        // INVISIBLE hides the title but keeps its space in the layout.
        title.setVisibility(View.INVISIBLE);

        // If the extra is missing, id stays null and is put into the request as it is.
        id = getIntent().getStringExtra("id");
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }




    @Event({R.id.rl_back, R.id.rl_consult_type,R.id.bt_submit})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back://返回键
                finish();
                break;
            case R.id.rl_consult_type://点击选择咨询类型
                loadConsultType();
                break;
            case R.id.bt_submit:

                // Spaces are stripped from the type and the phone before the checks; the
                // description is submitted as typed.
                String consultType = select.getText().toString().replace(" ", "");
                String tel = contactTel.getText().toString().replace(" ", "");
                String desc = detailsDesc.getText().toString();
                // The select view is filled only by the picker, so an empty value means no type
                // has been chosen yet.
                if ("".equals(consultType.trim())) {
                    Toast.makeText(getApplicationContext(), "请选择资讯类型", Toast.LENGTH_SHORT).show();
                } else if ("".equals(tel.trim())) {
                    Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // The description is not checked, so an empty description is still submitted.
                    loadSubmit(tel,desc);
                }
                break;


        }
    }

    //---------------------------------------------------------------------------------------------------//
    //法援详情：
    public void loadLegalAidDetails() {
        // The method returns before the dialog is shown, so going offline never leaves a spinner
        // on screen.
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        progressDialog.show();
        XUtils.getInstance().post("https://app.jobsite.example/boot/zlLegal/zlLegal/selectByLegal", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "------LegalAidDetailsActivity---------res:" + result);
                if (isSuccess) {
                    Gson gson = new Gson();
                    // The whole response body is parsed straight into the details bean.
                    LegalAidDetailsBean detailsBean = gson.fromJson(result, LegalAidDetailsBean.class);

                    String head_url = detailsBean.getHeadImg();
                    // A null or empty URL skips Glide, so the head view keeps whatever the layout
                    // gives it.
                    if (!TextUtils.isEmpty(head_url)) {
                        Glide.with(context)
                                .load(head_url)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(head);
                    }

                    name.setText(detailsBean.getName());

                    // Only the exact string "0" picks the blue icon; any other value, null
                    // included, picks the other icon.
                    if ("0".equals(detailsBean.getSex())) {
                        sex.setBackgroundResource(R.mipmap.head_attorney_blue);
                    } else {
                        sex.setBackgroundResource(R.mipmap.head_attorney);
                    }
                    goodAt.setText(detailsBean.getGoodat());
                    // Here tel is the TextView field; inside onClick a local String of the same
                    // name hides it.
                    tel.setText(detailsBean.getMobile());
                    executeOrganization.setText(detailsBean.getCompany());
                    contactAddress.setText(detailsBean.getAddress());
                    info.setText(detailsBean.getInfo());

                }
            }
        });


    }

//---------------------------------------------------------------------------------------------------//
    //----------------------------------------------咨询类型---------------------------------------------------//

    public void loadConsultType() {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        // The type-list request sends no parameters.
        HashMap<String, Object> params = new HashMap<>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.jobsite.example/boot/zlLegal/zlLegal/selectByLegalTypeList", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadConsultType--------res:" + result);

                if (isSuccess) {
                    // Clearing first stops repeated taps from appending the same names again.
                    list.clear();
                    Gson gson = new Gson();
                    final ArrayList<LegalAidDetailsConsultTypeBean> beanList = gson.fromJson(result, new TypeToken<ArrayList<LegalAidDetailsConsultTypeBean>>() {
                    }.getType());
                    // Each name is copied in bean order, so for beans [A, B] the list becomes
                    // ["A", "B"], and picking index 1 yields the text "B" and B's id.
                    for (int n = 0; n < beanList.size(); n++) {
                        list.add(beanList.get(n).getName());
                    }
                    // With an empty list no picker opens, and any earlier choice in select and
                    // idType is kept.
                    if (list.size() > 0) {
                        //条件选择器初始化   身份
                        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                // This local select hides the field, which is why the next lines
                                // reach the view as LegalAidDetailsActivity.this.select.
                                String select = list.get(options1);
                                idType = beanList.get(options1).getId();
                                LegalAidDetailsActivity.this.select.setText(select);
                            }
                        }).setTitleText("身份类型")//标题
                                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))// 自定义视图中的控件使用此view去找（用于布局结构比较复杂的时候处理点击事件需要展示数据多少不一样时适用）
                                .build();
                        // A single list gives a one-level picker, so only options1 carries meaning
                        // in the callback.
                        pvOptions.setPicker(list);//一级选择器
                        pvOptions.show();
                    }
                }
            }
        });
    }

//---------------------------------------------------------------------------------------------------//
    //--------------提交反馈---------------------------------------------------//

    public void loadSubmit(String tel,String desc) {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("aid", id);
        // idType is the value last set by the picker callback.
        params.put("typeId", idType);
        params.put("legalInfo", desc);
        params.put("mobile", tel);
        progressDialog.show();
        XUtils.getInstance().post("https://app.jobsite.example/boot/zlLegal/zlLegal/insertByLegal", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadSubmit--------res:" + result);

                if (isSuccess) {
                    // On success the screen stays open until the user taps the dialog's yes
                    // button, which finishes it.
                    DialogOK.getInstance(LegalAidDetailsActivity.this).setMessage1("提交成功！").setYesOnclickListener(new DialogOK.onYesOnclickListener() {
                        @Override
                        public void onYesClick(DialogOK dialogOK) {
                            finish();
                        }
                    }).showDialog();


                }
            }
        });
    }
}
