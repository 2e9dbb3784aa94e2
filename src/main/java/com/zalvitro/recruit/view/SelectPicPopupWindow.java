package com.zalvitro.recruit.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(R.layout.select_pic_popup, null);
        Button takePhotoBtn = mMenuView.findViewById(R.id.takePhotoBtn);
        Button pickPhotoBtn = mMenuView.findViewById(R.id.pickPhotoBtn);
        Button cancelBtn = mMenuView.findViewById(R.id.btn_cancel);

        takePhotoBtn.setOnClickListener(itemsOnClick);
        pickPhotoBtn.setOnClickListener(itemsOnClick);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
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
