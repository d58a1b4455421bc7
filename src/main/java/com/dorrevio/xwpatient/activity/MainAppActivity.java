/*
 * Hosts four tab fragments inside frame_layout and switches between them from a bottom bar, where
 * each switch recolors the tab icons and labels and shows one fragment while hiding the other
 * three. Fragments are looked up by the tags "tab1" to "tab4" before new ones are created, so
 * fragments restored by the FragmentManager are reused rather than added again. An Intent extra
 * select_page equal to 1 opens the second tab on start. Activity results are passed on to every
 * fragment and its nested children. Through its two interfaces it toggles the red dot on the
 * fourth tab and opens LocationActivity.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseFragmentActivity;
import com.dorrevio.xwpatient.fragment.NewTab1Fragment;
import com.dorrevio.xwpatient.fragment.NewTab2Fragment;
import com.dorrevio.xwpatient.fragment.Tab3Fragment;
import com.dorrevio.xwpatient.fragment.Tab4Fragment;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;

import java.util.List;

/**
 * 根界面
 * */

public class MainAppActivity extends BaseFragmentActivity implements Tab4Fragment.ShowRedPoint, ClickBack {
//----------------------------------自定义控件
	private LinearLayout tab1LinearLayout,tab2LinearLayout,tab3LinearLayout,tab4LinearLayout;//底部的4个切换按钮，不包含文字
	private TextView tab1Char,tab2Char,tab3Char,tab4Char;//底部的4个切换按钮的文字
	private ImageView tab1ImageView,tab2ImageView,tab3ImageView,tab4ImageView;//底部的4个切换按钮的图标
//	上边部分
	private FrameLayout frame_layout;//4个fragment容器的父类
	private ImageView redPoint;//“我的”上的红点
//----------------------------------fragment
	private NewTab1Fragment tab1Fragment;
	private NewTab2Fragment tab2Fragment;
	private Tab3Fragment tab3Fragment;
	private Tab4Fragment tab4Fragment;

//----------------------------------onCreate
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app);
		initView();
		//从其它页面跳回时选中指定的页（1：日程）
		if (getIntent().getIntExtra("select_page", 0) == 1) {
			// This runs after initView because it needs both the views and the fragments; any
			// other value, including the default 0, leaves the first tab showing.
			onClickTab2ButtonUpdate();
		}
	}
