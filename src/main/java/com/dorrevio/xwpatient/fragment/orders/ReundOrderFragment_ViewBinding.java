/*
 * Connects ReundOrderFragment's two view fields to views in the inflated layout and clears them
 * again when unbound.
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

public class ReundOrderFragment_ViewBinding<T extends ReundOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ReundOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.orderList = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'orderList'", RecyclerView.class);
    target.freshOrderList = Utils.findRequiredViewAsType(source, R.id.fresh_order_list, "field 'freshOrderList'", XRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled below, a second unbind call fails here rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderList = null;
    target.freshOrderList = null;

    this.target = null;
  }
}
