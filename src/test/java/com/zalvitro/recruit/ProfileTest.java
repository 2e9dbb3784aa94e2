/*
 * Runs the profile screen and the real-name form as a signed-in user, and checks each change both
 * on screen and in the user record userInfo reads. Pictures come from takePicture, which answers
 * the EasyPhotos activity the screen started, either with the camera or through 系统相册, and passes
 * its result back. pick chooses from option dialogs and popupClick presses buttons in popups.
 * weChatInstalled and closeAll wrap every test with the sign-in helpers' setup and teardown.
 */
package com.zalvitro.recruit;

import static com.zalvitro.recruit.SignInTest.open;
import static com.zalvitro.recruit.SignInTest.started;
import static com.zalvitro.recruit.SignInTest.type;
import static com.zalvitro.recruit.SignInTest.userInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.zalvitro.recruit.activity.AreaSelectActivity;
import com.zalvitro.recruit.activity.RealNameActivity;
import com.zalvitro.recruit.activity.UserInfoActivity;
import com.zalvitro.recruit.net.Constants;
import com.zalvitro.recruit.utils.SPFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.Map;
import java.nio.file.Files;

import stubs.wechat.WeChatAppStandIn;

/** The profile (avatar, nickname, sex, home area, WeChat binding) and the real-name form. */
public class ProfileTest extends AppTest {

    @Before
    public void weChatInstalled() {
        SignInTest.weChatAndPermissions();
    }

    @After
    public void closeAll() {
        SignInTest.closeOpened();
    }

