/*
 * A ListView that measures itself tall enough to show every item at once, so it can sit fully
 * expanded inside a ScrollView.
 */
package com.zalvitro.recruit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 使ListView适应在Scrollview中显示 (完整显示)
 */
public class CustomListView extends ListView {
    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            //复写heightMeasureSpec这个参数，自定义一个新的高度让控件按此高度进行重新布局
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            // MAX_VALUE >> 2 is the largest size the 30-bit size field of a MeasureSpec can hold,
            // and under AT_MOST the list takes its full content height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
