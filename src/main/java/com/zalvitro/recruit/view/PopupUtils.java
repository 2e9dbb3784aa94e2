/*
 * Shows full-screen popup windows that center a box over a dimmed backdrop, one to confirm a phone
 * call and one to edit a nickname. Each public method inflates the caller's layout and builds the
 * window through createPopup. It then wires tv_sure to dismiss and call back, and passes the
 * window to show, which keeps one popup at a time through the shared singleton.
 */
package com.zalvitro.recruit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvitro.recruit.R;

/**
 * 居中弹窗工具：拨打电话确认、修改昵称。
 * The popup fills the screen with a dimmed background and shows the given layout's ll_pop box in
 * the middle; a tap on the dimmed area or on tv_cancel closes it, tv_sure confirms.
 */
public class PopupUtils {

    /**
     * Volatile so that the double-checked creation in instance() publishes a fully constructed
     * object to other threads.
     */
    private static volatile PopupUtils instance;

    /**
     * The popup currently on screen, closed before a new one is shown.
     */
    private PopupWindow popupWindow;

    public interface DataBackTel {
        void data(String phone);
    }

    public interface DataBackModifyNickName {
        void data(String nickName);
    }

    public static PopupUtils instance() {
        if (instance == null) {
            synchronized (PopupUtils.class) {
                if (instance == null) {
                    instance = new PopupUtils();
                }
            }
        }
        return instance;
    }

    private PopupUtils() {
    }

    /**
     * 拨打电话确认弹窗，layout 需含 tv_tel、tv_cancel、tv_sure
     */
    public void showPopupTel(Context context, final String phone, int layoutRes, final DataBackTel dataBack) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        TextView tel = view.findViewById(R.id.tv_tel);
        // An empty or null phone shows as blank, but the callback still receives the original
        // value, null included.
        tel.setText(TextUtils.isEmpty(phone) ? "" : phone);
        final PopupWindow popup = createPopup(view);
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (dataBack != null) {
                    dataBack.data(phone);
                }
            }
        });
        show(context, popup);
    }

    /**
     * 修改昵称弹窗，layout 需含 et_nick_name、tv_cancel、tv_sure；确定时回传输入内容
     */
    public void showPopupModifyNickName(Context context, int layoutRes, final DataBackModifyNickName dataBack) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        final EditText nickName = view.findViewById(R.id.et_nick_name);
        final PopupWindow popup = createPopup(view);
        // 弹出软键盘时上推输入框
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (dataBack != null) {
                    // The text is passed untrimmed and may be empty; any validation is left to the
                    // callback.
                    dataBack.data(nickName.getText().toString());
                }
            }
        });
        show(context, popup);
        // Focus is requested after the window is shown, which together with
        // SOFT_INPUT_STATE_VISIBLE brings up the keyboard on the field.
        nickName.requestFocus();
    }

    private PopupWindow createPopup(View view) {
        // The true argument makes the window focusable, which the nickname EditText needs for
        // typing.
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the window, and 0x80000000 paints the
        // half-transparent black backdrop.
        popup.setBackgroundDrawable(new ColorDrawable(0x80000000));
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        };
        // 点击半透明区域或取消关闭；中间内容区吃掉点击
        view.setOnClickListener(close);
        view.findViewById(R.id.tv_cancel).setOnClickListener(close);
        // Making the box clickable consumes taps inside it, so they don't reach the root view's
        // close listener.
        view.findViewById(R.id.ll_pop).setClickable(true);
        return popup;
    }

    private void show(Context context, PopupWindow popup) {
        // Showing needs a live activity window, so with any other context nothing appears,
        // although the popup was already built.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            // The previous popup is closed first, so popups never stack.
            popupWindow.dismiss();
        }
        popupWindow = popup;
        View parent = ((Activity) context).getWindow().getDecorView();
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
