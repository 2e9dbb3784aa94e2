/*
 * Hosts the app's main tab screen: four tab rows swap a fragment into one frame, and the "have
 * publish" row instead routes the user by login state and stored model. Startup registers for
 * EventBus events, sets up push alias and tags, registers a local broadcast receiver and starts a
 * location lookup whose results are written to SPFileUtils. An "exitLogin" EventBus message sends
 * the screen back to the first tab. Back-key presses go through a two-press exit that kills the
 * process. EventBus and the receiver are both registered during onCreate and released together in
 * onDestroy.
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
import com.zalvitro.recruit.fragment.HavePublishFragment;
import com.zalvitro.recruit.fragment.LookWorkFragment;
import com.zalvitro.recruit.fragment.MyFragment;
import com.zalvitro.recruit.fragment.RecruitWorkerFragment;
import com.zalvitro.recruit.push.ExampleUtil;
import com.zalvitro.recruit.utils.AppManager;
import com.zalvitro.recruit.utils.LocGaoDeUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.DialogOrdinary;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    @ViewInject(R.id.tv_look_work)
    TextView lookWork;
    @ViewInject(R.id.iv_look_work)
    ImageView ivLookWork;
    @ViewInject(R.id.tv_recruit_worker)
    TextView recruitWorker;
    @ViewInject(R.id.iv_recruit_worker)
    ImageView ivRecruitWorker;
    @ViewInject(R.id.tv_have_publish)
    TextView havePublish;
    @ViewInject(R.id.iv_have_publish)
    ImageView ivHavePublish;
    @ViewInject(R.id.tv_my)
    TextView my;
    @ViewInject(R.id.iv_my)
    ImageView ivMy;

    /**
     * Set to this activity in initValues; the dialog callbacks in onClick use it to build their
     * Intents.
     */
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Holds the "startActivity" Intent extra; it stays null when the extra is absent.
     */
    String startActivity;
    /**
     * Static, so the flag is shared by every instance of this activity; it is true only during the
     * two-second window after the first back press.
     */
    private static Boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before init() so "exitLogin" events are received from the start; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        LogUtils.d("--------", "---------onCreate----------");
        init();
    }

    /**
     * initValues must run before the startActivity check below, because it is what reads the
     * extra; both branches of that check open tab 0.
     */
    private void init() {
        initPush();
        initValues();
        initDialog();
        initView();
        if ("exitLogin".equals(startActivity)) {
            setBg(0);
        } else {
            setBg(0);
        }
        registerMessageReceiver();
        initLoc();//定位
    }

    private void initValues() {
        context = this;
        startActivity = getIntent().getStringExtra("startActivity");
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    /**
     * Starts a location lookup whose callback mirrors the result into SPFileUtils, so other
     * screens can read the last location without their own lookup.
     */
    private void initLoc() {
        LocGaoDeUtils.instance().initLocation(this, new LocGaoDeUtils.onCallBackLocation() {
            @Override
            public void onCallBackLocation(boolean isLocated, double longitude, double latitude, String adCode, String city, String area) {
                LogUtils.d("--------", "---------initLoc----------state:" + isLocated);
                // The located flag is stored before the fields, so a reader can check it first and
                // tell a real location from the blanks written below.
                SPFileUtils.setLocState(isLocated);
                if (isLocated) {
                    SPFileUtils.setLocAdCode(adCode);
                    SPFileUtils.setLocArea(area);
                    SPFileUtils.setLocCity(city);
                    SPFileUtils.setLocLatitude(String.valueOf(latitude));
                    SPFileUtils.setLocLongitude(String.valueOf(longitude));
                } else {
                    // On failure every location field is overwritten with an empty string, so
                    // values from an earlier successful fix do not stay behind.
                    SPFileUtils.setLocAdCode("");
                    SPFileUtils.setLocArea("");
                    SPFileUtils.setLocCity("");
                    SPFileUtils.setLocLatitude("");
                    SPFileUtils.setLocLongitude("");
                }
            }
        });
    }

    @Event({R.id.ll_look_work, R.id.ll_recruit_worker, R.id.ll_have_publish, R.id.ll_my})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_look_work:
                setBg(0);
                break;
            case R.id.ll_recruit_worker:
                setBg(1);
                break;
            case R.id.ll_have_publish:
                // A user who is not logged in gets a dialog whose Yes button opens
                // LoginWXActivity; the current tab stays as it is.
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(this).setMessage1(getString(R.string.no_login)).
                            setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                        @Override
                        public void onYesClick(DialogOrdinary dialog) {
                            Intent intent = new Intent(context, LoginWXActivity.class);
                            startActivity(intent);
                        }
                    }).showDialog();
                } else {
                    // The stored model picks the next screen: "1" opens LookWorkMainActivity and
                    // "2" opens LookLiveMainActivity, each finishing this activity. "0" and any
                    // other value, null included, show the same prompt to choose a mode, where No
                    // only closes the dialog.
                    if ("0".equals(SPFileUtils.getModel())) {
                        DialogOrdinary.getInstance(this).setMessage1("请您选择登录模式").
                                setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                            @Override
                            public void onYesClick(DialogOrdinary dialog) {
                                Intent intent = new Intent(context, SelectModelActivity.class);
                                startActivity(intent);
                            }
                        }).setNoOnclickListener(new DialogOrdinary.onNoOnclickListener() {
                            @Override
                            public void onNoClick(DialogOrdinary dialog) {

                            }
                        }).showDialog();
                    } else if ("1".equals(SPFileUtils.getModel())) {
                        startActivity(new Intent(context, LookWorkMainActivity.class));
                        finish();
                    } else if ("2".equals(SPFileUtils.getModel())) {
                        startActivity(new Intent(context, LookLiveMainActivity.class));
                        finish();
                    } else {
                        DialogOrdinary.getInstance(this).setMessage1("请您选择登录模式").
                                setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                            @Override
                            public void onYesClick(DialogOrdinary dialog) {
                                Intent intent = new Intent(context, SelectModelActivity.class);
                                startActivity(intent);
                            }
                        }).setNoOnclickListener(new DialogOrdinary.onNoOnclickListener() {
                            @Override
                            public void onNoClick(DialogOrdinary dialog) {

                            }
                        }).showDialog();
                    }
                }
                break;
            case R.id.ll_my:
                setBg(3);
                break;
        }
    }

    public void setPos(int pos) {

    }

    /**
     * Resets all four tabs to gray icons and black text, then highlights only the chosen one and
     * puts a newly created fragment in R.id.frame. A new fragment is built on every call, so the
     * tab being replaced loses its state. A pos outside 0–3 leaves every tab gray and commits a
     * transaction with no replace.
     */
    private void setBg(int pos) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        LookWorkFragment lookWorkFragment = new LookWorkFragment();
        RecruitWorkerFragment recruitWorkerFragment = new RecruitWorkerFragment();
        HavePublishFragment havePublishFragment = new HavePublishFragment();
        MyFragment myFragment = new MyFragment();
        lookWork.setTextColor(getResources().getColor(R.color.font_tab_black));
        recruitWorker.setTextColor(getResources().getColor(R.color.font_tab_black));
        havePublish.setTextColor(getResources().getColor(R.color.font_tab_black));
        my.setTextColor(getResources().getColor(R.color.font_tab_black));

        ivLookWork.setBackgroundResource(R.mipmap.tab_look_work_gray);
        ivRecruitWorker.setBackgroundResource(R.mipmap.tab_recruit_worker_gray);
        ivHavePublish.setBackgroundResource(R.mipmap.tab_have_publish_gray);
        ivMy.setBackgroundResource(R.mipmap.tab_my_gray);
        switch (pos) {
            case 0:
                transaction.replace(R.id.frame, lookWorkFragment);
                lookWork.setTextColor(getResources().getColor(R.color.font_tab_blue));
                ivLookWork.setBackgroundResource(R.mipmap.tab_look_work_blue);
                break;
            case 1:
                transaction.replace(R.id.frame, recruitWorkerFragment);
                recruitWorker.setTextColor(getResources().getColor(R.color.font_tab_blue));
                ivRecruitWorker.setBackgroundResource(R.mipmap.tab_recruit_worker_blue);
                break;
            case 2:
                transaction.replace(R.id.frame, havePublishFragment);
                havePublish.setTextColor(getResources().getColor(R.color.font_tab_blue));
                ivHavePublish.setBackgroundResource(R.mipmap.tab_have_publish_blue);
                break;
            case 3:
                transaction.replace(R.id.frame, myFragment);
                my.setTextColor(getResources().getColor(R.color.font_tab_blue));
                ivMy.setBackgroundResource(R.mipmap.tab_my_blue);
                break;
        }
        // An "exitLogin" event can come while the activity is stopped with its state saved, where a
        // plain commit() throws IllegalStateException; this switch is then left out of that state.
        transaction.commitAllowingStateLoss();
    }

    private void initPush() {
        LogUtils.d("---------------", "-------initPush----is:true");
        // Keeps the seconds since the epoch, minus their first five digits, as the JPush sequence
        // number. For example, "1234567890" becomes "67890", which parses to 67890. The same
        // number is passed to both setAlias and setTags below.
        int sequence = Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000).substring(5));

        Set<String> tags = new HashSet<>();
        // 调用JPush API设置Alias
        JPushInterface.init(getApplicationContext());
        // The alias is "test_" followed by the stored user ID, so each logged-in user gets a
        // distinct alias.
        JPushInterface.setAlias(this, sequence, "test_" + SPFileUtils.getUserID());
        // 调用JPush API设置Tag
        tags.add("ceshi");
        JPushInterface.setTags(this, sequence, tags);
    }

    private void initView() {

    }


    private MessageReceiver mMessageReceiver;

    public static final String MESSAGE_RECEIVED_ACTION = "com.zalvitro.recruit.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * The receiver is registered with LocalBroadcastManager, so it only gets
     * MESSAGE_RECEIVED_ACTION intents sent through the app's own local broadcasts; onDestroy
     * unregisters it.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Reads title, message and extras from a received push intent and writes them to the log; any
     * exception thrown while doing this is caught and dropped.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("---------", "-----MessageReceiver--onReceive-----main--------");
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String message = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    String title = intent.getStringExtra(KEY_TITLE);
                    Log.e("---------", "-----title:" + title);
                    Log.e("---------", "-----messge:" + message);
                    Log.e("---------", "-----extras:" + extras);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + message + "\n");
                    // The extras line is added only when ExampleUtil.isEmpty reports the extras
                    // string as non-empty.
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * True from onResume until onPause, that is, only while this activity is in the foreground; it
     * is public and static, so any class can read it.
     */
    public static boolean isForeground = false;

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Subscribe
    public void onEventMainThread(EventBean event) {
        switch (event.getMsg()) {
            case "exitLogin"://退出
                setBg(0);
                break;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Releases both registrations made during onCreate, so this activity is not kept in memory
        // by LocalBroadcastManager or EventBus after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends every back press to exitByDoubleClick instead of finishing the activity, and returns
     * false for all keys.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByDoubleClick();
        }
        return false;
    }

    /**
     * The first back press sets isExit and shows a toast. A second press within two seconds ends
     * the process; if no second press comes, the timer task clears the flag and the next press
     * starts over.
     */
    private void exitByDoubleClick() {
        if (isExit == false) {
            isExit = true; // 准备退出
            ToastUtil.showToast(MainActivity.this, "再按一次退出程序");
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            };
            // The Timer runs the reset on its own background thread, 2000 ms after the first
            // press.
            new Timer().schedule(task, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            // Ends this process at once, so the app exits no matter which other activities are on
            // the stack.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            AppManager.getAppManager().finishAllActivity();
        }
    }

}
