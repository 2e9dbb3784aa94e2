/*
 * Second step of a recruitment-posting form: it takes the first step's answers from Intent extras,
 * then collects headcount, settlement method, salary, start and end time, work location and a
 * description through pickers, two child activities and text fields. If the "startActivity" extra
 * is "startNoAlter" or "startAlter", it first fetches the existing job by id and fills both the
 * views and the backing fields; "startNoAlter" also disables the inputs. Submit checks the
 * displayed texts, but loadSubmit sends the backing fields, so every picker callback and result
 * handler must update both. A successful edit posts an EventBus event and finishes.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.PostRecommendDetailsBean;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.KeyBoardUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.TimeUtils;
import com.zalvitro.recruit.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.publish_recruit_end)
public class PublishRecruitEndActivity extends BaseActivity {

    /**
     * Shared by loadSubmit and loadDetails: shown just before each request and dismissed in the
     * response callback.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init runs after the superclass setup and relies on the annotated view fields and title
        // already being set.
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Order matters: initValues may call loadDetails, which shows progressDialog, so the
        // dialog must exist first.
        initDialog();
        initValues();
    }

    private void initValues() {
        // Assigned before loadDetails can run, because its no-network toast and every picker
        // builder use this context.
        context = this;
        title.setText("继续填写");
        // Values passed on from the first step; a missing extra stays null and goes into the
        // submit parameters unchanged.
        startName = getIntent().getStringExtra("startName");
        startPhone = getIntent().getStringExtra("startPhone");
        startIdentity = getIntent().getStringExtra("startIdentity");
        startRecruitType = getIntent().getStringExtra("startRecruitType");
        startWorkType = getIntent().getStringExtra("startWorkType");
        startWorkAge = getIntent().getStringExtra("startWorkAge");
        startSkillDegree = getIntent().getStringExtra("startSkillDegree");
        startUrl = getIntent().getStringExtra("startUrl");
        startActivity = getIntent().getStringExtra("startActivity");
        startJobId = getIntent().getStringExtra("startJobId");
        // The string literal is the receiver, so a null mode is handled: any value other than the
        // two modes means a new posting, with no details loaded and no jobId sent.
        if ("startNoAlter".equals(startActivity)) {
            //获取招聘详情
            loadDetails(startJobId);
            // loadDetails is asynchronous, so the inputs are disabled before the data arrives; the
            // callback still sets text on disabled views.
            initSetNoClick();
        }
        if ("startAlter".equals(startActivity)) {
            //获取招聘详情
            loadDetails(startJobId);
        }
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    /**
     * Disabled views get no clicks, so the matching onClick cases can't run; rl_back is left
     * enabled so the user can still leave.
     */
    private void initSetNoClick() {
        //设置点击动作不可用
        needNumAll.setEnabled(false);
        settleTypeAll.setEnabled(false);
        salaryRequireAll.setEnabled(false);
        salaryRequireBt.setEnabled(false);
        salaryRequire.setEnabled(false);
        rlSalaryRequire.setEnabled(false);
        needTimeAll.setEnabled(false);
        workAddressAll.setEnabled(false);
        recruitDesc.setEnabled(false);
        dragLoc.setEnabled(false);
        startTime.setEnabled(false);
        endTime.setEnabled(false);
        salaryLeft.setEnabled(false);
        salaryRight.setEnabled(false);
        submit.setClickable(false);
    }

    /**
     * xUtils sends clicks on every listed id to this method.
     */
    @Event(value = {R.id.bt_submit, R.id.rl_need_num_all, R.id.rl_settle_type_all, R.id.rl_back,
            R.id.rl_work_address_all, R.id.ll_drag_loc,
            R.id.tv_start_time, R.id.tv_end_time, R.id.tv_salary_left, R.id.tv_salary_right,
            R.id.rl_need_time_all, R.id.rl_whether_signed_protocol_all})
    private void onClick(View view) {
        // Built on every click but filled only in the headcount case.
        List<String> list = new ArrayList<>();
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_need_num_all:
                //用工人数
                KeyBoardUtils.hideKeyboard(PublishRecruitEndActivity.this);
                // Display entries "1人" to "100人", so picker position i stands for a count of i +
                // 1.
                for (int i = 1; i <= 100; i++) {
                    list.add(i + "人");
                }
                if (list.size() > 0) {
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            List<String> list = new ArrayList<>();
                            // A parallel list of bare numbers, so the same index gives the count
                            // alone: position 4 stores personNum "5" and shows "5人".
                            for (int i = 1; i <= 100; i++) {
                                list.add(i + "");
                            }
                            personNum = list.get(options1);
                            needNum.setText(personNum + "人");
                        }
                    }).setTitleText("用工人数")
                            .setDecorView((ViewGroup) PublishRecruitEndActivity.this.getWindow().getDecorView()
                                    .findViewById(android.R.id.content))
                            .build();
                    pvOptions.setPicker(list);
                    pvOptions.show();
                }
                break;
            case R.id.rl_settle_type_all:
                //结算方式
                KeyBoardUtils.hideKeyboard(PublishRecruitEndActivity.this);
                // Final so the listener can read it; the order of the three labels fixes the
                // index-to-label mapping, and loadSubmit turns the label back into a code.
                final List<String> list_settle_type = new ArrayList<>();
                list_settle_type.add("日结");
                list_settle_type.add("周结");
                list_settle_type.add("月结");
                OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Only the label is kept here; the numeric payment code is worked out in
                        // loadSubmit.
                        paymentLabel = list_settle_type.get(options1);
                        settleType.setText(paymentLabel);
                    }
                }).setTitleText("结算方式")
                        .setDecorView((ViewGroup) PublishRecruitEndActivity.this.getWindow().getDecorView()
                                .findViewById(android.R.id.content))
                        .build();
                pvOptions.setPicker(list_settle_type);
                pvOptions.show();
                break;
            case R.id.rl_work_address_all:
                //工作地点
                KeyBoardUtils.hideKeyboard(PublishRecruitEndActivity.this);
                // The chosen province, city and area come back in onActivityResult under
                // REQUEST_CODE_AREA_SELECT_ACTIVITY.
                startActivityForResult(new Intent(context, AreaSelectActivity.class), REQUEST_CODE_AREA_SELECT_ACTIVITY);
                break;
            case R.id.tv_start_time:
                //开始时间
                KeyBoardUtils.hideKeyboard(PublishRecruitEndActivity.this);
                new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View view) {//选中事件回调
                        // sTime is the value submitted; the text view shows the same formatted
                        // string.
                        sTime = TimeUtils.getTime(date);
                        startTime.setText(sTime);
                    }
                }).setTitleText("开始时间")
                        .setDecorView((ViewGroup) PublishRecruitEndActivity.this.getWindow().getDecorView()
                                .findViewById(android.R.id.content))
                        .build()
                        .show();
                break;
            case R.id.ll_drag_loc:
                //地址调整
                Intent intent = new Intent(context, DragLocationActivity.class);
                // The adjusted address comes back under REQUEST_CODE_NEARBY_ACTIVITY and replaces
                // workPlace and the coordinates.
                startActivityForResult(intent, REQUEST_CODE_NEARBY_ACTIVITY);
                break;
            case R.id.tv_end_time:
                //结束时间
                KeyBoardUtils.hideKeyboard(PublishRecruitEndActivity.this);
                new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View view) {//选中事件回调
                        // eTime is kept separately from the view text and is what loadSubmit sends
                        // as endTime.
                        eTime = TimeUtils.getTime(date);
                        endTime.setText(eTime);
                    }
                }).setTitleText("结束时间")
                        .setDecorView((ViewGroup) PublishRecruitEndActivity.this.getWindow().getDecorView()
                                .findViewById(android.R.id.content))
                        .build()
                        .show();
                break;
            case R.id.tv_salary_left:
                //日薪
                KeyBoardUtils.hideKeyboard(PublishRecruitEndActivity.this);
                // Daily-wage mode: the amount field is enabled and cleared so the user must type a
                // value, which then fails the empty check until filled.
                salaryRequire.setEnabled(true);
                salaryRequireDesc.setVisibility(View.VISIBLE);
                salaryRequire.setText("");
                salaryType = "0";//0日薪 1面议
                setBg(0);
                break;
            case R.id.tv_salary_right:
                //面议
                KeyBoardUtils.hideKeyboard(PublishRecruitEndActivity.this);
                // Negotiable mode: the field is filled with "面议" so the salary check at submit
                // passes, while loadSubmit sends personPrice empty because salaryType is "1".
                salaryRequire.setEnabled(false);
                salaryRequireDesc.setVisibility(View.INVISIBLE);
                salaryRequire.setText("面议");
                salaryType = "1";
                setBg(1);
                break;
            case R.id.bt_submit:
                //提交招聘信息
                KeyBoardUtils.hideKeyboard(PublishRecruitEndActivity.this);
                // Every field has its spaces removed before the empty checks; the checks run in
                // order and only the first missing field is reported.
                String s_need_num = needNum.getText().toString().replace(" ", "");
                String s_whether_signed_protocol = whetherSignedProtocol.getText().toString().replace(" ", "");
                String s_need_type = settleType.getText().toString().replace(" ", "");
                // Kept in fields because loadSubmit reads them; since all spaces are removed, a
                // description "a b" is submitted as "ab".
                salaryRequire_ = salaryRequire.getText().toString().replace(" ", "");
                String start_time = startTime.getText().toString().replace(" ", "");
                String end_time = endTime.getText().toString().replace(" ", "");
                String work_address = workAddress.getText().toString().replace(" ", "");
                recruitDesc_ = recruitDesc.getText().toString().replace(" ", "");
                if ("".equals(s_need_num.trim())) {
                    Toast.makeText(getApplicationContext(), "请选择用工人数", Toast.LENGTH_SHORT).show();
                } else if ("".equals(s_need_type.trim())) {
                    Toast.makeText(getApplicationContext(), "请选择结算方式", Toast.LENGTH_SHORT).show();
                } else if ("".equals(salaryRequire_.trim())) {
                    Toast.makeText(getApplicationContext(), "请选择薪资要求", Toast.LENGTH_SHORT).show();
                } else if ("".equals(start_time.trim())) {
                    Toast.makeText(getApplicationContext(), "请选择开始时间", Toast.LENGTH_SHORT).show();
                } else if ("".equals(end_time.trim())) {
                    Toast.makeText(getApplicationContext(), "请选择结束时间", Toast.LENGTH_SHORT).show();
                } else if ("".equals(work_address.trim())) {
                    Toast.makeText(getApplicationContext(), "请选择工作地点", Toast.LENGTH_SHORT).show();
                } else if ("".equals(recruitDesc_.trim())) {
                    Toast.makeText(getApplicationContext(), "请填写招工描述", Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.d("------", "-------请--------");
                    // Reached only when every checked field has text.
                    loadSubmit();
                }
                break;
        }
    }

    /**
     * Highlights one half of the two-part salary switch: 0 makes the left (daily wage) side blue
     * with white text, 1 the right (negotiable) side; any other value leaves both unchanged.
     */
    private void setBg(int type) {
        switch (type) {
            case 0:
                salaryLeft.setTextColor(getResources().getColor(R.color.white));
                salaryLeft.setBackgroundResource(R.drawable.publish_salary_bt_left_shape_blue);
                salaryRight.setTextColor(getResources().getColor(R.color.font_home_blue));
                salaryRight.setBackgroundResource(R.drawable.publish_salary_bt_right_shape_white);
                break;
            case 1:
                salaryLeft.setTextColor(getResources().getColor(R.color.font_home_blue));
                salaryLeft.setBackgroundResource(R.drawable.publish_salary_bt_left_shape_white);
                salaryRight.setTextColor(getResources().getColor(R.color.white));
                salaryRight.setBackgroundResource(R.drawable.publish_salary_bt_right_shape_blue);
                break;
        }
    }

    public void loadSubmit() {
        // Without a network the method returns before the dialog is shown, so nothing needs
        // dismissing.
        if (!IsNetUtils.isNetAvailable(PublishRecruitEndActivity.this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        // The same endpoint serves new and edited postings; only the presence of jobId tells them
        // apart.
        String url = "https://app.jobsite.example/boot/zlJob/zlJob/addJob";//发布招聘
        HashMap<String, Object> params = new HashMap<>();
        if ("startAlter".equals(startActivity)) {
            // Sent only in "startAlter" mode; in "startNoAlter" mode the submit button is not
            // clickable.
            params.put("jobId", startJobId);//startAlter
        }
        params.put("jobName", startName);
        params.put("jobPhone", startPhone);
        params.put("identityId", startRecruitType);
        params.put("identityModel", startIdentity);
        params.put("jobTypeId", startWorkType);
        params.put("workAge", startWorkAge);
        params.put("proId", startSkillDegree);
        // Region ids and coordinates come from the area selector, the location adjuster or
        // loadDetails, whichever wrote last; areaCode is set only by the location adjuster and is
        // otherwise null.
        params.put("workProvince", idP);
        params.put("workCity", idC);
        params.put("workArea", idA);
        params.put("adcode", areaCode);
        params.put("lat", latRight);
        params.put("lng", lngRight);
        params.put("workPlace", workPlace);
        params.put("jobDesc", recruitDesc_);
        params.put("personNum", personNum);
        params.put("salary", salaryType);
        // personPrice depends on salaryType: "0" sends the typed amount, "1" sends an empty
        // string, and any other value loaded from the server leaves it out.
        if ("0".equals(salaryType)) {
            params.put("personPrice", salaryRequire_);
            LogUtils.d("----------", "-----------0:" + salaryType);
        } else if ("1".equals(salaryType)) {
            LogUtils.d("----------", "-----------1:" + salaryType);
            params.put("personPrice", "");
        }
        // Maps label to code: 日结 gives "0", 周结 "1" and 月结 "2". If paymentLabel matches none, as when
        // editing without reopening the picker, paymentCode keeps the code loaded by loadDetails.
        if ("日结".equals(paymentLabel)) {
            paymentCode = "0";
        } else if ("周结".equals(paymentLabel)) {
            paymentCode = "1";
        } else if ("月结".equals(paymentLabel)) {
            paymentCode = "2";
        }
        params.put("payment", paymentCode);
        params.put("startTime", sTime);
        params.put("endTime", eTime);
        params.put("img", startUrl);
        // Dismissed only inside onSuccess.
        progressDialog.show();
        XUtils.getInstance().postPublish(url, params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadSubmit--------res:" + res);
                // Only a successful response closes the screen; otherwise the dialog is gone and
                // the form stays open for another try.
                if (isSuccess) {
                    ToastUtil.showToast(PublishRecruitEndActivity.this.context, "操作成功");
                    if ("startAlter".equals(startActivity)) {
                        // Posted only after an edit and before finish, so subscribers to EventBean
                        // can react to the changed job.
                        EventBus.getDefault().post(new EventBean("alterWork"));
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Fills the form from an existing job: the views first, then the backing fields that
     * loadSubmit sends, so an edit resends the loaded values unless the user changes them.
     */
    public void loadDetails(String jobId) {
        LogUtils.d("------", "-------loadDetails--------jobId:" + jobId);
        if (!IsNetUtils.isNetAvailable(PublishRecruitEndActivity.this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        String url = "https://app.jobsite.example/boot/zlJob/zlJob/selectByJobId";//招聘详情
        HashMap<String, Object> params = new HashMap<>();
        params.put("jobId", jobId);
        progressDialog.show();
        XUtils.getInstance().post(url, params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "----end---loadDetails--------res:" + res);
                if (isSuccess) {
                    Gson gson = new Gson();
                    // The whole response is parsed into one bean, and the getters below feed both
                    // views and fields.
                    PostRecommendDetailsBean bean = gson.fromJson(res, PostRecommendDetailsBean.class);
                    needNum.setText(bean.getPersonNum());
                    String s_payment = "";
                    // Reverses the label-to-code mapping in loadSubmit; an unknown code leaves the
                    // settlement text empty, so submit then asks for a settlement method.
                    if ("0".equals(bean.getPayment())) {
                        s_payment = "日结";
                    } else if ("1".equals(bean.getPayment())) {
                        s_payment = "周结";
                    } else if ("2".equals(bean.getPayment())) {
                        s_payment = "月结";
                    }
                    settleType.setText(s_payment);
                    // Picks the salary mode with setBg, using the same "0" and "1" codes that the
                    // salary buttons set.
                    if ("0".equals(bean.getSalary())) {
                        setBg(0);//0日薪／日新 1面议
                        salaryRequireDesc.setVisibility(View.VISIBLE);
                        salaryRequire.setText(bean.getPersonPrice());
                    } else if ("1".equals(bean.getSalary())) {
                        setBg(1);
                        salaryRequireDesc.setVisibility(View.INVISIBLE);
                        salaryRequire.setText("面议");
                    }
                    LogUtils.d("------", "----end---loadDetails--------日薪/面议:" + bean.getSalary() + "=------------日新：" + bean.getPersonPrice());
                    startTime.setText(bean.getStartTime());
                    endTime.setText(bean.getEndTime());
                    workAddress.setText(bean.getWorkPlace());
                    recruitDesc.setText(bean.getJobDesc());
                    personNum = bean.getPersonNum();
                    paymentCode = bean.getPayment();
                    salaryType = bean.getSalary();//0:日薪/日新 1:面议
                    if ("0".equals(bean.getSalary())) {
                        salaryRequire_ = bean.getPersonPrice();
                    } else if ("1".equals(bean.getSalary())) {
                        salaryRequire_ = "";
                    }
                    sTime = bean.getStartTime();
                    eTime = bean.getEndTime();
                    // areaCode is not part of the loaded details, so it stays null unless the
                    // location adjuster is used.
                    workPlace = bean.getWorkPlace();
                    lngRight = bean.getLng();
                    latRight = bean.getLat();
                    idP = bean.getWorkProvince();//省ID
                    idC = bean.getWorkCity();//市ID
                    idA = bean.getWorkArea();//区县ID
                    recruitDesc_ = bean.getJobDesc();
                }
            }
        });
    }

    /**
     * No branch in onActivityResult acts on this code.
     */
    private static final int REQUEST_CODE_MODIFY_INFO_ACTIVITY = 1;

    /**
     * 地址选择
     */
    private static final int REQUEST_CODE_AREA_SELECT_ACTIVITY = 2;
    /**
     * The three area names returned by the area selector, joined into workPlace and the address
     * text.
     */
    private String areaLeft;
    private String areaCenter;
    private String areaRight;
    /**
     * Province, city and district ids sent as workProvince, workCity and workArea.
     */
    private String idP;
    private String idC;
    private String idA;

    /**
     * 地址调整
     */
    private static final int REQUEST_CODE_NEARBY_ACTIVITY = 3;
    private String address;
    private String areaCity;
    private String areaCode;

    /**
     * Written by both child-activity results and by loadDetails; the last writer is what gets
     * submitted.
     */
    private String latRight;
    private String lngRight;
    private String workPlace;

    @ViewInject(R.id.rl_need_num_all)
    RelativeLayout needNumAll;
    private Context context;

    /**
     * Bare count string such as "5", without the "人" suffix shown in the view.
     */
    private String personNum;
    /**
     * Settlement label chosen in the picker; null until used, and then loadSubmit keeps the loaded
     * paymentCode.
     */
    private String paymentLabel;
    @ViewInject(R.id.rl_need_time_all)
    RelativeLayout needTimeAll;
    @ViewInject(R.id.tv_need_num)
    TextView needNum;

    @ViewInject(R.id.rl_salary_require_all)
    RelativeLayout salaryRequireAll;
    @ViewInject(R.id.rl_salary_require_bt)
    RelativeLayout salaryRequireBt;
    @ViewInject(R.id.et_salary_require)
    EditText salaryRequire;
    @ViewInject(R.id.rl_salary_require)
    RelativeLayout rlSalaryRequire;
    @ViewInject(R.id.tv_salary_require_desc)
    TextView salaryRequireDesc;
    @ViewInject(R.id.rl_settle_type_all)
    RelativeLayout settleTypeAll;
    @ViewInject(R.id.tv_settle_type)
    TextView settleType;
    @ViewInject(R.id.rl_work_address_all)
    RelativeLayout workAddressAll;
    @ViewInject(R.id.tv_work_address)
    TextView workAddress;
    @ViewInject(R.id.tv_salary_left)
    TextView salaryLeft;
    @ViewInject(R.id.tv_salary_right)
    TextView salaryRight;
    @ViewInject(R.id.tv_start_time)
    TextView startTime;
    @ViewInject(R.id.tv_end_time)
    TextView endTime;
    @ViewInject(R.id.et_recruit_desc)
    EditText recruitDesc;

    @ViewInject(R.id.ll_drag_loc)
    LinearLayout dragLoc;
    @ViewInject(R.id.bt_submit)
    Button submit;
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.tv_whether_signed_protocol)
    TextView whetherSignedProtocol;

    private String titleDesc;
    private List<String> list_identity_type = new ArrayList<>();//身份
    private List<String> list_work_type = new ArrayList<>();//工种
    private List<String> list_work_age = new ArrayList<>();//工龄
    private List<String> list_skill_degree = new ArrayList<>();//熟练程度
    private String sTime, eTime;
    /**
     * Defaults to daily wage, matching the amount field being editable at first.
     */
    private String salaryType = "0";
    /**
     * Left empty only until the picker or loadDetails sets it, and submit is blocked while the
     * settlement text is empty.
     */
    private String paymentCode = "";
    private String salaryRequire_;
    private String recruitDesc_;
    private String workTypeId;
    private String skillDegreeId;
    private String startName;
    private String startPhone;
    private String startIdentity;
    private String startRecruitType;//身份id
    private String startWorkType;//工种id
    private String startWorkAge;//工龄
    private String startSkillDegree;//熟练程度
    /**
     * Mode string from the caller: "startAlter" edits, "startNoAlter" shows read-only, anything
     * else creates.
     */
    private String startActivity;
    private String startJobId;
    private String startUrl;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each child activity's extras are read only when it returned RESULT_OK; a cancelled pick
        // leaves every field unchanged.
        switch (requestCode) {
            case REQUEST_CODE_MODIFY_INFO_ACTIVITY:
                break;
            case REQUEST_CODE_AREA_SELECT_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    areaLeft = data.getExtras().getString("left");
                    areaCenter = data.getExtras().getString("center");
                    areaRight = data.getExtras().getString("right");
                    idP = data.getExtras().getString("idLeft");
                    idC = data.getExtras().getString("idCenter");
                    idA = data.getExtras().getString("idRight");
                    latRight = data.getExtras().getString("latRight");
                    lngRight = data.getExtras().getString("lngRight");
                    LogUtils.d("----", "---idP:" + idP + "----idC:" + idC + "---idA:" + idA + "-----latRight：" + latRight + "----lngRight:" + lngRight);
                    // Stored without separators but shown with dots: "A", "B", "C" become
                    // workPlace "ABC" and the text "A·B·C".
                    workPlace = areaLeft + areaCenter + areaRight;
                    workAddress.setText(areaLeft + "·" + areaCenter + "·" + areaRight);
                }
                break;
            case REQUEST_CODE_NEARBY_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    titleDesc = data.getExtras().getString("title");
                    address = data.getExtras().getString("address");
                    areaCity = data.getExtras().getString("areaCity");
                    areaCode = data.getExtras().getString("areaCode");
                    // This child uses the keys "longitude" and "latitude", unlike the area
                    // selector's "lngRight" and "latRight"; both write the same fields.
                    lngRight = data.getExtras().getString("longitude");
                    latRight = data.getExtras().getString("latitude");
                    // Replaces workPlace with the full address, but keeps the region ids from the
                    // earlier area choice or from the loaded details.
                    workPlace = address;
                    LogUtils.d("------resultCode-----", "-----------lngRight:" + lngRight + "--------------latRight:" + latRight + "----------workPlace:" + workPlace);
                    workAddress.setText(address);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
