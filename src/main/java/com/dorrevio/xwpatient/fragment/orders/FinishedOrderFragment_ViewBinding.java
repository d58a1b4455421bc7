/*
 * Binds a FinishedOrderFragment's RecyclerView and XRefreshView fields to views found by id in the
 * given root view, and clears both fields again on unbind.
 */
package com.dorrevio.xwpatient.fragment.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.dorrevio.xwpatient.R;

public class FinishedOrderFragment_ViewBinding<T extends FinishedOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FinishedOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type makes the constructor throw, naming the field in
    // the message.
    target.orderList = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'orderList'", RecyclerView.class);
    target.freshOrderList = Utils.findRequiredViewAsType(source, R.id.fresh_order_list, "field 'freshOrderList'", XRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check makes a repeated unbind fail instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderList = null;
    target.freshOrderList = null;

    this.target = null;
  }
}
