/*
 * Robolectric tests for the legal aid list, details and consultation form, and for the skill
 * training video list, run against the local RecruitServer. They reuse list helpers from
 * DetailsTest and CollectHistoryTest. views and trainings read the server's own data, through its
 * API and by reflection, so a test can check a counter or change what later loads return.
 * freshServer replaces the static server and repoints the "recruit.server" property, so any test
 * that edits the data restarts the server before and after itself.
 */
package com.zalvitro.recruit;

import static com.zalvitro.recruit.DetailsTest.pull;
import static com.zalvitro.recruit.DetailsTest.settled;
import static com.zalvitro.recruit.DetailsTest.tapRow;
import static com.zalvitro.recruit.DetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.zalvitro.recruit.activity.LegalAidActivity;
import com.zalvitro.recruit.activity.LegalAidDetailsActivity;
import com.zalvitro.recruit.activity.SkillTrainActivity;
import com.zalvitro.recruit.adapter.VideoListViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import recruitserver.RecruitServer;
import xyz.doikki.videoplayer.player.VideoView;

/** Legal aid and skill training. */
public class LegalTrainTest extends AppTest {

    /**
     * Returns the training's cumulativeNumber, the counter the play test expects to rise by one,
     * or -1 when no training has the id.
     */
    static int views(String id) {
        for (com.google.gson.JsonElement t : call("zlSkillTraining/zlSkillTraining/selectAllSkillTrainings", null)
                .getAsJsonObject("result").getAsJsonArray("zlSkillTrainings")) {
            if (id.equals(t.getAsJsonObject().get("id").getAsString())) {
                return t.getAsJsonObject().get("cumulativeNumber").getAsInt();
            }
        }
        return -1;
    }

    static VideoListViewAdapter.ViewHolder holder(ListView list, int position) {
        // ListView only holds views for visible rows, so the index is made relative to the first
        // visible position. The position must be on screen, or getChildAt returns null.
        return (VideoListViewAdapter.ViewHolder) list.getChildAt(position - list.getFirstVisiblePosition()).getTag();
    }

