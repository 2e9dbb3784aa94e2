package com.zalvitro.recruit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvitro.recruit.utils.SPFileUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import recruitserver.RecruitServer;

/** Runs the app against the server stand-in, which the setting "recruit.server" points it at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static RecruitServer server;

    @BeforeClass
    public static void startServer() {
        server = RecruitServer.start(0);
        System.setProperty("recruit.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("recruit.server");
    }

    /** Creates the manifest's content providers, as the system does when the app's process starts. */
    @Before
    public void installProviders() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
    }

    /** Runs the main looper until the condition holds: the app's requests answer on other threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A user's tap: xUtils' @Event drops a tap that comes within 300 ms (real time) of the last one. */
    protected static void click(View view) {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The user scrolls the list to its last row and lets go. */
    protected static void scrollToEnd(ListView list) throws Exception {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The next activity the app started, waiting for it. */
    protected static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The code the SMS gateway's stand-in logged last for this mobile. */
    protected static String smsCode(String mobile) {
        Pattern p = Pattern.compile("mobile=" + mobile + " code=(\\d{6})");
        String code = null;
        List<String> log = server.log();
        for (String line : log) {
            Matcher m = p.matcher(line);
            if (m.find()) {
                code = m.group(1);
            }
        }
        assertNotNull("no code sent to " + mobile, code);
        return code;
    }

    /** Calls a route of the server stand-in directly, for a test's set-up; returns the whole reply. */
    protected static JsonObject call(String path, String token, String... params) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/boot/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("token", token == null ? "" : token);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(bytes);
            }
            return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Signs a user in on the server and keeps the session as the login screens do, in the given
     * model ("0", "1" job seekers wanted, "2" jobs wanted). Returns the token.
     */
    protected static String signIn(String mobile, String model) {
        call("sendMessage/sendCode", null, "mobile", mobile);
        JsonObject user = call("zlUser/zlUser/loginByMobile", null, "mobile", mobile, "code", smsCode(mobile))
                .getAsJsonObject("result");
        String token = user.get("token").getAsString();
        call("zlUser/zlUser/switchModle", token, "userModel", model);
        SPFileUtils.setToken(token);
        SPFileUtils.setUserID(user.get("userId").getAsString());
        SPFileUtils.setPhone(mobile);
        SPFileUtils.setModel(model);
        SPFileUtils.setLoginState(true);
        return token;
    }

    /** The device loses (false) or gets back (true) its network. */
    protected static void network(boolean on) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The stand-in's store: its data, and the lock that holds its answers back while a test keeps it. */
    protected static Object serverStore() throws Exception {
        Field store = RecruitServer.class.getDeclaredField("store");
        store.setAccessible(true);
        return store.get(server);
    }

    /** Marks the guide as seen, as its enter button does. */
    protected static void guideSeen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("xzjt_sp", 0).edit().putBoolean("guide", true).commit();
    }
}
