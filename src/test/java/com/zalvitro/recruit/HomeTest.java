/*
 * Robolectric tests for the app's three home screens (MainActivity, LookWorkMainActivity,
 * LookLiveMainActivity) and the screens they hand off to: tab switching, routing by sign-in and
 * stored model, location storage, push messages, the double-Back exit, session expiry, logout
 * handling and FlowLayout wrapping. Helpers inherited from AppTest (signIn, call, click,
 * nextStarted) set up the signed-in user and read the server. tab, confirmPrompt and assertStarted
 * are used in that order: a tap, then its dialog, then the screen the dialog opened. State carries
 * between steps through SPFileUtils preferences and App static fields, which the tests set before
 * building a screen and read afterwards.
 */
package com.zalvitro.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.zalvitro.recruit.activity.LoginWXActivity;
import com.zalvitro.recruit.activity.LookLiveMainActivity;
import com.zalvitro.recruit.activity.LookWorkMainActivity;
import com.zalvitro.recruit.activity.MainActivity;
import com.zalvitro.recruit.activity.PublishActivity;
import com.zalvitro.recruit.activity.PublishRecruitStartActivity;
import com.zalvitro.recruit.activity.SelectModelActivity;
import com.zalvitro.recruit.app.App;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.fragment.ClassifyFragment;
import com.zalvitro.recruit.fragment.HavePublishFragment;
import com.zalvitro.recruit.fragment.LookWorkFragment;
import com.zalvitro.recruit.fragment.MyFragment;
import com.zalvitro.recruit.fragment.RecruitWorkerFragment;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.view.FlowLayout;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;

public class HomeTest extends AppTest {

    /**
     * Each call takes the next started intent, so the checks must follow the order in which
     * screens were launched. Only the class name is compared, not the extras.
     */
    private static void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    /** Taps a tab and returns the fragment it puts in the frame. */
    private static Fragment tab(Activity home, int id) {
        // Clicks the tab, then idles the main looper so that work posted by the click, such as a
        // committed fragment transaction, has run before the frame is read.
        click(home.findViewById(id));
        ShadowLooper.idleMainLooper();
        return home.getFragmentManager().findFragmentById(R.id.frame);
    }

    /** The sign-in (or model) prompt of 已发布: checks its text and confirms it. */
    private static void confirmPrompt(String text) {
        // Takes the most recently created dialog. The caller therefore checks it right after the
        // tap that showed it, before anything else opens a dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) dialog.findViewById(R.id.tv_ordinary_content1)).getText().toString());
        dialog.findViewById(R.id.tv_ordinary_confirm).performClick();
    }

