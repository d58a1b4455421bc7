/*
 * Puts two list views from the given root view into an AllOrderFragment's fields, and clears those
 * fields again on unbind. The constructor fails if a view is missing or has the wrong type.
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

public class AllOrderFragment_ViewBinding<T extends AllOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AllOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.freshOrderList = Utils.findRequiredViewAsType(source, R.id.fresh_order_list, "field 'freshOrderList'", XRefreshView.class);
    target.orderListAll = Utils.findRequiredViewAsType(source, R.id.order_list_all, "field 'orderListAll'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.freshOrderList = null;
    target.orderListAll = null;

    this.target = null;
  }
}
