/*
 * Stand-in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner): one page of the banner, a
 * RecyclerView holder over the page view inflated from CBViewHolderCreator.getLayoutId().
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /** Finds the page's child views; runs from the constructor. */
    protected abstract void initView(View itemView);

    /** Binds one data item to the page. */
    public abstract void updateUI(T data);
}
