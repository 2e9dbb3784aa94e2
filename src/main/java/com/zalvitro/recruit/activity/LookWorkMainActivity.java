/*
 * Main screen with four bottom tabs; setBg swaps the fragment in R.id.frame and recolors the tab
 * icons and labels. init shows the first tab, sets the JPush alias and tags and registers a local
 * receiver for push messages. It also starts location, storing each result in SPFileUtils, and for
 * a logged-in user asks whether they have published, opening PublishRecruitStartActivity when
 * status is 0. EventBus and the receiver are registered in onCreate and init and released in
 * onDestroy; an "exitLogin" event brings back the first tab. Back pressed twice within two seconds
 * ends the process.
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
import com.zalvitro.recruit.fragment.MyFragment;
import com.zalvitro.recruit.fragment.RecruitWorkerFragment;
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
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.look_work_main)
public class LookWorkMainActivity extends BaseActivity {
    @ViewInject(R.id.iv_recruit_worker)
    ImageView ivRecruitWorker;
    @ViewInject(R.id.iv_classify)
    ImageView ivClassify;
    @ViewInject(R.id.iv_have_publish)
    ImageView ivHavePublish;
    @ViewInject(R.id.iv_my)
    ImageView ivMy;
    @ViewInject(R.id.tv_recruit_worker)
    TextView recruitWorker;

    @ViewInject(R.id.tv_classify)
    TextView classify;
    @ViewInject(R.id.tv_have_publish)
    TextView havePublish;
    @ViewInject(R.id.tv_my)
    TextView my;

    private Context context;
    /**
     * Created in initDialog; the reply to loadIsPublishAlready dismisses it.
     */
    private ProgressDialog progressDialog;

    //极光推送
    private static Boolean isExit = false;
    /**
     * Created and registered in registerMessageReceiver, unregistered in onDestroy.
     */
    private MessageReceiver mMessageReceiver;
    /**
     * Extra keys MessageReceiver reads from a push broadcast; KEY_MESSAGE and KEY_EXTRAS also
     * label the lines it builds.
     */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_TITLE = "title";
    /**
     * The only action MessageReceiver's filter accepts.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.zalvitro.recruit.MESSAGE_RECEIVED_ACTION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before init so the subscriber is in place early; onDestroy unregisters it so
        // EventBus stops holding this activity.
        EventBus.getDefault().register(this);
        LogUtils.d("----onCreate----", "-------------LookWorkMainActivity------");
        init();
    }

    private void init() {
        initValues();
        initDialog();
        initView();

        // Selects the first tab, the recruit-worker list, on start.
        setBg(0);

        initPush();
        registerMessageReceiver();
        //定位
        initLoc();

        // 判断登陆状态
        if (SPFileUtils.getLoginState()) {
            // Guests skip the publish check.
            loadIsPublishAlready();
        }
    }

    private void initValues() {
        context = this;
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    private void initView() {

    }

    /**
     * 定位，保存定位结果
     */
    private void initLoc() {
        // When isLocated is true the location is saved. Otherwise every field is cleared to "", so
        // readers never see an old location. Coordinates are stored as text, e.g. 30.5 becomes
        // "30.5".
        LocGaoDeUtils.instance().initLocation(this, new LocGaoDeUtils.onCallBackLocation() {
            @Override
            public void onCallBackLocation(boolean isLocated,double longitude,double latitude,String adCode,String city,String area) {
                LogUtils.d("--------","---------initLoc----------state:"+isLocated);

                // The flag is saved for both outcomes, so readers can check it before using the
                // fields below.
                SPFileUtils.setLocState(isLocated);
                if (isLocated){
                    SPFileUtils.setLocAdCode(adCode);
                    SPFileUtils.setLocArea(area);
                    SPFileUtils.setLocCity(city);
                    SPFileUtils.setLocLatitude(String.valueOf(latitude));
                    SPFileUtils.setLocLongitude(String.valueOf(longitude));
                }else {
                    SPFileUtils.setLocAdCode("");
                    SPFileUtils.setLocArea("");
                    SPFileUtils.setLocCity("");
                    SPFileUtils.setLocLatitude("");
                    SPFileUtils.setLocLongitude("");
                }
            }
        });
    }


    @Event({R.id.ll_recruit_worker,
            R.id.ll_classify,
            R.id.ll_have_publish,
            R.id.ll_my})
    private void onClick(View view) {
        // Only the four ids in the @Event list reach this method.
        switch (view.getId()) {
            case R.id.ll_recruit_worker:
                LogUtils.d("----------", "-----------招工-----------");
                setBg(0);
                break;
            case R.id.ll_classify:
                setBg(1);
                break;
            case R.id.ll_have_publish:
                // The publish tab needs a login; a guest gets the login prompt and the current tab
                // stays.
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
                    setBg(2);
                }
                break;
            case R.id.ll_my:
                setBg(3);
                break;
        }
    }

    /**
     * Each call builds four new fragments but commits only the one for i, replacing what the frame
     * held, so a tab does not keep its earlier state. All labels and icons go gray first, then the
     * chosen tab turns blue; an i outside 0 to 3 leaves all gray and the frame unchanged.
     */
    private void setBg(int i) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        RecruitWorkerFragment recruitWorkerFragment = new RecruitWorkerFragment();
        ClassifyFragment classifyFragment = new ClassifyFragment();
        HavePublishFragment havePublishFragment = new HavePublishFragment();
        MyFragment myfragment = new MyFragment();

        recruitWorker.setTextColor(getResources().getColor(R.color.font_tab_black));
        classify.setTextColor(getResources().getColor(R.color.font_tab_black));
        havePublish.setTextColor(getResources().getColor(R.color.font_tab_black));
        my.setTextColor(getResources().getColor(R.color.font_tab_black));

        ivRecruitWorker.setBackgroundResource(R.mipmap.tab_recruit_worker_gray);
        ivClassify.setBackgroundResource(R.mipmap.tab_classify_gray);
        ivHavePublish.setBackgroundResource(R.mipmap.tab_have_publish_gray);
        ivMy.setBackgroundResource(R.mipmap.tab_my_gray);

        switch (i) {
            case 0:
                transaction.replace(R.id.frame, recruitWorkerFragment);
                recruitWorker.setTextColor(getResources().getColor(R.color.font_tab_blue));
                ivRecruitWorker.setBackgroundResource(R.mipmap.tab_recruit_worker_blue);
                break;
            case 1:
                transaction.replace(R.id.frame, classifyFragment);
                classify.setTextColor(getResources().getColor(R.color.font_tab_blue));
                ivClassify.setBackgroundResource(R.mipmap.tab_classify_blue);
                break;
            case 2:
                transaction.replace(R.id.frame, havePublishFragment);
                havePublish.setTextColor(getResources().getColor(R.color.font_tab_blue));
                ivHavePublish.setBackgroundResource(R.mipmap.tab_have_publish_blue);
                break;
            case 3:
                transaction.replace(R.id.frame, myfragment);
                my.setTextColor(getResources().getColor(R.color.font_tab_blue));
                ivMy.setBackgroundResource(R.mipmap.tab_my_blue);
                break;
        }
        // An "exitLogin" event can come while the activity is stopped with its state saved, where a
        // plain commit() throws IllegalStateException; this switch is then left out of that state.
        transaction.commitAllowingStateLoss();
    }

    public void setPos(int pos) {

    }

    /**
     * JPushInterface.init runs before alias and tags are set. The alias and the tag set share one
     * sequence number.
     */
    private void initPush() {
        LogUtils.d("---------------","-------initPush----is:"+true);

        // sequence 设置唯一标识号
        int sequence = Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000).substring(5));
        Set<String> sets = new HashSet<>();
        JPushInterface.init(getApplicationContext());
        // The alias is "test_" followed by the stored user id.
        JPushInterface.setAlias(this, sequence, "test_" + SPFileUtils.getUserID());
        sets.add("ceshi");
        JPushInterface.setTags(this, sequence, sets);
    }

    //极光相关
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("---------", "-----MessageReceiver--onReceive------work-------");
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String title = intent.getStringExtra(KEY_TITLE);
                    String message = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    Log.e("---------", "-----title:" + title);
                    Log.e("---------", "-----messge:" + message);
                    Log.e("---------", "-----extras:" + extras);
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

    /**
     * LocalBroadcastManager only delivers broadcasts sent inside this app's process, so the
     * receiver sees only in-app posts of MESSAGE_RECEIVED_ACTION.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    // 检查是否有发布过招工
    public void loadIsPublishAlready() {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }

        Map<String, Object> map = new HashMap<>();

        XUtils
                .getInstance()
                .post("https://app.recruit.example/boot/zlUser/zlUser/getUserPuls", map, new XUtils.NetResponseListener() {
                    @Override
                    public void onSuccess(String res, boolean isOk) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        LogUtils.d("------", "--------loadIsPublishAlready-------res:" + res);
                        if (isOk) {
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                int status = jsonObject.getInt("status");

                                LogUtils.d("----------------------", "----loadIsPublishAlready----status:" + status);
                                // 0：未发布过
                                if (status == 0) {
                                    Intent intent = new Intent(context, PublishRecruitStartActivity.class);
                                    startActivity(intent);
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
        String msg = event.getMsg();
        switch (msg) {
            case "exitLogin":
                setBg(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerMessageReceiver; onDestroy is the only place it is released.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

        EventBus.getDefault().unregister(this);
    }

    /**
     * 双击back 退出
     */
    private void exitByDoubleClick() {
        // The first press sets the static isExit flag and shows a toast. A Timer thread clears it
        // after 2000 ms, so only a second press within that window reaches the process kill.
        if (!isExit) {
            isExit = true; // 准备退出
            ToastUtil.showToast(this, "再按一次退出程序");
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000);
        } else {
            // Ends the whole app process at once, not just this activity.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            AppManager.getAppManager().finishAllActivity();
        }
    }

    /**
     * Every back press goes to exitByDoubleClick; the method returns false for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByDoubleClick();
        }
        return false;
    }
}
