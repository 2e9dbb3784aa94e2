/*
 * Single-method callback that passes the int position of a clicked item.
 */
package com.zalvitro.recruit.inter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
