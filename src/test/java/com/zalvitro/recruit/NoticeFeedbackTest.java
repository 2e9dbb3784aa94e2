/*
 * Drives the message-notification list and the feedback form through Robolectric against the test
 * server, and checks both the screens and what the server holds. legalNotice creates notices on
 * the server and serverNotices counts them. pullToRefresh reaches SwipeRefreshLayout's private
 * listener through the reflective field helper. The feedback tests start from feedbackFilledIn,
 * which chooses a type, types a description and attaches two PNGs made by picture through
 * pickPhotos. Each submit is then judged by the dialog shown and by the server-log lines logLine
 * finds, and many steps idle the main looper so posted UI work runs before the assertions.
 */
package com.zalvitro.recruit;

import static com.zalvitro.recruit.SettingsTest.confirm;
import static com.zalvitro.recruit.SettingsTest.myTab;
import static com.zalvitro.recruit.SettingsTest.open;
import static com.zalvitro.recruit.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.zalvitro.recruit.activity.FeedbackActivity;
import com.zalvitro.recruit.activity.MessageNotificationActivity;
import com.zalvitro.recruit.bean.MessageNotificationBean;
import com.zalvitro.recruit.utils.SPFileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/** Message notifications and feedback. */
public class NoticeFeedbackTest extends AppTest {

    /**
     * Creates one legal-aid request on the server under the given token, and the tests expect each
     * call to add one notice to that user's list.
     */
    static void legalNotice(String token) {
        call("zlLegal/zlLegal/insertByLegal", token, "aid", "1", "typeId", "1", "legalInfo", "欠薪", "mobile", "13900000000");
    }

    /**
     * Asks for a page of up to 100 so that every notice these tests create, at most 12 for one
     * user, comes back in a single answer to be counted.
     */
    static int serverNotices() {
        return call("zlNotice/zlNotice/selectByNotice", SPFileUtils.getToken(), "pageSize", "100")
                .getAsJsonArray("result").size();
    }

    /**
     * getDeclaredField only sees fields declared by that exact class, not inherited ones, so the
     * caller must name the declaring class rather than rely on the object's runtime class.
     */
    static Object field(Object of, Class<?> declaring, String name) throws Exception {
        Field f = declaring.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    static void pullToRefresh(Activity a) throws Exception {
        // The indicator is first set showing, so a test can later check that the screen's handling
        // cleared it. The listener kept in SwipeRefreshLayout's private mListener is then invoked
        // directly instead of through a drag gesture.
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(swipe, SwipeRefreshLayout.class, "mListener")).onRefresh();
    }

    static MessageNotificationBean row(ListView list, int i) {
        // Items come from the adapter, not from child views, so rows scrolled out of sight can be
        // read too.
        return (MessageNotificationBean) list.getAdapter().getItem(i);
    }

