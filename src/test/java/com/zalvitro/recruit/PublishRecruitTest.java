/*
 * Robolectric tests drive the employer's two-step job-ad flow, from the start screen to the end
 * screen, against the test server reached through `signIn` and `call`, and then the list of the
 * user's own ads. The `job` helper creates an ad directly on the server so that the list and edit
 * tests begin with data, and `detail` reads an ad back for the assertions. `list`, `rowText` and
 * `clickInRow` inspect rows through the adapter. The picker, child-screen and submit helpers are
 * imported from PublishTest, so their ordering rules (open a child with `child`, then return it
 * with `back`) apply here too. Each test signs in with its own mobile number, so the lists it
 * reads hold only the ads that test created.
 */
package com.zalvitro.recruit;

import static com.zalvitro.recruit.PublishTest.back;
import static com.zalvitro.recruit.PublishTest.beijing;
import static com.zalvitro.recruit.PublishTest.child;
import static com.zalvitro.recruit.PublishTest.pick;
import static com.zalvitro.recruit.PublishTest.s;
import static com.zalvitro.recruit.PublishTest.submit;
import static com.zalvitro.recruit.PublishTest.tap;
import static com.zalvitro.recruit.PublishTest.text;
import static com.zalvitro.recruit.PublishTest.workType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.zalvitro.recruit.activity.PublishRecruitAlreadyActivity;
import com.zalvitro.recruit.activity.PublishRecruitEndActivity;
import com.zalvitro.recruit.activity.PublishRecruitStartActivity;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

/** Publishing a job ad in two steps, editing and viewing it, and the list of one's job ads. */
public class PublishRecruitTest extends AppTest {

    /** A job ad made on the server, as PublishRecruitEndActivity sends it. */
    private static String job(String token, String mobile, String personNum) {
        // Sends addJob with fixed field values and returns the new jobId. Only `personNum` varies,
        // which lets the list test tell two ads apart (5 against 6 people). `jobDesc` 砌墙抹灰 is the
        // text the edit test waits for, to know that the end screen has loaded the ad.
        return s(call("zlJob/zlJob/addJob", token, "jobName", "李四", "jobPhone", mobile, "identityId", "2",
                "identityModel", "2", "jobTypeId", "101", "workAge", "3", "proId", "3", "workProvince", "110000",
                "workCity", "110100", "workArea", "110101", "personNum", personNum, "salary", "0", "personPrice", "300",
                "payment", "2", "startTime", "2025-03-01", "endTime", "2025-06-30", "jobDesc", "砌墙抹灰")
                .getAsJsonObject("result"), "jobId");
    }

    /**
     * Passes a null token, so the lookup is made without a signed-in user. `s` then reads fields
     * with `getAsString`, so a key missing from the result fails with a NullPointerException
     * rather than giving a false match.
     */
    private static JsonObject detail(String jobId) {
        return call("zlJob/zlJob/selectByJobId", null, "jobId", jobId).getAsJsonObject("result");
    }

