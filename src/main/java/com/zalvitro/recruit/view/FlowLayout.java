/*
 * Places children left to right and wraps to a new row when the next child would pass the
 * available width, then sizes itself to fit the rows. onMeasure measures the children, and compute
 * works out each child's rectangle, stores it as that child's tag and returns the total size.
 * onLayout only reads those tags back, so it relies on a prior measure pass over the same
 * children. Children need MarginLayoutParams, because compute casts their params to that type.
 */
package com.zalvitro.recruit.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 流布局
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// compute reads measured sizes, so the children must be measured first.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// 获取宽和高的模式和大小
		int widthSize;
		int widthMode;
		int heightMode;
		int heightSize;

		widthSize = MeasureSpec.getSize(widthMeasureSpec);
		widthMode = MeasureSpec.getMode(widthMeasureSpec);
		heightMode = MeasureSpec.getMode(heightMeasureSpec);
		heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// 计算自己的宽高
		int width = 0;
		int height = 0;
		// For example, with width 300, padding 10 on each side and children 100 wide with no
		// margins, maxWidth is 290, and the third child wraps because 210 + 100 exceeds it.
		Map<String, Integer> map = compute(widthSize - getPaddingRight());
		// 宽度的模式
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			// For AT_MOST, the content width is used: the row width on a single row, or maxWidth
			// once wrapping happened.
			width = map.get("allChildWidth");

		}

		// 高度的模式
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = map.get("allChildHeight");
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// This rectangle was stored by compute during the last measure.
			Rect rect = (Rect) getChildAt(i).getTag();
			child.layout(rect.left, rect.top, rect.right, rect.bottom);

		}

	}

	private Map<String, Integer> compute(int maxWidth) {
		int flowWidth = getPaddingLeft();// 流布局的宽度
		int flowheight = getPaddingTop();// 流布局的高度
		int rowheight = 0;// 行高
		boolean isSingleRow = true;// 判断单行
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childwidth = child.getMeasuredWidth();
			int childheight = child.getMeasuredHeight();
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child
					.getLayoutParams();
			int childTotalWidth = childwidth + params.leftMargin
					+ params.rightMargin;
			int childTotalHeight = childheight + params.topMargin
					+ params.bottomMargin;
			// 换行
			if (flowWidth + childTotalWidth > maxWidth) {
				// A child wider than maxWidth wraps even when it is first; rowheight is still 0
				// then, so it stays on the top row but isSingleRow becomes false.
				flowWidth = getPaddingLeft();
				flowheight = flowheight + rowheight;
				rowheight = childTotalHeight;
				isSingleRow = false;
			}
			rowheight = Math.max(rowheight, childTotalHeight);
			flowWidth += childTotalWidth;
			int left = flowWidth - childTotalWidth + params.leftMargin;
			int top = flowheight + params.topMargin;

			int right = flowWidth - params.rightMargin;
			int bottom = flowheight + childTotalHeight - params.bottomMargin;

			// 确定childview的布局
			child.setTag(new Rect(left, top, right, bottom));

		}
		/**
		 * map 1.childs TotalWidth 2.childs TotalHeight
		 */
		Map<String, Integer> map = new HashMap<String, Integer>();
		// flowWidth counts the left padding but not the right.
		if (isSingleRow) {
			map.put("allChildWidth", flowWidth);
		} else {
			map.put("allChildWidth", maxWidth);
		}
		// The height is the finished rows plus the last row's tallest child plus the bottom
		// padding.
		map.put("allChildHeight", flowheight + rowheight + getPaddingBottom());
		return map;
	}
}
