/*
 * Displays a QR code built from the share string stored by SPFileUtils and shares the same code as
 * an image through the WeChat SDK, either to a chat or to the timeline. Each share button sets
 * mTargetScene and then calls initShare. initShare regenerates the bitmap, wraps it in a media
 * message and hands it to the IWXAPI created in onCreate.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.utils.QrCode;
import com.zalvitro.recruit.utils.SPFileUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 推广码
 */
@ContentView(R.layout.share_qr_code)
public class ShareQrCodeActivity extends BaseActivity {
    private Context context;
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.iv_share_qr_code)
    ImageView shareQrCode;
    private ProgressDialog progressDialog;
    private static final int THUMB_SIZE = 150;
    private IWXAPI api;
    /**
     * Chosen by the clicked share button and read by initShare, so it must be set before each
     * call.
     */
    private int mTargetScene = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before init, so api exists before any share button can be tapped.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        init();
    }

    private void init() {
        initValues();
        initDialog();
    }

    private void initValues() {
        context = ShareQrCodeActivity.this;
        title.setText("推广码");

        // 生成二维码
        shareQrCode.setImageBitmap(QrCode.createQRCode(SPFileUtils.getShareQrCode()));
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(ShareQrCodeActivity.this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    @Event({R.id.rl_back, R.id.iv_share_vx, R.id.iv_share_vx_circle})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_share_vx:
                mTargetScene = SendMessageToWX.Req.WXSceneSession;
                initShare();
                break;
            case R.id.iv_share_vx_circle:
                mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
                initShare();
                break;
        }
    }

    private void initShare() {
        // A fresh bitmap is generated for each share instead of reusing the one on screen.
        WXImageObject imageObject = new WXImageObject(QrCode.createQRCode(SPFileUtils.getShareQrCode()));
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = mTargetScene;
        // Hands the request to WeChat; the boolean that sendReq returns is not checked.
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Builds the transaction id from type plus the current epoch milliseconds, such as "img"
        // followed by the millisecond digits; a null type gives the digits alone. Two shares made
        // in the same millisecond would get the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
