/*
 * Robolectric tests of the two homes: role 2's LookLiveMainActivity, which lists jobs, and role
 * 1's LookWorkMainActivity, which lists job seekers' cards, with their 分类, 已发布 and 我的 tabs. Each
 * test gets a new RecruitServer, fills it directly through call with a signed-in token, then
 * builds a home and polls its lists with waitUntil, because rows arrive from network answers. A
 * tap's outcome is read as the next started intent; pickers are built from that intent and their
 * results handed back by answer. App's static choices and the location property are reset before
 * and after every test, so no test inherits another's tab, sort or position.
 */
package com.zalvitro.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import recruitserver.RecruitServer;

/** The home tabs: 找活 / 招工 homes, 分类, 已发布 and 我的 (issue 7). */
public class HomeTabsTest extends AppTest {

    /**
     * A position given to the app through the amap.location system property; once located, the
     * home shows its city in tv_area.
     */
    static final String BEIJING = "39.9087,116.3975,北京市,北京市,东城区,110101";

    /** A server of its own for each test (one test's jobs stay out of another's lists), a fresh process. */
    @Before
    public void fresh() {
        // The server AppTest started is replaced, and the recruit.server property is pointed at
        // the new server's URL.
        server.stop();
        server = RecruitServer.start(0);
        System.setProperty("recruit.server", server.url());
        clearSelections();
    }