    @Test
    public void notificationsManageAndDelete() {
        // A fresh user's badge already shows 1 before any notice is created, so the user starts
        // with one notice: the 欢迎加入 that ends up last.
        Activity home = myTab("13800000611", "2");
        assertEquals("1", text(home, R.id.tv_message_notification_num));
        legalNotice(SPFileUtils.getToken());
        legalNotice(SPFileUtils.getToken());
        MessageNotificationActivity notices = open(home, R.id.rl_message_notification, MessageNotificationActivity.class);
        ListView list = notices.findViewById(R.id.list_view);
        // Three rows are expected: the two legal-aid notices just created sit above the starting
        // one.
        waitUntil(() -> list.getCount() == 3);
        assertEquals("法律援助", row(list, 0).getTitle());
        assertEquals("欢迎加入", row(list, 2).getTitle());

        // 管理 switches the screen to edit mode. The idle lets the posted changes run, so the check
        // boxes and the bottom bar are visible when asserted.
        click(notices, R.id.tv_title_right);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("完成", text(notices, R.id.tv_title_right));
        assertEquals(View.VISIBLE, notices.findViewById(R.id.rl_bt_all).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.rl_check_box).getVisibility());
        // Select-all turns its label into 取消全选. The delete then removes every selected notice on
        // the server, which serverNotices confirms with 0.
        click(notices, R.id.bt_check_all);
        assertEquals("取消全选", text(notices, R.id.bt_check_all));
        click(notices, R.id.bt_delete);
        waitUntil(() -> list.getCount() == 0);
        assertEquals(0, serverNotices());
        assertEquals(View.VISIBLE, notices.findViewById(R.id.rl_no_data).getVisibility());
        // After the delete the screen leaves edit mode, and the home screen still open underneath
        // brings its badge down to 0.
        assertEquals("管理", text(notices, R.id.tv_title_right));
        waitUntil(() -> "0".equals(text(home, R.id.tv_message_notification_num)));
    }

    @Test
    public void deleteAfterTheSecondPageReloadsFromTheFirst() throws Exception {
        Activity home = myTab("13800000612", "2");
        // The 11 new notices plus the starting one make 12: the first page shows 10, and scrolling
        // to the end loads the other 2.
        for (int i = 0; i < 11; i++) {
            legalNotice(SPFileUtils.getToken());
        }
        MessageNotificationActivity notices = open(home, R.id.rl_message_notification, MessageNotificationActivity.class);
        ListView list = notices.findViewById(R.id.list_view);
        waitUntil(() -> list.getCount() == 10);
        scrollToEnd(list);
        waitUntil(() -> list.getCount() == 12);

        click(notices, R.id.tv_title_right);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 11 is the last notice. Its id is read from the adapter, and its check box is tapped
        // through the last visible child, which after scrollToEnd is that row.
        String deleted = row(list, 11).getId();
        click(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.check_img));
        click(notices, R.id.bt_delete);
        // A count other than 12 marks the reload. The screen then shows only page one, 10 of the
        // 11 left, rather than keeping the rows of both pages.
        waitUntil(() -> list.getAdapter().getCount() != 12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, serverNotices());
        assertEquals(10, list.getCount());
        // Ten distinct ids without the deleted one show that the reload neither repeated rows nor
        // kept the removed notice.
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            ids.add(row(list, i).getId());
        }
        assertEquals(10, ids.size());
        assertFalse(ids.contains(deleted));
    }

    @Test
    public void emptyFirstPageEmptiesTheListAndDataHidesTheNoDataView() throws Exception {
        Activity home = myTab("13800000613", "2");
        MessageNotificationActivity notices = open(home, R.id.rl_message_notification, MessageNotificationActivity.class);
        ListView list = notices.findViewById(R.id.list_view);
        View noData = notices.findViewById(R.id.rl_no_data);
        // A new user has only the starting notice. It is removed straight on the server, so the
        // next refresh gets an empty first page.
        waitUntil(() -> list.getCount() == 1);
        call("zlNotice/zlNotice/removeIdsNotice", SPFileUtils.getToken(), "ids", row(list, 0).getId());

        pullToRefresh(notices);
        // The no-data view marks the empty answer, and the list must then be emptied too, not keep
        // its stale row.
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getCount());

        // A new notice plus another refresh must show that notice and hide the no-data view again.
        legalNotice(SPFileUtils.getToken());
        pullToRefresh(notices);
        waitUntil(() -> list.getCount() == 1);
        assertEquals(View.GONE, noData.getVisibility());
    }

    // ---------------------------------------------------------------- feedback

    static File picture(String name) throws Exception {
        // Writes a 40 by 30 bitmap filled with one colour as a PNG into the app's files directory,
        // replacing any file of that name, so a picker can return it by URI.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The grid's add cell, the album stand-in's 系统相册 and the system picker answering with files. */
    static void pickPhotos(FeedbackActivity feedback, File... files) {
        RecyclerView grid = feedback.findViewById(R.id.RecyclerView);
        // The last cell of the photo grid is the add cell. Tapping it starts the album, whose
        // intent is kept both to build that activity by hand and to route its result back.
        click(grid.getChildAt(grid.getChildCount() - 1));
        Intent albumIntent = nextStarted();
        EasyPhotosActivity album = Robolectric.buildActivity(EasyPhotosActivity.class, albumIntent).setup().get();
        // The album's grid is reached by position, as the second child of the content root. Its
        // first cell is 系统相册, which starts the system content picker.
        ViewGroup root = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView albumGrid = (RecyclerView) root.getChildAt(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(albumGrid.getChildAt(0));
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // All files go back in one ClipData, the first made by newRawUri and the rest added as
        // items. An empty files array would fail at files[0].
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        picked.setClipData(clip);
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, picked);
        // The album finishes with its own result, which is handed by hand to the feedback screen
        // under the album's request, then idled so the grid updates.
        assertTrue(album.isFinishing());
        shadowOf(feedback).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static FeedbackActivity feedbackFilledIn(String mobile) throws Exception {
        Activity home = myTab(mobile, "1");
        FeedbackActivity feedback = open(home, R.id.rl_feedback, FeedbackActivity.class);
        click(feedback, R.id.rl_feedback_type_all);
        // A ProgressDialog is also an AlertDialog, so the wait skips the loading dialog and takes
        // the type list. Item 1, confirmed with the positive button, shows as 页面问题.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getListView().performItemClick(null, 1, 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("页面问题", text(feedback, R.id.tv_feedback_type));
        ((android.widget.EditText) feedback.findViewById(R.id.et_feedback_desc)).setText("列表页加载慢");
        // Two photos plus the add cell give the grid three items.
        pickPhotos(feedback, picture("a.png"), picture("b.png"));
        RecyclerView grid = feedback.findViewById(R.id.RecyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        return feedback;
    }

    static String logLine(String route) {
        // Keeps the last matching line, so the most recent call to a route wins over calls made by
        // earlier tests. It returns null when none matches, and callers that dereference the
        // result then fail with a NullPointerException.
        String found = null;
        for (String line : server.log()) {
            if (line.contains(route)) {
                found = line;
            }
        }
        return found;
    }

    @Test
    public void feedbackWithPhotos() throws Exception {
        FeedbackActivity feedback = feedbackFilledIn("13800000621");
        click(feedback, R.id.bt_submit);
        // Success shows as the DialogOK carrying 反馈成功！. The log checks tie it to one upload of
        // both files and an answered addQuestion.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.zalvitro.recruit.view.DialogOK);
        assertEquals("反馈成功！", text(ShadowDialog.getLatestDialog(), R.id.tv_ordinary_content1));
        assertTrue(logLine("uploadImagesTwo").contains("files=2 -> 1"));
        assertTrue(logLine("addQuestion").endsWith("-> 1"));
        // Confirming the dialog closes the feedback screen.
        confirm();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void failedSubmitShowsNoSuccess() throws Exception {
        FeedbackActivity feedback = feedbackFilledIn("13800000622");
        // The log size before submitting marks where this test's own upload must appear, so an
        // upload logged earlier does not count.
        int logged = server.log().size();
        Thread.sleep(350);
        feedback.findViewById(R.id.bt_submit).performClick();
        // the upload reaches the server; its answer waits on the paused main looper, and the
        // addQuestion that follows it then finds the server out of reach
        long end = System.currentTimeMillis() + 15000;
        // Polls the new log lines every 20 ms and fails with "no upload" once 15 seconds pass.
        while (server.log().subList(logged, server.log().size()).stream().noneMatch(l -> l.contains("uploadImagesTwo"))) {
            assertTrue("no upload", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // The earlier address is restored in finally even if the wait times out, so later tests
        // reach the server again.
        String url = System.getProperty("recruit.server");
        System.setProperty("recruit.server", "http://127.0.0.1:9");
        try {
            // The failure shows as the 请求服务器异常 toast, while the upload line still shows that the
            // upload itself was answered.
            waitUntil(() -> "请求服务器异常".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(logLine("uploadImagesTwo").contains("files=2 -> 1"));
        } finally {
            System.setProperty("recruit.server", url);
        }
        // After the idle, the missing success dialog and the still-open screen show that the
        // failed submit left the form for another try.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof com.zalvitro.recruit.view.DialogOK);
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void notificationsPulledOfflineStopTheIndicator() throws Exception {
        // The list is loaded first. A pull made without network must then leave the indicator off
        // at once, with no wait. Network is switched back on afterwards.
        MessageNotificationActivity notices = open(myTab("13800000614", "2"), R.id.rl_message_notification,
                MessageNotificationActivity.class);
        waitUntil(() -> ((ListView) notices.findViewById(R.id.list_view)).getCount() == 1);
        network(false);
        pullToRefresh(notices);
        assertFalse(((SwipeRefreshLayout) notices.findViewById(R.id.swipe_refresh)).isRefreshing());
        network(true);
    }
}
