/*
 * On construction, binds the list_income RecyclerView in the fragment's view to its listIncome
 * field; unbind clears that field and the stored target. Utils.findRequiredViewAsType throws if
 * the view is missing or of another type, and calling unbind twice throws IllegalStateException.
 */
package com.dorrevio.xwpatient.fragment.wallets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevio.xwpatient.R;

public class AllInComeWalletFragment_ViewBinding<T extends AllInComeWalletFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AllInComeWalletFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.listIncome = Utils.findRequiredViewAsType(source, R.id.list_income, "field 'listIncome'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listIncome = null;

    this.target = null;
  }
}
