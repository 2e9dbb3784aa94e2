package com.zalvitro.recruit.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvitro.recruit.evenbus.EventBeanCode;
import com.zalvitro.recruit.net.Constants;
import com.zalvitro.recruit.utils.LogUtils;

import de.greenrobot.event.EventBus;

/**
 * 微信回调页: WeChat starts it with the answer to a login or share request. A granted login posts
 * its code as an EventBeanCode (LoginWXActivity logs in with it, UserInfoActivity binds it); any
 * other answer only closes this page. It has no layout and always finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // handleIntent calls onReq/onResp for an intent from WeChat and returns false for
        // anything else, which is just closed.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d("------", "------WXEntryActivity onResp type:" + resp.getType() + " errCode:" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // 微信登录/绑定: the subscribers send the code to the server.
            EventBus.getDefault().post(new EventBeanCode(((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