    /**
     * Waits until the list has an adapter holding exactly `count` rows. Calling it again after an
     * action makes the caller wait until the reloaded list has that count again before any row is
     * read.
     */
    private static ListView list(Activity a, int count) {
        ListView list = a.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * `getView` with a null `convertView` inflates a new row from the adapter's current data, so a
     * row can be read without the ListView being measured or laid out.
     */
    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view inside a freshly inflated row. This works only because the adapter puts click
     * listeners on the row's own buttons (修改, 停止, 刷新); the row is never attached to the list.
     */
    private static void clickInRow(ListView list, int row, int id) {
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
    }

    /**
     * Depth-first search that returns the view itself if it matches, otherwise the first match
     * among its children in order, or null when there is none. It finds the album's RecyclerView
     * without knowing its id.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void stepOneTakesTheLicenceAndHandsTheChoicesOn() throws Exception {
        // Signs in with role "1"; the stored user name is what the start screen shows next to the
        // phone.
        signIn("13800000011", "1");
        SPFileUtils.setUserName("李四");
        PublishRecruitStartActivity a = Robolectric.buildActivity(PublishRecruitStartActivity.class).setup().get();
        assertEquals("李四|13800000011", text(a, R.id.tv_name) + "|" + text(a, R.id.tv_phone));
        // Pressing next before any choice gives the first validation toast, the one for the
        // identity type.
        click(a, R.id.bt_next_ok);
        assertEquals("请选择身份类型", ShadowToast.getTextOfLatestToast());

        // Item 1 of the identity picker is 企业, and choosing it reveals the business licence row.
        pick(a, R.id.rl_identity_type_all, 1);
        assertEquals("企业", text(a, R.id.tv_identity_type));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_business_license_all).getVisibility());
        // the licence: 相册选择 in the menu, then the album's 系统相册 cell, answered with a picture
        click(a, R.id.rl_business_license_all);
        // The licence row opens a popup menu; its `pickPhotoBtn` is the 相册选择 entry that starts the
        // album screen for a result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pickPhotoBtn).performClick();
        Activity album = child(a);
        RecyclerView grid = find(album.getWindow().getDecorView(), RecyclerView.class);
        // A RecyclerView has no view holders until it is measured and laid out. A 720×1280 layout
        // gives cell 0 a place, so `findViewHolderForAdapterPosition(0)` is not null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A small file in the album's cache gives a real file Uri to return as the chosen picture.
        File picture = new File(album.getCacheDir(), "licence.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Answers the request the album forwarded with RESULT_OK and the file Uri, as a system
        // picker would.
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        back(a, album);
        // Returning the picture starts an upload behind a ProgressDialog; waiting for it to close
        // ensures the uploaded URL is set before next is pressed.
        Dialog upload = ShadowDialog.getLatestDialog();
        assertTrue(upload instanceof ProgressDialog);
        waitUntil(() -> !upload.isShowing());

        pick(a, R.id.rl_recruit_type_all, 1);
        click(a, R.id.rl_work_type_all);
        // Category 1, type 0 on the work type screen gives 油漆工, which the following assertion
        // checks.
        workType(a, 1, 0);
        pick(a, R.id.rl_work_age_all, 0);
        pick(a, R.id.rl_skill_degree_all, 2);
        assertEquals("班组|油漆工|1年以上|普通工", text(a, R.id.tv_recruit_type) + "|" + text(a, R.id.tv_work_type)
                + "|" + text(a, R.id.tv_work_age) + "|" + text(a, R.id.tv_skill_degree));
        click(a, R.id.bt_next_ok);
        Intent next = nextStarted();
        assertEquals(PublishRecruitEndActivity.class.getName(), next.getComponent().getClassName());
        // Step one hands every choice on as a string code in the extras; these are the codes sent
        // for the picks above.
        assertEquals("李四|13800000011|2|2|201|1|2", String.join("|", next.getStringExtra("startName"),
                next.getStringExtra("startPhone"), next.getStringExtra("startIdentity"),
                next.getStringExtra("startRecruitType"), next.getStringExtra("startWorkType"),
                next.getStringExtra("startWorkAge"), next.getStringExtra("startSkillDegree")));
        // The licence URL points under the test server's `/files/`, so the upload really went
        // through that server.
        assertTrue(next.getStringExtra("startUrl").startsWith(server.url() + "/files/"));
        // No `startActivity` extra marks a new ad; the edit test sees `startAlter` or
        // `startNoAlter` here instead.
        assertNull(next.getStringExtra("startActivity"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void stepTwoSendsTheJobAd() throws Exception {
        // The stored location is set before the end screen is built, so it is already in place
        // when the screen starts.
        String token = signIn("13800000012", "1");
        SPFileUtils.setLocLatitude("39.9087");
        SPFileUtils.setLocLongitude("116.3975");
        // Starts step two directly with the extras step one hands on; no licence URL is given.
        Intent fromStepOne = new Intent().putExtra("startName", "李四").putExtra("startPhone", "13800000012")
                .putExtra("startIdentity", "1").putExtra("startRecruitType", "1").putExtra("startWorkType", "101")
                .putExtra("startWorkAge", "1").putExtra("startSkillDegree", "3");
        PublishRecruitEndActivity e = Robolectric.buildActivity(PublishRecruitEndActivity.class, fromStepOne).setup().get();
        click(e, R.id.bt_submit);
        assertEquals("请选择用工人数", ShadowToast.getTextOfLatestToast());

        // Item 4 of the people picker reads 5人, and item 2 of the settlement picker reads 月结.
        pick(e, R.id.rl_need_num_all, 4);
        pick(e, R.id.rl_settle_type_all, 2);
        // The right salary tab fills the field with 面议; the left tab restores typing, after which
        // 350 is entered.
        click(e, R.id.tv_salary_right);
        assertEquals("面议", text(e, R.id.et_salary_require));
        click(e, R.id.tv_salary_left);
        ((EditText) e.findViewById(R.id.et_salary_require)).setText("350");
        // Item −1 skips the list choice and only presses 确定, so both date pickers keep their
        // default of today; this is compared through the same `TimeUtils.getTime`.
        pick(e, R.id.tv_start_time, -1);
        pick(e, R.id.tv_end_time, -1);
        String today = TimeUtils.getTime(new Date());
        assertEquals("5人|月结|" + today + "|" + today, text(e, R.id.tv_need_num) + "|" + text(e, R.id.tv_settle_type)
                + "|" + text(e, R.id.tv_start_time) + "|" + text(e, R.id.tv_end_time));
        click(e, R.id.rl_work_address_all);
        beijing(e);
        assertEquals("北京市·北京市·东城区", text(e, R.id.tv_work_address));
        // The map screen's first place, confirmed with the title's right button, replaces the
        // address text; `place` captures it for the server check.
        click(e, R.id.ll_drag_loc);
        Activity map = child(e);
        tap(map, R.id.list_view, 0);
        click(map, R.id.tv_title_right);
        back(e, map);
        String place = text(e, R.id.tv_work_address);
        ((EditText) e.findViewById(R.id.et_recruit_desc)).setText("包吃住");
        submit(e, R.id.bt_submit, "操作成功");

        // The user's job list gives the id of the ad just sent, and `detail` then reads the full
        // record.
        String jobId = s(call("zlJob/zlJob/selectByUserIdJob", token).getAsJsonArray("result").get(0).getAsJsonObject(), "jobId");
        JsonObject job = detail(jobId);
        // The typed 350 is stored in `personPrice` while `salary` is "0"; the area pick gives the
        // province and area codes, and `workPlace` is the map place.
        assertEquals("李四|1|1|101|1|3|5|0|350|2|" + today + "|" + today + "|110000|110101|" + place + "|包吃住",
                String.join("|", s(job, "jobName"), s(job, "identityId"), s(job, "identityModel"), s(job, "jobTypeId"),
                        s(job, "workAge"), s(job, "proId"), s(job, "personNum"), s(job, "salary"), s(job, "personPrice"),
                        s(job, "payment"), s(job, "startTime"), s(job, "endTime"), s(job, "workProvince"),
                        s(job, "workArea"), s(job, "workPlace"), s(job, "jobDesc")));
        assertFalse(place.contains("·"));
    }

    @Test
    public void jobAdIsEditedAndViewed() {
        String token = signIn("13800000013", "1");
        String jobId = job(token, "13800000013", "5");
        PublishRecruitAlreadyActivity mine = Robolectric.buildActivity(PublishRecruitAlreadyActivity.class).setup().get();
        ListView rows = list(mine, 1);

        // 修改: both steps load the job; the edit is sent and the list reloads
        clickInRow(rows, 0, R.id.tv_alter);
        // The 修改 button starts step one with `startAlter` and the ad's id.
        Intent alter = nextStarted();
        assertEquals("startAlter|" + jobId, alter.getStringExtra("startActivity") + "|" + alter.getStringExtra("startJobId"));
        // Built with that intent, the start screen loads the ad from the server; 企业 appearing
        // shows the load is complete.
        PublishRecruitStartActivity s = Robolectric.buildActivity(PublishRecruitStartActivity.class, alter).setup().get();
        waitUntil(() -> "企业".equals(text(s, R.id.tv_identity_type)));
        assertEquals("李四|班组|3年以上|熟练工", text(s, R.id.tv_name) + "|" + text(s, R.id.tv_recruit_type)
                + "|" + text(s, R.id.tv_work_age) + "|" + text(s, R.id.tv_skill_degree));
        click(s, R.id.bt_next_ok);
        // The end screen receives the mode and id from step one and loads the same ad; the
        // description appearing shows its fields are filled.
        PublishRecruitEndActivity e = Robolectric.buildActivity(PublishRecruitEndActivity.class, nextStarted()).setup().get();
        waitUntil(() -> "砌墙抹灰".equals(text(e, R.id.et_recruit_desc)));
        assertEquals("5|月结|300|2025-03-01", text(e, R.id.tv_need_num) + "|" + text(e, R.id.tv_settle_type)
                + "|" + text(e, R.id.et_salary_require) + "|" + text(e, R.id.tv_start_time));
        // Item 7 makes 8 people, the only field changed in this edit.
        pick(e, R.id.rl_need_num_all, 7);
        submit(e, R.id.bt_submit, "操作成功");
        // Submitting reloads the list, so the row eventually reads 8人.
        waitUntil(() -> "8人".equals(rowText(rows, 0, R.id.tv_people_num)));
        JsonObject job = detail(jobId);
        // The fields that were not picked again reach the server unchanged.
        assertEquals("8|101|2|300|110101|砌墙抹灰", String.join("|", s(job, "personNum"), s(job, "jobTypeId"),
                s(job, "payment"), s(job, "personPrice"), s(job, "workArea"), s(job, "jobDesc")));

        // a row opens the job read-only, in both steps
        rows.performItemClick(null, 0, 0);
        // A plain row click opens step one in `startNoAlter` mode.
        Intent view = nextStarted();
        assertEquals("startNoAlter|" + jobId, view.getStringExtra("startActivity") + "|" + view.getStringExtra("startJobId"));
        PublishRecruitStartActivity vs = Robolectric.buildActivity(PublishRecruitStartActivity.class, view).setup().get();
        waitUntil(() -> "企业".equals(text(vs, R.id.tv_identity_type)));
        // In read-only mode, the name and the listed picker rows are disabled on the start screen.
        assertFalse(vs.findViewById(R.id.tv_name).isEnabled() || vs.findViewById(R.id.rl_identity_type_all).isEnabled()
                || vs.findViewById(R.id.rl_work_type_all).isEnabled() || vs.findViewById(R.id.rl_skill_degree_all).isEnabled());
        click(vs, R.id.bt_next_ok);
        PublishRecruitEndActivity ve = Robolectric.buildActivity(PublishRecruitEndActivity.class, nextStarted()).setup().get();
        waitUntil(() -> "8".equals(text(ve, R.id.tv_need_num)));
        // On the end screen, the inputs are disabled and the send button does not respond to
        // clicks.
        assertFalse(ve.findViewById(R.id.rl_need_num_all).isEnabled() || ve.findViewById(R.id.et_recruit_desc).isEnabled()
                || ve.findViewById(R.id.tv_start_time).isEnabled() || ve.findViewById(R.id.bt_submit).isClickable());
    }

    @Test
    public void myJobAdsStopStartAndRefresh() {
        // Two ads with 5 and 6 people; the one created later (6) is listed first, so row 0 is
        // `second`.
        String token = signIn("13800000014", "1");
        String first = job(token, "13800000014", "5");
        String second = job(token, "13800000014", "6");
        PublishRecruitAlreadyActivity mine = Robolectric.buildActivity(PublishRecruitAlreadyActivity.class).setup().get();
        ListView rows = list(mine, 2);
        assertEquals("6人|熟练工|月结|李四|北京市东城区|停止招工", String.join("|", rowText(rows, 0, R.id.tv_people_num),
                rowText(rows, 0, R.id.tv_post_type), rowText(rows, 0, R.id.tv_pay_type), rowText(rows, 0, R.id.tv_name),
                rowText(rows, 0, R.id.tv_address), rowText(rows, 0, R.id.tv_stop)));

        // 停止招工 stops the ad: its label turns to 开始招工 and the server status becomes "0". Pressing
        // it again restores the label and status "1".
        clickInRow(rows, 0, R.id.tv_stop);
        waitUntil(() -> "开始招工".equals(rowText(list(mine, 2), 0, R.id.tv_stop)));
        assertEquals("0", s(detail(second), "status"));
        clickInRow(list(mine, 2), 0, R.id.tv_stop);
        waitUntil(() -> "停止招工".equals(rowText(list(mine, 2), 0, R.id.tv_stop)));
        assertEquals("1", s(detail(second), "status"));

        // 刷新 puts the older ad first again
        clickInRow(list(mine, 2), 1, R.id.tv_refresh);
        // After 刷新 on row 1, the 5-person ad moves to row 0, and the server's own ordering agrees.
        waitUntil(() -> "5人".equals(rowText(list(mine, 2), 0, R.id.tv_people_num)));
        assertEquals(first, s(call("zlJob/zlJob/selectByUserIdJob", token).getAsJsonArray("result").get(0).getAsJsonObject(), "jobId"));
    }

    // ---------------------------------------------------------------- faults

    /** Editing loads the job's work type, not its category, so it is sent back unchanged. */
    @Test
    public void editKeepsTheWorkType() {
        String token = signIn("13800000015", "1");
        String jobId = job(token, "13800000015", "5");
        // Builds by hand the same extras the list's 修改 button sends.
        Intent alter = new Intent().putExtra("startActivity", "startAlter").putExtra("startJobId", jobId);
        PublishRecruitStartActivity s = Robolectric.buildActivity(PublishRecruitStartActivity.class, alter).setup().get();
        waitUntil(() -> "企业".equals(text(s, R.id.tv_identity_type)));
        // The ad was created with `jobTypeId` 101, which the start screen names 瓦工; pressing next
        // must send 101 again.
        assertEquals("瓦工", text(s, R.id.tv_work_type));
        click(s, R.id.bt_next_ok);
        assertEquals("101", nextStarted().getStringExtra("startWorkType"));
    }

    /** Pull to refresh loads the list again (its listener was never set). */
    @Test
    public void pullToRefreshReloadsTheList() {
        String token = signIn("13800000016", "1");
        PublishRecruitAlreadyActivity mine = Robolectric.buildActivity(PublishRecruitAlreadyActivity.class).setup().get();
        // The screen first loads an empty list and shows the no-data panel; the ad is created only
        // after that.
        waitUntil(() -> mine.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        job(token, "13800000016", "5");
        SwipeRefreshLayout swipe = mine.findViewById(R.id.swipe_refresh);
        // The SwipeRefreshLayout's private listener is read by reflection and invoked directly,
        // without a pull gesture. If no listener is set, `pulled` is null and `onRefresh` throws.
        SwipeRefreshLayout.OnRefreshListener pulled = ReflectionHelpers.getField(swipe, "mListener");
        pulled.onRefresh();
        // The reload must show one row, hide the no-data panel and stop the spinner.
        list(mine, 1);
        assertEquals(View.GONE, mine.findViewById(R.id.rl_no_data).getVisibility());
        assertFalse(swipe.isRefreshing());
    }
}
