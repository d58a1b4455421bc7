/*
 * Fills the target's money, payType, bankName and time TextViews from source and sends clicks on
 * return_ to its no-argument onViewClicked(). unbind reverses this once and throws if it is called
 * again.
 */
package com.dorrevio.xwpatient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevio.xwpatient.R;

public class WalletIncomeActivity_ViewBinding<T extends WalletIncomeActivity> implements Unbinder {
  protected T target;

  private View view2131231117;

  @UiThread
  public WalletIncomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
    // R.id.bank_name must exist in the layout as a TextView, or the constructor throws.
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_, "method 'onViewClicked'");
    view2131231117 = view;
    // The debouncing listener ignores a rapid repeat tap, so a double tap is passed on as a single
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.money = null;
    target.payType = null;
    target.bankName = null;
    target.time = null;

    // Removing the listener means the return_ view no longer references the target after
    // unbinding.
    view2131231117.setOnClickListener(null);
    view2131231117 = null;

    this.target = null;
  }
}
