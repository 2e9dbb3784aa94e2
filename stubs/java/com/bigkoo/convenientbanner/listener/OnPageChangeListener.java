/*
 * Stand-in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner): scroll and page callbacks
 * of the banner's RecyclerView. Positions are real (not loop) page indexes.
 */
package com.bigkoo.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnPageChangeListener {

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int index);
}
