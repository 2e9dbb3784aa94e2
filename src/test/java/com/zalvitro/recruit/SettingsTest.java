/*
 * Walks from the 我的 tab of either home screen into system settings, account management, the
 * promotion code page and the information pages, checking what each screen shows, starts or
 * stores. myTab() signs in, builds the home for the model, opens the tab, waits until its load has
 * stored the about address and then drops the intents started so far, so open() sees only the
 * intent of the tap it makes. open() checks that intent's target and builds the screen from it.
 * Outcomes are checked in the views, in SPFileUtils and on the server through call(), and the
 * promotion code is decoded with ZXing from the screen and from each WeChat share request.
 */
package com.zalvitro.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import android.webkit.WebView;

import com.zalvitro.recruit.activity.AccountManageActivity;
import com.zalvitro.recruit.activity.AgreementForActivity;
import com.zalvitro.recruit.activity.AntiFraudActivity;
import com.zalvitro.recruit.activity.InsuranceActivity;
import com.zalvitro.recruit.activity.LabourProtocolActivity;
import com.zalvitro.recruit.activity.LeagueActivity;
import com.zalvitro.recruit.activity.UserServiceForActivity;
import com.zalvitro.recruit.activity.WorkMateActivity;
import com.zalvitro.recruit.evenbus.Ebus2;
import com.zalvitro.recruit.evenbus.EventBean;
import com.zalvitro.recruit.activity.LogoutAccountActivity;
import com.zalvitro.recruit.activity.LookLiveMainActivity;
import com.zalvitro.recruit.activity.LookWorkMainActivity;
import com.zalvitro.recruit.activity.ShareQrCodeActivity;
import com.zalvitro.recruit.activity.SystemSettingActivity;
import com.zalvitro.recruit.activity.WebActivity;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.wxapi.WXEntryActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.wechat.WeChatAppStandIn;

/** Settings, account exit and cancellation, the promotion code and its sharing. */
public class SettingsTest extends AppTest {