    @Test
    public void legalAidListDetailsAndConsult() {
        // Signs in with model "2"; the token is kept to read this user's notices after submitting.
        String me = signIn("13800001001", "2");
        LegalAidActivity a = Robolectric.buildActivity(LegalAidActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(DetailsTest.row(list, 1).contains("林晓"));
        tapRow(list, 1);
        Intent started = shadowOf(a).getNextStartedActivity();
        // The second row carries the entry with id "2", which the details screen loads from the
        // intent.
        assertEquals("2", started.getStringExtra("id"));

        LegalAidDetailsActivity d = Robolectric.buildActivity(LegalAidDetailsActivity.class, started).setup().get();
        waitUntil(() -> text(d, R.id.tv_name).equals("林晓"));
        assertEquals("021-6321-5502", text(d, R.id.tv_tel));
        assertEquals("黄浦区职工法律服务中心", text(d, R.id.tv_execute_organization));
        settled();
        click(d, R.id.rl_consult_type);
        // The picker's list view is created when the dialog is shown, so the wait covers both the
        // dialog and its list.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        tapRow(picker.getListView(), 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idled so the confirm's handling has updated tv_select before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("工伤赔偿", text(d, R.id.tv_select));
        ((EditText) d.findViewById(R.id.et_contact_tel)).setText("13800001001");
        ((EditText) d.findViewById(R.id.et_details_desc)).setText("工地受伤");
        click(d, R.id.bt_submit);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ordinary_confirm) != null);
        Dialog ok = ShadowDialog.getLatestDialog();
        assertTrue(DetailsTest.texts(ok.getWindow().getDecorView()).contains("提交成功！"));
        ok.findViewById(R.id.tv_ordinary_confirm).performClick();
        // Confirming the success dialog finishes the details screen.
        assertTrue(d.isFinishing());
        JsonArray notices = call("zlNotice/zlNotice/selectByNotice", me, "page", "1", "pageSize", "10")
                .getAsJsonArray("result");
        // The submission shows up as a notice for the user that mentions the chosen lawyer.
        assertTrue(notices.toString().contains("林晓"));
    }

    @Test
    public void skillTrainingPlaysTheTappedVideoAndBackLeavesFullScreen() throws Exception {
        // the device's player knows the videos
        for (int i = 1; i <= 4; i++) {
            // Registers each video URL with a 60000 ms duration and no preparation delay, so the
            // player can prepare them.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/media/training-" + i + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        SkillTrainActivity a = Robolectric.buildActivity(SkillTrainActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DetailsTest.texts(list.getChildAt(1)).contains("家装水电布线规范|"));
        CollectHistoryTest.scrollToEnd(list);
        waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // Scrolling to the end shows the no-more-data toast and adds no rows, so all four
        // trainings came on the first page.
        assertEquals(4, list.getAdapter().getCount());
        int before = views("4");
        VideoListViewAdapter.ViewHolder row = holder(list, 3);
        // Row 3 is taken to hold the training with id "4". Tapping its container starts playback
        // and raises that training's counter on the server.
        row.mPlayerContainer.performClick();
        waitUntil(() -> views("4") == before + 1);
        // The VideoView is the container's first child once the tap has added it.
        VideoView video = (VideoView) row.mPlayerContainer.getChildAt(0);
        assertTrue(video.getCurrentPlayState() != VideoView.STATE_IDLE);

        // Back leaves full screen first, then closes the screen
        video.findViewById(R.id.fullscreen).performClick();
        assertTrue(video.isFullScreen());
        // The first Back only leaves full screen; the second one finishes the activity.
        a.onBackPressed();
        assertFalse(video.isFullScreen());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void skillTrainingRefreshToAnEmptyListEmptiesIt() throws Exception {
        SkillTrainActivity a = Robolectric.buildActivity(SkillTrainActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        // the trainings are withdrawn on the server
        JsonArray trainings = trainings();
        // Emptied in place on the server's live array, so the next load returns no trainings.
        while (trainings.size() > 0) {
            trainings.remove(0);
        }
        pull(a.findViewById(R.id.swipe_refresh));
        waitUntil(() -> a.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        // Besides showing the no-data view, the refresh drops every row from the list.
        assertEquals(0, list.getChildCount());
    }

    /** The stand-in's trainings, as the server keeps them. */
    static JsonArray trainings() throws Exception {
        Object st = serverStore();
        // Reflection on the store's data field returns the live array, so edits change what the
        // server returns.
        java.lang.reflect.Field data = st.getClass().getDeclaredField("data");
        data.setAccessible(true);
        return ((com.google.gson.JsonObject) data.get(st)).getAsJsonArray("trainings");
    }

    /** A fresh stand-in, its trainings as shipped (four). */
    static void freshServer() {
        server.stop();
        // Port 0 takes any free port. The property is updated so the app uses the new URL.
        server = RecruitServer.start(0);
        System.setProperty("recruit.server", server.url());
    }

    @Test
    public void skillTrainingNoDataThenRowsAndPagesAfterOfflineOrEmptyLoads() throws Exception {
        freshServer();
        try {
            JsonArray trainings = trainings();
            // A copy is kept before the array is emptied so the same four trainings can be
            // restored.
            JsonArray shipped = trainings.deepCopy();
            while (trainings.size() > 0) {
                trainings.remove(0);
            }
            SkillTrainActivity a = Robolectric.buildActivity(SkillTrainActivity.class).setup().get();
            ListView list = a.findViewById(R.id.list_view);
            SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refresh);
            // The first load is empty, so the no-data view shows. A pull after restoring the data
            // fills the list and hides it again.
            waitUntil(() -> a.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
            trainings.addAll(shipped);
            pull(swipe);
            waitUntil(() -> list.getAdapter().getCount() == 4);
            assertEquals(View.GONE, a.findViewById(R.id.rl_no_data).getVisibility());

            // the next page is asked for again after an offline try and after an empty page
            network(false);
            // Offline, the next-page request fails. Back online, the same page is asked for again
            // and comes back empty, giving the toast.
            scrollToEnd(list);
            network(true);
            scrollToEnd(list);
            waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
            for (int i = 5; i <= 11; i++) {
                // Clones of the first training with ids 5 to 11 bring the total to eleven.
                com.google.gson.JsonObject t = shipped.get(0).getAsJsonObject().deepCopy();
                t.addProperty("id", String.valueOf(i));
                trainings.add(t);
            }
            scrollToEnd(list);
            // page 2 holds the eleventh
            waitUntil(() -> list.getAdapter().getCount() == 5);

            // a pull offline stops its indicator and leaves no row without its video
            network(false);
            pull(swipe);
            // An offline pull stops the indicator at once. After idling, the list has no rows
            // left.
            assertFalse(swipe.isRefreshing());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, list.getChildCount());
            network(true);
        } finally {
            // Restarted again so later tests get the four shipped trainings whatever this test
            // changed.
            freshServer();
        }
    }
}