    @Test
    public void guestHomeSwitchesTabsAndRoutesPublished() {
        // setup() runs the lifecycle through resume. No user is signed in, so the frame starts on
        // LookWorkFragment.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.frame) instanceof LookWorkFragment);
        assertTrue(tab(home, R.id.ll_recruit_worker) instanceof RecruitWorkerFragment);
        assertTrue(tab(home, R.id.ll_my) instanceof MyFragment);
        assertTrue(tab(home, R.id.ll_look_work) instanceof LookWorkFragment);
        // The returned fragment isn't checked here; the check is that a guest gets the sign-in
        // prompt, whose confirm opens LoginWXActivity.
        tab(home, R.id.ll_have_publish);
        confirmPrompt("您还没有登录，请先登录");
        assertStarted(LoginWXActivity.class);

        // Signed in with model "0", the same tap asks for a mode and opens SelectModelActivity.
        // Once the stored model is "1", it opens LookWorkMainActivity and finishes this home.
        signIn("13800000411", "0");
        tab(home, R.id.ll_have_publish);
        confirmPrompt("请您选择登录模式");
        assertStarted(SelectModelActivity.class);
        SPFileUtils.setModel("1");
        tab(home, R.id.ll_have_publish);
        assertStarted(LookWorkMainActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void roleHomesSwitchTabsAndAskForAFirstPublish() {
        LookLiveMainActivity guest = Robolectric.buildActivity(LookLiveMainActivity.class).setup().get();
        assertTrue(guest.getFragmentManager().findFragmentById(R.id.frame) instanceof LookWorkFragment);
        assertTrue(tab(guest, R.id.ll_classify) instanceof ClassifyFragment);
        // As a guest, the published tab leaves ClassifyFragment in the frame and shows the sign-in
        // prompt instead.
        assertTrue(tab(guest, R.id.ll_have_publish) instanceof ClassifyFragment);
        confirmPrompt("您还没有登录，请先登录");
        assertStarted(LoginWXActivity.class);

        signIn("13800000412", "1");
        // Built right after signing in with model "1", this home at once starts
        // PublishRecruitStartActivity before any tab is touched.
        LookWorkMainActivity work = Robolectric.buildActivity(LookWorkMainActivity.class).setup().get();
        assertStarted(PublishRecruitStartActivity.class);
        assertTrue(work.getFragmentManager().findFragmentById(R.id.frame) instanceof RecruitWorkerFragment);
        assertTrue(tab(work, R.id.ll_classify) instanceof ClassifyFragment);
        assertTrue(tab(work, R.id.ll_have_publish) instanceof HavePublishFragment);
        assertTrue(tab(work, R.id.ll_my) instanceof MyFragment);

        signIn("13800000413", "2");
        // With model "2", building LookLiveMainActivity starts PublishActivity instead.
        Robolectric.buildActivity(LookLiveMainActivity.class).setup();
        assertStarted(PublishActivity.class);
    }

    @Test
    public void choosingARoleStoresItAndOpensItsHome() {
        String token = signIn("13800000414", "0");
        // Each value is set to the opposite of what the choice should leave, so the assertions
        // show the screen wrote them: model "0" becomes "2", "3" becomes "", and false becomes
        // true.
        SPFileUtils.setModel("0");
        App.SELECT_LEFT_P = "3";
        App.HOME_INIT_IS_RECOMMEND = false;
        SelectModelActivity select = Robolectric.buildActivity(SelectModelActivity.class).setup().get();
        click(select.findViewById(R.id.rl_look_live));
        assertStarted(LookLiveMainActivity.class);
        assertEquals("2", SPFileUtils.getModel());
        assertEquals("", App.SELECT_LEFT_P);
        assertTrue(App.HOME_INIT_IS_RECOMMEND);
        assertTrue(select.isFinishing());
        // The choice must also reach the server: the user's userModel, read back with the kept
        // token, is "2".
        assertEquals("2", call("zlUser/zlUser/getUserInfo", token).getAsJsonObject("result").get("userModel").getAsString());
    }

    @Test
    public void homesStoreTheLocatedPositionAndEmptyItOnFailure() {
        // Comma-separated latitude, longitude, province, city, area and adcode. The assertion
        // below shows the six values stored under their own keys.
        System.setProperty("amap.location", "39.9087,116.3975,北京市,北京市,东城区,110101");
        try {
            Robolectric.buildActivity(LookWorkMainActivity.class).setup();
            ShadowLooper.idleMainLooper();
        } finally {
            // Cleared in finally so that no later home, including the MainActivity below, sees a
            // location.
            System.clearProperty("amap.location");
        }
        assertTrue(SPFileUtils.getLocState());
        assertEquals("北京市|北京市|东城区|110101|39.9087|116.3975", SPFileUtils.getLocProvince() + "|"
                + SPFileUtils.getLocCity() + "|" + SPFileUtils.getLocArea() + "|" + SPFileUtils.getLocAdCode() + "|"
                + SPFileUtils.getLocLatitude() + "|" + SPFileUtils.getLocLongitude());

        // With no location available, the home sets the state to false and empties all six values.
        // Joining six empty strings gives the five bars of "|||||".
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(SPFileUtils.getLocState());
        assertEquals("|||||", SPFileUtils.getLocProvince() + "|" + SPFileUtils.getLocCity() + "|"
                + SPFileUtils.getLocArea() + "|" + SPFileUtils.getLocAdCode() + "|"
                + SPFileUtils.getLocLatitude() + "|" + SPFileUtils.getLocLongitude());
    }

    /** A custom message as the push service broadcasts it to the app. */
    private static void push(String title) {
        // A custom-message broadcast carrying the application's package as category. Idling the
        // main looper delivers it before the caller reads the logs.
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, title)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "新的招工信息")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"7\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private static boolean logged(String tag, String text) {
        // ShadowLog keeps entries until cleared, so a match may come from an earlier push. The
        // checks below use a new title each time, or clear the log first.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void homesSetThePushAliasAndReceiveCustomMessagesWhileOpen() throws Exception {
        // a fresh process: no receivers left registered by earlier tests' homes
        Field localBroadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        localBroadcasts.setAccessible(true);
        // mInstance is static, so the target is null. Nulling it drops the manager that earlier
        // tests' homes registered with.
        localBroadcasts.set(null, null);
        signIn("13800000415", "0");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up the home registers the alias "test_" plus the stored user id and the tag
        // ceshi, both logged under "JPush".
        assertTrue(logged("JPush", "alias=test_" + SPFileUtils.getUserID()));
        assertTrue(logged("JPush", "tags=[ceshi]"));
        push("通知一");
        assertTrue(logged("---------", "-----title:通知一"));
        assertTrue(logged("---------", "-----messge:新的招工信息"));
        assertTrue(logged("---------", "-----extras:{\"id\":\"7\"}"));
        // After destroy, a second push with a new title produces no log line, so the home handles
        // pushes only while it is alive.
        home.pause().stop().destroy();
        push("通知二");
        assertFalse(logged("---------", "-----title:通知二"));

        // the role homes, where a signed-in user is
        for (Class<? extends Activity> role : new Class[]{LookWorkMainActivity.class, LookLiveMainActivity.class}) {
            // Cleared so that this role's check can't be met by the previous role's "通知三" entry.
            ShadowLog.clear();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(role).setup();
            push("通知三");
            assertTrue(logged("---------", "-----title:通知三"));
            assertTrue(logged("---------", "-----extras:{\"id\":\"7\"}"));
            c.pause().stop().destroy();
        }
    }