//----------------------------------自定义函数
// 初始化
	private void initView(){
//----------------------------------初始化自定义空间
		//底部按钮
		tab1LinearLayout = (LinearLayout)findViewById(R.id.tab1LinearLayout);
		tab2LinearLayout = (LinearLayout)findViewById(R.id.tab2LinearLayout);
		tab3LinearLayout = (LinearLayout)findViewById(R.id.tab3LinearLayout);
		tab4LinearLayout = (LinearLayout)findViewById(R.id.tab4LinearLayout);
		//底部按钮图标
		tab1ImageView = (ImageView)findViewById(R.id.tab1ImageView);
		tab2ImageView = (ImageView)findViewById(R.id.tab2ImageView);
		tab3ImageView = (ImageView)findViewById(R.id.tab3ImageView);
		tab4ImageView = (ImageView)findViewById(R.id.tab4ImageView);
		//底部按钮图标文字
		tab1Char = (TextView)findViewById(R.id.tab1Char);
		tab2Char = (TextView)findViewById(R.id.tab2Char);
		tab3Char = (TextView)findViewById(R.id.tab3Char);
		tab4Char = (TextView)findViewById(R.id.tab4Char);
		//4个fragment的父类
			frame_layout=(FrameLayout)findViewById(R.id.frame_layout);
		redPoint = (ImageView) findViewById(R.id.red_point);
//----------------------------------初始化fragment
		//声明4个fragment，初始化时给定父类
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// After the activity is recreated, the FragmentManager restores fragments under their
		// tags; reusing them keeps a second copy from being stacked in frame_layout.
		tab1Fragment = (NewTab1Fragment) fragmentManager.findFragmentByTag("tab1");
		tab2Fragment = (NewTab2Fragment) fragmentManager.findFragmentByTag("tab2");
		tab3Fragment = (Tab3Fragment) fragmentManager.findFragmentByTag("tab3");
		tab4Fragment = (Tab4Fragment) fragmentManager.findFragmentByTag("tab4");
		if (tab1Fragment == null) {
			tab1Fragment = new NewTab1Fragment();
			fragmentTransaction.add(R.id.frame_layout, tab1Fragment, "tab1");
		}
		// This sits outside the null check, so a restored fragment is also given this activity
		// instance as its callback.
		tab1Fragment.setBack(this);
		if (tab2Fragment == null) {
			tab2Fragment = new NewTab2Fragment();
			fragmentTransaction.add(R.id.frame_layout, tab2Fragment, "tab2");
		}
		if (tab3Fragment == null) {
			tab3Fragment = new Tab3Fragment();
			fragmentTransaction.add(R.id.frame_layout, tab3Fragment, "tab3");
		}
		if (tab4Fragment == null) {
			tab4Fragment = new Tab4Fragment();
			fragmentTransaction.add(R.id.frame_layout, tab4Fragment, "tab4");
		}
		// The first tab starts visible, and the other three are hidden in the same transaction.
		fragmentTransaction.show(tab1Fragment);
		fragmentTransaction.hide(tab2Fragment);
		fragmentTransaction.hide(tab3Fragment);
		fragmentTransaction.hide(tab4Fragment);
		fragmentTransaction.commit();
	//设置监听，点击后改变底部的颜色
		tab1LinearLayout.setOnClickListener(onClickListener);
		tab2LinearLayout.setOnClickListener(onClickListener);
		tab3LinearLayout.setOnClickListener(onClickListener);
		tab4LinearLayout.setOnClickListener(onClickListener);
	}
