package com.zalvitro.recruit.view;

import android.content.Context;
import android.view.View;

import com.zalvitro.recruit.R;

/**
 * 选择地图导航弹出框：百度地图 / 高德地图 / 取消。
 * tv_baidu and tv_gaode go to the caller's listener, which dismisses the popup itself. Cancel and
 * a tap on the dimmed area only close the popup.
 */
public class SelectMapPopupWindow extends SelectPicPopupWindow {

    public SelectMapPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.select_map_popup, itemsOnClick, R.id.tv_cancel, R.id.tv_baidu, R.id.tv_gaode);
    }
}
