/*
 * Exercises the search flow under Robolectric: SearchHistoryActivity takes a startModel extra, and
 * a keyword enters by hot-word chip, history chip, keyboard search key or search button. The
 * intent the screen starts is checked and, for result tests, built into a SearchActivity whose
 * list is then paged, refreshed or shown empty. The helpers chain in that order: history() builds
 * the entry screen, keyboardSearch() returns the intent it started, and results() checks that
 * intent's target and builds the results screen from it. Chips and rows arrive after setup, so
 * each test waits on a child or adapter count before asserting.
 */
package com.zalvitro.recruit;

import static com.zalvitro.recruit.DetailsTest.postJob;
import static com.zalvitro.recruit.DetailsTest.postLook;
import static com.zalvitro.recruit.DetailsTest.pull;
import static com.zalvitro.recruit.DetailsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvitro.recruit.activity.LookWorkDetailsActivity;
import com.zalvitro.recruit.activity.SearchActivity;
import com.zalvitro.recruit.activity.SearchHistoryActivity;
import com.zalvitro.recruit.view.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Search history, hot words and the results. */
public class SearchTest extends AppTest {

    /**
     * Runs before each test so permission checks made by the screens find both storage permissions
     * granted on the application.
     */
    @Before
    public void storageGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Builds and sets up a new SearchHistoryActivity on each call, so past searches seen by a
     * later instance can only come from stored history; startModel is expected back unchanged on
     * the intent the screen starts.
     */
    static SearchHistoryActivity history(String startModel) {
        return Robolectric.buildActivity(SearchHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchHistoryActivity.class).putExtra("startModel", startModel)).setup().get();
    }

    static String chip(SearchHistoryActivity a, int flow, int i) {
        return ((TextView) ((FlowLayout) a.findViewById(flow)).getChildAt(i)).getText().toString();
    }

    /** Types the word and presses the keyboard's search key; returns the intent it started. */
    static Intent keyboardSearch(SearchHistoryActivity a, String word) {
        EditText et = a.findViewById(R.id.et_search);
        et.setText(word);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Takes the oldest started intent not yet taken, so each call consumes one; null means the
        // action started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    static SearchActivity results(Intent started) {
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, started).setup().get();
    }

    @Test
    public void hotWordsAndTheLocalHistory() {
        SearchHistoryActivity a = history("lookLive");
        FlowLayout hot = a.findViewById(R.id.flow_layout_history);
        // The hot words load after setup, so the chips are compared only once the first one is
        // there.
        waitUntil(() -> hot.getChildCount() > 0);
        com.google.gson.JsonArray words = call("zlWords/zlWords/selectByWordsList", null).getAsJsonArray("result");
        assertEquals(words.size(), hot.getChildCount());
        for (int i = 0; i < words.size(); i++) {
            assertEquals(words.get(i).getAsJsonObject().get("wordName").getAsString(), chip(a, R.id.flow_layout_history, i));
        }
        hot.getChildAt(1).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(chip(a, R.id.flow_layout_history, 1), started.getStringExtra("keyword"));
        assertEquals("lookLive", started.getStringExtra("startModel"));

        // newest first, at most ten
        for (int i = 1; i <= 11; i++) {
            // Each search starts the results with the typed word; taking that intent here leaves
            // only the chip tap's intent for the check further down.
            assertEquals("词" + i, keyboardSearch(a, "词" + i).getStringExtra("keyword"));
        }
        FlowLayout mine = a.findViewById(R.id.flow_layout);
        // Eleven searches keep ten: 词11 first down to 词2 last, with 词1 dropped as the oldest.
        assertEquals(10, mine.getChildCount());
        assertEquals("词11", chip(a, R.id.flow_layout, 0));
        assertEquals("词2", chip(a, R.id.flow_layout, 9));
        // Counting from the newest, index 2 is the third of 词11, 词10, 词9, so the tap searches 词9.
        mine.getChildAt(2).performClick();
        assertEquals("词9", shadowOf(a).getNextStartedActivity().getStringExtra("keyword"));

        // the bin clears it after a confirm, also for the next visit
        click(a, R.id.iv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ordinary_confirm).performClick();
        assertEquals(0, mine.getChildCount());
        SearchHistoryActivity again = history("lookWork");
        assertEquals(0, ((FlowLayout) again.findViewById(R.id.flow_layout)).getChildCount());
    }

    /** Reopened, the screen shows the hot words and the past searches as chips a user can see and tap, in its scroll view. */
    @Test
    public void reopenedSearchShowsItsChips() {
        // Two searches on one screen are read back on a second screen, which can find them only
        // through the stored history.
        SearchHistoryActivity first = history("lookWork");
        keyboardSearch(first, "瓦工");
        keyboardSearch(first, "电工");
        SearchHistoryActivity a = history("lookWork");
        FlowLayout hot = a.findViewById(R.id.flow_layout_history);
        // Waiting for a non-zero height as well means layout has run, so the per-chip heights
        // checked below are measured values.
        waitUntil(() -> hot.getChildCount() > 0 && hot.getHeight() > 0);
        FlowLayout mine = a.findViewById(R.id.flow_layout);
        assertEquals("电工", chip(a, R.id.flow_layout, 0));
        assertEquals("瓦工", chip(a, R.id.flow_layout, 1));
        for (FlowLayout flow : new FlowLayout[]{hot, mine}) {
            for (int i = 0; i < flow.getChildCount(); i++) {
                // Every chip in both layouts must have height, since a chip of zero height is
                // present but cannot be seen or tapped.
                assertTrue(flow.getChildAt(i).getHeight() > 0);
            }
        }
        mine.getChildAt(1).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("瓦工", started.getStringExtra("keyword"));
    }

    @Test
    public void theSearchButtonOpensTheResultsOnce() {
        SearchHistoryActivity a = history("lookWork");
        ((EditText) a.findViewById(R.id.et_search)).setText("木工");
        click(a, R.id.tv_search);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("木工", started.getStringExtra("keyword"));
        assertEquals("lookWork", started.getStringExtra("startModel"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void jobResultsPageAndRefresh() throws Exception {
        String poster = signIn("13800000801", "1");
        for (int i = 0; i < 12; i++) {
            postJob(poster, "砌墙" + i);
        }
        postJob(poster, "别的活");
        signIn("13800000802", "2");
        SearchActivity s = results(keyboardSearch(history("lookLive"), "砌墙"));
        ListView list = s.findViewById(R.id.list_view);
        // A first page holds ten rows, so twelve matches fill it and leave two for the next page.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals(View.GONE, s.findViewById(R.id.rl_no_data).getVisibility());
        CollectHistoryTest.scrollToEnd(list);
        // The wait ends on any change of count and the exact 12 is asserted after it, so a wrong
        // count fails instead of timing out; 12 also shows the non-matching job is left out.
        waitUntil(() -> list.getAdapter().getCount() != 10);
        assertEquals(12, list.getAdapter().getCount());

        SwipeRefreshLayout swipe = s.findViewById(R.id.swipe_refresh);
        // A pull reloads from the first page, so the count falls back to ten rather than growing.
        pull(swipe);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        DetailsTest.settled();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void workerResultsAndNoMatch() {
        String lookId = postLook(signIn("13800000901", "2"), "孙木匠");
        signIn("13800000902", "1");
        SearchActivity s = results(keyboardSearch(history("lookWork"), "木工"));
        ListView list = s.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // Tapping the row must open LookWorkDetailsActivity with the id postLook returned, tying
        // the row to the posted entry.
        tapRow(list, 0);
        Intent detail = shadowOf(s).getNextStartedActivity();
        assertEquals(LookWorkDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(lookId, detail.getStringExtra("id"));

        // no match: the no-data view over the general list
        SearchActivity none = results(keyboardSearch(history("lookWork"), "飞行员"));
        ListView general = none.findViewById(R.id.list_view);
        waitUntil(() -> general.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, none.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void jobResultsPulledOfflineStopTheIndicatorAndShowNoStaleRows() {
        postJob(signIn("13800000803", "1"), "抹灰");
        signIn("13800000804", "2");
        SearchActivity s = results(keyboardSearch(history("lookLive"), "抹灰"));
        ListView list = s.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        DetailsTest.settled();
        // The network goes off only after the first load has settled, so the pull is the request
        // that fails.
        network(false);
        SwipeRefreshLayout swipe = s.findViewById(R.id.swipe_refresh);
        pull(swipe);
        // Checked before the main looper is idled, so the indicator must already be off right
        // after the pull.
        assertFalse(swipe.isRefreshing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After idling, no rows remain in the list view, so the failed refresh leaves nothing from
        // the earlier result on screen.
        assertEquals(0, list.getChildCount());
        network(true);
    }
}
