/*
 * Drives the WeChat and SMS sign-in screens and checks each outcome on the next started screen, in
 * SPFileUtils and on the server through getUserInfo. open() keeps the controller of every screen
 * it builds so closeAll() can destroy them newest first after each test, and closeOpened() lets a
 * test do the same midway before starting over. A WeChat step taps the screen's button, has
 * WeChatAppStandIn answer the request just started with consent and opens WXEntryActivity from its
 * reply. An SMS step types the number, asks for a code, checks the countdown and types the code
 * smsCode() gives for that number.
 */
package com.zalvitro.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvitro.recruit.activity.BindTelActivity;
import com.zalvitro.recruit.activity.BindWXTelActivity;
import com.zalvitro.recruit.activity.ChangeTelActivity;
import com.zalvitro.recruit.activity.LoginTelActivity;
import com.zalvitro.recruit.activity.LoginWXActivity;
import com.zalvitro.recruit.activity.LookLiveMainActivity;
import com.zalvitro.recruit.activity.SafetyAuthenticationActivity;
import com.zalvitro.recruit.activity.SelectModelActivity;
import com.zalvitro.recruit.activity.UserInfoActivity;
import com.zalvitro.recruit.activity.WebActivity;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import stubs.wechat.WeChatAppStandIn;

/** WeChat and SMS login, binding and changing the phone, unbinding WeChat. */
public class SignInTest extends AppTest {

