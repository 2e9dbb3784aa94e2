/*
 * Collects a job-seeker posting (name, phone, sex, age, identity type, trade, work age, skill
 * level, desired area and a description) and sends it to the server. At start-up the title, name
 * and phone are filled in. When the intent extra "startActivity" is "alterPublish", an existing
 * record is fetched by "lookId" to prefill both the visible fields and the id fields. Each row
 * opens a picker wheel, fed from a fixed list or from a server list fetched on every tap, or opens
 * a child activity whose result comes back through onActivityResult. Every choice sets both the
 * shown text and the id value that loadSubmit later sends. The confirm button checks the visible
 * text and the phone format, then calls loadSubmit; each network call shows the one shared
 * progress dialog and dismisses it in its callback.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.PublishAlreadyLiveBean;
import com.zalvitro.recruit.bean.PublishIdentityTypeBean;
import com.zalvitro.recruit.bean.PublishWorkAgeBean;
import com.zalvitro.recruit.bean.PublishWorkTypeBean;
import com.zalvitro.recruit.bean.PublistSkillDegreeBean;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.KeyBoardUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.RegularValidatorUtil;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 发布找活
 */
@ContentView(R.layout.publish)
public class PublishActivity extends BaseActivity {

    /**
     * Views bound by the ViewInject annotations. initValues writes to title, titleRight, name and
     * phone as soon as onCreate calls init, so binding must already be done by then.
     */
    @ViewInject(R.id.tv_title)
    TextView title;//标题
    @ViewInject(R.id.tv_title_right)
    TextView titleRight;//标题右边
    @ViewInject(R.id.tv_name)
    TextView name;//名字
    @ViewInject(R.id.tv_phone)
    TextView phone;//手机
    @ViewInject(R.id.tv_sex)
    TextView sex;//性别
    @ViewInject(R.id.tv_age)
    TextView age;//年龄
    @ViewInject(R.id.tv_identity_type)
    TextView identityType;//身份类型
    @ViewInject(R.id.tv_work_type)
    TextView workType;//工种
    @ViewInject(R.id.tv_work_age)
    TextView workAge;//工龄
    @ViewInject(R.id.tv_skill_degree)
    TextView skillDegree;//熟练度
    @ViewInject(R.id.tv_expect_loc)
    TextView expectLoc;//期望所在地
    @ViewInject(R.id.et_person_desc)
    EditText personDesc;//个人描述

