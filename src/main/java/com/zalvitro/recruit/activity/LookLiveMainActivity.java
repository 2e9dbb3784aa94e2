/*
 * Hosts the main tabbed screen. The four bottom tabs swap a fragment into R.id.frame through
 * setBg, which also recolors the tab icons and labels to mark the chosen one. Start-up selects the
 * first tab, initializes JPush, registers a local receiver for custom push messages and saves the
 * current location in SPFileUtils. For a logged-in user it also asks the server whether they have
 * published before, and opens PublishActivity if they have not. An "exitLogin" EventBean sends the
 * screen back to the first tab. The back key needs two presses within two seconds to end the
 * process.
 */
package com.zalvitro.recruit.activity;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.fragment.ClassifyFragment;
import com.zalvitro.recruit.fragment.HavePublishFragment;
import com.zalvitro.recruit.fragment.LookWorkFragment;
import com.zalvitro.recruit.fragment.MyFragment;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.push.ExampleUtil;
import com.zalvitro.recruit.utils.AppManager;
import com.zalvitro.recruit.utils.LocGaoDeUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.DialogOrdinary;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.look_live_main)
public class LookLiveMainActivity extends BaseActivity {

    //添加JPush推送自定义消息的广播接收器
    public static final String MESSAGE_RECEIVED_ACTION = "com.zalvitro.recruit.MESSAGE_RECEIVED_ACTION";
    /**
     * Extra keys that MessageReceiver reads from the broadcast intent.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    @ViewInject(R.id.iv_look_work)
    ImageView ivLookWork;
    @ViewInject(R.id.iv_classify)
    ImageView ivClassify;
    @ViewInject(R.id.iv_have_publish)
    ImageView ivHavePublish;
    @ViewInject(R.id.iv_my)
    ImageView ivMy;
    @ViewInject(R.id.tv_look_work)
    TextView lookWork;
    @ViewInject(R.id.tv_classify)
    TextView classify;
    @ViewInject(R.id.tv_have_publish)
    TextView havePublish;
    @ViewInject(R.id.tv_my)
    TextView my;

    /**
     * Static, so the pending-exit flag is shared by every instance of this activity. The Timer in
     * exitByDoubleClick resets it to false on its own thread after 2000 ms.
     */
    private static Boolean isExit = false;

    private Context context;

    private MessageReceiver mMessageReceiver; //自定义广播
    /**
     * Created in initDialog and dismissed when loadIsPublishAlready gets a response.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);//订阅注册
        LogUtils.d("----onCreate----","----------LookLiveMainActivity---------");
        init();
    }

    private void init(){
        initValues();
        initDialog();
        initView();
        // Selecting tab 0 here fills R.id.frame at start-up. Without it the frame would stay empty
        // until a tab is tapped.
        setBg(0); //默认点击第一个按钮  找活

        //-----------JPush推送相关---------
        initPush();
        registerMessageReceiver();  //注册自定义广播

        initLoc();//初始化定位信息

        // Only a logged-in user is checked, so a logged-out user is never sent to PublishActivity
        // from here.
        if (SPFileUtils.getLoginState()) {//已登录，判断之前是否有报名过
            loadIsPublishAlready();
        }
    }

    private void initValues() {
        context = this;
    }

    private void initDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    /**
     * 请求高德地图定位
     */
    private void initLoc(){
        // The callback writes the result into SPFileUtils. On failure every location value is set
        // to an empty string, so readers do not pick up an earlier position, and setLocState tells
        // them which case applies.
        LocGaoDeUtils.instance().initLocation(this, new LocGaoDeUtils.onCallBackLocation() {
            @Override
            public void onCallBackLocation(boolean isLocOk, double longitude, double latitude,
                    String locCode, String loc_city, String loc_area) {
                LogUtils.d("--------", "---------initLoc----------state:" + isLocOk);
                SPFileUtils.setLocState(isLocOk);
                if (isLocOk) {
                    SPFileUtils.setLocAdCode(locCode);
                    SPFileUtils.setLocArea(loc_area);
                    SPFileUtils.setLocCity(loc_city);
                    SPFileUtils.setLocLatitude(String.valueOf(latitude));
                    SPFileUtils.setLocLongitude(String.valueOf(longitude));
                } else {
                    SPFileUtils.setLocAdCode("");
                    SPFileUtils.setLocArea("");
                    SPFileUtils.setLocCity("");
                    SPFileUtils.setLocLatitude("");
                    SPFileUtils.setLocLongitude("");
                }
            }
        });
    }