    /** Hears the app's EventBean posts. */
    public static class Heard {
        final List<String> msgs = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBean e) {
            msgs.add(e.getMsg());
        }
    }

    /**
     * Runs before each test so WeChat appears installed and the storage, camera and media image
     * permissions are already granted.
     */
    @Before
    public void weChatInstalled() {
        weChatAndPermissions();
    }

    static void weChatAndPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                "android.permission.READ_MEDIA_IMAGES");
        shadowOf(app.getPackageManager()).installPackage(WeChatAppStandIn.packageInfo());
    }

    /**
     * Controllers from open() in opening order; static so the static helpers can reach it, and
     * emptied by closeOpened() after each test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen as the system does for the intent; closeOpened() destroys it, as the system does once it finished. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    @After
    public void closeAll() {
        closeOpened();
    }

    static void closeOpened() {
        // Destroys newest first, the reverse of opening, and removes each one, so a second call
        // does nothing.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.remove(i).destroy();
        }
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static Intent started(Class<?> type) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The WeChat app's stand-in agrees to the request just sent; its answer reaches WXEntryActivity. */
    static void weChatAgrees() {
        // The consent answers the request just started; its reply must target WXEntryActivity,
        // which open() then builds and keeps for closing.
        assertTrue(WeChatAppStandIn.answer(RuntimeEnvironment.getApplication(), nextStarted(), true));
        open(WXEntryActivity.class, started(WXEntryActivity.class));
    }

    /** Types the mobile, asks for a code (the button counts down) and types the code the SMS gateway sent. */
    static void enterCode(Activity a, String mobile) {
        type(a, R.id.et_tel, mobile);
        // The field gets the number as typed, spaces included; the spaces are dropped only to ask
        // smsCode for that number's code.
        mobile = mobile.replace(" ", "");
        click(a, R.id.tv_gain_yzm_code);
        TextView button = a.findViewById(R.id.tv_gain_yzm_code);
        // The countdown starts at 60S once the request goes out, with the button disabled.
        waitUntil(() -> "60S".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
        // One second of main-looper time brings it to 59S, one step per second.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59S", button.getText().toString());
        type(a, R.id.et_yzm_code, smsCode(mobile));
    }

    /** True when the server got a request of the route since its log had the given size. */
    static boolean requested(String route, int since) {
        // Looks only at entries from index since onward; callers take server.log().size() before
        // acting, so earlier requests do not count.
        List<String> log = server.log();
        for (int i = since; i < log.size(); i++) {
            if (log.get(i).contains(route)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject userInfo() {
        return call("zlUser/zlUser/getUserInfo", SPFileUtils.getToken()).getAsJsonObject("result");
    }

    @Test
    public void weChatLoginGoesToBindAPhoneOrToTheRoleHome() {
        // The account name picks the WeChat user WeChatAppStandIn signs in; this one has no phone
        // yet, so the login leads to BindTelActivity with model 0.
        WeChatAppStandIn.account = "wx_signin";
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        LoginWXActivity first = open(LoginWXActivity.class, null);
        click(first, R.id.ll_vx_login);
        weChatAgrees();
        started(BindTelActivity.class);
        String userId = SPFileUtils.getUserID();
        assertEquals("0", SPFileUtils.getModel());
        assertEquals(userId, userInfo().get("userId").getAsString());
        assertEquals("[login]", heard.msgs.toString());
        EventBus.getDefault().unregister(heard);
        closeOpened();

        // The same WeChat user, now with a phone and the job seeker's model, goes to its home.
        call("sendMessage/sendCode", null, "mobile", "13700000001");
        // Binds a phone and switches to model 2 directly on the server, so the next WeChat login
        // finds a complete account.
        call("zlUser/zlUser/bingByMobile", SPFileUtils.getToken(), "type", "3", "mobile", "13700000001",
                "code", smsCode("13700000001"));
        call("zlUser/zlUser/switchModle", SPFileUtils.getToken(), "userModel", "2");
        LoginWXActivity again = open(LoginWXActivity.class, null);
        click(again, R.id.ll_vx_login);
        weChatAgrees();
        // This time the login goes to LookLiveMainActivity, the model 2 home, finishes itself and
        // keeps the same user id.
        started(LookLiveMainActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(userId, SPFileUtils.getUserID());
        assertEquals("2", SPFileUtils.getModel());
    }

    @Test
    public void smsLogin() {
        LoginTelActivity login = open(LoginTelActivity.class, null);
        click(login, R.id.tv_user_agreement);
        assertEquals("http://www.jobsite.example/files/privacy-agreement.html", started(WebActivity.class).getStringExtra("url"));
        click(login, R.id.tv_user_service);
        assertEquals("http://www.jobsite.example/files/user-agreement.html", started(WebActivity.class).getStringExtra("url"));

        type(login, R.id.et_tel, "1380000");
        click(login, R.id.bt_login);
        // Checks run in this order: with the code missing it asks for the code first, even though
        // the seven-digit number is also wrong; with a code present it rejects the number's
        // format.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_yzm_code, "123456");
        click(login, R.id.bt_login);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        // Typed with spaces, yet stored as 13800000002 below, so the screen drops them.
        enterCode(login, "138 0000 0002");
        click(login, R.id.bt_login);
        // A new SMS user lands on SelectModelActivity with model 0 and the name 用户 plus the
        // number's last four digits, here 0002.
        started(SelectModelActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("13800000002", SPFileUtils.getPhone());
        assertEquals("用户0002", SPFileUtils.getUserName());
        assertEquals("0", SPFileUtils.getModel());
        assertEquals("13800000002", userInfo().get("mobile").getAsString());
    }

    @Test
    public void loginRefusesACodeOfSevenCharacters() {
        LoginTelActivity login = open(LoginTelActivity.class, null);
        // Log size before the tap, so requested() looks only at what the tap caused.
        int mark = server.log().size();
        type(login, R.id.et_tel, "13800000003");
        type(login, R.id.et_yzm_code, "1234567");
        click(login, R.id.bt_login);
        // Two seconds of main-looper time let any delayed login work run before the checks.
        shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("验证码最大长度为6位", ShadowToast.getTextOfLatestToast());
        // No loginByMobile went out, so a seven-character code is refused before any request.
        assertFalse(requested("loginByMobile", mark));
    }

    @Test
    public void bindAPhoneAfterWeChatLoginThenChangeIt() {
        WeChatAppStandIn.account = "wx_bind";
        LoginWXActivity login = open(LoginWXActivity.class, null);
        click(login, R.id.ll_vx_login);
        weChatAgrees();
        BindTelActivity bind = open(BindTelActivity.class, started(BindTelActivity.class));
        enterCode(bind, "13700000004");
        click(bind, R.id.bt_bind);
        started(SelectModelActivity.class);
        assertTrue(bind.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("13700000004", userInfo().get("mobile").getAsString());

        // A WeChat user may change the phone from the profile.
        UserInfoActivity profile = open(UserInfoActivity.class, null);
        TextView phone = profile.findViewById(R.id.tv_phone);
        // The profile fills in after it is built, so the test waits for the bound number.
        waitUntil(() -> "13700000004".equals(phone.getText().toString()));
        click(profile, R.id.rl_phone);
        ChangeTelActivity change = open(ChangeTelActivity.class, started(ChangeTelActivity.class));
        enterCode(change, "13700000005");
        click(change, R.id.bt_login);
        waitUntil(change::isFinishing);
        assertEquals("13700000005", SPFileUtils.getPhone());
        assertEquals("13700000005", userInfo().get("mobile").getAsString());
        // The profile, still open behind the change screen, shows the new number without being
        // rebuilt.
        waitUntil(() -> "13700000005".equals(phone.getText().toString()));
    }

    @Test
    public void unbindWeChatAfterAnSmsCheck() {
        String token = signIn("13800000006", "1");
        // WeChat is bound directly through the server so the profile opens with it bound.
        call("zlUser/zlUser/bindWxchar", token, "code", "wx_unbind.1");
        UserInfoActivity profile = open(UserInfoActivity.class, null);
        waitUntil(() -> profile.findViewById(R.id.rl_bind_wx).isShown());
        click(profile, R.id.iv_bind_wx);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ordinary_confirm).performClick();
        SafetyAuthenticationActivity safety = open(SafetyAuthenticationActivity.class, started(SafetyAuthenticationActivity.class));
        click(safety, R.id.rl_node_message);
        BindWXTelActivity check = open(BindWXTelActivity.class, started(BindWXTelActivity.class));
        enterCode(check, "13800000006");
        click(check, R.id.bt_bind);
        waitUntil(check::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // Success finishes the check screen and the SafetyAuthenticationActivity under it, and the
        // server's bingOpenId is empty.
        assertTrue(safety.isFinishing());
        assertEquals("", userInfo().get("bingOpenId").getAsString());
    }

    @Test
    public void closedLoginScreensNoLongerTakeWeChatCodes() {
        List<Activity> closed = new ArrayList<>();
        for (Class<? extends Activity> type : List.of(LoginWXActivity.class, LoginTelActivity.class,
                BindTelActivity.class, ChangeTelActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            // Each screen is set up and then destroyed at once; none may stay registered on the
            // default EventBus, or it would still take WeChat codes posted there.
            screen.destroy();
            closed.add(screen.get());
        }
        for (Activity a : closed) {
            assertFalse(a.getClass().getSimpleName(), EventBus.getDefault().isRegistered(a));
        }

        // A phone user binds WeChat from the profile: only the profile takes the code.
        signIn("13800000007", "1");
        WeChatAppStandIn.account = "wx_profile";
        // Taken before the profile opens, so the check at the end covers the whole binding.
        int mark = server.log().size();
        UserInfoActivity profile = open(UserInfoActivity.class, null);
        waitUntil(() -> profile.findViewById(R.id.rl_bind_wx).isShown());
        click(profile, R.id.iv_bind_wx);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ordinary_confirm).performClick();
        weChatAgrees();
        waitUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wx_profile", userInfo().get("bingOpenId").getAsString());
        // Besides the bind stored on the server, no getWxAuthLogin request went out since the
        // mark.
        assertFalse(requested("getWxAuthLogin", mark));
    }
}
