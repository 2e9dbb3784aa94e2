package com.zalvitro.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvitro.recruit.activity.*;
import com.zalvitro.recruit.app.App;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.utils.SPFileUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The home tabs: 找活 / 招工 homes, 分类, 已发布 and 我的 (issue 7). */
public class HomeTabsTest extends AppTest {

    static final String BEIJING = "39.9087,116.3975,北京市,北京市,东城区,110101";

    @Before
    public void freshSelections() {
        App.HOME_INIT_IS_RECOMMEND = true;
        App.HOME_INIT_IS_NEARBY = false;
        App.HOME_INIT_IS_NEWEST = false;
        App.SELECT_LEFT_P = App.SELECT_CENTER_P = App.SELECT_RIGHT_AREA_P = App.SELECT_AREA_UNLIMITED_CLASSIFY = "";
        App.SELECT_SALARY_LIVE_HOME = App.SELECT_SETTLE_LIVE_HOME = App.SELECT_SKILLED_DEGREE_LIVE_HOME = "";
        App.SELECT_REAL_NAME_LIVE_HOME = App.SELECT_REAL_NAME_MARK_LIVE_HOME = "";
        App.SELECT_HIGH_LOW_HOME = App.SELECT_IDENTITY_TYPE_HOME = App.SELECT_SKILLED_DEGREE_HOME = "";
        App.SELECT_IDENTITY_TYPE_CLASSIFY = App.SELECT_SALARY_LIVE_CLASSIFY = App.SELECT_SETTLE_LIVE_CLASSIFY = "";
        App.SELECT_SKILLED_DEGREE_LIVE_CLASSIFY = App.SELECT_AGREEMENT_LIVE_CLASSIFY = "";
    }

    @After
    public void noPosition() {
        System.clearProperty("amap.location");
    }

    // ---------------------------------------------------------------- set-up on the server

    /** An employer's job in 北京东城; with a licence image the job counts as verified. */
    static String job(String token, String type, String price, boolean licence) {
        return call("zlJob/zlJob/addJob", token, "jobTypeId", type, "identityId", "1", "identityModel", "2",
                "workAge", "1", "proId", "3", "workProvince", "110000", "workCity", "110100", "workArea", "110101",
                "salary", "0", "personPrice", price, "personNum", "2", "payment", "0", "jobName", "王工",
                "jobPhone", "13700000000", "jobDesc", "工地干活", "img", licence ? "/files/licence.png" : "")
                .getAsJsonObject("result").get("jobId").getAsString();
    }

    /** A job seeker's card in 北京东城. */
    static String seeker(String token, String name, String type, String identity) {
        return call("zlLookingJob/zlLookingJob/saveLook", token, "lookName", name, "lookPhone", "13600000000",
                "sex", "0", "age", "30", "identityId", identity, "jobTypeId", type, "workAge", "3", "proId", "3",
                "pid", "110000", "cid", "110100", "aid", "110101", "personalIntroduce", "肯干")
                .getAsJsonObject("result").get("lookId").getAsString();
    }

    /** The real-name licence upload, which marks the user verified. */
    static void verify(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/boot/zlUser/zlUser/uploadImages").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"l.png\"\r\n\r\nx\r\n--b--\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().readAllBytes();
    }

    // ---------------------------------------------------------------- the user's side

    /** Starts a home activity and waits for its first list. */
    static Activity home(Class<? extends Activity> cls) {
        Activity a = Robolectric.buildActivity(cls).setup().get();
        waitForRows(a, 1);
        drain();
        return a;
    }

    static ListView waitForRows(Activity a, int n) {
        waitUntil(() -> {
            ListView list = a.findViewById(R.id.list_view);
            return list != null && list.getChildCount() >= n;
        });
        return a.findViewById(R.id.list_view);
    }

    static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** A tap; xUtils drops a click that comes within 300 ms (of real time) of the one before. */
    static void tap(View v) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent click(Activity a, int id) {
        tap(a.findViewById(id));
        return nextStarted();
    }

    static void row(ListView list, int i) {
        list.performItemClick(list.getChildAt(i), i, i);
    }

