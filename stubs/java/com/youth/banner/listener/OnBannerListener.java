/*
 * Stand-in for the Youth Banner 1.4.x library (com.youth.banner): page click callback.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position: index in the list given to Banner.setImages, 0-based. */
    void OnBannerClick(int position);
}
