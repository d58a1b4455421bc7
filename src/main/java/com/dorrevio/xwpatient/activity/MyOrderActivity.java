/*
 * Shows the user's orders in seven pages, each an order fragment created with a status code from
 * "1" to "7". The pages sit in a CustomViewPager that is linked to an XTabLayout. The tab to open
 * first comes from the "item" extra of the launching intent. Views are bound through ButterKnife
 * annotations, and the layout id is given to the base class through getContentLayoutId.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.MyFragmentPagerAdapter;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.fragment.orders.AllOrderFragment;
import com.dorrevio.xwpatient.fragment.orders.CancelOrderFragment;
import com.dorrevio.xwpatient.fragment.orders.EvaluationFragment;
import com.dorrevio.xwpatient.fragment.orders.FinishedOrderFragment;
import com.dorrevio.xwpatient.fragment.orders.PayedOrderFragment;
import com.dorrevio.xwpatient.fragment.orders.ReundOrderFragment;
import com.dorrevio.xwpatient.fragment.orders.WaitPayOrderFragment;
import com.dorrevio.xwpatient.view.CustomViewPager;

/**
 * 我的预约
 */
public class MyOrderActivity extends BaseAppActivity {
    private int select_item = 0;
    @BindView(R.id.tab)
    XTabLayout tab;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initData() {
        super.initData();

        // getExtras() is read without a null check, so the launching intent must carry extras. If
        // the "item" key is missing, the start index falls back to 0.
        select_item = getIntent().getExtras().getInt("item", 0);

        // The fragments are registered through a static call on the adapter class, and the adapter
        // instance is built only after all seven have been added.
        MyFragmentPagerAdapter.addFragment(AllOrderFragment.newInstance("1"));//全部
        MyFragmentPagerAdapter.addFragment(WaitPayOrderFragment.newInstance("2"));//待付款
        MyFragmentPagerAdapter.addFragment(PayedOrderFragment.newInstance("3"));//待完成
        MyFragmentPagerAdapter.addFragment(FinishedOrderFragment.newInstance("4"));//已完成
        MyFragmentPagerAdapter.addFragment(ReundOrderFragment.newInstance("5"));
        MyFragmentPagerAdapter.addFragment(CancelOrderFragment.newInstance("6"));//已取消
        MyFragmentPagerAdapter.addFragment(EvaluationFragment.newInstance("7"));//已评价
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        viewpager.setScanScroll(false);
        viewpager.setAdapter(myFragmentPagerAdapter);
        // A limit of 7 covers every other page from any position among the seven, so each fragment
        // stays alive once it has been created.
        viewpager.setOffscreenPageLimit(7);
        // Used directly as the page index. ViewPager clamps values outside 0 to 6 to the nearest
        // valid page.
        viewpager.setCurrentItem(select_item);
        tab.setupWithViewPager(viewpager);
        // setOnPageChangeListener fills the pager's single legacy listener slot, which is separate
        // from listeners registered with addOnPageChangeListener. Every callback here does
        // nothing.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onNetChange(int netModel) {

    }

    @OnClick(R.id.ivBaseAppBarLeftIcon)
    public void onViewClicked() {
        // Bound by ButterKnife to the left icon of the app bar, and closes the screen.
        finish();
    }
}
