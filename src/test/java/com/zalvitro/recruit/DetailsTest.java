/*
 * Exercises the job detail, the poster's job list and the worker detail screens against the test
 * server. It also covers a screen resumed after signing in, and screens destroyed before their
 * replies arrive. The static helpers are shared with CollectHistoryTest: postJob and postLook
 * create data through direct calls, open builds a screen with one string extra, and text, texts,
 * row and tapRow read or tap views. Each signIn saves its session, so the last user signed in is
 * the one the screens act as; the tests therefore sign the poster in first and the viewer last.
 */
package com.zalvitro.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.zalvitro.recruit.activity.LoginWXActivity;
import com.zalvitro.recruit.activity.LookWorkDetailsActivity;
import com.zalvitro.recruit.activity.PostRecommendDetailsActivity;
import com.zalvitro.recruit.activity.PostRecommendLiveListActivity;
import com.zalvitro.recruit.utils.SPFileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Job detail, the poster's jobs and the worker detail. */
public class DetailsTest extends AppTest {

    /** Publishes a job for the user of the token (set-up); returns its id. */
    static String postJob(String token, String desc) {
        // Every field is fixed except the description. The place, the daily price, the pay type
        // and the phone are what the detail test checks on screen.
        return call("zlJob/zlJob/addJob", token, "jobTypeId", "101", "identityId", "1", "workAge", "3", "proId", "3",
                "identityModel", "1", "workProvince", "110000", "workCity", "110100", "workArea", "110101",
                "lat", "39.928353", "lng", "116.416357", "workPlace", "北京市东城区东长安街1号", "salary", "0",
                "personPrice", "300", "personNum", "5", "payment", "0", "jobName", "王工", "jobPhone", "13912345678",
                "jobDesc", desc).getAsJsonObject("result").get("jobId").getAsString();
    }

    /** Publishes the seeker card of the user of the token (set-up); returns its id. */
    static String postLook(String token, String name) {
        // Every field is fixed except the name. The worker detail test checks the phone and the
        // labels that come from these values.
        return call("zlLookingJob/zlLookingJob/saveLook", token, "jobTypeId", "102", "identityId", "1", "workAge", "5",
                "proId", "3", "lookName", name, "lookPhone", "13787654321", "age", "35", "sex", "0", "pid", "110000",
                "cid", "110100", "aid", "110105", "personalIntroduce", "木工十年")
                .getAsJsonObject("result").get("lookId").getAsString();
    }

