/*
 * Builds the profile tab: once the view exists it registers with EventBus and runs init, which
 * shows the cached name and a circle-cropped avatar from SPFileUtils. When the stored login state
 * is true, init also posts a user-info request, and the reply fills the three counters and writes
 * profile fields back into SPFileUtils. Every click on a menu row goes through one handler; most
 * rows open a login prompt when the user is logged out and otherwise start their own activity. The
 * share and publish rows also need a stored model of "1" or "2". The switch row posts the other
 * model and then restarts the app on the matching main activity. Bus messages for login, profile
 * edits, record deletion and notification deletion rerun init so the screen picks up the change.
 */
package com.zalvitro.recruit.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.activity.AntiFraudActivity;
import com.zalvitro.recruit.activity.BrowseRecordActivity;
import com.zalvitro.recruit.activity.CollectActivity;
import com.zalvitro.recruit.activity.FeedbackActivity;
import com.zalvitro.recruit.activity.InsuranceActivity;
import com.zalvitro.recruit.activity.LeagueActivity;
import com.zalvitro.recruit.activity.LoginWXActivity;
import com.zalvitro.recruit.activity.LookLiveMainActivity;
import com.zalvitro.recruit.activity.LookWorkMainActivity;
import com.zalvitro.recruit.activity.MessageNotificationActivity;
import com.zalvitro.recruit.activity.PublishAlreadyActivity;
import com.zalvitro.recruit.activity.PublishRecruitAlreadyActivity;
import com.zalvitro.recruit.activity.RealNameActivity;
import com.zalvitro.recruit.activity.SelectModelActivity;
import com.zalvitro.recruit.activity.ShareQrCodeActivity;
import com.zalvitro.recruit.activity.SystemSettingActivity;
import com.zalvitro.recruit.activity.UserInfoActivity;
import com.zalvitro.recruit.activity.WorkMateActivity;
import com.zalvitro.recruit.base.BaseFragment;
import com.zalvitro.recruit.bean.UserInfoBean;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.AppManager;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.DialogOrdinary;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils annotations bind the layout and the view fields below, so those fields can only be used
 * once the view exists; that is why init is called from onViewCreated and not from onAttach.
 */
@ContentView(R.layout.fragment_my)
public class MyFragment extends BaseFragment {
    @ViewInject(R.id.tv_user_name)
    TextView userName;//用户昵称
    @ViewInject(R.id.iv_user_head)
    ImageView ivUserHead;//用户头像
    /**
     * Only the switch-model click makes this row visible; nothing else in this class changes its
     * visibility.
     */
    @ViewInject(R.id.rl_switch_model)
    RelativeLayout rlSwitchModel;
    /**
     * The three counters keep their layout text until a successful user-info reply writes the
     * server totals into them.
     */
    @ViewInject(R.id.tv_message_notification_num)
    TextView messageNotificationNum;//消息通知个数
    @ViewInject(R.id.tv_collect_num)
    TextView collectNum;//收藏进个数
    @ViewInject(R.id.tv_record_num)
    TextView recordNum;//浏览记录个数
    /**
     * On a switch click its background becomes the icon of the mode the user would switch to, not
     * the current one.
     */
    @ViewInject(R.id.iv_switch_model)
    ImageView switchModel;//切换模式图标
    /**
     * Only initDialog creates this dialog, so both response handlers check for null before
     * dismissing it; the requests behave the same whether or not it exists.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the target model picked in the switch dialog. loadSwitchModel's callback saves this
     * field, not its own parameter, into preferences, so it must be set before that call; both
     * callers set it to the same value they pass.
     */
    private String model;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration runs on every view creation and is undone in onDestroyView, so a rebuilt
        // view registers again without doubling up; it runs before init so later login or edit
        // events still reach this instance.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Order matters: initView first shows cached values, then loadUserInfo overwrites the name and
     * counters when the reply arrives. A logged-out user gets no request, so the counters keep
     * their defaults.
     */
    private void init() {
        initView();
        if (SPFileUtils.getLoginState()) {
            loadUserInfo();
        }
    }

