/*
 * Runs the first-launch guide: a three-page, non-looping image banner under a half-transparent
 * overlay that asks the user to accept the service agreement and the privacy policy. onCreate must
 * call the steps in order, since initView fills the image list and looks up the banner and button
 * that initGuidePage and initListener then use. Tapping OK hides the overlay, Cancel closes the
 * screen, and each red title in the overlay text opens its own document screen. Reaching the third
 * page reveals a button that stores a "guide" flag in shared preferences and opens one of three
 * main screens chosen by the saved model.
 */
package com.zalvitro.recruit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.app.App;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.utils.SPFileUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_guide_page)
public class GuidePageActivity extends BaseActivity {

    ConvenientBanner conven;
    Button btn_gotoMain;
    /**
     * Drawable resource ids, one per banner page, in display order.
     */
    private ArrayList<Integer> arrayList;

    @ViewInject(R.id.rl_agreement_all)
    RelativeLayout agreementAll;
    @ViewInject(R.id.tv_agreement_content)
    TextView agreement;
    @ViewInject(R.id.view1)
    View view1;
    @ViewInject(R.id.view2)
    View view2;
    @ViewInject(R.id.view3)
    View view3;

    private SpannableStringBuilder spannable;
    /**
     * Held so the span click handlers can build their intents; it is set first in onCreate, before
     * the spans exist.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initValues();
        initView();
        initGuidePage();
        initListener();
        initUserAgreement();
    }


    private void initValues() {
        mContext = this;
    }

    private void initUserAgreement() {
        // 0x80000000 is ARGB black at about half alpha, so the guide pages stay dimly visible
        // behind the agreement box.
        ColorDrawable colorDrawable = new ColorDrawable(0x80000000);
        agreementAll.setBackground(colorDrawable);
        String str = "我们将通过"
                + "《用户服务协议》"
                + "《用户隐私政策》"
                + "帮助你了解我们如何收集、使用、存储和共享个人信息，以及你享有的相关权利。";

        // 两个协议标题各占 8 个字符
        int redStart = str.indexOf("《用户服务协议》" + "《用户隐私政策》");
        // "我们将通过" is 5 characters, so redStart is 5 and the red span covers 5 to 21 (5 + 8 + 8).
        int firstTitleEnd = redStart + 8;
        int redEnd = firstTitleEnd + 8;

        spannable = new SpannableStringBuilder(str);
        // One red span covers both titles together; the clickable spans added below also paint red
        // on their own parts.
        spannable.setSpan(new ForegroundColorSpan(Color.RED), redStart, redEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, so
        // neither title would open its screen.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());

        // indexOf finds the first occurrence, 5, so the service title spans 5 to 13; the fixed +8
        // holds only while each title stays 8 characters long.
        int serviceStart = str.indexOf("《用户服务协议》");
        int serviceEnd = serviceStart + 8;
        spannable.setSpan(new TextClickLeft(), serviceStart, serviceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Here privacyStart is 13 and privacyEnd is 21, which matches the end of the red span.
        int privacyStart = str.indexOf("《用户隐私政策》");
        int privacyEnd = privacyStart + 8;
        spannable.setSpan(new TextClickRight(), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(spannable);
    }


    /**
     * xUtils binds this to both overlay buttons; OK only hides the overlay, while Cancel closes
     * the activity without writing the guide flag.
     */
    @Event(value = {R.id.bt_ok, R.id.bt_cancle})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:
                agreementAll.setVisibility(View.GONE);
                break;
            case R.id.bt_cancle:
                finish();
                break;
        }
    }


    /**
     * Three pages, with w1 used for both the first and the last; the count must stay at three to
     * match view1 to view3 and the position cases in the page listener.
     */
    private void initView() {
        arrayList = new ArrayList<>();
        arrayList.add(R.mipmap.w1);
        arrayList.add(R.mipmap.w2);
        arrayList.add(R.mipmap.w1);
        conven = findViewById(R.id.conven);
        btn_gotoMain = findViewById(R.id.btn_gotoMain);

    }

    private void setTouchBlocked(boolean blocked) {
        // true 时窗口不接收触摸事件，false 时恢复
        if (blocked) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }


    private void initListener() {
        btn_gotoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击按钮表示已经使用过引导页了，保存标志位，下次不进入引导页
                SharedPreferences sharedPreferences = App.getApp().getSharedPreferences("xzjt_sp", MODE_PRIVATE);
                sharedPreferences.edit().putBoolean("guide", true).apply();

                // TextUtils.equals accepts null, so a null or unknown model falls to the last
                // branch: for example "1" opens LookWorkMainActivity while "5" opens MainActivity.
                String model = SPFileUtils.getModel();
                if (TextUtils.equals(model, "0")) {
                    startActivity(new Intent(GuidePageActivity.this, MainActivity.class));
                } else if (TextUtils.equals(model, "1")) {
                    startActivity(new Intent(GuidePageActivity.this, LookWorkMainActivity.class));
                } else if (TextUtils.equals(model, "2")) {
                    startActivity(new Intent(GuidePageActivity.this, LookLiveMainActivity.class));
                } else {
                    startActivity(new Intent(GuidePageActivity.this, MainActivity.class));
                }
                // Finishing removes the guide from the back stack, so Back from the main screen
                // does not return here.
                finish();
            }
        });
    }


    /**
     * 初始化引导页
     */
    private void initGuidePage() {
        // setCanLoop(false) keeps positions at 0 to 2 with no wrap from the last page back to the
        // first.
        conven.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View view) {
                return new LocalImageHolderView(view);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_guide_page;
            }
        }, arrayList).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(true)
                .setCanLoop(false)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Every selection first resets the state (indicator shown, button hidden,
                        // all three dots white), so leaving page 2 undoes what that page turned
                        // on.
                        conven.setPointViewVisible(true);
                        btn_gotoMain.setVisibility(View.GONE);

                        view1.setBackgroundResource(R.drawable.guide_blue_white_shape);
                        view2.setBackgroundResource(R.drawable.guide_blue_white_shape);
                        view3.setBackgroundResource(R.drawable.guide_blue_white_shape);

                        // Only the selected dot turns blue; on the last page the button takes the
                        // place of the banner's own indicator.
                        switch (position) {
                            case 0:
                                view1.setBackgroundResource(R.drawable.guide_blue_shape);
                                break;
                            case 1:
                                view2.setBackgroundResource(R.drawable.guide_blue_shape);
                                break;
                            case 2:
                                view3.setBackgroundResource(R.drawable.guide_blue_shape);
                                btn_gotoMain.setVisibility(View.VISIBLE);
                                conven.setPointViewVisible(false);
                                break;
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    }
                });
    }


    /**
     * Binds one banner page: initView finds the image view once per holder, and updateUI loads the
     * page's resource id into it; FIT_XY stretches the image to fill the view without keeping its
     * aspect ratio.
     */
    public class LocalImageHolderView extends Holder<Integer> {
        private ImageView mImageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            mImageView = itemView.findViewById(R.id.iv_guide_page);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        }

        @Override
        public void updateUI(Integer data) {
            mImageView.setImageResource(data);
        }
    }


    /**
     * Opens UserServiceForActivity when the first title is tapped; updateDrawState sets only the
     * color, so the default link underline is not drawn.
     */
    private class TextClickLeft extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mContext, UserServiceForActivity.class);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.RED);
        }
    }

    /**
     * Works like TextClickLeft but opens AgreementForActivity for the privacy title, with the same
     * red, underline-free style.
     */
    private class TextClickRight extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mContext, AgreementForActivity.class);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.RED);
        }
    }

}