    @Event(value = {R.id.ll_look_work, R.id.ll_classify, R.id.ll_have_publish, R.id.ll_my})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_look_work:     //找活
                setBg(0);
                break;
            case R.id.ll_classify:  //分类
                setBg(1);
                break;
            case R.id.ll_have_publish:  //已发布、我的工作
                // A logged-out user gets a dialog offering LoginWXActivity instead of tab 2, and
                // the selected tab stays as it was. After a login there, LoginWXActivity starts a
                // fresh LookLiveMainActivity when the stored model is "2".
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(this).setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary dialog) {
                                    //跳转到登录页面
                                    Intent intent = new Intent(context, LoginWXActivity.class);
                                    startActivity(intent);
                                }
                            }).showDialog();
                } else {
                    setBg(2);
                }
                break;
            case R.id.ll_my:    //我的
                setBg(3);
                break;
        }
    }

    private void initView() {

    }

    public void setPos(int pos) {   //已不再使用
    }

    /**
     * 设置按钮状态
     *
     * @param pos 0：找活  1：分类  2：已发布、我的工作  3：我的
     */
    private void setBg(int pos) {
        // Each call builds new fragment instances, so switching tabs shows a freshly created
        // fragment instead of restoring an earlier one. Only the fragment matching pos is
        // attached; the other three are discarded.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        LookWorkFragment lookWorkFragment = new LookWorkFragment();
        ClassifyFragment classifyFragment = new ClassifyFragment();
        HavePublishFragment havePublishFragment = new HavePublishFragment();
        MyFragment myFragment = new MyFragment();

        // Every tab is first reset to black text and a gray icon, then the switch turns the chosen
        // tab blue. A pos outside 0 to 3 leaves all tabs gray and commits a transaction that does
        // not change the frame.
        lookWork.setTextColor(getResources().getColor(R.color.font_tab_black));
        classify.setTextColor(getResources().getColor(R.color.font_tab_black));
        havePublish.setTextColor(getResources().getColor(R.color.font_tab_black));
        my.setTextColor(getResources().getColor(R.color.font_tab_black));

        ivLookWork.setBackgroundResource(R.mipmap.tab_look_work_gray);
        ivClassify.setBackgroundResource(R.mipmap.tab_classify_gray);
        ivHavePublish.setBackgroundResource(R.mipmap.tab_have_publish_gray);
        ivMy.setBackgroundResource(R.mipmap.tab_my_gray);

        switch (pos) {
            case 0:
                fragmentTransaction.replace(R.id.frame, lookWorkFragment);
                lookWork.setTextColor(getResources().getColor(R.color.font_tab_blue));
                ivLookWork.setBackgroundResource(R.mipmap.tab_look_work_blue);
                break;
            case 1:
                fragmentTransaction.replace(R.id.frame, classifyFragment);
                classify.setTextColor(getResources().getColor(R.color.font_tab_blue));
                ivClassify.setBackgroundResource(R.mipmap.tab_classify_blue);
                break;
            case 2:
                fragmentTransaction.replace(R.id.frame, havePublishFragment);
                havePublish.setTextColor(getResources().getColor(R.color.font_tab_blue));
                ivHavePublish.setBackgroundResource(R.mipmap.tab_have_publish_blue);
                break;
            case 3:
                fragmentTransaction.replace(R.id.frame, myFragment);
                my.setTextColor(getResources().getColor(R.color.font_tab_blue));
                ivMy.setBackgroundResource(R.mipmap.tab_my_blue);
                break;
        }
        // An "exitLogin" event can come while the activity is stopped with its state saved, where a
        // plain commit() throws IllegalStateException; this switch is then left out of that state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    //----------添加JPush推送---------
    private void initPush() {
        LogUtils.d("---------------","-------initPush----is:"+true);
        // Builds a sequence number from the current time in seconds with the first five digits
        // dropped. For example, 1234567890 seconds keeps "67890", giving 67890. The same sequence
        // is passed to both setAlias and setTags.
        Integer sequence = Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000).substring(5));
        Set<String> set = new HashSet<>();
        //初始化推送
        JPushInterface.init(getApplicationContext());
        // The alias is the stored user ID with the prefix "test_", and the tag set holds a single
        // entry.
        JPushInterface.setAlias(this, sequence, "test_" + SPFileUtils.getUserID());//设置别名
        set.add("ceshi");
        JPushInterface.setTags(this, sequence, set); //设置标签
    }

    /**
     * 注册自定义广播
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);  //设置优先级最高
        filter.addAction(MESSAGE_RECEIVED_ACTION);   //添加过滤器的action
        // Only broadcasts sent through the same local manager in this process reach the receiver.
        // onDestroy unregisters it from that same manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * 查询之前是否发布过
     */
    public void loadIsPublishAlready() {
        // Without a network it shows a toast and returns. The publish check then runs again only
        // the next time this activity is created.
        if (!IsNetUtils.isNetAvailable(this)) { //判断当前网络状态
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }

        // The request is sent with an empty parameter map.
        HashMap<String, Object> params = new HashMap<>(); //请求参数

        XUtils.getInstance().post("https://app.recruit.example/boot/zlUser/zlUser/getUserPuls", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------","--------loadIsPublishAlready-------res:"+res);
                if (isSuccess) {//请求成功
                    try {
                        // A status of 0 opens PublishActivity, and any other status does nothing.
                        // A missing or non-numeric status throws JSONException, which is printed
                        // and otherwise ignored.
                        JSONObject jsonRes = new JSONObject(res);
                        int status = jsonRes.getInt("status");
                        LogUtils.d("----------------------","----loadIsPublishAlready----status:"+status);
                        //status为0时跳转到发布界面
                        if (status == 0) {
                            startActivity(new Intent(context, PublishActivity.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    @Subscribe
    public void onEventMainThread(EventBean event) {
        String result = event.getMsg();
        // A switch on a null String throws NullPointerException, so every EventBean delivered here
        // needs a non-null msg. Messages other than "exitLogin" are ignored, including the "login"
        // message that LoginWXActivity posts.
        switch (result) {
            case "exitLogin":   //退出登录，返回首页
                setBg(0);
                break;
        }
    }

    // for receive customer msg from jpush server
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("---------","-----MessageReceiver--onReceive-----live--------");
            try {
                // Only intents carrying MESSAGE_RECEIVED_ACTION are read. The title, message and
                // extras are logged and collected into showMsg, and the extras line is added only
                // when the extras are not empty. Any exception during this handling is caught and
                // dropped.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String title = intent.getStringExtra(KEY_TITLE);
                    String message = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    Log.e("---------","-----title:"+title);
                    Log.e("---------","-----messge:"+message);
                    Log.e("---------","-----extras:"+extras);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + message + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the two registrations made at start-up: the local receiver from
        // registerMessageReceiver and the EventBus subscription from onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        EventBus.getDefault().unregister(this);//取消订阅
    }

    /**
     * 双击事件
     */
    private void exitByDoubleClick() {
        // The first back press sets isExit, shows a toast and starts a one-shot Timer that clears
        // the flag after 2000 ms. A press while isExit is still true kills the process.
        Timer tExit = null;
        if (!isExit) {
            isExit = true; // 准备退出
            ToastUtil.showToast(this, "再按一次退出程序");
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后取消退出状态

        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            AppManager.getAppManager().finishAllActivity();//退出所有的activity
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press goes to exitByDoubleClick. The method returns false for every key, back
        // included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByDoubleClick();
        }
        return false;
    }


}
