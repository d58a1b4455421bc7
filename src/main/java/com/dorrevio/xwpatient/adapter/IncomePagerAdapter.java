package com.dorrevio.xwpatient.adapter;

import android.support.v4.app.FragmentManager;

/**
 * 描    述：钱包收支翻页适配器。页面先由 UserWalletActivity 通过静态 addFragment 按标签顺序加入，
 * 创建适配器时取走并清空静态列表，再次打开界面时不会重复添加页面
 */
public class IncomePagerAdapter extends MyFragmentPagerAdapter {

    //标签名，顺序与 UserWalletActivity 加入页面的顺序一致
    private static final String[] TITLES = {"全部", "支出", "收入"};

    public IncomePagerAdapter(FragmentManager fm) {
        super(fm, TITLES);
    }
}
