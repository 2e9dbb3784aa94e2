/*
 * Shows a filter screen for job listings whose options depend on the "startActivity" extra: "home"
 * offers salary order, recruitment type and skill level, while "classify" offers only the type.
 * onCreate runs initValues, initDialog and initView; initView restores the last choices from
 * static fields on App, then fetches the option lists by POST. Each response puts a "不限" entry at
 * the front, fills a grid and preselects the restored entry. Taps update idSalary, idIdentityType
 * and idSkilledDegree. The OK button returns these in the result Intent and writes them back to
 * App, while the clear button resets both the screen and those App fields.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.adapter.FilterAdapter;
import com.zalvitro.recruit.adapter.FilterIdentityTypeAdapter;
import com.zalvitro.recruit.app.App;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.FilterBean;
import com.zalvitro.recruit.bean.PublishIdentityTypeBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.filter_look_work)
public class FilterLookWorkActivity extends BaseActivity {

    private Context context;

    @ViewInject(R.id.tv_title)
    TextView title;

    @ViewInject(R.id.rl_unlimited_salary)
    RelativeLayout unlimitedSalary;
    @ViewInject(R.id.tv_unlimited_salary)
    TextView tvUnlimitedSalary;
    @ViewInject(R.id.rl_salary_high_low)
    RelativeLayout salaryHighLow;
    @ViewInject(R.id.tv_salary_high_low)
    TextView tvSalaryHighLow;
    @ViewInject(R.id.rl_salary_low_high)
    RelativeLayout salaryLowHigh;
    @ViewInject(R.id.tv_salary_low_high)
    TextView tvSalaryLowHigh;
    @ViewInject(R.id.rl_salary_desc)
    RelativeLayout salaryDesc;
    /**
     * "home" or "classify" chooses which sections show and which App fields are read and written;
     * any other value still loads the type list but confirms with an Intent carrying no extras.
     */
    private String startActivity;


    @ViewInject(R.id.gv_identity_type)
    CustomGridView gvIdentityType;
    private FilterIdentityTypeAdapter adapterIdentityType;

    /**
     * Display type of the tapped grid entry, sent back only in classify mode; only a tap sets it,
     * so it stays null if the user confirms without tapping.
     */
    private String typeIdentitySelect;
    private ArrayList<PublishIdentityTypeBean> arrayListIdentityType = new ArrayList<>();

    /**
     * Id of the selected recruitment type, where "" is the 不限 entry; it starts as the restored id
     * and is replaced by the preselected entry's id once the list loads.
     */
    private String idIdentityType;

    @ViewInject(R.id.gv_skilled_degree)
    CustomGridView gvSkilledDegree;
    private FilterAdapter adapterSkilledDegree;
    private ArrayList<FilterBean> arrayListSkilledDegree = new ArrayList<>();
    /**
     * proId of the selected skill level, set only when the list loads or an item is tapped, so it
     * stays null if the skill request never succeeds.
     */
    private String idSkilledDegree;

    @ViewInject(R.id.rl_skilled_degree_desc)
    RelativeLayout skilledDegreeDesc;

    /**
     * Salary order that is sent back: "" for unlimited, "1" for high to low, "0" for low to high;
     * only setBgSalary sets it, so it stays null until that runs.
     */
    private String idSalary;

    /**
     * 访问网络请求提示
     */
    private ProgressDialog progressDialog;

    /**
     * Grid position to preselect in the type list; index 0 is always the prepended 不限 entry, so
     * the default 0 means no filter.
     */
    private int identityTypeP = 0;
    private int idSkilledDegreeP = 0;// 熟练程度列表中选中的位置


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * initView reads startActivity, which initValues sets, and starts requests that show the
     * dialog initDialog creates, so this order is required.
     */
    private void init() {
        initValues();
        initDialog();
        initView();
    }

    private void initValues() {
        context = this;
        title.setText("筛选");

        startActivity = getIntent().getStringExtra("startActivity");

    }

    private void initView() {
        if ("home".equals(startActivity)) {
            // Home mode shows the salary and skill sections; nothing is highlighted if no salary
            // was saved, and idSalary then stays null until a button is tapped.
            salaryDesc.setVisibility(View.VISIBLE);
            skilledDegreeDesc.setVisibility(View.VISIBLE);
            // 薪资
            if (!TextUtils.isEmpty(App.SELECT_HIGH_LOW_HOME)) {
                if ("".equals(App.SELECT_HIGH_LOW_HOME)) {
                    App.SELECT_HIGH_LOW_HOME = "";
                    setBgSalary("1");
                } else if ("0".equals(App.SELECT_HIGH_LOW_HOME)) {
                    // A stored "0" (low to high) maps to button key "3" and a stored "1" to key
                    // "2", the reverse of setBgSalary's mapping, so a saved idSalary comes back
                    // unchanged.
                    setBgSalary("3");
                }else if ("1".equals(App.SELECT_HIGH_LOW_HOME)) {
                    setBgSalary("2");
                }
            }
            // 招工类型
            if (!TextUtils.isEmpty(App.SELECT_IDENTITY_TYPE_HOME)) {
                // The saved string is the type's id; loadIdentityType finds its position in the
                // loaded list.
                idIdentityType = App.SELECT_IDENTITY_TYPE_HOME;
            }

            // 招聘要求
            if (!TextUtils.isEmpty(App.SELECT_SKILLED_DEGREE_HOME)) {
                // Unlike the type, the skill level is restored by fixed position rather than by
                // looking up its id: saved "3" selects grid index 1, "2" index 2 and "1" index 3,
                // with index 0 being 不限.
                if ("3".equals(App.SELECT_SKILLED_DEGREE_HOME)) {
                    idSkilledDegreeP = 1;
                } else if ("2".equals(App.SELECT_SKILLED_DEGREE_HOME)) {
                    idSkilledDegreeP = 2;
                } else if ("1".equals(App.SELECT_SKILLED_DEGREE_HOME)) {
                    idSkilledDegreeP = 3;
                }
            }else {
                idSkilledDegreeP = 0;
            }

            LogUtils.d("----------", "---------initView---home----idType:" + App.SELECT_IDENTITY_TYPE_HOME);
            // Only home mode requests the skill list, because classify mode hides that section.
            loadSkillDegree();
        } else if ("classify".equals(startActivity)) {
            salaryDesc.setVisibility(View.GONE);
            skilledDegreeDesc.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(App.SELECT_IDENTITY_TYPE_CLASSIFY)) {
                idIdentityType = App.SELECT_IDENTITY_TYPE_CLASSIFY;
            }else {
                identityTypeP = 0;
            }
            LogUtils.d("----------", "---------initView----classify---idType:" + App.SELECT_IDENTITY_TYPE_CLASSIFY);
        }

        LogUtils.d("----------", "---------initView-------IdentityTypeP:" + identityTypeP);
        // Both modes load the type list; the restored idIdentityType is matched to a position only
        // inside the response handler.
        loadIdentityType();

    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);// 1.创建一个ProgressDialog的实例
        progressDialog.setMessage(getString(R.string.is_loading));// 2.设置显示的内容
    }

    /**
     * xUtils routes clicks on each listed view id to this method.
     */
    @Event({R.id.rl_back,R.id.rl_salary_high_low, R.id.rl_salary_low_high, R.id.rl_unlimited_salary, R.id.bt_ok, R.id.bt_empty})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_salary_high_low:// 高到低
                setBgSalary("2");
                break;
            case R.id.rl_salary_low_high:// 低到高
                setBgSalary("3");
                break;
            case R.id.rl_unlimited_salary:// 不限
                setBgSalary("1");
                break;
            case R.id.bt_ok:// 确定
                // The result carries only the keys for the current mode, and the same values are
                // saved to App so the next opening of this screen restores them.
                Intent intent = new Intent();
                if ("home".equals(startActivity)) {// 首页
                    intent.putExtra("idSalary", idSalary);
                    intent.putExtra("idType", idIdentityType);
                    intent.putExtra("idSkilledDegree", idSkilledDegree);
                    // Once setBgSalary has run, idSalary is "", "0" or "1"; while it is still null
                    // no branch matches and the saved salary is left as it was.
                    if ("".equals(idSalary)) {
                        App.SELECT_HIGH_LOW_HOME = "";
                    }else if ("0".equals(idSalary)) {
                        App.SELECT_HIGH_LOW_HOME = "0";
                    }  else if ("1".equals(idSalary)) {
                        App.SELECT_HIGH_LOW_HOME = "1";
                    }
                    if ("".equals(idIdentityType)) {
                        App.SELECT_IDENTITY_TYPE_HOME = "";
                    }else {
                        App.SELECT_IDENTITY_TYPE_HOME = idIdentityType;
                    }

                    // Only "", "1", "2" and "3" are saved; any other proId, or null, leaves the
                    // stored level as it was.
                    if ("".equals(idSkilledDegree)) {
                        App.SELECT_SKILLED_DEGREE_HOME = "";
                    }else if ("3".equals(idSkilledDegree)) {
                        App.SELECT_SKILLED_DEGREE_HOME = "3";
                    } else if ("2".equals(idSkilledDegree)) {
                        App.SELECT_SKILLED_DEGREE_HOME = "2";
                    } else if ("1".equals(idSkilledDegree)) {
                        App.SELECT_SKILLED_DEGREE_HOME = "1";
                    }
                    LogUtils.d("----------", "---------RESULT_OK-------idType:" + App.SELECT_IDENTITY_TYPE_HOME);
                }else if ("classify".equals(startActivity)) {// 分类
                    intent.putExtra("typeSelect", typeIdentitySelect);
                    intent.putExtra("idType", idIdentityType);
                    if ("".equals(idIdentityType)) {
                        App.SELECT_IDENTITY_TYPE_CLASSIFY = "";
                    }else {
                        App.SELECT_IDENTITY_TYPE_CLASSIFY = idIdentityType;
                    }
                    LogUtils.d("----------", "---------RESULT_OK-------idType:" + App.SELECT_IDENTITY_TYPE_CLASSIFY);
                }

                // RESULT_OK is set even when nothing changed; the caller reads the values by the
                // extra keys above.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.bt_empty:// 清空
                // Clearing resets the screen and the saved App fields but neither sets a result
                // nor finishes, so the caller sees the change only after OK.
                if ("home".equals(startActivity)) {
                    setBgSalary("1");

                    // A list that never loaded has no grid to reset.
                    if (adapterIdentityType != null) {
                        // Position 0 is the 不限 entry, matching the "" id assigned below.
                        adapterIdentityType.setSelectedPosition(0);
                        adapterIdentityType.notifyDataSetChanged();
                    }
                    idIdentityType = "";

                    if (adapterSkilledDegree != null) {
                        adapterSkilledDegree.setSelectedPosition(0);
                        adapterSkilledDegree.notifyDataSetChanged();
                    }
                    idSkilledDegree = "";

                    App.SELECT_HIGH_LOW_HOME = "";
                    App.SELECT_IDENTITY_TYPE_HOME = "";
                    App.SELECT_SKILLED_DEGREE_HOME = "";
                } else if ("classify".equals(startActivity)) {
                    idIdentityType = "";
                    if (adapterIdentityType != null) {
                        adapterIdentityType.setSelectedPosition(0);
                        adapterIdentityType.notifyDataSetChanged();
                    }
                    App.SELECT_IDENTITY_TYPE_CLASSIFY = "";
                }
                break;
        }
    }

    /**
     * 招聘薪资待遇（1无限，2高到低，3低到高）
     */
    private void setBgSalary(String key) {
        // All three options are reset to gray first so that at most one ends up blue; an unknown
        // key leaves all gray and idSalary unchanged.
        tvUnlimitedSalary.setTextColor(getResources().getColor(R.color.font_select_model_black));
        unlimitedSalary.setBackgroundResource(R.drawable.bt_filter_shape_gray);
        tvSalaryHighLow.setTextColor(getResources().getColor(R.color.font_select_model_black));
        salaryHighLow.setBackgroundResource(R.drawable.bt_filter_shape_gray);
        tvSalaryLowHigh.setTextColor(getResources().getColor(R.color.font_select_model_black));
        salaryLowHigh.setBackgroundResource(R.drawable.bt_filter_shape_gray);
        switch (key) {
            case "1":// 不限
                idSalary = "";
                tvUnlimitedSalary.setTextColor(getResources().getColor(R.color.font_tab_blue));
                unlimitedSalary.setBackgroundResource(R.drawable.bt_filter_shape_blue);
                break;
            case "2":// 高到低
                idSalary = "1";
                tvSalaryHighLow.setTextColor(getResources().getColor(R.color.font_tab_blue));
                salaryHighLow.setBackgroundResource(R.drawable.bt_filter_shape_blue);
                break;
            case "3":// 低到高
                idSalary = "0";
                tvSalaryLowHigh.setTextColor(getResources().getColor(R.color.font_tab_blue));
                salaryLowHigh.setBackgroundResource(R.drawable.bt_filter_shape_blue);
                break;
        }
    }

    /**
     * 招工类型
     */
    public void loadIdentityType() {
        // 先判断是否连接互联网
        if (!IsNetUtils.isNetAvailable(this)) {
            // Without a connection nothing is requested, so the grid stays empty and its adapter
            // stays null, which the clear button checks for.
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // One dialog is shared with loadSkillDegree; in home mode whichever response arrives first
        // dismisses it.
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlLookingJob/zlLookingJob/selectIdentityType", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();// 关闭ProgressDialog
                }
                LogUtils.d("------", "-------loadRecruitType--------res:" + res);
                if (isSuccess) {
                    // The response body is parsed by Gson as a JSON array of
                    // PublishIdentityTypeBean.
                    ArrayList<PublishIdentityTypeBean> loadedTypes = new Gson().fromJson(res, new TypeToken<ArrayList<PublishIdentityTypeBean>>() {}.getType());

                    // 添加不限数据条目
                    PublishIdentityTypeBean publishIdentityTypeBean = new PublishIdentityTypeBean("", "不限", "", "");
                    // The 不限 entry goes in first so position 0 means no filter; the field list is
                    // appended to rather than replaced.
                    arrayListIdentityType.add(publishIdentityTypeBean);
                    arrayListIdentityType.addAll(loadedTypes);
                    // The saved type is preselected by its id.
                    for (int i = 0; i < arrayListIdentityType.size(); i++) {
                        // The loop does not stop at the first hit, so with duplicate ids the last
                        // match wins; with no match identityTypeP keeps its earlier value,
                        // normally 0.
                        if (TextUtils.equals(idIdentityType, arrayListIdentityType.get(i).getIdentityId())) {
                            identityTypeP = i;
                        }
                    }

                    adapterIdentityType = new FilterIdentityTypeAdapter(context, arrayListIdentityType);
                    gvIdentityType.setAdapter(adapterIdentityType);

                    LogUtils.d("------", "-------loadRecruitType--------IdentityTypeP:" + identityTypeP);
                    adapterIdentityType.setSelectedPosition(identityTypeP);// 在适配器赋值
                    // Reading the id back from the chosen entry means a saved id that is no longer
                    // in the list falls back to the id of the entry at position 0.
                    idIdentityType = arrayListIdentityType.get(identityTypeP).getIdentityId();
                    adapterIdentityType.notifyDataSetChanged();

                    gvIdentityType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The adapter needs the new position and a refresh so the highlight
                            // moves; the display type and id below come from the same tapped
                            // entry.
                            adapterIdentityType.setSelectedPosition(position);// 在适配器赋值
                            adapterIdentityType.notifyDataSetChanged();

                            typeIdentitySelect = arrayListIdentityType.get(position).getIdentityType();
                            idIdentityType = arrayListIdentityType.get(position).getIdentityId();
                            LogUtils.d("------", "-------loadRecruitType--------position:" + position + "---------idIdentityType:" + idIdentityType);
                        }
                    });
                }
            }
        });
    }

    public void loadSkillDegree() {
        // 先判断是否连接互联网
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The request sends type=1 as its only parameter, and the response is parsed as a list of
        // FilterBean.
        params.put("type", "1");
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlLookingJob/zlLookingJob/selectProficiency", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();// 关闭ProgressDialog
                }
                LogUtils.d("------", "-------FilterActivity--------res:" + res);
                if (isSuccess) {
                    ArrayList<FilterBean> loadedDegrees = new Gson().fromJson(res, new TypeToken<ArrayList<FilterBean>>() {}.getType());

                    // 添加不限数据条目
                    FilterBean filterBean = new FilterBean("", "不限");
                    // As with the type list, the 不限 entry sits at index 0 so that position 0
                    // carries an empty proId.
                    arrayListSkilledDegree.add(filterBean);

                    arrayListSkilledDegree.addAll(loadedDegrees);

                    adapterSkilledDegree = new FilterAdapter(context, arrayListSkilledDegree);
                    gvSkilledDegree.setAdapter(adapterSkilledDegree);

                    // idSkilledDegreeP from initView is used directly as an index, so it must be
                    // below the list size; for example, a restored "1" gives index 3, which needs
                    // at least three levels from the server besides 不限.
                    adapterSkilledDegree.setSelectedPosition(idSkilledDegreeP);// 在适配器赋值
                    // 拿到接口数据
                    idSkilledDegree = arrayListSkilledDegree.get(idSkilledDegreeP).getProId();

                    adapterSkilledDegree.notifyDataSetChanged();

                    gvSkilledDegree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            adapterSkilledDegree.setSelectedPosition(position);// 在适配器赋值
                            adapterSkilledDegree.notifyDataSetChanged();
                            // A tap replaces the restored level with the proId of the tapped
                            // entry, which OK then saves to App.
                            idSkilledDegree = arrayListSkilledDegree.get(position).getProId();
                            LogUtils.d("------", "-------FilterActivity-----loadSkillDegree---idSkilledDegree:" + idSkilledDegree);
                        }
                    });
                }
            }
        });
    }
}
