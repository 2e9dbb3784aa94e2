/*
 * Robolectric tests cover a job seeker's post: publishing it, stopping and restarting it,
 * refreshing it, editing it, and how it shows to an employer. The package-level static helpers
 * here are shared with PublishRecruitTest. `pick` drives picker dialogs, and `tap` taps list rows
 * once they exist. `child` and `back` open a screen started for a result and return its result;
 * they share the `childIntent` field, so `back` must follow the `child` call for the same screen
 * with no other `child` in between. `submit` waits for a screen to finish after sending. `seeker`
 * creates a post on the server and leaves that seeker signed in.
 */
package com.zalvitro.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvitro.recruit.activity.LookWorkDetailsActivity;
import com.zalvitro.recruit.activity.PublishActivity;
import com.zalvitro.recruit.activity.PublishAlreadyActivity;
import com.zalvitro.recruit.utils.SPFileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing as a job seeker: the post, and managing it. */
public class PublishTest extends AppTest {

    // ---------------------------------------------------------------- helpers, also used by PublishRecruitTest

    static String text(Activity a, int id) {
        // The cast also covers EditText and Button views, since both extend TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row, waits for the picker it opens (after a request, for some), chooses the item and 确定. */
    static void pick(Activity a, int rowId, int item) {
        // Remembering the latest dialog before the click lets the wait accept only a new one;
        // otherwise a picker left over from an earlier pick would pass at once. ProgressDialog is
        // excluded because it is an AlertDialog, and some rows load data behind one before their
        // picker appears.
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, rowId);
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != before && d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
        });
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // A negative item skips the list choice and only confirms, so date pickers keep their
        // default.
        if (item >= 0) {
            shadowOf(d).clickOnItem(item);
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work posted by the confirm click, so the row's text is updated
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Written by `child` and read by `back`. `receiveResult` needs the intent the parent started
     * the child with in order to match the result to its request.
     */
    private static Intent childIntent;

    /** Opens the screen the activity started for a result. */
    static Activity child(Activity parent) throws Exception {
        // Takes the parent's next for-result start off Robolectric's queue; if the parent started
        // nothing for a result this is null, and the call throws.
        childIntent = shadowOf(parent).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(Class.forName(childIntent.getComponent().getClassName())
                .asSubclass(Activity.class), childIntent).setup().get();
    }

    /** Taps a row of a list of the screen once the list has it. */
    static void tap(Activity a, int listId, int row) {
        ListView list = a.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        // Passes a freshly inflated row, its position and its id, as a real tap would, then runs
        // the resulting main-looper work.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the child's result back to the parent, as the system does when the child finishes. */
    static void back(Activity parent, Activity child) {
        // The child must have finished itself; the result code and data are whatever it set before
        // finishing.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(childIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The work type screen: category, then type. */
    static void workType(Activity parent, int category, int type) throws Exception {
        Activity w = child(parent);
        // Category 0, type 0 is 瓦工 and category 1, type 0 is 油漆工, as the tests' assertions show.
        tap(w, R.id.list_view_left, category);
        tap(w, R.id.list_view_right, type);
        back(parent, w);
    }

    /** The area screen: 北京市 · 北京市 · 东城区. */
    static void beijing(Activity parent) throws Exception {
        Activity area = child(parent);
        tap(area, R.id.list_view_left, 0);
        tap(area, R.id.list_view_center, 0);
        tap(area, R.id.list_view_right, 0);
        back(parent, area);
    }

    /** Taps the send button and waits until the activity finishes or the app shows an error message. */
    static void submit(Activity a, int buttonId, String done) {
        // Clearing toasts keeps a toast from an earlier step from ending the wait.
        ShadowToast.reset();
        click(a, buttonId);
        // The wait ends when the screen finishes, or when a toast other than the success text
        // appears. The assertion then fails with that toast as its message, so a server error is
        // reported by its text.
        waitUntil(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null
                && !done.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("not finished: " + ShadowToast.getTextOfLatestToast(), a.isFinishing());
    }

    private static JsonObject ownPost(String token) {
        // Reads the signed-in seeker's own post, so it depends on whichever user signed in last.
        return call("zlLookingJob/zlLookingJob/selectAllById", token).getAsJsonObject("result");
    }

    /** A seeker's post made on the server, as PublishActivity sends it. */
    private static String seeker(String mobile) {
        // Signs in with role "2" and saves a post with fixed values. The user stays signed in,
        // which is why the details test can read this seeker's token back from SPFileUtils.
        String token = signIn(mobile, "2");
        call("zlLookingJob/zlLookingJob/saveLook", token, "lookName", "王五", "lookPhone", mobile, "sex", "男",
                "age", "30", "identityId", "1", "jobTypeId", "101", "workAge", "3", "proId", "3", "pid", "110000",
                "cid", "110100", "aid", "110101", "personalIntroduce", "十年瓦工");
        return token;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void seekerPublishesAPost() throws Exception {
        String token = signIn("13900000001", "2");
        SPFileUtils.setUserName("张三");
        // 跳过 tells the server and closes
        PublishActivity skip = Robolectric.buildActivity(PublishActivity.class).setup().get();
        click(skip, R.id.tv_title_right);
        waitUntil(skip::isFinishing);
        assertEquals(1, call("zlUser/zlUser/getUserPuls", token).getAsJsonObject("result").get("status").getAsInt());

        PublishActivity a = Robolectric.buildActivity(PublishActivity.class).setup().get();
        assertEquals("张三", text(a, R.id.tv_name));
        assertEquals("13900000001", text(a, R.id.tv_phone));
        click(a, R.id.bt_ok);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        pick(a, R.id.rl_sex_all, 0);
        // Age item 14 reads 30岁; the edit test's item 15 gives 31岁.
        pick(a, R.id.rl_age_all, 14);
        pick(a, R.id.rl_identity_type_all, 1);
        click(a, R.id.rl_work_type_all);
        workType(a, 0, 0);
        pick(a, R.id.rl_work_age_all, 2);
        pick(a, R.id.rl_skill_degree_all, 1);
        click(a, R.id.rl_expect_loc_all);
        beijing(a);
        ((EditText) a.findViewById(R.id.et_person_desc)).setText("吃苦耐劳");
        assertEquals("男|30岁|班组|瓦工|3年以上|熟练工|北京市·北京市·东城区", text(a, R.id.tv_sex) + "|" + text(a, R.id.tv_age)
                + "|" + text(a, R.id.tv_identity_type) + "|" + text(a, R.id.tv_work_type) + "|" + text(a, R.id.tv_work_age)
                + "|" + text(a, R.id.tv_skill_degree) + "|" + text(a, R.id.tv_expect_loc));
        submit(a, R.id.bt_ok, "发布成功");

        JsonObject post = ownPost(token);
        // The location pick is stored both as codes (`pid`, `cid`, `aid`) and as names
        // (`homeCity`, `homeArea`).
        assertEquals("张三|13900000001|男|30|2|101|3|3|110000|110100|110101|北京市|东城区|吃苦耐劳", String.join("|",
                s(post, "lookName"), s(post, "lookPhone"), s(post, "sex"), s(post, "age"), s(post, "identityId"),
                s(post, "jobTypeId"), s(post, "workAge"), s(post, "proId"), s(post, "pid"), s(post, "cid"),
                s(post, "aid"), s(post, "homeCity"), s(post, "homeArea"), s(post, "personalIntroduce")));
    }

    @Test
    public void seekerManagesThePost() throws Exception {
        String token = seeker("13900000002");
        PublishAlreadyActivity mine = Robolectric.buildActivity(PublishAlreadyActivity.class).setup().get();
        waitUntil(() -> "王五".equals(text(mine, R.id.tv_name)));
        assertEquals("男 · 熟练工 · 个人", text(mine, R.id.tv_info));
        assertEquals("30岁|瓦工|3年以上|北京市·北京市·东城区", text(mine, R.id.tv_age) + "|" + text(mine, R.id.tv_work_type)
                + "|" + text(mine, R.id.tv_work_age) + "|" + text(mine, R.id.tv_expect_loc));

        assertEquals("停止找活", text(mine, R.id.bt_stop));
        // 停止找活 sets `lookState` to "1" and relabels the button 重新发布 with a 停止时间 caption; pressing
        // it again returns `lookState` to "0".
        click(mine, R.id.bt_stop);
        waitUntil(() -> "重新发布".equals(text(mine, R.id.bt_stop)));
        assertEquals("停止时间", text(mine, R.id.tv_publish_time_desc));
        assertEquals("1", s(ownPost(token), "lookState"));
        click(mine, R.id.bt_stop);
        waitUntil(() -> "停止找活".equals(text(mine, R.id.bt_stop)));
        assertEquals("0", s(ownPost(token), "lookState"));

        click(mine, R.id.ll_refresh);
        waitUntil(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));

        // 修改: the post opens for editing; the saved edit reloads this screen
        click(mine, R.id.bt_alter);
        // 修改 starts PublishActivity in `alterPublish` mode with the post's `lookId`.
        Intent edit = nextStarted();
        assertEquals("alterPublish", edit.getStringExtra("startActivity"));
        assertEquals(s(ownPost(token), "lookId"), edit.getStringExtra("lookId"));
        PublishActivity a = Robolectric.buildActivity(PublishActivity.class, edit).setup().get();
        waitUntil(() -> "十年瓦工".equals(text(a, R.id.et_person_desc)));
        pick(a, R.id.rl_age_all, 15);
        submit(a, R.id.bt_ok, "发布成功");
        // Saving the edit makes the management screen, still open, reload and show the new age.
        waitUntil(() -> "31岁".equals(text(mine, R.id.tv_age)));
    }

    // ---------------------------------------------------------------- faults

    /** Editing without picking again keeps every value of the post (PublishActivity filled only the texts). */
    @Test
    public void editKeepsTheValuesNotPickedAgain() {
        String token = seeker("13900000003");
        JsonObject before = ownPost(token);
        // Builds by hand the same extras the management screen's 修改 button sends.
        Intent edit = new Intent().putExtra("startActivity", "alterPublish").putExtra("lookId", s(before, "lookId"));
        PublishActivity a = Robolectric.buildActivity(PublishActivity.class, edit).setup().get();
        waitUntil(() -> "十年瓦工".equals(text(a, R.id.et_person_desc)));
        assertEquals("男", text(a, R.id.tv_sex));
        ((EditText) a.findViewById(R.id.et_person_desc)).setText("二十年瓦工");
        submit(a, R.id.bt_ok, "发布成功");

        JsonObject after = ownPost(token);
        assertEquals("二十年瓦工", s(after, "personalIntroduce"));
        // Each listed field must match its value before the edit; the key is the assertion
        // message, so a failure names the field.
        for (String k : new String[]{"lookId", "sex", "age", "identityId", "jobTypeId", "workAge", "proId", "homeProvince",
                "homeCity", "homeArea", "pid", "cid", "aid", "lat", "lng"}) {
            assertEquals(k, s(before, k), s(after, k));
        }
    }

    /** The sex is sent as its label; the details screen showed every seeker as 女 (it read a code). */
    @Test
    public void detailsShowTheSexAsPublished() {
        seeker("13900000004");
        // `seeker` left this seeker signed in, so the stored token reads their own post; the test
        // then signs in as an employer (role "1") to open the details screen.
        String lookId = s(ownPost(SPFileUtils.getToken()), "lookId");
        signIn("13900000005", "1");
        LookWorkDetailsActivity d = Robolectric.buildActivity(LookWorkDetailsActivity.class,
                new Intent().putExtra("id", lookId)).setup().get();
        waitUntil(() -> "王五".equals(text(d, R.id.tv_name)));
        assertEquals("性别:男", text(d, R.id.tv_sex));
    }

    /**
     * `get` returns null for a missing key, and `getAsString` then throws. For a JSON number it
     * returns the number's text, so numeric fields compare as strings such as "30".
     */
    static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** A screen that found no post shows it once an edit reloads it (the panels stayed hidden). */
    @Test
    public void anEditShowsThePostOnAScreenThatFoundNone() {
        signIn("13900000006", "2");
        PublishAlreadyActivity mine = Robolectric.buildActivity(PublishAlreadyActivity.class).setup().get();
        // The screen is opened before any post exists, so it settles on the no-data panel first.
        waitUntil(() -> mine.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        String token = seeker("13900000006");  // published meanwhile, e.g. from another phone
        Intent edit = new Intent().putExtra("startActivity", "alterPublish").putExtra("lookId", s(ownPost(token), "lookId"));
        PublishActivity a = Robolectric.buildActivity(PublishActivity.class, edit).setup().get();
        waitUntil(() -> "十年瓦工".equals(text(a, R.id.et_person_desc)));
        submit(a, R.id.bt_ok, "发布成功");
        // Saving the edit makes this earlier screen reload: the name appears, the no-data panel
        // hides, and the info and button panels show.
        waitUntil(() -> "王五".equals(text(mine, R.id.tv_name)));
        assertEquals(View.GONE, mine.findViewById(R.id.rl_no_data).getVisibility());
        assertTrue(mine.findViewById(R.id.rl_info_desc).isShown() && mine.findViewById(R.id.rl_bt_all).isShown());
    }
}
