/*
 * Single-method callback that passes the int position of an item whose child view was clicked.
 */
package com.zalvitro.recruit.inter;

/**
 * 子Item点击监听接口
 */
public interface OnItemChildClickListener {
    void onItemChildClick(int position);
}
