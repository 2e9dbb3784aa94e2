package com.zalvitro.recruit.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvitro.recruit.R;

/**
 * 选择地图导航弹出框：百度地图 / 高德地图 / 取消。
 * tv_baidu and tv_gaode go to the caller's listener, which dismisses the popup itself. Cancel and
 * a tap on the dimmed area only close the popup.
 */
public class SelectMapPopupWindow extends PopupWindow {

    private View mMenuView;

    public SelectMapPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(R.layout.select_map_popup, null);
        TextView baidu = mMenuView.findViewById(R.id.tv_baidu);
        TextView gaode = mMenuView.findViewById(R.id.tv_gaode);
        TextView cancel = mMenuView.findViewById(R.id.tv_cancel);

        baidu.setOnClickListener(itemsOnClick);
        gaode.setOnClickListener(itemsOnClick);
        cancel.setOnClickListener(new View.OnClickListener() {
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
        mMenuView.findViewById(R.id.ll_pop).setClickable(true);

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
