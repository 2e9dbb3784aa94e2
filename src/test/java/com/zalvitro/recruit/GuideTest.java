/*
 * Robolectric tests of the app's first screens. The splash screen refreshes the signed-in user
 * from the server, then opens the home for the refreshed role and finishes. The guide screen shows
 * a consent panel with two links, three swipeable pages with a dot indicator, and an enter button
 * on the last page. Each assertion about navigation reads the next started intent through
 * nextStarted, inherited from AppTest.
 */
package com.zalvitro.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvitro.recruit.activity.AgreementForActivity;
import com.zalvitro.recruit.activity.GuidePageActivity;
import com.zalvitro.recruit.activity.LookWorkMainActivity;
import com.zalvitro.recruit.activity.MainActivity;
import com.zalvitro.recruit.activity.UserServiceForActivity;
import com.zalvitro.recruit.activity.WelActivity;
import com.zalvitro.recruit.utils.SPFileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class GuideTest extends AppTest {

    /**
     * Compares the class named by the next started intent with the expected screen; an intent
     * without a component fails here with a NullPointerException rather than an assertion.
     */
    private static void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    /** Whether an indicator view shows the current page (filled blue). */
    private static boolean current(Activity guide, int id) {
        // Reads the solid colour of the indicator's GradientDrawable; a background of any other
        // drawable type throws ClassCastException instead of returning false.
        return ((GradientDrawable) guide.findViewById(id).getBackground()).getColor().getDefaultColor() == 0xFF2F7CF6;
    }

    @Test
    public void splashRefreshesTheUserAndOpensTheHomeOfItsModel() {
        guideSeen();
        signIn("13800000401", "1");
        // The stored role and phone are set to differ from the account's record, so the values
        // asserted below can only come from the splash screen's refresh.
        SPFileUtils.setModel("2");
        SPFileUtils.setPhone("");
        Activity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        // The refresh answers asynchronously, so the test polls until the role the account signed
        // in with, 1, is stored again.
        waitUntil(() -> "1".equals(SPFileUtils.getModel()));
        assertEquals("13800000401", SPFileUtils.getPhone());
        // Advances the main looper by two seconds so delayed posted work, including the start of
        // the home, can run before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertStarted(LookWorkMainActivity.class);
        assertTrue(wel.isFinishing());
    }

    @Test
    public void guideShowsThreePagesAndTheConsentPanel() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        TextView agreement = guide.findViewById(R.id.tv_agreement_content);
        // Both links of the consent text are ClickableSpans, found in text order: the user service
        // terms first, then the agreement.
        ClickableSpan[] spans = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(agreement);
        assertStarted(UserServiceForActivity.class);
        spans[1].onClick(agreement);
        assertStarted(AgreementForActivity.class);
        HomeTest.click(guide.findViewById(R.id.bt_ok));
        assertEquals(View.GONE, guide.findViewById(R.id.rl_agreement_all).getVisibility());

        View enter = guide.findViewById(R.id.btn_gotoMain);
        // The pager keeps its pages in a RecyclerView, its first child.
        RecyclerView pages = (RecyclerView) ((ViewGroup) guide.findViewById(R.id.conven)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getItemCount());
        assertEquals(View.GONE, enter.getVisibility());
        pages.scrollToPosition(1);
        // Idling runs the page-change callbacks that move the indicator and toggle the enter
        // button.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, enter.getVisibility());
        assertTrue(current(guide, R.id.view2) && !current(guide, R.id.view1));
        pages.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertTrue(current(guide, R.id.view3) && !current(guide, R.id.view2));
        enter.performClick();
        // Entering stores true under the key guide in the xzjt_sp preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("xzjt_sp", 0).getBoolean("guide", false));
        assertStarted(MainActivity.class);
        assertTrue(guide.isFinishing());

        // A second guide for the refusal path, since the first one is already finishing.
        GuidePageActivity refused = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        HomeTest.click(refused.findViewById(R.id.bt_cancle));
        assertTrue(refused.isFinishing());
    }
}