    /** The choices the app keeps in memory for its process (App's static fields), as at its start. */
    static void clearSelections() {
        ShadowToast.reset();
        // The home opens on 推荐 again; these flags are not Strings, so the loop below does not
        // reset them.
        App.HOME_INIT_IS_RECOMMEND = true;
        App.HOME_INIT_IS_NEARBY = App.HOME_INIT_IS_NEWEST = false;
        try {
            // getFields yields only public fields, inherited ones included, and set with a null
            // target needs each String among them to be static; every one is blanked.
            for (Field f : App.class.getFields()) {
                if (f.getType() == String.class) {
                    f.set(null, "");
                }
            }
        } catch (IllegalAccessException e) {
            // Wrapped unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** Leaves no position and no kept choices to the tests that follow. */
    @After
    public void cleanUp() {
        // Cleared so that a position set by one test cannot let the next one locate at start-up.
        System.clearProperty("amap.location");
        clearSelections();
    }

    // ---------------------------------------------------------------- set-up on the server

    /** A job in 北京东城; with a licence image the job counts as verified. */
    static String job(String token, String type, String price, boolean licence) {
        return job(token, "110101", type, price, licence);
    }

    /** A job in a district (e.g. 310101) at a day wage. */
    static String job(String token, String district, String type, String price, boolean licence) {
        // Province and city codes are cut from the district code: 310101 gives workProvince 310000
        // and workCity 310100. Every other field is fixed, so jobs differ only in type, price,
        // place and licence; the new id is read from result.jobId.
        return call("zlJob/zlJob/addJob", token, "jobTypeId", type, "identityId", "1", "identityModel", "2",
                "workAge", "1", "proId", "3", "workProvince", district.substring(0, 2) + "0000",
                "workCity", district.substring(0, 4) + "00", "workArea", district, "salary", "0", "personPrice", price,
                "personNum", "2", "payment", "0", "jobName", "王工", "jobPhone", "13700000000",
                "img", licence ? "/files/licence.png" : "").getAsJsonObject("result").get("jobId").getAsString();
    }

    /** A job seeker's card in 北京东城. */
    static String seeker(String token, String name, String type, String identity) {
        // The place is fixed to 东城 by its codes; identity is the value the identity filters match
        // on, and the new card's id comes back as result.lookId.
        return call("zlLookingJob/zlLookingJob/saveLook", token, "lookName", name, "lookPhone", "13600000000",
                "sex", "0", "age", "30", "identityId", identity, "jobTypeId", type, "workAge", "3", "proId", "3",
                "pid", "110000", "cid", "110100", "aid", "110101").getAsJsonObject("result").get("lookId").getAsString();
    }

    /** The real-name submission, which marks the user verified. */
    static void verify(String token) {
        call("zlUser/zlUser/editUserInfo", token, "type", "4", "identityModel", "1", "userName", "张三",
                "idNumber", "110101199001011234");
    }

    // ---------------------------------------------------------------- the user's side

    /** A home activity, its first tab shown. */
    static Activity home(Class<? extends Activity> cls) {
        // setup runs create, start and resume; idling the looper then lets the first load post its
        // work.
        Activity a = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every intent the screen started while opening, so the next nextStarted returns
        // only what the test's own tap started; the loop body is empty because the condition
        // consumes the intents.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return a;
    }

    /** The list with that id once it shows at least n rows. */
    static <T extends ViewGroup> T list(Activity a, int id, int n) {
        // getChildCount counts rows laid out on screen, not adapter items, which is why the 分类
        // paging checks read getAdapter().getCount() instead.
        waitUntil(() -> a.findViewById(id) != null && ((ViewGroup) a.findViewById(id)).getChildCount() >= n);
        return a.findViewById(id);
    }

    static ListView waitForRows(Activity a, int n) {
        return list(a, R.id.list_view, n);
    }

    /** A tap; xUtils drops a click that comes within 300 ms (real time) of the one before. */
    static void tap(View v) {
        click(v);
    }

    static Intent clickAndNext(Activity a, int id) {
        // Returns the intent this tap started, not one left from earlier, provided earlier intents
        // were consumed.
        tap(a.findViewById(id));
        return nextStarted();
    }

    static void confirm() {
        // Uses the dialog shown last, so it must follow the tap that opened the dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ordinary_confirm));
    }

    static void row(AdapterView<?> list, int i) {
        // i indexes the rows on screen and is passed as both position and id, so it matches the
        // adapter position only while the list is scrolled to its top.
        list.performItemClick(list.getChildAt(i), i, i);
    }

    /** A finger drag over the view by dy pixels (down is positive), then the screen settles. */
    static void drag(View v, int dy) {
        // Every event shares this down time, as one gesture needs.
        long t = SystemClock.uptimeMillis();
        // A downward drag starts 20 px below the top and an upward one 20 px above the bottom, so
        // the finger lands inside the view; long drags such as -20000 run far past its edge.
        float x = v.getWidth() / 2f, y = dy > 0 ? 20 : v.getHeight() - 20;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 50 ms apart, each adding a tenth of dy: for dy = 600 the finger goes 80, 140 …
        // 620.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // The lift comes 550 ms after the touch, at the full distance.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x, y + dy, 0));
        // One second of looper time lets the scroll, fling or spinner animation play out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Pulls the list down to refresh. Robolectric runs the spinner's animation but never tells the
     * spinner it ended (View.onAnimationEnd), which is what calls the OnRefreshListener: done here.
     */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        drag(swipe, 600);
        // onAnimationEnd is protected in View, so it is reached by reflection and made accessible.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            // The spinner is matched by its simple class name, CircleImageView, a child
            // SwipeRefreshLayout adds itself; other children, such as the list, are skipped.
            if (swipe.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(swipe.getChildAt(i));
            }
        }
        // Runs the work the refresh listener posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // Searches the whole window, so when an id appears more than once the first match found is
        // read.
        return text(a.getWindow().getDecorView(), id);
    }

    /** One column of the rows shown, top down, e.g. "木工,瓦工". */
    static String rows(ListView list, int id) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows on screen are read, so a list longer than the screen is cut short.
            b.append(i == 0 ? "" : ",").append(text(list.getChildAt(i), id));
        }
        return b.toString();
    }

    /** Which rows show the 实名 badge, e.g. "10". */
    static String badges(ViewGroup list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // 1 when the row's tv_have_real_name is VISIBLE, 0 for INVISIBLE or GONE.
            b.append(list.getChildAt(i).findViewById(R.id.tv_have_real_name).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return b.toString();
    }

    static <T extends Activity> T start(Intent intent, Class<T> cls) {
        // The intent is checked first and then used to build the screen, so the screen sees the
        // extras the tap put in.
        assertOpens(cls, intent);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Picks rows (province, city, district) in the area picker the button opens; no rows: 不限. */
    static void chooseArea(Activity host, int button, int... rows) {
        // Each value in rows is an index into one column in turn, left, centre, right: (1, 0, 0)
        // takes the second province and the first city and district under it.
        Intent request = clickAndNext(host, button);
        Activity picker = start(request, AreaSelectActivity.class);
        int[] lists = {R.id.list_view_left, R.id.list_view_center, R.id.list_view_right};
        for (int i = 0; i < rows.length; i++) {
            // Waits for rows[i] + 1 rows so the picked index is on screen before it is clicked.
            row(list(picker, lists[i], rows[i] + 1), rows[i]);
        }
        if (rows.length == 0) {
            // With no row picked, the title's right button takes 不限.
            tap(picker.findViewById(R.id.tv_title_right));
        }
        answer(host, request, picker);
    }

    /** Hands a finished picker's result back to the screen that asked for it. */
    static void answer(Activity host, Intent request, Activity picker) {
        // The result code and intent are read only once the picker is finishing, after its choice
        // has set them.
        waitUntil(picker::isFinishing);
        // The host never really launched the picker, so Robolectric would not route the result;
        // receiveResult delivers it to onActivityResult under the request code of the original
        // intent.
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static void assertOpens(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void lookWorkHome() throws Exception {
        // A role-1 account posts the jobs; the role-2 account signed in afterwards is the one
        // whose home opens.
        String boss = signIn("13900000001", "1");
        String cheap = job(boss, "101", "200", false);
        job(boss, "102", "400", true);
        String seeker = signIn("13900000002", "2");
        call("zlUser/zlUser/setUserPuls", seeker);
        Activity home = home(LookLiveMainActivity.class);
        ListView list = waitForRows(home, 2);
        assertEquals("木工,瓦工", rows(list, R.id.tv_title));  // 推荐: the verified job first

        // The carousel keeps its pages in a RecyclerView, the banner view's first child.
        RecyclerView pager = (RecyclerView) ((ViewGroup) home.findViewById(R.id.banner_carousel)).getChildAt(0);
        waitUntil(() -> pager.getChildCount() > 0);  // the banners answer apart from the list
        Class<?>[] byModel = {WebActivity.class, LegalAidActivity.class, NewsConsultActivity.class, SkillTrainActivity.class};
        for (int i = 0; i < 4; i++) {  // a swipe to each banner, a tap
            // A position far into the looping carousel; the assertions rely on 2000 + i showing
            // banner i, which holds for four banners since 2000 is a multiple of four.
            pager.scrollToPosition(2000 + i);
            shadowOf(Looper.getMainLooper()).idle();
            // Scrolling straight to a position makes that page child 0.
            pager.getChildAt(0).performClick();
            Intent opened = nextStarted();
            assertOpens(byModel[i], opened);
            // Only the first banner's screen gets a url extra, on the test server.
            assertEquals(i == 0 ? server.url() + "/page/news/1" : null, opened.getStringExtra("url"));
        }
        // Row 1 is the unverified, cheaper job, so its id is the one handed to details.
        row(list, 1);
        Intent details = nextStarted();
        assertOpens(PostRecommendDetailsActivity.class, details);
        assertEquals(cheap, details.getStringExtra("id"));
        int[] shortcuts = {R.id.rl_protocol, R.id.rl_insurance, R.id.rl_legal_aid, R.id.rl_train, R.id.rl_news_consult};
        Class<?>[] screens = {LabourProtocolActivity.class, InsuranceActivity.class, LegalAidActivity.class,
                SkillTrainActivity.class, NewsConsultActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            // Each shortcut is paired by index with the screen it opens.
            assertOpens(screens[i], clickAndNext(home, shortcuts[i]));
        }
        assertEquals("lookLive", clickAndNext(home, R.id.ll_search).getStringExtra("startModel"));

        Intent filter = clickAndNext(home, R.id.rl_filter);
        // The filter is told it was opened from the home, not from 分类.
        assertEquals("home", filter.getStringExtra("startActivity"));
        Activity f = start(filter, FilterActivity.class);
        tap(f.findViewById(R.id.rl_salary_low_high));
        tap(f.findViewById(R.id.rl_day_settle));
        tap(f.findViewById(R.id.bt_ok));
        answer(home, filter, f);
        // The label counts the options chosen: two taps give 筛选..2.
        assertEquals("筛选..2", text(home, R.id.tv_filter));
        waitUntil(() -> "瓦工,木工".equals(rows(list, R.id.tv_title)));  // cheapest first

        // Ten more jobs at 100 make twelve in all, more than the page of ten the home loads.
        for (int i = 0; i < 10; i++) {
            job(boss, "301", "100", false);
        }
        chooseArea(home, R.id.rl_area_select);  // 不限
        // With no area chosen the home's button falls back to its default label.
        assertEquals("城市选择", text(home, R.id.tv_area));
        waitUntil(() -> list.getChildCount() == 10);  // a page holds ten
        // Posted after the list loaded, so only a refresh can show it; at 50 it sorts first under
        // the cheapest-first filter.
        job(boss, "401", "50", false);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh);
        pull(swipe);
        waitUntil(() -> !swipe.isRefreshing() && rows(list, R.id.tv_title).startsWith("保洁,普工"));
        drag(home.findViewById(R.id.sv_scrollview), -20000);  // the bottom: the next page
        // Ten on the first page plus the remaining three: 2 + 10 + 1 = 13 jobs.
        waitUntil(() -> list.getChildCount() == 13);

        assertOpens(PublishActivity.class, clickAndNext(home, R.id.bt_publish));  // no job seeker card yet
        // Once the account has a card, publishing leads to the already-published screen.
        seeker(seeker, "李四", "101", "1");
        assertOpens(PublishAlreadyActivity.class, clickAndNext(home, R.id.bt_publish));
    }

    @Test
    public void recruitWorkerHome() throws Exception {
        // Two cards, only the first verified, to be listed to a third account of role 1.
        String a = signIn("13900000011", "2");
        verify(a);
        String mason = seeker(a, "张三", "101", "1");
        seeker(signIn("13900000012", "2"), "李四", "102", "2");
        call("zlUser/zlUser/setUserPuls", signIn("13900000013", "1"));
        Activity home = home(LookWorkMainActivity.class);
        ListView list = waitForRows(home, 2);
        assertEquals("张三,李四", rows(list, R.id.tv_name));  // 推荐: the verified one first
        // Row 0 is the verified card, whose id the details screen gets.
        row(list, 0);
        Intent details = nextStarted();
        assertOpens(LookWorkDetailsActivity.class, details);
        assertEquals(mason, details.getStringExtra("id"));
        assertEquals("lookWork", clickAndNext(home, R.id.ll_search).getStringExtra("startModel"));

        Intent filter = clickAndNext(home, R.id.rl_filter);
        Activity f = start(filter, FilterLookWorkActivity.class);
        // At least three identity options must be on screen before the third is picked; only the
        // card posted with identity 2 remains.
        row(list(f, R.id.gv_identity_type, 3), 2);  // 班组
        tap(f.findViewById(R.id.bt_ok));
        answer(home, filter, f);
        assertEquals("筛选..1", text(home, R.id.tv_filter));
        waitUntil(() -> "李四".equals(rows(list, R.id.tv_name)));
        assertOpens(PublishRecruitStartActivity.class, clickAndNext(home, R.id.bt_publish));

        // With no role stored, publishing asks in a dialog, and confirming opens role selection.
        SPFileUtils.setModel("0");  // no role chosen yet
        tap(home.findViewById(R.id.bt_publish));
        confirm();
        assertOpens(SelectModelActivity.class, nextStarted());
        // Signed out, the same tap's dialog leads to login instead.
        SPFileUtils.setLoginState(false);  // signed out
        tap(home.findViewById(R.id.bt_publish));
        confirm();
        assertOpens(LoginWXActivity.class, nextStarted());
    }

    @Test
    public void classify() throws Exception {
        String boss = signIn("13900000021", "1");
        // Eleven jobs, one more than a page, for the paging part below.
        for (int i = 0; i < 11; i++) {
            job(boss, "101", "100", false);
        }
        seeker(signIn("13900000022", "2"), "张三", "101", "1");
        seeker(signIn("13900000023", "2"), "李四", "102", "2");

        // model 1: job seekers, narrowed by work type, filter and area
        call("zlUser/zlUser/setUserPuls", signIn("13900000024", "1"));
        Activity work = home(LookWorkMainActivity.class);
        // After this tap, list_view finds 分类's list.
        tap(work.findViewById(R.id.ll_classify));
        ListView list = waitForRows(work, 2);
        Intent type = clickAndNext(work, R.id.rl_work_type);
        Activity t = start(type, WorkTypeSelectActivity.class);
        row(list(t, R.id.list_view_right, 2), 1);  // 建筑工程 / 木工
        answer(work, type, t);
        assertEquals("木工", text(work, R.id.tv_work_type));
        // Only the card posted with type 102 matches.
        waitUntil(() -> "李四".equals(rows(list, R.id.tv_name)));
        Intent filter = clickAndNext(work, R.id.rl_filter);
        assertEquals("classify", filter.getStringExtra("startActivity"));
        Activity f = start(filter, FilterLookWorkActivity.class);
        row(list(f, R.id.gv_identity_type, 2), 1);  // 个人: 李四 is a 班组
        tap(f.findViewById(R.id.bt_ok));
        answer(work, filter, f);
        assertEquals("筛选..1", text(work, R.id.tv_filter));
        // No card is left, so the empty view shows.
        waitUntil(() -> work.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        chooseArea(work, R.id.rl_area);  // 不限
        // 分类's area button falls back to 区域, where the home shows 城市选择.
        assertEquals("区域", text(work, R.id.tv_area));
        assertEquals("lookWork", clickAndNext(work, R.id.ll_search).getStringExtra("startModel"));

        // model 2: jobs, with refresh and paging
        call("zlUser/zlUser/setUserPuls", signIn("13900000025", "2"));
        Activity live = home(LookLiveMainActivity.class);
        tap(live.findViewById(R.id.ll_classify));
        ListView jobs = waitForRows(live, 1);
        // getChildCount would stop at the rows on screen; the adapter count shows exactly one page
        // of ten arrived.
        waitUntil(() -> jobs.getAdapter().getCount() == 10);
        job(boss, "401", "900", false);
        pull(live.findViewById(R.id.swipe_refresh));
        // The refresh reloads page one with the job posted after the first load at its head.
        waitUntil(() -> rows(jobs, R.id.tv_title).startsWith("保洁,"));
        drag(jobs, -3000);  // the end of the list: page 2
        // Eleven jobs from before plus the new one, in pages of ten: 10 + 2 = 12.
        waitUntil(() -> jobs.getAdapter().getCount() == 12);
        assertEquals("lookLive", clickAndNext(live, R.id.ll_search).getStringExtra("startModel"));
    }

    @Test
    public void havePublish() {
        String boss = signIn("13900000031", "1");
        String first = job(boss, "101", "200", false);
        String second = job(boss, "102", "300", false);
        Activity work = home(LookWorkMainActivity.class);
        tap(work.findViewById(R.id.ll_have_publish));
        ListView list = waitForRows(work, 2);
        // The later job is listed first.
        assertEquals("木工,瓦工", rows(list, R.id.tv_title));
        assertEquals("停止招工", text(list.getChildAt(0), R.id.tv_stop));
        // Stopping the top row's job, the second posted, flips its button to 开始招工 and its status
        // on the server to 0.
        tap(list.getChildAt(0).findViewById(R.id.tv_stop));
        waitUntil(() -> "开始招工".equals(text(list.getChildAt(0), R.id.tv_stop)));
        assertEquals("0", call("zlJob/zlJob/selectByJobId", boss, "jobId", second)
                .getAsJsonObject("result").get("status").getAsString());
        tap(list.getChildAt(1).findViewById(R.id.tv_refresh));  // 刷新: now the newest
        waitUntil(() -> "瓦工,木工".equals(rows(list, R.id.tv_title)));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        tap(list.getChildAt(0).findViewById(R.id.tv_alter));
        Intent alter = nextStarted();
        assertOpens(PublishRecruitStartActivity.class, alter);
        // The top row is now the first job, still open, so its alter button opens editing for it.
        assertEquals("startAlter," + first, alter.getStringExtra("startActivity") + "," + alter.getStringExtra("startJobId"));
        row(list, 1);
        Intent show = nextStarted();
        // The stopped job opens for viewing only.
        assertEquals("startNoAlter," + second, show.getStringExtra("startActivity") + "," + show.getStringExtra("startJobId"));

        seeker(signIn("13900000032", "2"), "李四", "101", "1");
        // The role-2 account signed in last sees its own card under 已发布.
        Activity live = home(LookLiveMainActivity.class);
        tap(live.findViewById(R.id.ll_have_publish));
        waitUntil(() -> "李四".equals(text(live, R.id.tv_name)));
        // Built from the card's saved fields: sex 0, work age 3, identity 1.
        assertEquals("男·熟练工·个人", text(live, R.id.tv_info));
        assertEquals("瓦工", text(live, R.id.tv_work_type));
        assertEquals("北京市·北京市·东城区", text(live, R.id.tv_expect_loc));
        assertEquals("停止找活", text(live, R.id.bt_stop));
    }

    @Test
    public void my() {
        String look = seeker(signIn("13900000041", "2"), "张三", "101", "1");
        String boss = signIn("13900000043", "1");
        job(boss, "101", "200", false);
        // Collecting the card and opening its details give the 我的 tab one collect and one record.
        call("zlCollect/zlCollect/addCollect", boss, "lookId", look);
        call("zlLookingJob/zlLookingJob/selectAllById", boss, "lookId", look);
        String nickname = call("zlUser/zlUser/getUserInfo", boss).getAsJsonObject("result").get("nickname").getAsString();
        call("zlUser/zlUser/setUserPuls", boss);
        Activity work = home(LookWorkMainActivity.class);
        tap(work.findViewById(R.id.ll_my));
        // Polled until both the nickname and the record count have arrived.
        waitUntil(() -> nickname.equals(text(work, R.id.tv_user_name)) && "1".equals(text(work, R.id.tv_record_num)));
        assertEquals("2", text(work, R.id.tv_message_notification_num));  // 欢迎加入, 发布成功
        assertEquals("1", text(work, R.id.tv_collect_num));

        int[] rowIds = {R.id.rl_user_info, R.id.rl_user_head, R.id.rl_message_notification, R.id.rl_collect,
                R.id.rl_record, R.id.rl_issue, R.id.rl_authentication, R.id.rl_common_promotion_code, R.id.rl_workmate,
                R.id.rl_insurance, R.id.rl_league, R.id.rl_anti_fraud, R.id.rl_feedback, R.id.rl_system_setting};
        Class<?>[] screens = {UserInfoActivity.class, UserInfoActivity.class, MessageNotificationActivity.class,
                CollectActivity.class, BrowseRecordActivity.class, PublishRecruitAlreadyActivity.class,
                RealNameActivity.class, ShareQrCodeActivity.class, WorkMateActivity.class, InsuranceActivity.class,
                LeagueActivity.class, AntiFraudActivity.class, FeedbackActivity.class, SystemSettingActivity.class};
        // Each row id is paired by index with the screen it opens; both account rows open
        // UserInfoActivity.
        for (int i = 0; i < rowIds.length; i++) {
            assertOpens(screens[i], clickAndNext(work, rowIds[i]));
        }
        // The nickname is changed on the server before each event, so the new name can only appear
        // if that event made the tab reload.
        for (String event : new String[]{"login", "changeInfo", "record", "messageNotification"}) {
            call("zlUser/zlUser/editNickName", boss, "nickname", event);  // changed elsewhere,
            EventBus.getDefault().post(new EventBean(event));  // then the event
            waitUntil(() -> event.equals(text(work, R.id.tv_user_name)));
        }

        tap(work.findViewById(R.id.rl_switch_model));  // 切换身份
        confirm();
        assertOpens(LookLiveMainActivity.class, nextStarted());
        // Switching role stores 2 both locally and on the server's user record.
        assertEquals("2", SPFileUtils.getModel());
        assertEquals("2", call("zlUser/zlUser/getUserInfo", boss).getAsJsonObject("result").get("userModel").getAsString());
    }

    // ---------------------------------------------------------------- the listed faults (each home in turn)

    static Activity roleHome(String mobile, String model) {
        clearSelections();  // the tab chosen last opens first
        call("zlUser/zlUser/setUserPuls", signIn(mobile, model));
        // Role 2 gets the jobs home; any other role gets the cards home.
        return home(model.equals("2") ? LookLiveMainActivity.class : LookWorkMainActivity.class);
    }

    /** A job and a job seeker to list, the second verified when asked. */
    static String[] listed(boolean verified) throws Exception {
        String boss = signIn("13900000091", "1");
        String pro = signIn("13900000092", "2");
        if (verified) {
            verify(pro);
        }
        // The job carries a licence, and so counts as verified, only when asked; the job id comes
        // first, then the card id.
        return new String[]{job(boss, "102", "300", verified), seeker(pro, "张三", "101", "1")};
    }

    /** 附近 after a failed start-up location: the first tap locates, the second opens 附近. */
    @Test
    public void nearbyOpensOnceLocated() throws Exception {
        listed(false);
        // Both homes in turn, each with its own account; the role digit ends the phone number.
        for (String model : new String[]{"2", "1"}) {
            // No position at start-up, so the first location fails and the stored location state
            // stays false.
            System.clearProperty("amap.location");
            Activity home = roleHome("1390000005" + model, model);
            assertFalse(SPFileUtils.getLocState());
            System.setProperty("amap.location", BEIJING);
            // With a position now available, the first tap on 附近 only locates.
            tap(home.findViewById(R.id.tv_nearby));
            assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
            assertEquals("北京市", text(home, R.id.tv_area));
            tap(home.findViewById(R.id.tv_nearby));  // 附近: the area button picks on a map
            assertOpens(DragLocationActivity.class, clickAndNext(home, R.id.rl_area_select));
        }
    }

    /** rl_no_data shown for an empty page goes away when a later page has rows. */
    @Test
    public void noDataLeavesWhenRowsCome() throws Exception {
        listed(false);
        for (String model : new String[]{"2", "1"}) {
            Activity home = roleHome("1390000006" + model, model);
            View noData = home.findViewById(R.id.rl_no_data);
            chooseArea(home, R.id.rl_area_select, 1, 0, 0);  // 上海: nothing there
            waitUntil(() -> noData.getVisibility() == View.VISIBLE);
            chooseArea(home, R.id.rl_area_select);  // 不限: the rows again
            waitForRows(home, 1);
            // The empty view must be hidden again once rows are back.
            waitUntil(() -> noData.getVisibility() == View.GONE);
        }
    }

    /** Pulling 已发布's list reloads it and stops the spinner. */
    @Test
    public void havePublishPullRefreshes() throws Exception {
        String boss = signIn("13900000071", "1");
        job(boss, "101", "200", false);
        Activity work = home(LookWorkMainActivity.class);
        tap(work.findViewById(R.id.ll_have_publish));
        ListView list = waitForRows(work, 1);
        // Posted after the first load, so the second row can only come from the pull.
        job(boss, "102", "300", false);
        SwipeRefreshLayout swipe = work.findViewById(R.id.swipe_refresh);
        pull(swipe);
        waitUntil(() -> !swipe.isRefreshing() && list.getChildCount() == 2);
    }

    /** The 实名 badge of a row shown again for another entry follows that entry. */
    @Test
    public void realNameBadgeFollowsTheRow() throws Exception {
        String[] verified = listed(true);
        String boss = signIn("13900000081", "1");
        // Unverified counterparts, each posted after its verified match and so newer.
        String[] plain = {job(boss, "101", "200", false), seeker(signIn("13900000082", "2"), "李四", "102", "1")};
        for (String model : new String[]{"2", "1"}) {
            // the homes: 推荐 puts the verified entry first, 最新 the newer plain one
            Activity home = roleHome("1390000008" + (model.equals("2") ? 4 : 5), model);
            // Calls below made with this token act as the signed-in viewer.
            String me = SPFileUtils.getToken();
            ListView list = waitForRows(home, 2);
            assertEquals("10", badges(list));
            tap(home.findViewById(R.id.tv_newest));
            // Reused rows must update their badge when the order changes.
            waitUntil(() -> "01".equals(badges(list)));

            // 收藏, 浏览记录: newest first; collecting or browsing the plain entry again moves it up
            int k = model.equals("2") ? 0 : 1;
            // Role 2 sees jobs and role 1 sees cards, so k picks the matching detail call, id key
            // and entry.
            String detail = k == 0 ? "zlJob/zlJob/selectByJobId" : "zlLookingJob/zlLookingJob/selectAllById";
            String key = k == 0 ? "jobId" : "lookId";
            // The plain entry is browsed and collected first, so the verified one is the newest in
            // both lists.
            for (String id : new String[]{plain[k], verified[k]}) {
                call(detail, me, key, id);
                call("zlCollect/zlCollect/addCollect", me, key, id);
            }
            ActivityController<CollectActivity> c = Robolectric.buildActivity(CollectActivity.class).setup();
            ListView collected = waitForRows(c.get(), 2);
            assertEquals("10", badges(collected));
            // Removing and collecting the plain entry again makes it the newest collect.
            call("zlCollect/zlCollect/delCollect", me, "ids", plain[k]);
            call("zlCollect/zlCollect/addCollect", me, key, plain[k]);
            pull(c.get().findViewById(R.id.swipe_refresh));
            waitUntil(() -> "01".equals(badges(collected)));

            ActivityController<BrowseRecordActivity> b = Robolectric.buildActivity(BrowseRecordActivity.class).setup();
            RecyclerView browsed = list(b.get(), R.id.recycler_view, 2);
            assertEquals("10", badges(browsed));
            call(detail, me, key, plain[k]);
            EventBus.getDefault().post(new EventBean("recordDetails"));  // as a details screen sends
            waitUntil(() -> "01".equals(badges(browsed)));
            c.destroy();  // as switching the role does
            b.destroy();
        }
    }

    /** A next page the bottom asks for while offline is the page asked for once online: the homes, 分类. */
    @Test
    public void pageMissedOfflineLoadsLater() throws Exception {
        String boss = signIn("13900000201", "1");
        for (int i = 0; i < 11; i++) {
            job(boss, "101", "100", false);
            // Each card needs its own account; the numbers exceed int's range, hence a long base:
            // 13900000210 + i.
            seeker(signIn(String.valueOf(13900000210L + i), "2"), "张三", "101", "1");
        }
        for (String model : new String[]{"2", "1"}) {
            Activity home = roleHome("1390000023" + model, model);
            ListView list = waitForRows(home, 10);
            View scroll = home.findViewById(R.id.sv_scrollview);
            network(false);
            // The bottom asks for page 2 while offline.
            drag(scroll, -20000);
            network(true);
            // A short drag down, then to the bottom again, so the bottom is reached anew once
            // online.
            drag(scroll, 300);
            drag(scroll, -20000);
            // Ten from page one plus the eleventh from page two.
            waitUntil(() -> list.getChildCount() == 11);

            tap(home.findViewById(R.id.ll_classify));
            ListView classified = waitForRows(home, 1);
            waitUntil(() -> classified.getAdapter().getCount() == 10);
            network(false);
            // The same check for 分类, whose count is read from the adapter.
            scrollToEnd(classified);
            network(true);
            scrollToEnd(classified);
            waitUntil(() -> classified.getAdapter().getCount() == 11);
        }
    }

    /** 已发布 (找活) left before its answer comes: the answer, with a head image, shows no server error. */
    @Test
    public void havePublishLeftBeforeItsAnswer() throws Throwable {
        job(signIn("13900000251", "1"), "101", "200", false);
        String token = signIn("13900000252", "2");
        seeker(token, "李四", "101", "1");
        DetailsTest.head(token);
        ActivityController<LookLiveMainActivity> c = Robolectric.buildActivity(LookLiveMainActivity.class).setup();
        waitForRows(c.get(), 1);
        synchronized (serverStore()) {  // the server answers nothing until the screen is gone
            tap(c.get().findViewById(R.id.ll_have_publish));
            // The screen is destroyed while the server is held, so its answer arrives only after
            // it is gone.
            c.pause().stop().destroy();
        }
        // Waits until the server has logged the card request.
        waitUntil(() -> server.log().stream().anyMatch(l -> l.contains("/zlLookingJob/selectAllById")));
        // Gives the answer real time to arrive before the looper runs the callbacks it posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The late answer must not raise the server-error toast.
        assertFalse(ShadowToast.showedToast("请求服务器异常"));
    }

    /** Which rows show an avatar, e.g. "10". */
    static String heads(ViewGroup list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // 1 when iv_head holds a drawable, 0 when it holds none.
            b.append(((ImageView) list.getChildAt(i).findViewById(R.id.iv_head)).getDrawable() != null ? 1 : 0);
        }
        return b.toString();
    }

    /** The avatar of a job's row shown again for a job whose poster has none follows that job. */
    @Test
    public void avatarFollowsTheRow() throws Exception {
        String face = signIn("13900000093", "1");
        DetailsTest.head(face);
        // 推荐 puts the verified job (with the avatar) first, 最新 the newer one without
        String[] jobs = {job(face, "102", "300", true), job(signIn("13900000094", "1"), "101", "200", false)};
        Activity home = roleHome("13900000095", "2");
        // Calls below made with this token act as the signed-in viewer.
        String me = SPFileUtils.getToken();
        ListView list = waitForRows(home, 2);
        waitUntil(() -> "10".equals(heads(list)));
        tap(home.findViewById(R.id.tv_newest));
        waitUntil(() -> "01".equals(heads(list)));

        // 收藏 and 浏览记录, newest first: collecting or browsing the job without one again moves it up
        for (String id : new String[]{jobs[1], jobs[0]}) {
            // The job without an avatar is browsed and collected first, so the one with an avatar
            // is the newest in both lists.
            call("zlJob/zlJob/selectByJobId", me, "jobId", id);
            call("zlCollect/zlCollect/addCollect", me, "jobId", id);
        }
        ActivityController<CollectActivity> c = Robolectric.buildActivity(CollectActivity.class).setup();
        ListView collected = waitForRows(c.get(), 2);
        waitUntil(() -> "10".equals(heads(collected)));
        // Removing and collecting the avatarless job again makes it the newest collect.
        call("zlCollect/zlCollect/delCollect", me, "ids", jobs[1]);
        call("zlCollect/zlCollect/addCollect", me, "jobId", jobs[1]);
        pull(c.get().findViewById(R.id.swipe_refresh));
        waitUntil(() -> "01".equals(heads(collected)));

        ActivityController<BrowseRecordActivity> b = Robolectric.buildActivity(BrowseRecordActivity.class).setup();
        RecyclerView browsed = list(b.get(), R.id.recycler_view, 2);
        waitUntil(() -> "10".equals(heads(browsed)));
        call("zlJob/zlJob/selectByJobId", me, "jobId", jobs[1]);
        // The event a details screen sends after a view makes 浏览记录 reload.
        EventBus.getDefault().post(new EventBean("recordDetails"));
        waitUntil(() -> "01".equals(heads(browsed)));
        c.destroy();
        b.destroy();
    }
}
