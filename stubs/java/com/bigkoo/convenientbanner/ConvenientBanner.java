/*
 * Stand-in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner): a page-by-page banner on a
 * horizontal RecyclerView with a snap helper, over the app's holders (CBViewHolderCreator). It
 * reports scroll state, scrolling and the selected real page to the OnPageChangeListener, loops
 * unless setCanLoop(false), and has the page indicator row that setPointViewVisible and
 * setPageIndicatorAlign act on (it holds no dots until the library's setPageIndicator is used,
 * which the app does not do).
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.adapter.CBPageAdapter;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a RelativeLayout holding a horizontal RecyclerView with a snap helper that fills it, plus
 * an indicator row at the bottom centre. setPages makes a new adapter, and setCanLoop updates the
 * existing one; both then jump to page 0, which in loop mode is the copy at MULTIPLE_COUNT / 2
 * times the page count (3 pages give position 450). Each scroll callback goes to the listener
 * first, then updateCurrentPage. That method takes the snapped position modulo the real count
 * (position 451 gives page 1) and calls onPageSelected only when the page changes, so the jump to
 * page 0 is not reported.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final RecyclerView viewPager;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final LinearLayout loPageTurningPoint;

    private List<T> datas = new ArrayList<>();
    private CBPageAdapter<T> pageAdapter;
    private boolean canLoop = true;
    private int currentPage = -1;
    private OnPageChangeListener onPageChangeListener;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(layoutManager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        snapHelper.attachToRecyclerView(viewPager);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loPageTurningPoint = new LinearLayout(context);
        loPageTurningPoint.setOrientation(LinearLayout.HORIZONTAL);
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        LayoutParams pointParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pointParams.setMargins(margin, margin, margin, margin);
        pointParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pointParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(loPageTurningPoint, pointParams);

        viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrentPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
                updateCurrentPage();
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.datas = datas != null ? datas : new ArrayList<T>();
        pageAdapter = new CBPageAdapter<>(holderCreator, this.datas, canLoop);
        viewPager.setAdapter(pageAdapter);
        showFirstPage();
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (pageAdapter != null) {
            pageAdapter.setCanLoop(canLoop);
            pageAdapter.notifyDataSetChanged();
            showFirstPage();
        }
        return this;
    }

    /** Shows or hides the page indicator row. */
    public ConvenientBanner setPointViewVisible(boolean visible) {
        loPageTurningPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) loPageTurningPoint.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE : 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);
        loPageTurningPoint.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    /** Page 0; in loop mode a copy of it in the middle, so both directions can be swiped. */
    private void showFirstPage() {
        int count = pageAdapter.getRealItemCount();
        int start = pageAdapter.isCanLoop() ? (CBPageAdapter.MULTIPLE_COUNT / 2) * count : 0;
        currentPage = 0;
        layoutManager.scrollToPositionWithOffset(start, 0);
    }

    /** Reports a new page when the page snapped to the middle of the banner changes. */
    private void updateCurrentPage() {
        if (pageAdapter == null || pageAdapter.getRealItemCount() == 0) {
            return;
        }
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int position = layoutManager.getPosition(snapView);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int page = position % pageAdapter.getRealItemCount();
        if (page != currentPage) {
            currentPage = page;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(page);
            }
        }
    }
}
