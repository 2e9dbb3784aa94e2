/*
 * Stand-in for the WeChat app, the other end of the WeChat open SDK (com.tencent.mm.opensdk, the
 * real library): it is not installed here, so this answers the requests the SDK's sendReq sends
 * to it. The SDK starts com.tencent.mm/.plugin.base.stub.WXEntryActivity with the request in the
 * Intent; answer() reads that Intent, checks it as the app does (checksum of the SDK's channel),
 * and replies as the app does: the response's toBundle() goes through the SDK's MMessageActV2
 * channel to the caller's <package>.wxapi.WXEntryActivity, where IWXAPI.handleIntent reads it.
 * A login (SendAuth.Req) is answered with a SendAuth.Resp carrying a new one-time code, a share
 * (SendMessageToWX.Req) with a SendMessageToWX.Resp; a refusal gives ERR_USER_CANCEL.
 *
 * The SDK only sends to an installed app with WeChat's signing certificate when the IWXAPI was
 * made with checkSignature = true; packageInfo() describes such an installed app (for a test to
 * install in the package manager).
 */
package stubs.wechat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.UUID;

public final class WeChatAppStandIn {

    private static final String TAG = "WeChatAppStandIn";

    public static final String PACKAGE_NAME = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
    public static final String ENTRY_CLASS_NAME = MMessageActV2.MM_MSG_ENTRY_CLASS_NAME;

    // The SDK's channel extras (MMessageActV2 writes them, IWXAPI.handleIntent reads them).
    private static final String EXTRA_CONTENT = "_mmessage_content";
    private static final String EXTRA_SDK_VERSION = "_mmessage_sdkVersion";
    private static final String EXTRA_APP_PACKAGE = "_mmessage_appPackage";
    private static final String EXTRA_CHECKSUM = "_mmessage_checksum";
    private static final String EXTRA_COMMAND = "_wxapi_command_type";
    // handleIntent accepts only Intents that carry this token of the app.
    private static final String EXTRA_TOKEN_KEY = "wx_token_key";
    private static final String TOKEN = "com.tencent.mm.openapi.token";
    private static final String SEND_REQ = "weixin://sendreq?appid=";
    private static final String SEND_RESP = "weixin://sendresp?appid=";

    /** The WeChat account signed in on the device: each login code it gives starts with it and a '.'. */
    public static String account = "wxid_standin";

    private WeChatAppStandIn() {
    }

    /** True for an Intent that the SDK's sendReq started for the WeChat app. */
    public static boolean isRequest(Intent intent) {
        if (intent == null || intent.getComponent() == null
                || !PACKAGE_NAME.equals(intent.getComponent().getPackageName())) {
            return false;
        }
        String content = intent.getStringExtra(EXTRA_CONTENT);
        return content != null && content.startsWith(SEND_REQ);
    }

    /**
     * Answers a request: confirm = the user agrees (logs in / sends the share), otherwise the user
     * cancels. The reply is started as an Activity of the calling app, from context. Returns false
     * when the Intent is no valid request or the reply could not be started.
     */
    public static boolean answer(Context context, Intent request, boolean confirm) {
        if (!isRequest(request)) {
            Log.w(TAG, "not a request for the WeChat app: " + request);
            return false;
        }
        String content = request.getStringExtra(EXTRA_CONTENT);
        int sdkVersion = request.getIntExtra(EXTRA_SDK_VERSION, 0);
        String callerPackage = request.getStringExtra(EXTRA_APP_PACKAGE);
        byte[] checksum = request.getByteArrayExtra(EXTRA_CHECKSUM);
        if (callerPackage == null || callerPackage.isEmpty() || !Arrays.equals(checksum,
                com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, callerPackage))) {
            Log.e(TAG, "request refused, checksum does not match");
            return false;
        }
        String appId = content.substring(SEND_REQ.length());
        Bundle extras = request.getExtras();
        BaseResp resp;
        switch (extras.getInt(EXTRA_COMMAND)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = answerAuth(new SendAuth.Req(extras), appId, confirm);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = answerShare(new SendMessageToWX.Req(extras), confirm);
                break;
            default:
                Log.w(TAG, "request type " + extras.getInt(EXTRA_COMMAND) + " is not handled");
                return false;
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(EXTRA_TOKEN_KEY, TOKEN);

        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = callerPackage;
        args.targetClassName = callerPackage + MMessageActV2.DEFAULT_ENTRY_CLASS_NAME;
        args.content = SEND_RESP + appId;
        args.bundle = bundle;
        // Started directly (not through a PendingIntent).
        args.launchMode = 1;
        return MMessageActV2.send(context, args);
    }

    private static BaseResp answerAuth(SendAuth.Req req, String appId, boolean confirm) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = req.transaction;
        resp.state = req.state;
        if (confirm) {
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            // One-time code, exchanged by the app's server for the user's access token.
            resp.code = account + "." + UUID.randomUUID().toString().replace("-", "");
            resp.authResult = true;
            resp.lang = "zh_CN";
            resp.country = "CN";
            resp.url = appId + "://oauth?code=" + resp.code + "&state=" + req.state;
        } else {
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        }
        Log.i(TAG, "login for " + appId + " scope=" + req.scope + " -> errCode=" + resp.errCode + " code=" + resp.code);
        return resp;
    }

    private static BaseResp answerShare(SendMessageToWX.Req req, boolean confirm) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = req.transaction;
        resp.errCode = confirm ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        Log.i(TAG, "share scene=" + req.scene + " type=" + (req.message != null ? req.message.getType() : -1)
                + " -> errCode=" + resp.errCode);
        return resp;
    }

    /**
     * The installed WeChat app as the package manager would describe it: its package, its entry
     * Activity and the signing certificate the SDK checks for (read from the SDK).
     */
    public static PackageInfo packageInfo() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE_NAME;
        info.versionName = "8.0.0";
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = PACKAGE_NAME;
        app.enabled = true;
        info.applicationInfo = app;
        ActivityInfo entry = new ActivityInfo();
        entry.name = ENTRY_CLASS_NAME;
        entry.packageName = PACKAGE_NAME;
        entry.applicationInfo = app;
        entry.exported = true;
        entry.enabled = true;
        info.activities = new ActivityInfo[]{entry};
        String certificate = sdkExpectedCertificate();
        if (certificate != null) {
            info.signatures = new Signature[]{new Signature(certificate)};
        }
        return info;
    }

    private static String sdkExpectedCertificate() {
        try {
            Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e(TAG, "the SDK's expected certificate is not readable", e);
            return null;
        }
    }
}