    /**
     * The one loading dialog shared by every request in this screen. initDialog creates it before
     * initView runs, because initView may call loadDetails, which shows it straight away.
     */
    private ProgressDialog progressDialog;
    /**
     * The mode taken from the intent extra. "alterPublish" means edit mode: loadDetails runs on
     * open, lookId goes into the save request, and an event is posted after a successful save. Any
     * other value, or a missing extra, means a new posting.
     */
    private String startActivity;
    /**
     * Starts as the intent extra and is replaced by the id of the record that loadDetails returns,
     * so loadSubmit sends the id the server reported.
     */
    private String lookId;
    /**
     * Set to this in initValues and used for pickers, toasts and intents. It is null until
     * initValues has run.
     */
    private Context context;
    /**
     * Labels shown in the server-fed pickers. Each list is cleared and refilled on every
     * successful fetch, so index options1 in a listener matches the same index in the bean list
     * that listener captured.
     */
    private List<String> list_identity_type = new ArrayList<>();
    private List<String> list_work_type = new ArrayList<>();
    private List<String> list_work_age = new ArrayList<>();
    private List<String> list_skill_degree = new ArrayList<>();
    /**
     * These values are set by the pickers, onActivityResult or loadDetails and are sent as-is by
     * loadSubmit.
     */
    private String personAge;
    private String idIdentityType;
    private String workTypeId;
    private String idWorkAge;
    private String skillDegreeId;
    /**
     * Request codes that onActivityResult uses to tell the trade picker result from the area
     * picker result.
     */
    private final static int REQUEST_CODE_WORK_TYPE_ACTIVITY = 1;
    private final static int REQUEST_CODE_AREA_SELECT_ACTIVITY = 2;
    /**
     * Province, city and area names, in left, center and right order, as returned by
     * AreaSelectActivity or loaded by loadDetails. They are joined with "·" for display.
     */
    private String areaLeft;
    private String areaCenter;
    private String areaRight;
    /**
     * Ids of the chosen province, city and area, sent as pid, cid and aid.
     */
    private String idP;
    private String idC;
    private String idA;
    /**
     * Coordinates of the chosen area. They are kept as strings and put into the save request as
     * they are.
     */
    private String latRight;
    private String lngRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs after super.onCreate, so the base class setup is finished before any injected
        // view is written.
        init();
    }

    /*初始化*/
    private void init(){
        // The order matters. initValues sets context and reads the mode, initDialog then creates
        // the dialog, and only after both can initView start a details request that uses them.
        initValues();
        initDialog();
        initView();
    }

    /*初始化数据*/
    private void initValues(){
        context=this;
        title.setText("发布找活");
        titleRight.setVisibility(View.VISIBLE);
        // Both extras may be absent for a new posting. In that case startActivity and lookId stay
        // null.
        startActivity=getIntent().getStringExtra("startActivity");
        lookId=getIntent().getStringExtra("lookId");
        // Name and phone start from the stored user data. loadDetails may later overwrite the name
        // but never the phone.
        name.setText(SPFileUtils.getUserName());
        phone.setText(SPFileUtils.getPhone());
    }

    /*初始化视图*/
    private void initView(){
        // The constant is on the left of equals, so a null mode simply means a new posting and
        // does not throw.
        if("alterPublish".equals(startActivity)){
            loadDetails(lookId);
        }
    }

    /*初始化加载对话框*/
    private void initDialog(){
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    @Event({R.id.bt_cancel, R.id.bt_ok, R.id.rl_sex_all,R.id.rl_age_all, R.id.rl_identity_type_all, R.id.rl_work_type_all,R.id.rl_work_age_all, R.id.rl_skill_degree_all,
            R.id.rl_expect_loc_all, R.id.rl_back,R.id.tv_title_right})
    private void onClick(View view) {
        // One handler serves every button and row listed in the Event annotation, picked by view
        // id.
        switch (view.getId()) {
            case R.id.bt_cancel:
                KeyBoardUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.bt_ok:
                KeyBoardUtils.hideKeyboard(this);
                // All spaces are removed, not just the ends, so a field holding only spaces counts
                // as empty. The description is sent with its inner spaces removed too: "a b"
                // becomes "ab".
                String tv_name = name.getText().toString().replace(" ", "");//名字
                String tv_phone = phone.getText().toString().replace(" ", "");//手机号
                String tv_sex = sex.getText().toString().replace(" ", "");//性别
                String tv_age = age.getText().toString().replace(" ", "");//年龄
                String tv_identity_type = identityType.getText().toString().replace(" ", "");//身份类型
                String tv_work_type = workType.getText().toString().replace(" ", "");//工种
                String tv_work_age= workAge.getText().toString().replace(" ", "");//工龄
                String tv_skill_degree = skillDegree.getText().toString().replace(" ", "");//熟练度
                String tv_expect_loc = expectLoc.getText().toString().replace(" ", "");//期望所在地
                String tv_person_desc = personDesc.getText().toString().replace(" ", "");//个人描述
                // Fields are checked top to bottom and the first empty one shows its toast and
                // stops, so the user sees one message at a time and nothing is sent.
                if ("".equals(tv_name.trim())) {
                    Toast.makeText(getApplicationContext(),"请填写姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(tv_phone.trim())) {
                    Toast.makeText(getApplicationContext(),"请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(tv_sex.trim())) {
                    Toast.makeText(getApplicationContext(),"请选择性别", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(tv_age.trim())) {
                    Toast.makeText(getApplicationContext(),"请选择年龄", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(tv_identity_type.trim())) {
                    Toast.makeText(getApplicationContext(),"请选择身份类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(tv_work_type.trim())) {
                    Toast.makeText(getApplicationContext(),"请选择工种", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(tv_work_age.trim())) {
                    Toast.makeText(getApplicationContext(),"请选择工龄", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(tv_skill_degree.trim())) {
                    Toast.makeText(getApplicationContext(),"请选择熟练度", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(tv_expect_loc.trim())) {
                    Toast.makeText(getApplicationContext(),"请选择期望所在地", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(tv_person_desc.trim())) {
                    Toast.makeText(getApplicationContext(),"请填写个人介绍", Toast.LENGTH_SHORT).show();
                    return;
                }
                LogUtils.d("------","-------请--------");
                // The phone format is checked only after every field is filled. A failed check
                // shows a toast and sends nothing.
                if(RegularValidatorUtil.isMobile(tv_phone)) {
                    // Only name, phone, sex and description are passed as text. Every other
                    // submitted field comes from the ids and values stored by the pickers, by
                    // onActivityResult and by loadDetails, not from the text views checked above.
                    loadSubmit(tv_name,tv_phone,tv_sex,tv_person_desc);
                }else{
                    Toast.makeText(getApplicationContext(),"手机号格式不正确", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_sex_all:
                KeyBoardUtils.hideKeyboard(this);
                // A fixed two-item list is built on each tap. The chosen label is written straight
                // into sex and is later sent as text.
                final List<String> list_sex = new ArrayList<>();
                list_sex.add("男");
                list_sex.add("女");
                OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        String str = list_sex.get(options1);
                        sex.setText(str);
                    }
                })
                        .setTitleText("性别")
                        .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                        .build();
                pvOptions.setPicker(list_sex);
                pvOptions.show();
                break;
            case R.id.rl_age_all:
                final List<String> list_age = new ArrayList<>();
                // Ages 16 to 80 make 65 entries, so wheel index options1 stands for age 16 +
                // options1. Index 0 gives 16 and index 64 gives 80.
                for(int i=16;i<=80;i++){
                    list_age.add(i+"岁");
                }
                // The list always holds 65 entries here, so the picker is always shown.
                if(list_age.size()>0) {
                    OptionsPickerView pvOptionsAge = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // A second list in the same 16 to 80 order holds bare numbers. Index 9
                            // gives personAge "25", while the view shows "25岁", and loadSubmit
                            // sends the bare number.
                            List<String> list_age_request = new ArrayList<>();
                            for(int i=16;i<=80;i++){
                                list_age_request.add(""+i);
                            }
                            personAge=list_age_request.get(options1);
                            age.setText(personAge+"岁");
                        }
                    })
                            .setTitleText("年龄")
                            .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                            .build();
                    pvOptionsAge.setPicker(list_age);
                    pvOptionsAge.show();
                }
                break;
            case R.id.rl_identity_type_all:
                KeyBoardUtils.hideKeyboard(this);
                loadIdentityType();
                break;
            case R.id.rl_work_type_all:
                KeyBoardUtils.hideKeyboard(this);
                // The trade is chosen in a separate activity. Its result comes back to
                // onActivityResult under REQUEST_CODE_WORK_TYPE_ACTIVITY.
                Intent intent1 = new Intent(context,WorkTypeSelectActivity.class);
                startActivityForResult(intent1,REQUEST_CODE_WORK_TYPE_ACTIVITY);
                break;
            case R.id.rl_work_age_all:
                KeyBoardUtils.hideKeyboard(this);
                loadWorkAge();
                break;
            case R.id.rl_skill_degree_all:
                KeyBoardUtils.hideKeyboard(this);
                loadSkillDegree();
                break;
            case R.id.rl_expect_loc_all:
                KeyBoardUtils.hideKeyboard(this);
                // The area is chosen in a separate activity. Its eight extras are read in
                // onActivityResult under REQUEST_CODE_AREA_SELECT_ACTIVITY.
                Intent intent = new Intent(context,AreaSelectActivity.class);
                startActivityForResult(intent,REQUEST_CODE_AREA_SELECT_ACTIVITY);
                break;
            case R.id.tv_title_right://跳转发布已上活
                // The title-bar button calls the server and closes the screen without sending the
                // form.
                loadSkipPublishAlready();
                break;
        }
    }

    /*请求详情*/
    public void loadDetails(String id){
        // With no network, a toast is shown and neither the dialog nor the request is started. The
        // same guard opens every request method below.
        if(!IsNetUtils.isNetAvailable(this)){
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String,Object> map=new HashMap<>();
        map.put("lookId",id);
        progressDialog.show();
        // The callback runs when the response arrives, and the dialog is dismissed first whether
        // or not the call succeeded.
        XUtils.getInstance().post("https://app.jobboard.example/boot/zlLookingJob/zlLookingJob/selectAllById", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                LogUtils.d("------","-------loadDetails--------isSuccess:"+isSuccess+"----res:"+res);
                if(isSuccess){
                    // The text views and the values loadSubmit sends are filled from the same
                    // record, so saving without picking again resends the loaded values.
                    PublishAlreadyLiveBean bean=new Gson().fromJson(res,PublishAlreadyLiveBean.class);
                    LogUtils.d("------","-------loadDetails--------null:"+(bean==null));
                    // A successful response sets the visible fields and the values loadSubmit
                    // sends, all from the same bean. The nested identity type, job type, work
                    // length and proficiency objects supply both a label and an id.
                    lookId=bean.getLookId();
                    name.setText(bean.getLookName());
                    sex.setText(bean.getSex());
                    age.setText(bean.getAge());
                    identityType.setText(bean.getZlIdentityType().getIdentityType());
                    workAge.setText(bean.getZlWorkLength().getWorkAge());
                    workType.setText(bean.getZlJobType().getJobName());
                    skillDegree.setText(bean.getProficiency().getProName());
                    // The location is shown as province·city·area, the same format
                    // onActivityResult uses, for example "P·C·A".
                    expectLoc.setText(bean.getHomeProvince()+"·"+bean.getHomeCity()+"·"+bean.getHomeArea());
                    personDesc.setText(bean.getPersonalIntroduce());
                    // The age comes from the record as given, while the age picker stores bare
                    // numbers. So what is sent depends on which one set it last.
                    personAge=bean.getAge();
                    idIdentityType=bean.getZlIdentityType().getIdentityId();
                    workTypeId=bean.getZlJobType().getJobId();
                    idWorkAge=bean.getZlWorkLength().getWorkId();
                    skillDegreeId=bean.getProficiency().getProId();
                    areaLeft=bean.getHomeProvince();
                    areaCenter=bean.getHomeCity();
                    areaRight=bean.getHomeArea();
                    idP=bean.getPid();
                    idC=bean.getCid();
                    idA=bean.getAid();
                    latRight=bean.getLat();
                    lngRight=bean.getLng();
                }
            }
        });
    }

    /*跳过发布，成功后关闭页面*/
    public void loadSkipPublishAlready(){
        if(!IsNetUtils.isNetAvailable(this)){
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        // The request carries no parameters. Only a successful result closes the screen; a failure
        // leaves it open with the dialog dismissed.
        HashMap<String,Object> map=new HashMap<>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.jobboard.example/boot/zlUser/zlUser/setUserPuls", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                LogUtils.d("------","--------loadSkipPublishAlready-------res:"+res);
                if(isSuccess){
                    finish();
                }
            }
        });
    }

    /*加载身份类型*/
    public void loadIdentityType(){
        if(!IsNetUtils.isNetAvailable(this)){
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String,Object> map=new HashMap<>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.jobboard.example/boot/zlLookingJob/zlLookingJob/selectIdentityType", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                LogUtils.d("------","-------loadIdentityType--------res:"+res);
                if(isSuccess){
                    // The list is cleared before refilling, so tapping the row several times does
                    // not add duplicate labels.
                    list_identity_type.clear();
                    // The TypeToken keeps the generic element type, so Gson builds
                    // PublishIdentityTypeBean objects from the JSON array.
                    final List<PublishIdentityTypeBean> beanArrayList=new Gson().fromJson(res, new TypeToken<ArrayList<PublishIdentityTypeBean>>(){}.getType());
                    for(int i=0;i<beanArrayList.size();i++){
                        list_identity_type.add(beanArrayList.get(i).getIdentityType());
                    }
                    // If the server returns an empty list, no picker appears and the current
                    // choice stays as it was.
                    if(list_identity_type.size()>0){
                        OptionsPickerView pvOptionsIdentityType = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                String type=list_identity_type.get(options1);
                                // Labels and beans were filled in the same loop order, so the
                                // wheel index selects the matching id. Index 2 gives the label and
                                // id of the third bean.
                                idIdentityType=beanArrayList.get(options1).getIdentityId();
                                identityType.setText(type);
                            }
                        })
                                .setTitleText("身份类型")
                                .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                                .build();
                        pvOptionsIdentityType.setPicker(list_identity_type);
                        pvOptionsIdentityType.show();
                    }
                }
            }
        });
    }

    /*加载工种类型*/
    public void loadWorkType(){
        // Fetches the trade list and shows it in a wheel. A choice sets workTypeId and the
        // workType text, the same pair onActivityResult sets for REQUEST_CODE_WORK_TYPE_ACTIVITY.
        if(!IsNetUtils.isNetAvailable(this)){
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String,Object> map=new HashMap<>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.jobboard.example/boot/zlLookingJob/zlLookingJob/selectJobType", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                LogUtils.d("------","-------loadWorkType--------res:"+res);
                if(isSuccess){
                    // Cleared first for the same reason as the identity list, so the wheel index
                    // stays in step with the bean list captured below.
                    list_work_type.clear();
                    final List<PublishWorkTypeBean> beanArrayList=new Gson().fromJson(res, new TypeToken<ArrayList<PublishWorkTypeBean>>(){}.getType());
                    for(int i=0;i<beanArrayList.size();i++){
                        list_work_type.add(beanArrayList.get(i).getJobName());
                    }
                    if(list_work_type.size()>0){
                        OptionsPickerView pvOptionsWorkType = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                String type=list_work_type.get(options1);
                                workTypeId=beanArrayList.get(options1).getJobId();
                                workType.setText(type);
                            }
                        })
                                .setTitleText("工种")
                                .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                                .build();
                        pvOptionsWorkType.setPicker(list_work_type);
                        pvOptionsWorkType.show();
                    }
                }
            }
        });
    }

    /*加载工龄*/
    public void loadWorkAge(){
        if(!IsNetUtils.isNetAvailable(this)){
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String,Object> map=new HashMap<>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.jobboard.example/boot/zlLookingJob/zlLookingJob/selectWorkList", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                LogUtils.d("------","-------loadWorkAge--------res:"+res);
                if(isSuccess){
                    // Cleared before refilling, so repeated taps keep labels and beans aligned
                    // index for index.
                    list_work_age.clear();
                    final List<PublishWorkAgeBean> beanArrayList=new Gson().fromJson(res, new TypeToken<ArrayList<PublishWorkAgeBean>>(){}.getType());
                    for(int i=0;i<beanArrayList.size();i++){
                        list_work_age.add(beanArrayList.get(i).getWorkAge());
                    }
                    if(list_work_age.size()>0){
                        OptionsPickerView pvOptionsWorkAge = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                String type=list_work_age.get(options1);
                                // The work age is sent as this id, not as the label shown in
                                // workAge.
                                idWorkAge=beanArrayList.get(options1).getWorkId();
                                workAge.setText(type);
                            }
                        })
                                .setTitleText("工龄")
                                .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                                .build();
                        pvOptionsWorkAge.setPicker(list_work_age);
                        pvOptionsWorkAge.show();
                    }
                }
            }
        });
    }

    /*加载熟练度*/
    public void loadSkillDegree(){
        if(!IsNetUtils.isNetAvailable(this)){
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String,Object> map=new HashMap<>();
        // This request sends a fixed "type" parameter, unlike the other list requests, which send
        // an empty map.
        map.put("type","2");
        progressDialog.show();
        XUtils.getInstance().post("https://app.jobboard.example/boot/zlLookingJob/zlLookingJob/selectProficiency", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                LogUtils.d("------","-------loadSkillDegree--------res:"+res);
                if(isSuccess){
                    list_skill_degree.clear();
                    final List<PublistSkillDegreeBean> beanArrayList=new Gson().fromJson(res, new TypeToken<ArrayList<PublistSkillDegreeBean>>(){}.getType());
                    for(int i=0;i<beanArrayList.size();i++){
                        list_skill_degree.add(beanArrayList.get(i).getProName());
                    }
                    if(list_skill_degree.size()>0){
                        OptionsPickerView pvOptionsSkillDegree = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                String type=list_skill_degree.get(options1);
                                // The chosen proficiency id is what loadSubmit sends as proId; the
                                // label is only for display.
                                skillDegreeId=beanArrayList.get(options1).getProId();
                                skillDegree.setText(type);
                            }
                        })
                                .setTitleText("熟练度")
                                .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                                .build();
                        pvOptionsSkillDegree.setPicker(list_skill_degree);
                        pvOptionsSkillDegree.show();
                    }
                }
            }
        });
    }

    /*加载提交*/
    public void loadSubmit(String tv_name,String tv_phone,String tv_sex,String tv_person_desc){
        if(!IsNetUtils.isNetAvailable(this)){
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String,Object> map=new HashMap<>();
        // Only edit mode adds lookId, so a new posting's request has no lookId key at all.
        if("alterPublish".equals(startActivity)){
            map.put("lookId",lookId);
        }
        // The name, phone, sex and description come from the trimmed text passed in. The other
        // keys come from fields, which stay null for any value that no picker, child result or
        // loaded record has set.
        map.put("lookName",tv_name);
        map.put("lookPhone",tv_phone);
        map.put("sex",tv_sex);
        map.put("age",personAge);
        map.put("identityId",idIdentityType);
        map.put("jobTypeId",workTypeId);
        map.put("workAge",idWorkAge);
        map.put("proId",skillDegreeId);
        map.put("homeProvince",areaLeft);
        map.put("homeCity",areaCenter);
        map.put("homeArea",areaRight);
        map.put("pid",idP);
        map.put("cid",idC);
        map.put("aid",idA);
        map.put("lat",latRight);
        map.put("lng",lngRight);
        map.put("personalIntroduce",tv_person_desc);
        progressDialog.show();
        // The save uses postPublish, not the post used by the other requests, with the same
        // callback shape.
        XUtils.getInstance().postPublish("https://app.jobboard.example/boot/zlLookingJob/zlLookingJob/saveLook", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                LogUtils.d("------","-------loadSubmit--------res:"+res);
                // A failed save leaves the screen open with the form unchanged, so the user can
                // try again.
                if(isSuccess){
                    ToastUtil.showToast(context, "发布成功");
                    // In edit mode an "alterLive" event is posted on the default EventBus before
                    // the screen closes, so subscribers can react to the edit.
                    if("alterPublish".equals(startActivity)){
                        EventBus.getDefault().post(new EventBean("alterLive"));
                    }
                    finish();
                }
            }
        });
    }

    /*下级传值处理*/
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is matched to its request code. Data is read only for RESULT_OK, so backing
        // out of a child activity keeps the previous choice.
        switch (requestCode) {
            case REQUEST_CODE_WORK_TYPE_ACTIVITY:
                if (resultCode == RESULT_OK) {//用户选中了一些数据并且点击了确定
                    // The trade activity returns its label under "type" and its id under "typeId".
                    workType.setText(data.getExtras().getString("type"));
                    workTypeId=data.getExtras().getString("typeId");
                }
                break;
            case REQUEST_CODE_AREA_SELECT_ACTIVITY:
                if (resultCode == RESULT_OK) {//用户选中了一些数据并且点击了确定
                    // The area activity returns names under left, center and right, ids under
                    // idLeft, idCenter and idRight, and coordinates under latRight and lngRight.
                    // All eight replace any values loadDetails set.
                    areaLeft=data.getExtras().getString("left");
                    areaCenter=data.getExtras().getString("center");
                    areaRight=data.getExtras().getString("right");
                    idP=data.getExtras().getString("idLeft");
                    idC=data.getExtras().getString("idCenter");
                    idA=data.getExtras().getString("idRight");
                    latRight=data.getExtras().getString("latRight");
                    lngRight=data.getExtras().getString("lngRight");
                    LogUtils.d("----","---idP:"+idP+"----idC:"+idC+"---idA:"+idA+"-----latRight："+latRight+"----lngRight:"+lngRight);
                    // Shown in the same "·"-joined format that loadDetails uses.
                    expectLoc.setText(areaLeft+"·"+areaCenter+"·"+areaRight);
                }
                break;
            default:
                break;
        }
    }

    /*注销*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called when the activity is destroyed, after super.onDestroy.
        EventBus.getDefault().unregister(this);
    }
}
