/*
 * Checks that starting WelActivity with a saved login fills the user back in from the server:
 * after signIn the stored model, phone and user id are reset, the screen is started, and once a
 * user id reappears all three must match getUserInfo, model 2 and the signed-in phone.
 */
package com.zalvitro.recruit;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.zalvitro.recruit.activity.WelActivity;
import com.zalvitro.recruit.utils.SPFileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServerTest extends AppTest {

    @Test
    public void startWithSavedLoginRefreshesTheUserFromTheServer() {
        String token = signIn("13800000003", "2");
        JsonObject user = call("zlUser/zlUser/getUserInfo", token).getAsJsonObject("result");
        SPFileUtils.setModel("0");
        SPFileUtils.setPhone("");
        SPFileUtils.setUserID("");
        guideSeen();

        Robolectric.buildActivity(WelActivity.class).setup();

        waitUntil(() -> !SPFileUtils.getUserID().isEmpty());
        assertEquals(user.get("userId").getAsString(), SPFileUtils.getUserID());
        assertEquals("2", SPFileUtils.getModel());
        assertEquals("13800000003", SPFileUtils.getPhone());
    }
}
