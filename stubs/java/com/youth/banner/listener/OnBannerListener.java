package com.youth.banner.listener;

/**
 * Stand-in for the youth Banner library's click listener (com.youth.banner.listener): told which
 * picture (0-based) of the banner was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
