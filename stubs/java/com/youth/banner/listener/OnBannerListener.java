package com.youth.banner.listener;

/**
 * Stand-in for the Banner library (com.youth.banner, 1.4.x API), which no registry here serves:
 * only the members this app calls.
 */
public interface OnBannerListener {

    /**
     * @param position 0-based index into the images given to Banner.setImages
     */
    void OnBannerClick(int position);
}