    /** Presses Back; true when the app asked to end its process. */
    private static boolean back(Activity home) {
        // Cleared first so that wasKilled reflects only this key press.
        ShadowProcess.clearKilledProcesses();
        // Turns System.exit into a SecurityException so the test JVM keeps running. The empty
        // checkPermission lets every other check pass, including the setSecurityManager(null) in
        // finally.
        SecurityManager exit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(exit);
        try {
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException e) {
            // The app must exit with status 0. A true result also requires that the app killed its
            // own process before calling exit.
            assertEquals("exit 0", e.getMessage());
            return ShadowProcess.wasKilled(android.os.Process.myPid());
        } finally {
            System.setSecurityManager(null);
        }
        // No exit was attempted, so this press didn't leave the app.
        return false;
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheAppFromEachHome() throws Exception {
        for (Class<? extends Activity> type : new Class[]{MainActivity.class, LookWorkMainActivity.class,
                LookLiveMainActivity.class}) {
            Activity home = Robolectric.buildActivity(type).setup().get();
            // Reset so that the toast read below comes from this press.
            ShadowToast.reset();
            assertFalse(back(home));
            assertEquals(type.getSimpleName(), "再按一次退出程序", ShadowToast.getTextOfLatestToast());
            if (type == MainActivity.class) {
                // MainActivity only: waiting 2100 ms of real time passes the two-second window, so
                // the next press again counts as a first press and only shows the toast.
                Thread.sleep(2100);
                assertFalse(back(home));
            }
            // A second press within the window exits, for each of the three homes.
            assertTrue(type.getSimpleName(), back(home));
        }
    }

    @Test
    public void anExpiredSessionOnAHomeOpensTheLogin() {
        // A signed-in state with a token the server rejects. Building the home is enough to reach
        // the server and be sent to the login.
        SPFileUtils.setToken("expired");
        SPFileUtils.setLoginState(true);
        Robolectric.buildActivity(LookWorkMainActivity.class).setup();
        Intent login = nextStarted();
        assertEquals(LoginWXActivity.class.getName(), login.getComponent().getClassName());
        // Only the bit is checked, so other flags may be set as well.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void flowLayoutStartsAWrappedRowAtTheLeftPadding() {
        // Worked layout: the width is 200 and the right padding 30, so rows end at 170. Child 0
        // sits at 10 to 70 and child 1 at 70 to 130. Child 2 would end at 190, past 170, so it
        // wraps to the left padding, 10, one child height down at top 20.
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        flow.setPadding(10, 0, 30, 0);
        for (int i = 0; i < 3; i++) {
            flow.addView(new View(RuntimeEnvironment.getApplication()), new ViewGroup.MarginLayoutParams(60, 20));
        }
        flow.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        flow.layout(0, 0, 200, 100);
        assertEquals(70, flow.getChildAt(1).getLeft());
        assertEquals(10, flow.getChildAt(2).getLeft());
        assertEquals(20, flow.getChildAt(2).getTop());
    }

    /** A logout posted while a home is stopped, its state saved, still takes it to its first tab. */
    @Test
    public void homesTakeALogoutWhileStopped() {
        for (Class<? extends Activity> type : new Class[]{MainActivity.class, LookWorkMainActivity.class,
                LookLiveMainActivity.class}) {
            ActivityController<? extends Activity> home = Robolectric.buildActivity(type).setup();
            // The class of the fragment the home opens with, which the logout must bring back.
            Class<?> first = home.get().getFragmentManager().findFragmentById(R.id.frame).getClass();
            assertTrue(tab(home.get(), R.id.ll_my) instanceof MyFragment);
            // Saving state after stop means the logout arrives while fragment transactions can no
            // longer be committed normally.
            home.pause().stop().saveInstanceState(new Bundle());
            EventBus.getDefault().post(new EventBean("exitLogin"));
            ShadowLooper.idleMainLooper();
            assertEquals(type.getSimpleName(), first,
                    home.get().getFragmentManager().findFragmentById(R.id.frame).getClass());
            // Destroyed before the next type so that only one home is alive when the next logout
            // is posted.
            home.destroy();
        }
    }
}
