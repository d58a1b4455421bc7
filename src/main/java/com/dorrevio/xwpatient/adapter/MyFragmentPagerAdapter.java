/*
 * Pager pages are staged in a static list shared by this class and its subclasses, and are moved
 * into the adapter when it is constructed. The calling screen must add the pages with addFragment
 * before it creates the adapter, in the same order as the titles; anything added later goes to the
 * next adapter built. The constructor chooses the titles, and getPageTitle indexes them by the
 * same position as the fragments.
 */
package com.dorrevio.xwpatient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：我的订单翻页适配器。页面先由 MyOrderActivity 通过静态 addFragment 按标签顺序加入，
 * 创建适配器时取走并清空静态列表，再次打开界面时不会重复添加页面。钱包收支的 IncomePagerAdapter 继承它，只换标签
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    //标签名，顺序与 MyOrderActivity 加入页面的顺序一致
    private static final String[] TITLES = {"全部", "待支付", "已支付", "已完成", "退款", "已取消", "已评价"};

    /**
     * The list is static, so it outlives any one screen. Because the constructor empties it, pages
     * do not pile up across repeated openings.
     */
    private static List<Fragment> addedFragments = new ArrayList<>();

    private List<Fragment> fragments;
    private String[] titles;

    public static void addFragment(Fragment fragment) {
        addedFragments.add(fragment);
    }

    public MyFragmentPagerAdapter(FragmentManager fm) {
        this(fm, TITLES);
    }

    protected MyFragmentPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
        // Copying before clearing gives this adapter its own list, so clearing the static one
        // leaves these pages intact.
        fragments = new ArrayList<>(addedFragments);
        addedFragments.clear();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array must have at least as many entries as there are fragments, or this
        // throws ArrayIndexOutOfBoundsException. For example, eight staged pages against the seven
        // order titles fail at position 7.
        return titles[position];
    }
}
