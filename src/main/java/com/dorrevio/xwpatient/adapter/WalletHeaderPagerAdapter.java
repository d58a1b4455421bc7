/*
 * A pager adapter over a fixed list of prebuilt views. instantiateItem attaches the view for a
 * position to the container and returns it as the page key, isViewFromObject matches by identity,
 * and destroyItem detaches the view again.
 */
package com.dorrevio.xwpatient.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 描    述：钱包头部翻页适配器，每页一个现成的视图
 */
public class WalletHeaderPagerAdapter extends PagerAdapter {

    private List<View> views;

    public WalletHeaderPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each view must have no parent at this point, or addView throws IllegalStateException.
        // Because destroyItem removes the view first, that holds when a page comes back.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