/*
 * onClickListener对象的onClick()方法中判断是哪个按钮被点击，在执行onClickTab1ButtonUpdate()等
 * 函数来改变底部颜色不并且显示相应的Fragment
 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The clicked view is matched by identity against the four tab containers; any other
			// view is ignored.
			if (v == tab1LinearLayout) {
				onClickTab1ButtonUpdate();
			} else if (v == tab2LinearLayout) {
				onClickTab2ButtonUpdate();
			} else if (v == tab3LinearLayout) {
				onClickTab3ButtonUpdate();
			} else if (v == tab4LinearLayout) {
				onClickTab4ButtonUpdate();
			}
		}
	};
//Tab1条目被选择
	private void onClickTab1ButtonUpdate() {
//		底部，不包含文字的图标的显示情况（显：选中,隐未选中）
//		底部的字体的颜色（选中蓝色，未选中灰色）
		tab1ImageView.setImageResource(R.mipmap.tab1_on);
		tab1Char.setTextColor(getResources().getColor(R.color.color_blue04));
		tab2ImageView.setImageResource(R.mipmap.tab2);
		tab2Char.setTextColor(getResources().getColor(R.color.color_gray02));
		tab3ImageView.setImageResource(R.mipmap.tab3);
		tab3Char.setTextColor(getResources().getColor(R.color.color_gray02));
		tab4ImageView.setImageResource(R.mipmap.my);
		tab4Char.setTextColor(getResources().getColor(R.color.color_gray02));
		//碎片改变的过程中
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Each switch uses a new transaction that shows one fragment and hides the rest; the
		// fragments stay attached, so their state survives switching.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.show(tab1Fragment);
		fragmentTransaction.hide(tab2Fragment);
		fragmentTransaction.hide(tab3Fragment);
		fragmentTransaction.hide(tab4Fragment);
		fragmentTransaction.commit();
	}
//Tab2条目被选择
	private void onClickTab2ButtonUpdate() {
		tab2ImageView.setImageResource(R.mipmap.tab2_on);
		tab2Char.setTextColor(getResources().getColor(R.color.color_blue04));
		tab1ImageView.setImageResource(R.mipmap.tab1);
		tab1Char.setTextColor(getResources().getColor(R.color.color_gray02));
		tab3ImageView.setImageResource(R.mipmap.tab3);
		tab3Char.setTextColor(getResources().getColor(R.color.color_gray02));
		tab4ImageView.setImageResource(R.mipmap.my);
		tab4Char.setTextColor(getResources().getColor(R.color.color_gray02));
		//碎片改变的过程中
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.show(tab2Fragment);
		fragmentTransaction.hide(tab1Fragment);
		fragmentTransaction.hide(tab3Fragment);
		fragmentTransaction.hide(tab4Fragment);
		fragmentTransaction.commit();
	}
//Tab3条目被选择
	private void onClickTab3ButtonUpdate() {
		tab3ImageView.setImageResource(R.mipmap.tab3_on);
		tab3Char.setTextColor(getResources().getColor(R.color.color_blue04));
		tab1ImageView.setImageResource(R.mipmap.tab1);
		tab1Char.setTextColor(getResources().getColor(R.color.color_gray02));
		tab2ImageView.setImageResource(R.mipmap.tab2);
		tab2Char.setTextColor(getResources().getColor(R.color.color_gray02));
		tab4ImageView.setImageResource(R.mipmap.my);
		tab4Char.setTextColor(getResources().getColor(R.color.color_gray02));
		//碎片改变的过程中
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.show(tab3Fragment);
		fragmentTransaction.hide(tab2Fragment);
		fragmentTransaction.hide(tab1Fragment);
		fragmentTransaction.hide(tab4Fragment);
		fragmentTransaction.commit();
	}
//Tab4条目被选择
	private void onClickTab4ButtonUpdate() {
		tab4ImageView.setImageResource(R.mipmap.my_on);
		tab4Char.setTextColor(getResources().getColor(R.color.color_blue04));

		tab3ImageView.setImageResource(R.mipmap.tab3);
		tab3Char.setTextColor(getResources().getColor(R.color.color_gray02));
		tab1ImageView.setImageResource(R.mipmap.tab1);
		tab1Char.setTextColor(getResources().getColor(R.color.color_gray02));
		tab2ImageView.setImageResource(R.mipmap.tab2);
		tab2Char.setTextColor(getResources().getColor(R.color.color_gray02));
		//碎片改变的过程中
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.show(tab4Fragment);
		fragmentTransaction.hide(tab2Fragment);
		fragmentTransaction.hide(tab1Fragment);
		fragmentTransaction.hide(tab3Fragment);
		fragmentTransaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//遍历所有的fragment（包括嵌套的子fragment），让它们的onActivityResult方法都执行一遍
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Walks the top-level fragments and skips null entries; handleResult then goes down into
		// their children.
		for (int indext = 0; indext < fragmentManager.getFragments().size(); indext++) {
			Fragment fragment = fragmentManager.getFragments().get(indext);
			if (fragment != null) {
				handleResult(fragment, requestCode, resultCode, data);
			}
		}
	}
	/**
	 * Goes depth-first: the fragment's own onActivityResult runs before its children's. For
	 * example, a tab with child A that has child B is called in the order tab, A, B.
	 */
	private void handleResult(Fragment fragment,int requestCode, int resultCode, Intent data){
		fragment.onActivityResult(requestCode, resultCode, data);
		// The child list is checked for null, and its null entries are skipped.
		List<Fragment> childFragment=fragment.getChildFragmentManager().getFragments();
		if (childFragment!=null){
			for(Fragment f:childFragment) {
				if (f!=null){
					handleResult(f, requestCode, resultCode, data);
				}
			}
		}
	}

	//Tab4Fragment 根据待处理订单显示或隐藏红点
	@Override
	public void process(boolean isShow) {
		// GONE is used instead of INVISIBLE, so a hidden dot takes up no layout space.
		redPoint.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	//首页点击城市，打开城市选择
	@Override
	public void getSelectItem(int position) {
		// The position is ignored; any callback from the first tab opens LocationActivity.
		startActivity(new Intent(this, LocationActivity.class));
	}

}
