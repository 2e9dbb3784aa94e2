/*
 * Checks the collect list (CollectActivity) and the browse history (BrowseRecordActivity) against
 * the test server: paging by tens, opening a row, deleting in manage mode, the date header,
 * reloads caused by a detail screen, worker rows, empty states and an offline pull. Data is set up
 * by direct server calls, such as jobs, signIn, addCollect and the detail routes that record a
 * view. Screens are then built with Robolectric and waited on with waitUntil, because replies
 * reach the main looper from other threads. collects and history read the server's own counts, to
 * check that a delete really reached it.
 */
package com.zalvitro.recruit;

import static com.zalvitro.recruit.DetailsTest.open;
import static com.zalvitro.recruit.DetailsTest.postJob;
import static com.zalvitro.recruit.DetailsTest.postLook;
import static com.zalvitro.recruit.DetailsTest.pull;
import static com.zalvitro.recruit.DetailsTest.tapRow;
import static com.zalvitro.recruit.DetailsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalvitro.recruit.activity.BrowseRecordActivity;
import com.zalvitro.recruit.activity.CollectActivity;
import com.zalvitro.recruit.activity.PostRecommendDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** 收藏 and 浏览记录. */
public class CollectHistoryTest extends AppTest {

    /** A poster publishes n jobs (set-up); returns their ids, oldest first. */
    static List<String> jobs(String mobile, int n) {
        // The poster signs in as model "1" before publishing. Since signIn saves the session, a
        // caller's later signIn replaces it as the screens' user.
        String poster = signIn(mobile, "1");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each job gets a distinct description by index. The tests expect the lists to show
            // these newest first, so ids.get(n - 1) is row 0.
            ids.add(postJob(poster, "活" + i));
        }
        return ids;
    }

    static int collects(String token) {
        // Reads the server's total of all collects, not the size of the page returned.
        return call("zlCollect/zlCollect/collectList", token, "page", "1", "pageSize", "100")
                .getAsJsonObject("result").get("total").getAsInt();
    }

    static int history(String token) {
        int n = 0;
        // The server groups history by day, so the records are counted by summing each day's
        // dataList within the first page.
        for (com.google.gson.JsonElement day : call("zlBrowseHistory/zlBrowseHistory/positionByHistory", token,
                "page", "1", "pageSize", "100").getAsJsonArray("result")) {
            n += day.getAsJsonObject().getAsJsonArray("dataList").size();
        }
        return n;
    }

    static View item(RecyclerView list, int position) {
        // Builds and binds a fresh holder of view type 0 outside the layout. The row can then be
        // read or tapped whether or not it is attached, with the listeners the adapter sets on
        // bind.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, position);
        return h.itemView;
    }

    /** 管理, then a tap on the check box of each given row (or 全选 with none), then 删除. */
    static void deleteRows(Activity a, java.util.function.IntFunction<View> row, int... positions) {
        click(a, R.id.tv_title_right);
        if (positions.length == 0) {
            // 全选 toggles. If it already reads 取消全选, the first tap clears the selection and the
            // second selects all, so either way every row ends up selected.
            if (DetailsTest.text(a, R.id.bt_check_all).equals("取消全选")) {
                click(a, R.id.bt_check_all);
            }
            click(a, R.id.bt_check_all);
        }
        for (int p : positions) {
            // performClick is called straight away, without click's wait and looper idle, so
            // several rows are ticked in a row.
            row.apply(p).findViewById(R.id.check_img).performClick();
        }
        click(a, R.id.bt_delete);
    }

    @Test
    public void collectListPagesOpensAndDeletes() throws Exception {
        List<String> ids = jobs("13800000401", 12);
        String me = signIn("13800000402", "2");
        for (String id : ids) {
            call("zlCollect/zlCollect/addCollect", me, "jobId", id);
        }
        CollectActivity a = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_view);
        // 12 collects exist but the first page brings 10.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals(View.GONE, a.findViewById(R.id.rl_no_data).getVisibility());
        // Letting the list go idle at its last row is what loads the second page, which brings the
        // count to 12.
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getCount() == 12);
        tapRow(list, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PostRecommendDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 is the newest collect, the last of the 12 jobs.
        assertEquals(ids.get(11), detail.getStringExtra("id"));

        // after paging, a delete reloads from the first page
        deleteRows(a, p -> list.getAdapter().getView(p, null, list), 11);
        // A count strictly between 0 and 12 means the reload after the delete has landed.
        waitUntil(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getCount() < 12);
        // 12 collects minus the one deleted leaves 11 on the server, while the reloaded first page
        // shows 10.
        assertEquals(11, collects(me));
        assertEquals(10, list.getAdapter().getCount());
        tapRow(list, 0);
        // Position 11 held the oldest job, so the newest job is still row 0.
        assertEquals(ids.get(11), shadowOf(a).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void browseRecordGroupsPagesAndDeletes() {
        List<String> ids = jobs("13800000501", 12);
        String me = signIn("13800000502", "2");
        for (String id : ids) {
            call("zlJob/zlJob/selectByJobId", me, "jobId", id);
        }
        BrowseRecordActivity a = Robolectric.buildActivity(BrowseRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // Lets the RecyclerView lay out its children before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        // one day: a header above the first row only
        Rect first = new Rect(), second = new Rect();
        // All twelve views were recorded during set-up, so the test expects them on one day.
        list.getItemDecorationAt(0).getItemOffsets(first, list.getChildAt(0), list, new RecyclerView.State());
        list.getItemDecorationAt(0).getItemOffsets(second, list.getChildAt(1), list, new RecyclerView.State());
        assertTrue(first.top > 0);
        assertEquals(0, second.top);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // Load-more fetches page two, taking the adapter from 10 to 12.
        refresh.autoLoadMore();
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // ll_all on a freshly bound row carries the row's click handler.
        item(list, 0).findViewById(R.id.ll_all).performClick();
        assertEquals(ids.get(11), shadowOf(a).getNextStartedActivity().getStringExtra("id"));

        // after paging, a delete reloads the first page and leaves manage mode
        deleteRows(a, p -> item(list, p), 11);
        waitUntil(() -> list.getAdapter().getItemCount() != 12);
        assertEquals(11, history(me));
        // The server keeps 11 records, and the reload shows only the first page of 10.
        assertEquals(10, list.getAdapter().getItemCount());
        // A freshly bound row with its check box gone means the screen left manage mode.
        assertEquals(View.GONE, item(list, 0).findViewById(R.id.rl_check_box).getVisibility());

        // deleting every row empties the list on screen
        deleteRows(a, p -> item(list, p));
        // Deleting the 10 rows shown leaves 11 − 10 = 1 record, which is what the reload brings.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        deleteRows(a, p -> item(list, p));
        waitUntil(() -> a.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        // After layout no row views remain attached.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aCollectElsewhereReloadsBothListsFromTheFirstPage() {
        // Eleven jobs are viewed, so the history needs its second page to show all 11.
        List<String> ids = jobs("13800000601", 11);
        String me = signIn("13800000602", "2");
        for (String id : ids) {
            call("zlJob/zlJob/selectByJobId", me, "jobId", id);
        }
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // Nothing is collected yet, so the collect screen shows its no-data view.
        waitUntil(() -> collect.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        BrowseRecordActivity browse = Robolectric.buildActivity(BrowseRecordActivity.class).setup().get();
        RecyclerView history = browse.findViewById(R.id.recycler_view);
        waitUntil(() -> history.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) browse.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitUntil(() -> history.getAdapter().getItemCount() == 11);

        PostRecommendDetailsActivity detail = open(PostRecommendDetailsActivity.class, "id", ids.get(0));
        waitUntil(() -> DetailsTest.text(detail, R.id.tv_job_name).equals("瓦工"));
        DetailsTest.settled();
        // The collect made on this detail screen makes both open lists reload. The collect list
        // goes from 0 to 1, and the history returns to its first page.
        click(detail, R.id.rl_collect);
        ListView collected = collect.findViewById(R.id.list_view);
        waitUntil(() -> collected.getAdapter().getCount() == 1);
        assertEquals(View.GONE, collect.findViewById(R.id.rl_no_data).getVisibility());
        // The history waits out both the old count of 11 and a momentary 0, so it reads the
        // finished reload, whose first page holds 10.
        waitUntil(() -> history.getAdapter().getItemCount() != 0 && history.getAdapter().getItemCount() != 11);
        assertEquals(10, history.getAdapter().getItemCount());
    }

    @Test
    public void workerRowsLabelTheProficiency() {
        // The seeker card is posted by a model "2" user. The row labels checked below come from
        // the work-age and proficiency values set in postLook.
        String lookId = postLook(signIn("13800000701", "2"), "赵师傅");
        String me = signIn("13800000702", "1");
        call("zlCollect/zlCollect/addCollect", me, "lookId", lookId);
        // Viewing the card as this user adds it to the user's browse history.
        call("zlLookingJob/zlLookingJob/selectAllById", me, "lookId", lookId);
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ListView list = collect.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // texts ends each TextView's text with "|", so this matches the two labels next to each
        // other in this order.
        assertTrue(texts(list.getAdapter().getView(0, null, list)), texts(list.getAdapter().getView(0, null, list))
                .contains("|工龄5年以上|熟练度熟练工|"));
        tapRow(list, 0);
        assertEquals(lookId, shadowOf(collect).getNextStartedActivity().getStringExtra("id"));
        BrowseRecordActivity browse = Robolectric.buildActivity(BrowseRecordActivity.class).setup().get();
        RecyclerView history = browse.findViewById(R.id.recycler_view);
        waitUntil(() -> history.getAdapter().getItemCount() == 1);
        assertTrue(texts(item(history, 0)).contains("|工龄5年以上|熟练度熟练工|"));
    }

    @Test
    public void bothListsGoFromEmptyToRowsAndBack() {
        String job = jobs("13800000421", 1).get(0);
        // The viewer signs in after jobs, so the screens act as this user.
        String me = signIn("13800000422", "2");
        BrowseRecordActivity browse = Robolectric.buildActivity(BrowseRecordActivity.class).setup().get();
        // Nothing has been viewed yet, so the history screen shows its no-data view.
        waitUntil(() -> browse.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        waitUntil(() -> collect.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);

        // the job seen and collected: rows come, the no-data views leave
        PostRecommendDetailsActivity detail = open(PostRecommendDetailsActivity.class, "id", job);
        waitUntil(() -> DetailsTest.text(detail, R.id.tv_job_name).equals("瓦工"));
        DetailsTest.settled();
        // Opening the detail recorded a view, and the collect adds a collect. Both open screens
        // update without being rebuilt.
        click(detail, R.id.rl_collect);
        RecyclerView history = browse.findViewById(R.id.recycler_view);
        ListView collected = collect.findViewById(R.id.list_view);
        waitUntil(() -> history.getAdapter().getItemCount() == 1 && collected.getAdapter().getCount() == 1);
        assertEquals(View.GONE, browse.findViewById(R.id.rl_no_data).getVisibility());

        // uncollected elsewhere, a pull empties the collect list; offline a pull stops its indicator
        call("zlCollect/zlCollect/delCollect", me, "ids", job);
        pull(collect.findViewById(R.id.swipe_refresh));
        waitUntil(() -> collect.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the empty reload is laid out, no row views remain attached.
        assertEquals(0, collected.getChildCount());
        network(false);
        pull(collect.findViewById(R.id.swipe_refresh));
        // The check follows the pull with no wait, so when offline the screen must clear the
        // indicator during the pull itself.
        assertFalse(((SwipeRefreshLayout) collect.findViewById(R.id.swipe_refresh)).isRefreshing());
        network(true);
    }

    @Test
    public void collectManageWithNoRoleChosen() {
        // Model "0" is a user with no role chosen.
        signIn("13800000423", "0");
        CollectActivity a = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // The title button switches between 管理 and 完成 even with no rows loaded.
        click(a, R.id.tv_title_right);
        assertEquals("完成", DetailsTest.text(a, R.id.tv_title_right));
        click(a, R.id.tv_title_right);
        assertEquals("管理", DetailsTest.text(a, R.id.tv_title_right));
    }
}
