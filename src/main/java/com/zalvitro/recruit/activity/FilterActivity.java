/*
 * Runs a job-filter screen that is opened from one of two callers, marked by the "startActivity"
 * extra as "home" or "classify", and hands the chosen filters back as result extras. initView
 * reads the last saved choices from static App fields and selects the matching buttons through the
 * setBg* helpers, which also set the id* code fields. It then loads the proficiency grid from the
 * server, preselecting the restored position. The OK button puts the id* codes into the result
 * intent and writes them back to App, so the next opening restores them; the clear button resets
 * both the screen and App at once.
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
import com.zalvitro.recruit.app.App;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.FilterBean;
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

/**
 * 筛选
 */
@ContentView(R.layout.filter)
public class FilterActivity extends BaseActivity {
    /**
     * Views are bound from R.layout.filter by xUtils view injection; every method below
     * dereferences them, so they must be injected before init runs.
     */
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.rl_unlimited_salary)
    RelativeLayout unlimitedSalary;
    @ViewInject(R.id.rl_salary_high_low)
    RelativeLayout salaryHighLow;
    @ViewInject(R.id.rl_salary_low_high)
    RelativeLayout salaryLowHigh;
    @ViewInject(R.id.rl_unlimited_settle_mode)
    RelativeLayout unlimitedSettleMode;
    @ViewInject(R.id.rl_day_settle)
    RelativeLayout daySettle;
    @ViewInject(R.id.rl_week_settle)
    RelativeLayout weekSettle;
    @ViewInject(R.id.rl_month_settle)
    RelativeLayout monthSettle;
    @ViewInject(R.id.grid_view)
    CustomGridView gridView;
    @ViewInject(R.id.rl_can_signed)
    RelativeLayout canSigned;
    @ViewInject(R.id.rl_unlimited_contract_agreement)
    RelativeLayout unlimitedContractAgreement;
    @ViewInject(R.id.rl_contract_agreement_desc)
    RelativeLayout contractAgreementDesc;
    @ViewInject(R.id.rl_no_real_name)
    RelativeLayout alNoRealName;
    @ViewInject(R.id.rl_already_real_name)
    RelativeLayout alAlreadyRealName;
    @ViewInject(R.id.rl_real_name_desc)
    RelativeLayout realNameDesc;
    @ViewInject(R.id.rl_unlimited_real_name)
    RelativeLayout unlimitedRealName;
    @ViewInject(R.id.tv_unlimited_salary)
    TextView tvUnlimitedSalary;
    @ViewInject(R.id.tv_salary_high_low)
    TextView tvSalaryHighLow;
    @ViewInject(R.id.tv_salary_low_high)
    TextView tvSalaryLowHigh;
    @ViewInject(R.id.tv_unlimited_identity_type)
    TextView tvUnlimitedSettleMode;
    @ViewInject(R.id.tv_day_settle)
    TextView tvDaySettle;
    @ViewInject(R.id.tv_week_settle)
    TextView tvWeekSettle;
    @ViewInject(R.id.tv_month_settle)
    TextView tvMonthSettle;
    @ViewInject(R.id.tv_can_signed)
    TextView tvCanSigned;
    @ViewInject(R.id.tv_unlimited_contract_agreement)
    TextView tvUnlimitedContractAgreement;
    @ViewInject(R.id.tv_no_real_name)
    TextView tvNoRealName;
    @ViewInject(R.id.tv_already_real_name)
    TextView tvAlreadyRealName;
    @ViewInject(R.id.tv_unlimited_real_name)
    TextView tvUnlimitedRealName;
    private Context context;
    private FilterAdapter adapter;
    private ArrayList<FilterBean> arrayListSkilledDegree = new ArrayList<>();
    /**
     * Salary sort code: "" for no limit, "1" for high to low, "0" for low to high; set only by
     * setBgSalary.
     */
    private String idSalary;
    /**
     * Settlement code: "" for no limit, "0" daily, "1" weekly, "2" monthly; set only by
     * setBgSettleMode.
     */
    private String idSettleMode;
    /**
     * proId of the selected grid item; stays null if the proficiency list never loads, and "4" is
     * treated as no limit when saving.
     */
    private String idSkilledDegree;
    /**
     * "1" only when the already-verified option is chosen; both the no-limit and not-verified
     * options leave it "", so the caller filters only on verified.
     */
    private String idIsRealName;
    /**
     * Three-way mark ("", "1", "2") kept beside idIsRealName so the not-verified choice can be
     * told apart from no limit and restored on the next opening.
     */
    private String idIsRealNameMark;//认证的字
    /**
     * "" for no limit, "1" for can-sign; only used by the classify caller.
     */
    private String isCanSigned;
    private int identityTypeP = 0;
    private int settleTypeP = 0;
    /**
     * Grid position to preselect once the proficiency list arrives; 0 unless a saved
     * skilled-degree code is restored.
     */
    private int idSkilledDegreeP = 0;
    /**
     * Caller tag read from the launching intent; any value other than "home" or "classify" skips
     * restoring and returns an empty result intent.
     */
    private String startActivity;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Order matters: initValues reads startActivity, which initView branches on, and
        // initDialog must create progressDialog before initView calls loadSkillDegree, which shows
        // it.
        initValues();
        initDialog();
        initView();
    }

    /**
     * 初始化变量
     */
    private void initValues() {
        context = this;
        title.setText("筛选");
        startActivity = getIntent().getStringExtra("startActivity");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Each caller reveals one extra section: home shows the verification options, classify
        // shows the agreement options.
        if ("home".equals(startActivity)) {//首页
            realNameDesc.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(App.SELECT_SALARY_LIVE_HOME)) {
                // Stored codes map to button numbers, not equal values: stored "0" (low to high)
                // selects button "3", whose setBgSalary case sets idSalary back to "0". A
                // non-empty code other than "0" or "1" selects nothing and leaves idSalary null.
                if ("0".equals(App.SELECT_SALARY_LIVE_HOME)) {
                    setBgSalary("3");
                } else if ("1".equals(App.SELECT_SALARY_LIVE_HOME)) {
                    setBgSalary("2");
                }
            } else {
                setBgSalary("1");
            }
            if (!TextUtils.isEmpty(App.SELECT_SETTLE_LIVE_HOME)) {
                // Stored settlement codes are one less than the button number, e.g. "1" (weekly)
                // selects button "3".
                if ("0".equals(App.SELECT_SETTLE_LIVE_HOME)) {
                    setBgSettleMode("2");
                } else if ("1".equals(App.SELECT_SETTLE_LIVE_HOME)) {
                    setBgSettleMode("3");
                } else if ("2".equals(App.SELECT_SETTLE_LIVE_HOME)) {
                    setBgSettleMode("4");
                }
            } else {
                setBgSettleMode("1");
            }
            if (!TextUtils.isEmpty(App.SELECT_SKILLED_DEGREE_LIVE_HOME)) {
                // Saved skilled-degree codes map in reverse to grid positions: "3" to 1, "2" to 2,
                // "1" to 3; empty means position 0.
                if ("3".equals(App.SELECT_SKILLED_DEGREE_LIVE_HOME)) {
                    idSkilledDegreeP = 1;
                } else if ("2".equals(App.SELECT_SKILLED_DEGREE_LIVE_HOME)) {
                    idSkilledDegreeP = 2;
                } else if ("1".equals(App.SELECT_SKILLED_DEGREE_LIVE_HOME)) {
                    idSkilledDegreeP = 3;
                }
            } else {
                idSkilledDegreeP = 0;
            }
            if (!TextUtils.isEmpty(App.SELECT_REAL_NAME_MARK_LIVE_HOME)) {
                // A mark of "1" restores already verified (button "2") and "2" restores not
                // verified (button "3").
                if ("1".equals(App.SELECT_REAL_NAME_MARK_LIVE_HOME)) {
                    setBgRealName("2");
                } else if ("2".equals(App.SELECT_REAL_NAME_MARK_LIVE_HOME)) {
                    setBgRealName("3");
                }
            } else {
                setBgRealName("1");
            }
            LogUtils.d("-----------", "---------initView------------App：" + App.SELECT_REAL_NAME_MARK_LIVE_HOME);
        } else if ("classify".equals(startActivity)) {//分类
            contractAgreementDesc.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(App.SELECT_SALARY_LIVE_CLASSIFY)) {
                if ("0".equals(App.SELECT_SALARY_LIVE_CLASSIFY)) {
                    setBgSalary("3");
                } else if ("1".equals(App.SELECT_SALARY_LIVE_CLASSIFY)) {
                    setBgSalary("2");
                }
            } else {
                setBgSalary("1");
            }
            if (!TextUtils.isEmpty(App.SELECT_SETTLE_LIVE_CLASSIFY)) {
                if ("0".equals(App.SELECT_SETTLE_LIVE_CLASSIFY)) {
                    setBgSettleMode("2");
                } else if ("1".equals(App.SELECT_SETTLE_LIVE_CLASSIFY)) {
                    setBgSettleMode("3");
                } else if ("2".equals(App.SELECT_SETTLE_LIVE_CLASSIFY)) {
                    setBgSettleMode("4");
                }
            } else {
                setBgSettleMode("1");
            }
            if (!TextUtils.isEmpty(App.SELECT_SKILLED_DEGREE_LIVE_CLASSIFY)) {
                if ("3".equals(App.SELECT_SKILLED_DEGREE_LIVE_CLASSIFY)) {
                    idSkilledDegreeP = 1;
                } else if ("2".equals(App.SELECT_SKILLED_DEGREE_LIVE_CLASSIFY)) {
                    idSkilledDegreeP = 2;
                } else if ("1".equals(App.SELECT_SKILLED_DEGREE_LIVE_CLASSIFY)) {
                    idSkilledDegreeP = 3;
                }
            } else {
                idSkilledDegreeP = 0;
            }
            LogUtils.d("-----------", "----------initView----------idSkilledDegreeP:" + idSkilledDegreeP);
            if (!TextUtils.isEmpty(App.SELECT_AGREEMENT_LIVE_CLASSIFY)) {
                // Only the can-sign code "1" is restored; an empty value selects the no-limit
                // button.
                if ("1".equals(App.SELECT_AGREEMENT_LIVE_CLASSIFY)) {
                    setBgCanSigned("2");
                }
            } else {
                setBgCanSigned("1");
            }
        }
        // Called last so that idSkilledDegreeP is already set when the network callback reads it.
        loadSkillDegree();
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    @Event(value = {R.id.rl_unlimited_salary, R.id.rl_salary_high_low, R.id.rl_salary_low_high,
            R.id.rl_unlimited_settle_mode, R.id.rl_day_settle, R.id.rl_week_settle, R.id.rl_month_settle,
            R.id.rl_can_signed, R.id.rl_unlimited_contract_agreement, R.id.rl_no_real_name,
            R.id.rl_already_real_name, R.id.rl_unlimited_real_name, R.id.bt_empty, R.id.bt_ok, R.id.rl_back}, type = View.OnClickListener.class)
    private void onClick(View view) {
        // Registered by the xUtils @Event annotation as the click handler for all listed ids; the
        // selection buttons only move highlights and codes, and nothing reaches the caller until
        // bt_ok.
        switch (view.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.bt_ok://确定
                Intent intent = new Intent();
                if ("home".equals(startActivity)) {//首页
                    intent.putExtra("idSalary", idSalary);
                    // For the home caller the no-limit proficiency code "4" is sent as an empty
                    // string; the classify branch below sends idSkilledDegree unchanged.
                    String skilledDegree = ("4".equals(FilterActivity.this.idSkilledDegree)) ? "" : FilterActivity.this.idSkilledDegree;
                    intent.putExtra("idSettleMode", FilterActivity.this.idSettleMode);
                    intent.putExtra("idSkilledDegree", skilledDegree);
                    // Only idIsRealName is sent, so a not-verified choice reaches the caller as
                    // "", like no limit.
                    intent.putExtra("idIsRealName", idIsRealName);
                    //记录上一个筛选的值
                    if ("".equals(idSalary)) {//不限
                        // App fields are static, so these values outlive this screen and initView
                        // reads them back on the next opening from the same caller. A code
                        // matching none of the branches (such as null) leaves the saved value
                        // unchanged.
                        App.SELECT_SALARY_LIVE_HOME = "";
                    } else if ("0".equals(idSalary)) {
                        App.SELECT_SALARY_LIVE_HOME = "0";
                    } else if ("1".equals(idSalary)) {
                        App.SELECT_SALARY_LIVE_HOME = "1";
                    }
                    if ("".equals(FilterActivity.this.idSettleMode)) {//不限日结周结
                        App.SELECT_SETTLE_LIVE_HOME = "";
                    } else if ("0".equals(FilterActivity.this.idSettleMode)) {
                        App.SELECT_SETTLE_LIVE_HOME = "0";
                    } else if ("1".equals(FilterActivity.this.idSettleMode)) {
                        App.SELECT_SETTLE_LIVE_HOME = "1";
                    } else if ("2".equals(FilterActivity.this.idSettleMode)) {
                        App.SELECT_SETTLE_LIVE_HOME = "2";
                    }
                    // "4" is saved as empty, which initView restores as grid position 0.
                    if ("4".equals(FilterActivity.this.idSkilledDegree)) {//不限熟练度
                        App.SELECT_SKILLED_DEGREE_LIVE_HOME = "";
                    } else if ("3".equals(FilterActivity.this.idSkilledDegree)) {
                        App.SELECT_SKILLED_DEGREE_LIVE_HOME = "3";
                    } else if ("2".equals(FilterActivity.this.idSkilledDegree)) {
                        App.SELECT_SKILLED_DEGREE_LIVE_HOME = "2";
                    } else if ("1".equals(FilterActivity.this.idSkilledDegree)) {
                        App.SELECT_SKILLED_DEGREE_LIVE_HOME = "1";
                    }
                    if ("".equals(FilterActivity.this.idIsRealNameMark)) {//不限认证
                        // SELECT_REAL_NAME_LIVE_HOME mirrors the sent idIsRealName, while the MARK
                        // field keeps the three-way choice for restoring the buttons.
                        App.SELECT_REAL_NAME_LIVE_HOME = "";
                        App.SELECT_REAL_NAME_MARK_LIVE_HOME = "";
                    } else if ("1".equals(FilterActivity.this.idIsRealNameMark)) {
                        App.SELECT_REAL_NAME_LIVE_HOME = "1";
                        App.SELECT_REAL_NAME_MARK_LIVE_HOME = "1";
                    } else if ("2".equals(FilterActivity.this.idIsRealNameMark)) {
                        App.SELECT_REAL_NAME_LIVE_HOME = "";
                        App.SELECT_REAL_NAME_MARK_LIVE_HOME = "2";
                    }
                    LogUtils.d("-----------", "--------------idIsRealNameMark:" + idIsRealNameMark + "----------App：" + App.SELECT_REAL_NAME_MARK_LIVE_HOME);
                } else if ("classify".equals(startActivity)) {//分类
                    intent.putExtra("idSalary", idSalary);
                    intent.putExtra("idSettleMode", idSettleMode);
                    intent.putExtra("idSkilledDegree", idSkilledDegree);
                    intent.putExtra("isCanSigned", isCanSigned);
                    //记录上一个筛选的值
                    if ("".equals(idSalary)) {//不限
                        App.SELECT_SALARY_LIVE_CLASSIFY = "";
                    } else if ("0".equals(idSalary)) {
                        App.SELECT_SALARY_LIVE_CLASSIFY = "0";
                    } else if ("1".equals(idSalary)) {
                        App.SELECT_SALARY_LIVE_CLASSIFY = "1";
                    }
                    if ("".equals(idSettleMode)) {//不限日结周结
                        App.SELECT_SETTLE_LIVE_CLASSIFY = "";
                    } else if ("0".equals(idSettleMode)) {
                        App.SELECT_SETTLE_LIVE_CLASSIFY = "0";
                    } else if ("1".equals(idSettleMode)) {
                        App.SELECT_SETTLE_LIVE_CLASSIFY = "1";
                    } else if ("2".equals(idSettleMode)) {
                        App.SELECT_SETTLE_LIVE_CLASSIFY = "2";
                    }
                    if ("4".equals(idSkilledDegree)) {//不限熟练度
                        App.SELECT_SKILLED_DEGREE_LIVE_CLASSIFY = "";
                    } else if ("3".equals(idSkilledDegree)) {
                        App.SELECT_SKILLED_DEGREE_LIVE_CLASSIFY = "3";
                    } else if ("2".equals(idSkilledDegree)) {
                        App.SELECT_SKILLED_DEGREE_LIVE_CLASSIFY = "2";
                    } else if ("1".equals(idSkilledDegree)) {
                        App.SELECT_SKILLED_DEGREE_LIVE_CLASSIFY = "1";
                    }
                    if ("".equals(isCanSigned)) {//不限签约协议
                        App.SELECT_AGREEMENT_LIVE_CLASSIFY = "";
                    } else if ("1".equals(isCanSigned)) {//是否可签约协议(可签约协议)
                        App.SELECT_AGREEMENT_LIVE_CLASSIFY = "1";
                    }
                }
                // Returns RESULT_OK with the extras to the caller; for an unknown caller the
                // intent carries no extras.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.bt_empty://清空
                if ("home".equals(startActivity)) {//首页
                    setBgSalary("1");
                    setBgSettleMode("1");
                    // No grid when the proficiency list never loaded.
                    if (adapter != null) {
                        adapter.setSelectedPosition(0);
                        adapter.notifyDataSetChanged();
                    }
                    // Set to "" rather than to the first grid item's proId, so a cleared
                    // proficiency is sent as "" whichever caller is used.
                    idSkilledDegree = "";
                    setBgRealName("1");
                    // Saved values are cleared straight away, so the reset persists even if the
                    // user leaves by the back button without pressing OK.
                    App.SELECT_SALARY_LIVE_HOME = "";
                    App.SELECT_SETTLE_LIVE_HOME = "";
                    App.SELECT_SKILLED_DEGREE_LIVE_HOME = "";
                    App.SELECT_REAL_NAME_LIVE_HOME = "";
                    App.SELECT_REAL_NAME_MARK_LIVE_HOME = "";
                } else if ("classify".equals(startActivity)) {//分类
                    setBgSalary("1");
                    setBgSettleMode("1");
                    // No grid when the proficiency list never loaded.
                    if (adapter != null) {
                        adapter.setSelectedPosition(0);
                        adapter.notifyDataSetChanged();
                    }
                    idSkilledDegree = "";
                    setBgCanSigned("1");
                    App.SELECT_SALARY_LIVE_CLASSIFY = "";
                    App.SELECT_SETTLE_LIVE_CLASSIFY = "";
                    App.SELECT_SKILLED_DEGREE_LIVE_CLASSIFY = "";
                    App.SELECT_AGREEMENT_LIVE_CLASSIFY = "";
                }
                break;
            case R.id.rl_unlimited_salary://不限薪资
                setBgSalary("1");
                break;
            case R.id.rl_salary_high_low://由高到低
                setBgSalary("2");
                break;
            case R.id.rl_salary_low_high://由低到高
                setBgSalary("3");
                break;
            case R.id.rl_unlimited_settle_mode://不限结算方式
                setBgSettleMode("1");
                break;
            case R.id.rl_day_settle://日结
                setBgSettleMode("2");
                break;
            case R.id.rl_week_settle://周结
                setBgSettleMode("3");
                break;
            case R.id.rl_month_settle://月结
                setBgSettleMode("4");
                break;
            case R.id.rl_unlimited_contract_agreement://不限协议
                setBgCanSigned("1");
                break;
            case R.id.rl_can_signed://可签约协议
                setBgCanSigned("2");
                break;
            case R.id.rl_unlimited_real_name://不限实名认证
                setBgRealName("1");
                break;
            case R.id.rl_already_real_name://已实名认证
                setBgRealName("2");
                break;
            case R.id.rl_no_real_name://未实名认证
                setBgRealName("3");
                break;
            default:
                break;
        }
    }

    /**
     * 设置薪资状态
     *
     * @param p
     */
    private void setBgSalary(String p) {
        // Each setBg* helper first greys out every button in its group, then highlights only the
        // chosen one, so exactly one stays selected. An unknown p leaves all greyed and the code
        // field unchanged.
        tvUnlimitedSalary.setTextColor(getResources().getColor(R.color.font_select_model_black));
        unlimitedSalary.setBackgroundResource(R.drawable.bt_filter_shape_gray);
        tvSalaryHighLow.setTextColor(getResources().getColor(R.color.font_select_model_black));
        salaryHighLow.setBackgroundResource(R.drawable.bt_filter_shape_gray);
        tvSalaryLowHigh.setTextColor(getResources().getColor(R.color.font_select_model_black));
        salaryLowHigh.setBackgroundResource(R.drawable.bt_filter_shape_gray);
        // Switching on a String uses equals, so a null p throws NullPointerException.
        switch (p) {
            case "1"://不限薪资
                // Example: button "2" (high to low) stores "1", and bt_ok saves "1", which
                // initView maps back to button "2".
                idSalary = "";
                tvUnlimitedSalary.setTextColor(getResources().getColor(R.color.font_tab_blue));
                unlimitedSalary.setBackgroundResource(R.drawable.bt_filter_shape_blue);
                break;
            case "2"://由高到低
                idSalary = "1";
                tvSalaryHighLow.setTextColor(getResources().getColor(R.color.font_tab_blue));
                salaryHighLow.setBackgroundResource(R.drawable.bt_filter_shape_blue);
                break;
            case "3"://由低到高
                idSalary = "0";
                tvSalaryLowHigh.setTextColor(getResources().getColor(R.color.font_tab_blue));
                salaryLowHigh.setBackgroundResource(R.drawable.bt_filter_shape_blue);
                break;
        }
    }

    /**
     * 设置结算方式状态
     *
     * @param p
     */
    private void setBgSettleMode(String p) {
        // Settlement buttons "1" to "4" store codes "", "0", "1", "2".
        tvUnlimitedSettleMode.setTextColor(getResources().getColor(R.color.font_select_model_black));
        unlimitedSettleMode.setBackgroundResource(R.drawable.bt_filter_shape_gray);
        tvDaySettle.setTextColor(getResources().getColor(R.color.font_select_model_black));
        daySettle.setBackgroundResource(R.drawable.bt_filter_shape_gray);
        tvWeekSettle.setTextColor(getResources().getColor(R.color.font_select_model_black));
        weekSettle.setBackgroundResource(R.drawable.bt_filter_shape_gray);
        tvMonthSettle.setTextColor(getResources().getColor(R.color.font_select_model_black));
        monthSettle.setBackgroundResource(R.drawable.bt_filter_shape_gray);
        switch (p) {
            case "1"://不限结算
                idSettleMode = "";
                tvUnlimitedSettleMode.setTextColor(getResources().getColor(R.color.font_tab_blue));
                unlimitedSettleMode.setBackgroundResource(R.drawable.bt_filter_shape_blue);
                break;
            case "2"://日结
                idSettleMode = "0";
                tvDaySettle.setTextColor(getResources().getColor(R.color.font_tab_blue));
                daySettle.setBackgroundResource(R.drawable.bt_filter_shape_blue);
                break;
            case "3"://周结
                idSettleMode = "1";
                tvWeekSettle.setTextColor(getResources().getColor(R.color.font_tab_blue));
                weekSettle.setBackgroundResource(R.drawable.bt_filter_shape_blue);
                break;
            case "4"://月结
                idSettleMode = "2";
                tvMonthSettle.setTextColor(getResources().getColor(R.color.font_tab_blue));
                monthSettle.setBackgroundResource(R.drawable.bt_filter_shape_blue);
                break;
        }
    }

    /**
     * 设置实名认证状态
     *
     * @param p
     */
    private void setBgRealName(String p) {
        tvUnlimitedRealName.setTextColor(getResources().getColor(R.color.font_select_model_black));
        unlimitedRealName.setBackgroundResource(R.drawable.bt_filter_shape_gray);
        tvAlreadyRealName.setTextColor(getResources().getColor(R.color.font_select_model_black));
        alAlreadyRealName.setBackgroundResource(R.drawable.bt_filter_shape_gray);
        tvNoRealName.setTextColor(getResources().getColor(R.color.font_select_model_black));
        alNoRealName.setBackgroundResource(R.drawable.bt_filter_shape_gray);
        switch (p) {
            case "1"://不限实名认证
                // Both no limit and not verified send an empty idIsRealName; only idIsRealNameMark
                // tells them apart.
                idIsRealName = "";
                idIsRealNameMark = "";
                tvUnlimitedRealName.setTextColor(getResources().getColor(R.color.font_tab_blue));
                unlimitedRealName.setBackgroundResource(R.drawable.bt_filter_shape_blue);
                break;
            case "2"://已实名
                idIsRealName = "1";
                idIsRealNameMark = "1";
                tvAlreadyRealName.setTextColor(getResources().getColor(R.color.font_tab_blue));
                alAlreadyRealName.setBackgroundResource(R.drawable.bt_filter_shape_blue);
                break;
            case "3"://未实名
                idIsRealName = "";
                idIsRealNameMark = "2";
                tvNoRealName.setTextColor(getResources().getColor(R.color.font_tab_blue));
                alNoRealName.setBackgroundResource(R.drawable.bt_filter_shape_blue);
                break;
        }
    }

    /**
     * 设置可签约协议状态
     *
     * @param p
     */
    private void setBgCanSigned(String p) {
        // Two-state group: button "1" stores "" and button "2" stores "1" in isCanSigned.
        tvUnlimitedContractAgreement.setTextColor(getResources().getColor(R.color.font_select_model_black));
        unlimitedContractAgreement.setBackgroundResource(R.drawable.bt_filter_shape_gray);
        tvCanSigned.setTextColor(getResources().getColor(R.color.font_select_model_black));
        canSigned.setBackgroundResource(R.drawable.bt_filter_shape_gray);
        switch (p) {
            case "1"://不限
                isCanSigned = "";
                tvUnlimitedContractAgreement.setTextColor(getResources().getColor(R.color.font_tab_blue));
                unlimitedContractAgreement.setBackgroundResource(R.drawable.bt_filter_shape_blue);
                break;
            case "2"://可签约协议
                isCanSigned = "1";
                tvCanSigned.setTextColor(getResources().getColor(R.color.font_tab_blue));
                canSigned.setBackgroundResource(R.drawable.bt_filter_shape_blue);
                break;
        }
    }


    /**
     * 熟练度数据
     */
    public void loadSkillDegree() {
        // Without a network the grid stays empty and adapter stays null, which the clear button
        // allows for; the dialog is never shown on this path.
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Request parameter type "2" is sent as the only form field of the proficiency query.
        params.put("type", "2");
        progressDialog.show();
        XUtils.getInstance().post("https://api.recruit.example/boot/zlLookingJob/zlLookingJob/selectProficiency", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isOk) {
                // The dialog is dismissed whether or not isOk is true; on failure nothing else
                // happens and the grid stays empty.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------FilterActivity--------res:" + res);
                if (isOk) {
                    Gson gson = new Gson();
                    // The response body is parsed as a JSON array of FilterBean items.
                    final ArrayList<FilterBean> beanArrayList = gson.fromJson(res, new TypeToken<ArrayList<FilterBean>>() {
                    }.getType());
                    adapter = new FilterAdapter(context, beanArrayList);
                    gridView.setAdapter(adapter);
                    // Preselects the restored position; get(idSkilledDegreeP) needs the list to
                    // hold at least idSkilledDegreeP + 1 items, e.g. 4 items when a saved code "1"
                    // restores position 3, or it throws IndexOutOfBoundsException.
                    adapter.setSelectedPosition(idSkilledDegreeP);
                    LogUtils.d("-----------", "----------loadSkillDegree----------idSkilledDegreeP:" + idSkilledDegreeP);
                    // Seeds idSkilledDegree from the preselected item so that pressing OK without
                    // touching the grid still returns the restored choice.
                    idSkilledDegree = beanArrayList.get(idSkilledDegreeP).getProId();
                    LogUtils.d("-----------", "----------loadSkillDegree----------idSkilledDegree:" + idSkilledDegree);
                    adapter.notifyDataSetChanged();
                    // The listener captures the parsed list, so taps resolve positions against the
                    // same items the adapter shows.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            adapter.setSelectedPosition(position);
                            adapter.notifyDataSetChanged();
                            // Each tap replaces the code with the tapped item's proId; the adapter
                            // only moves the highlight.
                            idSkilledDegree = beanArrayList.get(position).getProId();
                            LogUtils.d("-----------", "----------loadSkillDegree----onItemClick------idSkilledDegree:" + idSkilledDegree);
                        }
                    });
                }
            }
        });
    }
}
