/*
 * Binds four fields of the target: the root LinearLayout, an XTabLayout, a CustomViewPager and an
 * XRefreshView. It also routes taps on five views (return_, autonym, bank, pay_setting, deposit)
 * to the target's onViewClicked(View). Construction needs the inflated layout in source and runs
 * on the UI thread, and any missing id or mismatched type throws there. unbind clears the four
 * fields, removes the five listeners and then forgets the target, and it throws if it has already
 * run.
 */
package com.dorrevio.xwpatient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.andview.refreshview.XRefreshView;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.view.CustomViewPager;

public class UserWalletActivity_ViewBinding<T extends UserWalletActivity> implements Unbinder {
  protected T target;

  private View view2131231117;

  private View view2131230792;

  private View view2131230797;

  private View view2131231042;

  private View view2131230874;

  @UiThread
  public UserWalletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType checks the class, so replacing a widget in the layout with a
    // different type fails at bind time rather than at first use.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.walletTab = Utils.findRequiredViewAsType(source, R.id.wallet_tab, "field 'walletTab'", XTabLayout.class);
    target.walletList = Utils.findRequiredViewAsType(source, R.id.wallet_list, "field 'walletList'", CustomViewPager.class);
    target.freshData = Utils.findRequiredViewAsType(source, R.id.fresh_data, "field 'freshData'", XRefreshView.class);
    // The local view variable is reused for each clickable view, so its value is copied into its
    // own field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.return_, "method 'onViewClicked'");
    view2131231117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.autonym, "method 'onViewClicked'");
    view2131230792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank, "method 'onViewClicked'");
    view2131230797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_setting, "method 'onViewClicked'");
    view2131231042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deposit, "method 'onViewClicked'");
    view2131230874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throwing here happens before the view fields are used; they would already be null after an
    // earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.walletTab = null;
    target.walletList = null;
    target.freshData = null;

    // Listeners are detached before the target is released, so no view keeps calling into a target
    // that has been unbound.
    view2131231117.setOnClickListener(null);
    view2131231117 = null;
    view2131230792.setOnClickListener(null);
    view2131230792 = null;
    view2131230797.setOnClickListener(null);
    view2131230797 = null;
    view2131231042.setOnClickListener(null);
    view2131231042 = null;
    view2131230874.setOnClickListener(null);
    view2131230874 = null;

    this.target = null;
  }
}
