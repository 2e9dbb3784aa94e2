package com.zalvitro.recruit.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalvitro.recruit.R;

/**
 * 选择图片弹出框：从相册选择 / 拍照 / 取消。
 * The album and camera buttons (pickPhotoBtn, takePhotoBtn) go to the caller's listener, which
 * dismisses the popup itself. Cancel and a tap on the dimmed area only close the popup.
 */
public class SelectPicPopupWindow extends PopupWindow {

    private View mMenuView;

    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        this(context, R.layout.select_pic_popup, itemsOnClick, R.id.btn_cancel, R.id.takePhotoBtn, R.id.pickPhotoBtn);
    }

    /** A bottom menu from the layout: the choices go to itemsOnClick, the cancel view only closes it. */
    protected SelectPicPopupWindow(Context context, int layout, View.OnClickListener itemsOnClick, int cancelId, int... choiceIds) {
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(layout, null);
        for (int id : choiceIds) {
            mMenuView.findViewById(id).setOnClickListener(itemsOnClick);
        }
        mMenuView.findViewById(cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 点击菜单以外的半透明区域关闭弹窗
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 菜单本身吃掉点击，不传到外层
        mMenuView.findViewById(R.id.ll_pop).setClickable(true);

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