    static String text(Activity a, int id) {
        // The view must exist and be a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void popupClick(int id) {
        // Clicks a view inside the last popup window the app showed.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Chooses an entry of the options picker the screen opens (after the one shown before) and confirms. */
    static void pick(AlertDialog before, int index) {
        // The loading dialog comes first when the entries are loaded.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        // Clicking an item only selects it; the positive button then applies the choice.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = picker.getListView();
        items.performItemClick(null, index, index);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static View withText(View v, String text) {
        // Searches depth-first in child order for the first TextView whose text matches exactly,
        // and returns null when none does.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The user takes a picture in the EasyPhotos stand-in the screen just started: with the camera,
     * or from the album's 系统相册; its result goes back to the screen.
     */
    static void takePicture(Activity caller, boolean camera) throws Exception {
        // The picture is written fresh into the caller's cache directory from fixed encoded bytes,
        // and Files.write replaces any earlier file.
        File picture = new File(caller.getCacheDir(), "picture.png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        Intent request = started(EasyPhotosActivity.class);
        EasyPhotosActivity photos = open(EasyPhotosActivity.class, request);
        if (camera) {
            Intent capture = nextStarted();
            // The camera writes the file shared to it (EasyPhotos shares one in the app's external Pictures).
            Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File dir = photos.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // Files.copy without options throws if the target already exists, so the output name
            // must be new in that directory.
            Files.copy(picture.toPath(), new File(dir, out.getLastPathSegment()).toPath());
            // The camera's answer carries no data, so the picture is found through the shared
            // output file.
            shadowOf(photos).receiveResult(capture, Activity.RESULT_OK, null);
        } else {
            // Idles so the album is laid out. The click then goes to the parent of the 系统相册 label,
            // the item that label sits in.
            shadowOf(photos.getMainLooper()).idle();
            ((View) withText(photos.getWindow().getDecorView(), "系统相册").getParent()).performClick();
            shadowOf(photos).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        // The EasyPhotos activity must finish with its result, which goes back to the caller under
        // the original request.
        assertTrue(photos.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
    }

    @Test
    public void profile() throws Exception {
        signIn("13900000001", "1");
        UserInfoActivity profile = open(UserInfoActivity.class, null);
        // The default nickname appears once the profile has loaded.
        waitUntil(() -> "用户0001".equals(text(profile, R.id.tv_name)));
        assertEquals("13900000001", text(profile, R.id.tv_phone));

        click(profile, R.id.rl_head_portrait);
        popupClick(R.id.pickPhotoBtn);
        takePicture(profile, false);
        // The first wait sees the uploaded avatar stored in headImg. The second sees the saved
        // head URL match it.
        waitUntil(() -> !userInfo().get("headImg").getAsString().isEmpty());
        waitUntil(() -> userInfo().get("headImg").getAsString().equals(SPFileUtils.getHeadUrl()));

        // An 11-character nickname is refused by the 10-character limit, while a short one is
        // saved and shown.
        click(profile, R.id.rl_name);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.et_nick_name)).setText("一二三四五六七八九十一");
        popupClick(R.id.tv_sure);
        assertEquals("请输入10字以内昵称", ShadowToast.getTextOfLatestToast());
        click(profile, R.id.rl_name);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.et_nick_name)).setText("小王");
        popupClick(R.id.tv_sure);
        waitUntil(() -> "小王".equals(text(profile, R.id.tv_name)));
        assertEquals("小王", userInfo().get("nickname").getAsString());

        // The latest dialog is remembered so pick waits for a new one. Item 1 is 女, stored as sex
        // 1.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(profile, R.id.rl_sex);
        pick(before, 1);
        waitUntil(() -> "1".equals(userInfo().get("sex").getAsString()));
        assertEquals("女", text(profile, R.id.tv_sex));

        // The WeChat account is set to wx_own before binding. After the confirm dialog and the
        // agreement, the record holds that id in bingOpenId.
        WeChatAppStandIn.account = "wx_own";
        click(profile, R.id.iv_bind_wx);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ordinary_confirm).performClick();
        SignInTest.weChatAgrees();
        waitUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wx_own", userInfo().get("bingOpenId").getAsString());
    }

    @Test
    public void homeAreaIsKeptWithItsArea() {
        signIn("13900000002", "2");
        UserInfoActivity profile = open(UserInfoActivity.class, null);
        // The home row starts the area picker. The third province, its first city and its third
        // district give 广东省·广州市·天河区, and the picker returns on that district tap with no confirm.
        click(profile, R.id.rl_home);
        Intent request = started(AreaSelectActivity.class);
        AreaSelectActivity area = open(AreaSelectActivity.class, request);
        ListView left = area.findViewById(R.id.list_view_left);
        waitUntil(() -> left.getAdapter() != null);
        left.performItemClick(null, 2, 2);
        ListView center = area.findViewById(R.id.list_view_center);
        center.performItemClick(null, 0, 0);
        ListView right = area.findViewById(R.id.list_view_right);
        right.performItemClick(null, 2, 2);
        shadowOf(profile).receiveResult(request, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("广东省·广州市·天河区", text(profile, R.id.tv_home));
        // Preferences keep the full address under SP_USER_ADDRESS, while the server keeps only the
        // district in homeArea.
        assertEquals("广东省·广州市·天河区", RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SP_NAME, 0).getString(Constants.SP_USER_ADDRESS, null));
        assertEquals("天河区", userInfo().get("homeArea").getAsString());
    }

    @Test
    public void realName() throws Exception {
        // FileProvider caches its paths statically, from an earlier test's app directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Clearing the cache makes FileProvider build its paths for this test's directories on the
        // next URI.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        signIn("13900000003", "1");
        RealNameActivity real = open(RealNameActivity.class, null);
        // An empty form is refused first for the missing identity type.
        click(real, R.id.bt_publish_ok);
        assertEquals("请选择身份类型", ShadowToast.getTextOfLatestToast());

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(real, R.id.rl_identity_type_all);
        // Item 1 is 企业, which shows the business-licence row, and the licence picture is then
        // taken with the camera.
        pick(before, 1);
        shadowOf(real.getMainLooper()).idle();
        assertEquals("企业", text(real, R.id.tv_identity_type));
        assertTrue(real.findViewById(R.id.rl_business_license_all).isShown());
        click(real, R.id.rl_business_license_all);
        popupClick(R.id.takePhotoBtn);
        takePicture(real, true);
        ImageView licence = real.findViewById(R.id.iv_business_license);
        waitUntil(() -> licence.getDrawable() != null);
        // isVerified stays empty until the form is sent.
        assertEquals("", userInfo().get("isVerified").getAsString());

        click(real, R.id.bt_publish_ok);
        // Missing fields are reported one at a time: the name first, then the ID number.
        assertEquals("请填写您的姓名", ShadowToast.getTextOfLatestToast());
        type(real, R.id.tv_name, "王五");
        click(real, R.id.bt_publish_ok);
        assertEquals("请填写您的身份证号", ShadowToast.getTextOfLatestToast());
        type(real, R.id.et_id_no, "110101198001011234");
        click(real, R.id.bt_publish_ok);
        waitUntil(real::isFinishing);
        // Sending sets the name, the ID number and isVerified 1, and the editUserInfo log line
        // mentions img because a licence was attached.
        assertEquals("王五|110101198001011234|1", realName(userInfo()));
        assertTrue(NoticeFeedbackTest.logLine("editUserInfo").contains("img"));

        // 个人: no licence row, none sent; the seeker card then shows 实名
        String token = signIn("13900000004", "2");
        RealNameActivity own = open(RealNameActivity.class, null);
        before = ShadowAlertDialog.getLatestAlertDialog();
        click(own, R.id.rl_identity_type_all);
        pick(before, 0);
        shadowOf(own.getMainLooper()).idle();
        assertEquals(View.GONE, own.findViewById(R.id.rl_business_license_all).getVisibility());
        type(own, R.id.tv_name, "赵六");
        type(own, R.id.et_id_no, "110101199002023456");
        click(own, R.id.bt_publish_ok);
        waitUntil(own::isFinishing);
        assertEquals("赵六|110101199002023456|1", realName(userInfo()));
        assertFalse(NoticeFeedbackTest.logLine("editUserInfo").contains("img"));
        // After a seeker card is made for this verified user, an employer's home shows one 实名
        // badge on its row.
        HomeTabsTest.seeker(token, "赵六", "101", "1");
        Activity home = HomeTabsTest.roleHome("13900000005", "1");
        assertEquals("1", HomeTabsTest.badges(HomeTabsTest.waitForRows(home, 1)));
    }

    /**
     * Joins the name, the ID number and isVerified with | for one comparison, and throws if any of
     * them is absent from the record.
     */
    static String realName(JsonObject user) {
        return user.get("userName").getAsString() + "|" + user.get("idNumber").getAsString() + "|"
                + user.get("isVerified").getAsString();
    }

    @Test
    public void phoneRowBeforeTheProfileLoaded() {
        // Offline, the phone row is tapped before the profile has loaded, and no activity is
        // started.
        network(false);
        UserInfoActivity profile = open(UserInfoActivity.class, null);
        click(profile, R.id.rl_phone);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