    /**
     * Creates the loading dialog with its message but does not show it; showing is left to the
     * caller.
     */
    private void initDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    /**
     * Does nothing when logged out, so the name and avatar views keep whatever they showed before,
     * including layout defaults.
     */
    private void initView() {
        if (SPFileUtils.getLoginState()) {
            userName.setText(SPFileUtils.getUserName());//微信昵称
            Glide.with(getActivity())
                    .load(SPFileUtils.getHeadUrl())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivUserHead);
            LogUtils.d("--------------", "-----------model:" + SPFileUtils.getModel());
        }
    }

    /**
     * xUtils sends clicks only for the ids listed here to this method, so a new row needs both an
     * id in this list and a case in the switch; a case without a listed id is never reached.
     */
    @Event({R.id.rl_user_info, R.id.rl_message_notification, R.id.rl_common_promotion_code,
            R.id.rl_workmate, R.id.rl_authentication, R.id.rl_issue,
            R.id.rl_collect, R.id.rl_record, R.id.rl_insurance,
            R.id.rl_league, R.id.rl_system_setting, R.id.rl_anti_fraud,
            R.id.rl_switch_model, R.id.rl_feedback, R.id.rl_user_head})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_info://个人信息
                // Login gate used by most cases: when the stored login state is false, a dialog
                // offers to open LoginWXActivity. Only a yes listener is set, so declining just
                // leaves the user on this screen.
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    startActivity(new Intent(getActivity(), LoginWXActivity.class));
                                }
                            })
                            .showDialog();
                } else {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                }
                break;
            case R.id.rl_message_notification://消息通知
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    startActivity(new Intent(getActivity(), LoginWXActivity.class));
                                }
                            })
                            .showDialog();
                } else {
                    startActivity(new Intent(getActivity(), MessageNotificationActivity.class));
                }
                break;
            case R.id.rl_common_promotion_code://分享二维码
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    startActivity(new Intent(getActivity(), LoginWXActivity.class));
                                }
                            })
                            .showDialog();
                } else {
                    // Sharing needs an exact model of "1" or "2"; null, empty or any other value
                    // shows the choose-mode prompt. Its yes opens SelectModelActivity, and its
                    // empty no listener takes no further action.
                    if (!"1".equals(SPFileUtils.getModel()) && !"2".equals(SPFileUtils.getModel())) {
                        DialogOrdinary.getInstance(getActivity())
                                .setMessage1("请您选择登录模式")
                                .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick(DialogOrdinary ordinary) {
                                        startActivity(new Intent(getActivity(), SelectModelActivity.class));
                                    }
                                })
                                .setNoOnclickListener(new DialogOrdinary.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick(DialogOrdinary ordinary) {

                                    }
                                })
                                .showDialog();
                    } else {
                        startActivity(new Intent(getActivity(), ShareQrCodeActivity.class));
                    }
                }

                break;
            case R.id.rl_workmate://工友
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    startActivity(new Intent(getActivity(), LoginWXActivity.class));
                                }
                            })
                            .showDialog();
                } else {
                    startActivity(new Intent(getActivity(), WorkMateActivity.class));
                }
                break;
            case R.id.rl_authentication://实名认证
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    startActivity(new Intent(getActivity(), LoginWXActivity.class));
                                }
                            })
                            .showDialog();
                } else {
                    startActivity(new Intent(getActivity(), RealNameActivity.class));
                }
                break;
            case R.id.rl_issue://发布
                // Logs the stored model before any check, so the value is visible even when the
                // login gate stops the click.
                LogUtils.d("----------", "------------model:" + SPFileUtils.getModel());
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    startActivity(new Intent(getActivity(), LoginWXActivity.class));
                                }
                            })
                            .showDialog();
                } else {
                    // Routing by stored model: "1" opens PublishRecruitAlreadyActivity, "2" opens
                    // PublishAlreadyActivity, and any other value (for example null for a user who
                    // never chose) gives the same choose-mode prompt as the share row.
                    if ("1".equals(SPFileUtils.getModel())) {//跳转到发布招工
                        startActivity(new Intent(getActivity(), PublishRecruitAlreadyActivity.class));
                    } else if ("2".equals(SPFileUtils.getModel())) {//跳转到发布找活
                        startActivity(new Intent(getActivity(), PublishAlreadyActivity.class));
                    } else {
                        DialogOrdinary.getInstance(getActivity())
                                .setMessage1("请您选择登录模式")
                                .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick(DialogOrdinary ordinary) {
                                        startActivity(new Intent(getActivity(), SelectModelActivity.class));
                                    }
                                })
                                .setNoOnclickListener(new DialogOrdinary.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick(DialogOrdinary ordinary) {

                                    }
                                })
                                .showDialog();
                    }
                }
                break;
            case R.id.rl_collect://收藏
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    startActivity(new Intent(getActivity(), LoginWXActivity.class));
                                }
                            })
                            .showDialog();
                } else {
                    startActivity(new Intent(getActivity(), CollectActivity.class));
                }
                break;
            case R.id.rl_record://浏览记录
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    startActivity(new Intent(getActivity(), LoginWXActivity.class));
                                }
                            })
                            .showDialog();
                } else {
                    startActivity(new Intent(getActivity(), BrowseRecordActivity.class));
                }
                break;
            case R.id.rl_insurance://保险购买
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    startActivity(new Intent(getActivity(), LoginWXActivity.class));
                                }
                            })
                            .showDialog();
                } else {
                    startActivity(new Intent(getActivity(), InsuranceActivity.class));
                }
                break;
            case R.id.rl_league://我的加盟
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    startActivity(new Intent(getActivity(), LoginWXActivity.class));
                                }
                            })
                            .showDialog();
                } else {
                    startActivity(new Intent(getActivity(), LeagueActivity.class));
                }
                break;
            case R.id.rl_system_setting://系统设置
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    startActivity(new Intent(getActivity(), LoginWXActivity.class));
                                }
                            })
                            .showDialog();
                } else {
                    startActivity(new Intent(getActivity(), SystemSettingActivity.class));
                }
                break;
            case R.id.rl_anti_fraud://防骗指南
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    startActivity(new Intent(getActivity(), LoginWXActivity.class));
                                }
                            })
                            .showDialog();
                } else {
                    startActivity(new Intent(getActivity(), AntiFraudActivity.class));
                }
                break;
            // This row has no login check. If the stored model is neither "1" nor "2", the click
            // does nothing at all: the row stays as it was and no dialog appears.
            case R.id.rl_switch_model://切换模式----点击切换模式到对方模式
                if ("1".equals(SPFileUtils.getModel())) {//如果是招工模式
                    rlSwitchModel.setVisibility(View.VISIBLE);
                    switchModel.setBackgroundResource(R.mipmap.look_work_model);
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1("是否切换至找活模式")
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    // Worked case: stored "1", the user confirms, model becomes
                                    // "2", and loadSwitchModel("2") posts userModel=2. On success
                                    // it saves "2" and opens LookLiveMainActivity.
                                    model = "2";
                                    loadSwitchModel(model);
                                }
                            }).showDialog();


                } else if ("2".equals(SPFileUtils.getModel())) {//找活模式
                    rlSwitchModel.setVisibility(View.VISIBLE);
                    switchModel.setBackgroundResource(R.mipmap.look_live_model);
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1("是否切换至招工模式")
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    // Mirror case: stored "2" leads to model "1", and a successful
                                    // switch saves "1" and opens LookWorkMainActivity.
                                    model = "1";
                                    loadSwitchModel(model);
                                }
                            }).showDialog();

                }
                break;
            case R.id.rl_feedback:
                if (!SPFileUtils.getLoginState()) {
                    DialogOrdinary.getInstance(getActivity())
                            .setMessage1(getString(R.string.no_login))
                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                @Override
                                public void onYesClick(DialogOrdinary ordinary) {
                                    startActivity(new Intent(getActivity(), LoginWXActivity.class));
                                }
                            })
                            .showDialog();
                } else {
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                }
                break;
            // Unlike the user-info row, a logged-out tap on the head opens LoginWXActivity
            // directly, with no confirmation dialog.
            case R.id.rl_user_head:
                if (!SPFileUtils.getLoginState()) {
                    startActivity(new Intent(getActivity(), LoginWXActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                }
                break;

        }
    }

    /**
     * Without a network it shows a toast and returns before any request, leaving the cached name
     * and avatar on screen. Otherwise it posts an empty parameter map through the shared XUtils
     * instance and handles the reply in the listener below.
     */
    private void loadUserInfo() {
        if (!IsNetUtils.isNetAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_is_not_available);
            return;
        }
        LogUtils.d("--------------", "------loadUserInfo---------");
        HashMap<String, Object> map = new HashMap<>();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlUser/zlUser/getUserInfo", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String response, boolean isSuccess) {
                // Dismisses the loading dialog whether or not isSuccess is true, so a failed reply
                // does not leave it open.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("--------------", "------loadUserInfo---------res:" + response);
                // When isSuccess is false, neither the views nor the preferences change.
                if (isSuccess) {
                    // Parses the whole response into UserInfoBean with a fresh Gson.
                    UserInfoBean resultBean = new Gson().fromJson(response, UserInfoBean.class);
                    // Binding is recorded only when userWay is exactly "1" and the open id is
                    // non-empty. No branch clears an existing binding, so a previously stored bind
                    // state and open id stay as they were.
                    if ("1".equals(resultBean.getUserWay()) && !TextUtils.isEmpty(resultBean.getBingOpenId())) {//有绑定的微信openId
                        SPFileUtils.setIsBindWxState(true);
                        SPFileUtils.setWXOpenID(resultBean.getBingOpenId());
                    }
                    // Phone and service number are stored unconditionally, so a null field in the
                    // reply replaces the stored value with whatever SPFileUtils keeps for null.
                    SPFileUtils.setPhone(resultBean.getMobile());
                    SPFileUtils.setServiceTel(resultBean.getCustMobile());
                    userName.setText(resultBean.getNickname());
                    // Appending "" turns each total into text. If a total is an int, passing it
                    // directly would pick TextView's resource-id overload of setText instead of
                    // showing the number.
                    messageNotificationNum.setText(resultBean.getNoticesTotal() + "");
                    collectNum.setText(resultBean.getCollectTotal() + "");
                    recordNum.setText(resultBean.getBrowseTotal() + "");
                    // Only the exact string "0" maps to the first label; "1", null or any other
                    // value maps to the second.
                    SPFileUtils.setSex("0".equals(resultBean.getSex()) ? "男" : "女");

                    String headImg = resultBean.getHeadImg();
                    // An empty or missing head image keeps the cached avatar URL. The avatar view
                    // is not reloaded here; the next initView picks up the new URL.
                    if (!TextUtils.isEmpty(headImg)) {
                        SPFileUtils.setHeadUrl(headImg);
                    }
                    SPFileUtils.setUserID(resultBean.getUserId());
                    SPFileUtils.setShareQrCode(resultBean.getShareLink());
                    SPFileUtils.setAbout(resultBean.getAboutUrl());
                }
            }
        });
    }

    /**
     * Same network guard as loadUserInfo, but it takes the target model and sends it as userModel.
     * Nothing changes locally unless the server reply reports success.
     */
    private void loadSwitchModel(final String newModel) {
        if (!IsNetUtils.isNetAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("userModel", newModel);
        XUtils.getInstance().post("https://app.recruit.example/boot/zlUser/zlUser/switchModle", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String response, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("--------------", "------loadSwitchModel---------res:" + response);
                if (isSuccess) {
                    //修改本地model
                    SPFileUtils.setModel(model);
                    // Chooses the new home screen from the requested model; a value other than "1"
                    // or "2" starts nothing, though the stack below is still finished.
                    if ("2".equals(newModel)) {//找活模式
                        startActivity(new Intent(getActivity(), LookLiveMainActivity.class));
                    } else if ("1".equals(newModel)) {//招聘模式
                        startActivity(new Intent(getActivity(), LookWorkMainActivity.class));
                    }
                    // Runs after startActivity, so the new main screen is requested before
                    // AppManager closes the activities it tracks.
                    AppManager.getAppManager().finishAllActivity();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Unregistering again here pairs with onDestroyView's call; both run on teardown of this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Paired with the register call in onViewCreated, so events stop before the bound views go
     * away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * init writes to views, so this handler must receive events on the main thread; the posting
     * side decides what bean carries.
     */
    @Subscribe()
    public void onEventMainThread(EventBean bean) {
        // A Java switch on a String throws NullPointerException when the message is null, so
        // posters must always set one.
        switch (bean.getMsg()) {
            // All four handled messages do the same thing: init reloads cached values and, if
            // logged in, fetches fresh totals. For example, a "record" event after deleting
            // browsing history refreshes the record counter from the server.
            case "login"://登录
                LogUtils.d("------------", "---------onEventMainThread-------myFragment----LOGIN_EVENBUS------");
                init();
                break;
            case "changeInfo"://用户信息修改，重新加载数据
                init();
                break;
            case "record"://删除浏览记录，重新加载数据
                init();
                break;
            case "messageNotification"://删除消息通知，重新加载数据
                init();
                break;
            // Any other message is ignored, so a new event name needs its own case here before
            // this screen reacts to it.
            default:
                break;
        }
    }
}