    /** A finger drag over the view by dy pixels (down is positive), then the screen settles. */
    static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = dy > 0 ? 20 : v.getHeight() - 20;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Pulls the list down to refresh. Robolectric runs the spinner's animation but never tells the
     * spinner it ended (View.onAnimationEnd), which is what calls the OnRefreshListener: done here.
     */
    static void pull(SwipeRefreshLayout swipe) {
        drag(swipe, 600);
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < swipe.getChildCount(); i++) {
                if (swipe.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                    end.invoke(swipe.getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** One column of the list's rows, top down. */
    static String rows(ListView list, int id) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(i == 0 ? "" : ",").append(text(list.getChildAt(i), id));
        }
        return b.toString();
    }

    /** Which rows show the 实名 badge, e.g. "10". */
    static String badges(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(list.getChildAt(i).findViewById(R.id.tv_have_real_name).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return b.toString();
    }

    static <T extends Activity> T start(Intent intent, Class<T> cls) {
        assertOpens(cls, intent);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands a finished picker's result back to the screen that asked for it. */
    static void answer(Activity host, Intent request, Activity picker) {
        waitUntil(picker::isFinishing);
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static void assertOpens(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void lookWorkHome() {
        String boss = signIn("13900000001", "1");
        String cheap = job(boss, "101", "200", false);
        job(boss, "102", "400", true);
        String seeker = signIn("13900000002", "2");
        call("zlUser/zlUser/setUserPuls", seeker);
        Activity home = home(LookLiveMainActivity.class);
        ListView list = waitForRows(home, 2);
        assertEquals("木工,瓦工", rows(list, R.id.tv_title));      // 推荐: the verified job first

        RecyclerView pager = (RecyclerView) ((ViewGroup) home.findViewById(R.id.banner_carousel)).getChildAt(0);
        Class<?>[] byModel = {WebActivity.class, LegalAidActivity.class, NewsConsultActivity.class, SkillTrainActivity.class};
        for (int i = 0; i < 4; i++) {
            pager.scrollToPosition(2000 + i);
            shadowOf(Looper.getMainLooper()).idle();
            pager.getChildAt(0).performClick();
            Intent opened = nextStarted();
            assertOpens(byModel[i], opened);
            if (i == 0) {
                assertEquals(server.url() + "/page/news/1", opened.getStringExtra("url"));
            }
        }
        row(list, 1);
        Intent details = nextStarted();
        assertOpens(PostRecommendDetailsActivity.class, details);
        assertEquals(cheap, details.getStringExtra("id"));
        assertOpens(LabourProtocolActivity.class, click(home, R.id.rl_protocol));
        assertOpens(InsuranceActivity.class, click(home, R.id.rl_insurance));
        assertOpens(LegalAidActivity.class, click(home, R.id.rl_legal_aid));
        assertOpens(SkillTrainActivity.class, click(home, R.id.rl_train));
        assertOpens(NewsConsultActivity.class, click(home, R.id.rl_news_consult));
        assertEquals("lookLive", click(home, R.id.ll_search).getStringExtra("startModel"));

        Intent filter = click(home, R.id.rl_filter);
        assertEquals("home", filter.getStringExtra("startActivity"));
        Activity f = start(filter, FilterActivity.class);
        tap(f.findViewById(R.id.rl_salary_low_high));
        tap(f.findViewById(R.id.rl_day_settle));
        tap(f.findViewById(R.id.bt_ok));
        answer(home, filter, f);
        assertEquals("筛选..2", text(home, R.id.tv_filter));
        waitUntil(() -> "瓦工,木工".equals(rows(list, R.id.tv_title)));     // cheapest first

        for (int i = 0; i < 10; i++) {
            job(boss, "301", "100", false);
        }
        Intent area = click(home, R.id.rl_area_select);
        Activity a = start(area, AreaSelectActivity.class);
        tap(a.findViewById(R.id.tv_title_right));                         // 不限
        answer(home, area, a);
        assertEquals("城市选择", text(home, R.id.tv_area));
        waitUntil(() -> list.getChildCount() == 10);                      // a page holds ten

        job(boss, "401", "50", false);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh);
        pull(swipe);
        waitUntil(() -> !swipe.isRefreshing() && rows(list, R.id.tv_title).startsWith("保洁,普工"));
        drag(home.findViewById(R.id.sv_scrollview), -20000);              // the bottom: the next page
        waitUntil(() -> list.getChildCount() == 13);

        assertOpens(PublishActivity.class, click(home, R.id.bt_publish));  // no job seeker card yet
        seeker(seeker, "李四", "101", "1");
        assertOpens(PublishAlreadyActivity.class, click(home, R.id.bt_publish));
    }
}
