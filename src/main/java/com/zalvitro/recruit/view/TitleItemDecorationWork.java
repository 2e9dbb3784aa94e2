/*
 * Draws a grey date band above each row that starts a new day in a RecyclerView of browse records,
 * and reserves the room for it. getItemOffsets and onDraw both ask isGroupFirst, which compares
 * the row's tag from getTag with the previous row's tag. Because both use the same test, the space
 * made and the band painted agree for every position. Changes to the list show once the
 * RecyclerView lays out and draws again.
 */
package com.zalvitro.recruit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvitro.recruit.bean.BrowseRecordBean;

import java.util.List;

/**
 * 浏览记录按日期分组的标题栏。
 * A header band with the day is drawn above the first row of each day; a row whose day equals
 * the previous row's gets no header. The list is the activity's own, read live on every draw.
 */
public class TitleItemDecorationWork extends RecyclerView.ItemDecoration {
    /**
     * Adapter positions index straight into this list, so it must hold the rows the adapter shows,
     * in the same order.
     */
    private List<BrowseRecordBean.DataListBean> mData;
    private Paint mPaint;
    /**
     * Reused by each drawTitle call to measure text, so no Rect is allocated per header.
     */
    private Rect mBounds;
    /**
     * In pixels, this is both the top offset given to a group's first row and the height of the
     * painted band.
     */
    private int mTitleHeight;
    private int mPaddingLeft;
    private static final int COLOR_TITLE_BG = 0xFFF5F5F5;
    private static final int COLOR_TITLE_FONT = 0xFF999999;

    public TitleItemDecorationWork(Context context, List<BrowseRecordBean.DataListBean> data) {
        mData = data;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBounds = new Rect();
        // applyDimension returns a float and the cast truncates it: at density 2.75, 32dp is 88px
        // and 15dp is 41.25, which becomes 41px.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                context.getResources().getDisplayMetrics());
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        // The size is in sp, so it follows the user's font scale, while the band height and
        // padding do not.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * 分组标签：浏览日期 createTimeStr，缺省时取 createTime 的日期部分（yyyy-MM-dd）
     */
    private String getTag(int position) {
        BrowseRecordBean.DataListBean bean = mData.get(position);
        // A non-empty createTimeStr is used whole, so two rows fall in one group only when these
        // strings match exactly.
        if (!TextUtils.isEmpty(bean.getCreateTimeStr())) {
            return bean.getCreateTimeStr();
        }
        String time = bean.getCreateTime();
        // Rows with no time at all get the empty tag, so a run of them forms one group whose band
        // has no text.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Keeps a ten-character date prefix; a value of ten characters or fewer is returned as it
        // is.
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    private boolean isGroupFirst(int position) {
        // A layout position outside the list, such as RecyclerView.NO_POSITION (-1), gets no
        // header instead of an IndexOutOfBoundsException.
        if (position < 0 || position >= mData.size()) {
            return false;
        }
        // Position 0 always starts a group. For example, tags A, A, B give headers at positions 0
        // and 2 only.
        return position == 0 || !getTag(position).equals(getTag(position - 1));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Only attached children are visited, so only headers of rows on screen are drawn.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (isGroupFirst(position)) {
                // The band ends at the child's top minus its margin, inside the space that
                // getItemOffsets reserved above the row.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, bottom, getTag(position));
            }
        }
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
        mPaint.setColor(COLOR_TITLE_BG);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(COLOR_TITLE_FONT);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline is raised by half the free height. For example, a band of 88px with text
        // bounds 34px high puts the baseline 27px above the bottom. The bounds come from this
        // tag's own glyphs.
        c.drawText(tag, left + mPaddingLeft, bottom - (mTitleHeight - mBounds.height()) / 2f, mPaint);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Only the top grows, by exactly the band height, so onDraw's band fits the gap.
        if (isGroupFirst(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
