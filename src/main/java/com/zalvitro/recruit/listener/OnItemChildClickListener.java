/*
 * Child-click callback taking an int position; a distinct type from any same-named interface in
 * another package.
 */
package com.zalvitro.recruit.listener;

/**
 * 子Item点击监听接口
 */
public interface OnItemChildClickListener {
    void onItemChildClick(int position);
}