    static <T extends Activity> T open(Class<T> type, String key, String value) {
        // setup runs create, start and resume, and the idle runs the work that was posted. Server
        // replies still need a later waitUntil.
        T a = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra(key, value)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static PopupWindow popup() {
        // This is the latest popup shown by any screen of the app, not only the one under test.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits until the screen's requests have answered (its progress dialog is gone). */
    static void settled() {
        // Also passes when no dialog was ever shown.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The texts of a list row as the adapter draws it. */
    static String row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            // A TextView, and so a Button, gives its text followed by "|". Visibility is not
            // checked, and a view that is neither a TextView nor a ViewGroup gives "".
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static void tapRow(ListView list, int position) {
        // The view passed is a fresh, unattached one, and the id equals the position, so a
        // listener reading either one gets the row index.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A pull on the refresh layout: what the layout does when the user pulls it down far enough. */
    static void pull(SwipeRefreshLayout layout) {
        try {
            // The listener is read from SwipeRefreshLayout's private field. The spinner is
            // switched on first, as a real pull would do, so the screen's later
            // setRefreshing(false) can be observed.
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    static boolean collected(String token, String key, String id) {
        // Only state 1 counts as collected; any other value reads as false.
        return call("zlCollect/zlCollect/isExist", token, key, id).getAsJsonObject("result").get("state").getAsInt() == 1;
    }

    @Test
    public void jobDetailShowsTheJobItsMapCallAndCollect() {
        String poster = signIn("13800000101", "1");
        // The id is read right after the poster's signIn, before the viewer's signIn replaces the
        // saved one.
        String posterId = SPFileUtils.getUserID();
        String jobId = postJob(poster, "砌墙抹灰");
        String me = signIn("13800000102", "2");
        PostRecommendDetailsActivity a = open(PostRecommendDetailsActivity.class, "id", jobId);
        // Waits until the job's reply has filled the screen.
        waitUntil(() -> text(a, R.id.tv_job_name).equals("瓦工"));
        assertEquals("300/天", text(a, R.id.tv_day_num));
        assertEquals("北京市东城区东长安街1号", text(a, R.id.tv_loc));
        assertEquals("砌墙抹灰", text(a, R.id.tv_job_desc));
        assertEquals("日结", text(a, R.id.tv_pay_type));
        // opening it signed in left a browse record
        assertTrue(call("zlBrowseHistory/zlBrowseHistory/positionByHistory", me, "page", "1", "pageSize", "10")
                .toString().contains("\"jobId\":\"" + jobId + "\""));

        // the marker's popup hands the place to Baidu maps (BD-09), or says the app is missing
        MapView map = a.findViewById(R.id.map_view);
        // The map's first marker is expected at the job's own latitude.
        Marker marker = map.getMap().getMapScreenMarkers().get(0);
        assertEquals(39.928353, marker.getPosition().latitude, 1e-9);
        ViewGroup box = map.findViewWithTag(marker);
        // The marker's box holds two alternative views, at children 1 and 2, and the one on screen
        // is tapped.
        View markerView = box.getChildAt(1).getVisibility() == View.VISIBLE ? box.getChildAt(1) : box.getChildAt(2);
        markerView.performClick();
        popup().getContentView().findViewById(R.id.tv_baidu).performClick();
        // With no map app installed, the tap only shows a toast.
        assertEquals("请下载百度地图", ShadowToast.getTextOfLatestToast());
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Once the package is installed, the same tap starts an intent aimed at it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        markerView.performClick();
        popup().getContentView().findViewById(R.id.tv_baidu).performClick();
        Intent nav = shadowOf(a).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", nav.getPackage());
        assertTrue(nav.getDataString(), nav.getDataString().contains("|latlng:39.934575,116.42276&coord_type=bd09ll"));

        // 打电话: the popup shows the phone, 确定 calls it once CALL_PHONE is granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission was granted beforehand, so 确定 starts ACTION_CALL without asking for it.
        click(a, R.id.bt_tel);
        assertEquals("13912345678", ((TextView) popup().getContentView().findViewById(R.id.tv_tel)).getText().toString());
        popup().getContentView().findViewById(R.id.tv_sure).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13912345678", dial.getDataString());

        // 收藏 toggles the collect on the server
        click(a, R.id.rl_collect);
        // Waits on the server's state, not the screen's, because the request answers on another
        // thread.
        waitUntil(() -> collected(me, "jobId", jobId));
        // The second tap comes only after the first request's dialog has closed.
        settled();
        click(a, R.id.rl_collect);
        waitUntil(() -> !collected(me, "jobId", jobId));

        // 他的招工 opens the poster's jobs
        click(a, R.id.rl_details_list);
        Intent his = shadowOf(a).getNextStartedActivity();
        assertEquals(PostRecommendLiveListActivity.class.getName(), his.getComponent().getClassName());
        // The list opens with the poster's user id, read before the viewer signed in.
        assertEquals(posterId, his.getStringExtra("userId"));
    }

    @Test
    public void thePostersJobsListOpenAndRefresh() {
        String poster = signIn("13800000201", "1");
        String posterId = SPFileUtils.getUserID();
        String first = postJob(poster, "第一份");
        signIn("13800000202", "2");
        PostRecommendLiveListActivity a = open(PostRecommendLiveListActivity.class, "userId", posterId);
        ListView list = a.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // The expected name ends with the last four digits of the poster's mobile, as the one in
        // leavingBeforeTheReply does.
        assertEquals("用户0201", text(a, R.id.tv_name));
        tapRow(list, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PostRecommendDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first, detail.getStringExtra("id"));

        // pull to refresh reloads the list (no listener was set: the pull did nothing)
        postJob(poster, "第二份");
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refresh);
        pull(swipe);
        // After the pull the reload brings both jobs, 1 → 2.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        settled();
        // The screen must clear the indicator that pull switched on once the reload ends.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void workerDetailShowsTheSeekerCallAndCollect() {
        String lookId = postLook(signIn("13800000301", "2"), "李木匠");
        String me = signIn("13800000302", "1");
        LookWorkDetailsActivity a = open(LookWorkDetailsActivity.class, "id", lookId);
        // Waits until the card's reply has filled the screen; the other labels are checked from
        // the same reply.
        waitUntil(() -> text(a, R.id.tv_name).equals("李木匠"));
        assertEquals("木工", text(a, R.id.tv_post_type));
        assertEquals("工龄: 5年以上", text(a, R.id.tv_working_years));
        assertEquals("熟练度: 熟练工", text(a, R.id.tv_degree));
        assertEquals("北京市·北京市·朝阳区", text(a, R.id.tv_address));
        // Waits for the loading dialog to close before the taps that follow.
        settled();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(a, R.id.bt_tel);
        // 确定 on the phone popup starts the call to the card's phone.
        popup().getContentView().findViewById(R.id.tv_sure).performClick();
        assertEquals("tel:13787654321", shadowOf(a).getNextStartedActivity().getDataString());

        click(a, R.id.rl_collect);
        // Collects here are keyed by lookId, not jobId.
        waitUntil(() -> collected(me, "lookId", lookId));
        settled();
        click(a, R.id.rl_collect);
        waitUntil(() -> !collected(me, "lookId", lookId));
    }

    /** Gives the user of the token a head image (set-up), as the profile's upload sends it. */
    static void head(String token) throws Exception {
        // The request is a multipart body with boundary "b" and one part named file.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/boot/zlUser/zlUser/editHeadImg").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"head.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            // The image bytes are fetched from the test server's media path.
            out.write(new URL(server.url() + "/media/lawyer-1.png").openStream().readAllBytes());
            out.write("\r\n--b--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response makes HttpURLConnection send the request and wait for it to finish;
        // the body is ignored.
        c.getInputStream().close();
    }

    /** A guest signs in from the prompt and comes back: 收藏 works (the state was asked only at open). */
    @Test
    public void collectAfterSigningInFromThePrompt() {
        String lookId = postLook(signIn("13800000401", "2"), "赵瓦匠");
        // Only the login flag is cleared. The saved token stays, so the screen opens as a guest.
        SPFileUtils.setLoginState(false);
        ActivityController<LookWorkDetailsActivity> c = Robolectric.buildActivity(LookWorkDetailsActivity.class,
                new Intent().putExtra("id", lookId)).setup();
        LookWorkDetailsActivity a = c.get();
        waitUntil(() -> text(a, R.id.tv_name).equals("赵瓦匠"));
        click(a, R.id.rl_collect);
        // Confirming the sign-in prompt opens LoginWXActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ordinary_confirm).performClick();
        assertEquals(LoginWXActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        String me = signIn("13800000402", "1");
        // The same screen instance goes through stop and restart, as on returning from the login
        // screen, with the new session saved in between.
        c.pause().stop().restart().resume();
        settled();
        click(a, R.id.rl_collect);
        waitUntil(() -> collected(me, "lookId", lookId));
    }

    /** Leaving before the reply: the dialog closes with the screen, and the late reply loads no head (it threw). */
    @Test
    public void leavingBeforeTheReply() throws Exception {
        String token = signIn("13800000501", "2");
        head(token);
        String lookId = postLook(token, "钱瓦匠");
        ActivityController<PostRecommendLiveListActivity> list;
        ActivityController<LookWorkDetailsActivity> detail;
        // While this monitor is held the server's handlers wait. Both screens therefore start
        // their requests and show their dialogs, and are destroyed, before any answer arrives.
        synchronized (serverStore()) {  // the server answers once the screens are gone
            list = Robolectric.buildActivity(PostRecommendLiveListActivity.class,
                    new Intent().putExtra("userId", SPFileUtils.getUserID())).setup();
            detail = Robolectric.buildActivity(LookWorkDetailsActivity.class, new Intent().putExtra("id", lookId)).setup();
            list.pause().stop().destroy();
            detail.pause().stop().destroy();
        }
        // Every dialog shown during the setups must be closed after the destroys.
        for (Object d : ShadowDialog.getShownDialogs()) {
            assertFalse(((Dialog) d).isShowing());
        }
        // Waiting for both names shows that the late replies were still handled on the main
        // looper, and no exception escaped the idles.
        waitUntil(() -> text(list.get(), R.id.tv_name).equals("用户0501") && text(detail.get(), R.id.tv_name).equals("钱瓦匠"));
    }
}
