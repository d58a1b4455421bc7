/*
 * Assigns the two @BindView fields of PatientWalletActivity from the given root view and sets them
 * back to null in unbind. A second unbind throws IllegalStateException.
 */
package com.dorrevio.xwpatient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.dorrevio.xwpatient.R;

public class PatientWalletActivity_ViewBinding<T extends PatientWalletActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PatientWalletActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout lacks the id or if the view there is of a different type.
    target.feeList = Utils.findRequiredViewAsType(source, R.id.fee_list, "field 'feeList'", RecyclerView.class);
    target.freshWallet = Utils.findRequiredViewAsType(source, R.id.fresh_wallet, "field 'freshWallet'", XRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.feeList = null;
    target.freshWallet = null;

    this.target = null;
  }
}
