/*
 * Robolectric test that runs the welcome activity through its setup lifecycle and checks that the
 * first activity it starts is the guide page.
 */
package com.zalvitro.recruit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalvitro.recruit.activity.GuidePageActivity;
import com.zalvitro.recruit.activity.WelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void firstStartOpensTheGuide() {
        Robolectric.buildActivity(WelActivity.class).setup();
        // Robolectric records started intents instead of launching them; this reads the first one.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
    }
}