    /** Signs in, opens the model's home and its 我的 tab, which loads and stores the user info. */
    static Activity myTab(String mobile, String model) {
        String token = signIn(mobile, model);
        call("zlUser/zlUser/setUserPuls", token);
        guideSeen();
        Class<? extends Activity> type = "1".equals(model) ? LookWorkMainActivity.class : LookLiveMainActivity.class;
        Activity home = Robolectric.buildActivity(type).setup().get();
        click(home, R.id.ll_my);
        // A non-empty about address marks the tab's load as done, since that load is what stores
        // it.
        waitUntil(() -> !TextUtils.isEmpty(SPFileUtils.getAbout()));
        // Drops intents started during the load so the next nextStarted() belongs to the test's
        // own tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    /** Taps an entry and builds the activity it starts. */
    static <T extends Activity> T open(Activity from, int entry, Class<T> type) {
        click(from, entry);
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps 确定 on the dialog shown last. */
    static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ordinary_confirm));
    }

    static String text(Object in, int id) {
        // Takes an Activity or a Dialog, as both look views up by id; any other object fails the
        // cast, and the view found must be a TextView.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static String decodeQr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the pixels row by row as ARGB ints with a stride equal to the width, the layout
        // RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns luminance into black and white for QRCodeReader; if no code is
        // found, decode throws, which fails the calling test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void systemSettings() throws Exception {
        Activity home = myTab("13800000601", "1");
        // Puts 30000 zero bytes in the cache directory so the size has a known value: 30000 bytes
        // is about 0.03 in megabytes, shown as 0.03M, and after clearing the same label reads
        // 0.00M.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.bin").toPath(), new byte[30000]);
        SystemSettingActivity settings = open(home, R.id.rl_system_setting, SystemSettingActivity.class);
        assertEquals("v1.0.0", text(settings, R.id.tv_version));
        assertEquals("0.03M", text(settings, R.id.tv_clear_cache));
        click(settings, R.id.rl_clear_cache);
        confirm();
        assertEquals("0.00M", text(settings, R.id.tv_clear_cache));

        click(settings, R.id.rl_about_us);
        Intent about = nextStarted();
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(server.url() + "/page/about", about.getStringExtra("url"));

        // Model 1 offers the switch to the other model; confirming starts LookLiveMainActivity and
        // sets model 2 both in SPFileUtils and on the server.
        assertEquals("切换至找活", text(settings, R.id.tv_switch_model));
        click(settings, R.id.rl_switch_model);
        confirm();
        assertEquals(LookLiveMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("2", SPFileUtils.getModel());
        // Read with the stored token, so the switch was sent to the server and not only saved.
        assertEquals("2", call("zlUser/zlUser/getUserInfo", SPFileUtils.getToken())
                .getAsJsonObject("result").get("userModel").getAsString());
    }

    @Test
    public void checkForUpdates() {
        Activity home = myTab("13800000602", "2");
        SystemSettingActivity settings = open(home, R.id.rl_system_setting, SystemSettingActivity.class);
        String download = server.url() + "/page/download";
        // Registers an activity that resolves a VIEW intent for the download address, so querying
        // the package manager for it finds a handler; the browser names only label that entry.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(download)).addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(view, browser);

        // 1.0.0 installed, 1.1.0 on the server (code 2): asks, then opens the download address
        click(settings, R.id.rl_version_num);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("当前最新版本：V1.1.0", text(ShadowDialog.getLatestDialog(), R.id.tv_ordinary_content2));
        confirm();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(download, open.getDataString());

        // the same version installed (code 1): only the message
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "1.1.0";
        Dialog asked = ShadowDialog.getLatestDialog();
        click(settings, R.id.rl_version_num);
        waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(asked, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void accountExit() {
        Activity home = myTab("13800000603", "1");
        // Saved before exit so the old token can be tried on the server afterwards.
        String token = SPFileUtils.getToken();
        SystemSettingActivity settings = open(home, R.id.rl_system_setting, SystemSettingActivity.class);
        AccountManageActivity account = open(settings, R.id.rl_account_manage, AccountManageActivity.class);
        click(account, R.id.rl_exit_account);
        confirm();
        Intent next = nextStarted();
        assertEquals(LookWorkMainActivity.class.getName(), next.getComponent().getClassName());
        // Exit returns to the model 1 home, LookWorkMainActivity, marked with startActivity set to
        // exitLogin.
        assertEquals("exitLogin", next.getStringExtra("startActivity"));
        assertFalse(SPFileUtils.getLoginState());
        assertEquals("", SPFileUtils.getToken());
        assertEquals("", SPFileUtils.getServiceTel());
        // The server answers the old token with code -1, so the session ended there as well.
        assertEquals(-1, call("zlUser/zlUser/getUserInfo", token).get("code").getAsInt());
    }

    @Test
    public void accountCancellationCallsTheService() {
        Activity home = myTab("13800000604", "2");
        SystemSettingActivity settings = open(home, R.id.rl_system_setting, SystemSettingActivity.class);
        AccountManageActivity account = open(settings, R.id.rl_account_manage, AccountManageActivity.class);
        LogoutAccountActivity logout = open(account, R.id.rl_logout_account, LogoutAccountActivity.class);
        click(logout, R.id.bt_logout_account);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ordinary_confirm));
        // Idles the main looper so work queued by the confirm runs before the permission request
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(logout).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Under Robolectric a permission request also shows as a started intent with this action;
        // taking it empties the queue, so the next check proves no call was placed yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        assertNull(shadowOf(logout).getNextStartedActivity());     // no call before the answer

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Granting the permission and then delivering the result with the original request code
        // and PERMISSION_GRANTED reproduces the user allowing the call; only then is ACTION_CALL
        // started, to the service number as a tel URI.
        logout.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    @Test
    public void promotionCodeAndSharing() throws Exception {
        Activity home = myTab("13800000605", "1");
        // The share link is stored during myTab's load and ends with the user id.
        String link = SPFileUtils.getShareQrCode();
        assertEquals(server.url() + "/page/share/" + SPFileUtils.getUserID(), link);
        ShareQrCodeActivity share = open(home, R.id.rl_common_promotion_code, ShareQrCodeActivity.class);
        ImageView qr = share.findViewById(R.id.iv_share_qr_code);
        // The on-screen code decodes to exactly that link, so the image encodes the link itself.
        assertEquals(link, decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        // Makes the WeChat app appear installed to the package manager, so the share buttons send
        // a request to it.
        shadowOf(share.getPackageManager()).installPackage(WeChatAppStandIn.packageInfo());
        // Paired by index: the first button shares to a chat session, the second to the timeline.
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        int[] buttons = {R.id.iv_share_vx, R.id.iv_share_vx_circle};
        for (int i = 0; i < 2; i++) {
            click(share, buttons[i]);
            Intent request = nextStarted();
            assertTrue(WeChatAppStandIn.isRequest(request));
            SendMessageToWX.Req req = new SendMessageToWX.Req(request.getExtras());
            assertEquals(scenes[i], req.scene);
            byte[] png = ((WXImageObject) req.message.mediaObject).imageData;
            // The image travels as raw bytes in a WXImageObject; decoding them as a bitmap and
            // then as a QR gives the same link.
            assertEquals(link, decodeQr(BitmapFactory.decodeByteArray(png, 0, png.length)));

            assertTrue(WeChatAppStandIn.answer(share, request, true));
            Intent reply = nextStarted();
            assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
            // The reply targets WXEntryActivity, which must be finishing once it has been set up
            // with that reply.
            assertTrue(Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get().isFinishing());
        }
    }

    /**
     * Keeps the last EventBean delivered while registered on the default EventBus; null until one
     * arrives.
     */
    public static class Received {
        EventBean event;

        @Subscribe
        public void onEvent(EventBean event) {
            this.event = event;
        }
    }

    @Test
    public void informationPages() {
        Activity home = Robolectric.buildActivity(LookWorkMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("劳务协议", text(open(home, R.id.rl_protocol, LabourProtocolActivity.class), R.id.tv_title));
        home = myTab("13800000606", "1");
        Object[][] pages = {{R.id.rl_insurance, InsuranceActivity.class, "电子保险"},
                {R.id.rl_anti_fraud, AntiFraudActivity.class, "防骗加盟"},
                {R.id.rl_workmate, WorkMateActivity.class, "我的工友"},
                {R.id.rl_league, LeagueActivity.class, "招商加盟"}};
        for (Object[] page : pages) {
            Activity shown = open(home, (Integer) page[0], (Class<? extends Activity>) page[1]);
            assertEquals(page[2], text(shown, R.id.tv_title));
            click(shown, R.id.rl_back);
            // Back finishes each page, so the same home serves the next row.
            assertTrue(shown.isFinishing());
        }
        SystemSettingActivity settings = open(home, R.id.rl_system_setting, SystemSettingActivity.class);
        WebActivity about = open(settings, R.id.rl_about_us, WebActivity.class);
        // About loads the address that myTab's load stored in SPFileUtils.
        assertEquals(SPFileUtils.getAbout(), shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
        Activity privacy = Robolectric.buildActivity(AgreementForActivity.class).setup().get();
        assertEquals("用户隐私政策", text(privacy, R.id.tv_title));
        assertEquals("http://www.recruit.example/files/privacy-agreement.html",
                shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        Activity service = Robolectric.buildActivity(UserServiceForActivity.class).setup().get();
        assertEquals("用户服务协议", text(service, R.id.tv_title));
        assertEquals("http://www.recruit-app.example/files/user-agreement.html",
                shadowOf((WebView) service.findViewById(R.id.webView)).getLastLoadedUrl());

        // Written fully qualified because org.junit.Test is imported; the screen is only built and
        // set up, so the check is that setup does not throw.
        Robolectric.buildActivity(com.zalvitro.recruit.Test.class).setup();
        Activity ebus = Robolectric.buildActivity(Ebus2.class).setup().get();
        Received received = new Received();
        EventBus.getDefault().register(received);
        // The receiver is registered only around the tap and removed in finally, so it never stays
        // on the shared bus for later tests, even when the click throws.
        try {
            ebus.findViewById(R.id.bt_post_event).performClick();
        } finally {
            EventBus.getDefault().unregister(received);
        }
        // Checked after unregistering, so the event must have been delivered during performClick
        // itself, with no looper idling in between.
        assertEquals("呵呵哒", received.event.getMsg());
    }
}
