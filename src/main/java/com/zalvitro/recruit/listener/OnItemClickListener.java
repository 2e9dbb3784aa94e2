/*
 * Item-click callback taking an int position; implementing it does not satisfy a same-named
 * interface in another package.
 */
package com.zalvitro.recruit.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
