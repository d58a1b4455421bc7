/*
 * Binds NewTab1Fragment's list, refresh view and location text to the views with matching ids in a
 * given root, and sends clicks on the location text to onViewClicked. unbind reverses this: it
 * nulls the three fields, removes the click listener and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.dorrevio.xwpatient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.dorrevio.xwpatient.R;

public class NewTab1Fragment_ViewBinding<T extends NewTab1Fragment> implements Unbinder {
  protected T target;

  private View locality1View;

  @UiThread
  public NewTab1Fragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.listTab1 = Utils.findRequiredViewAsType(source, R.id.list_tab1, "field 'listTab1'", RecyclerView.class);
    target.freshTab1 = Utils.findRequiredViewAsType(source, R.id.fresh_tab1, "field 'freshTab1'", XRefreshView.class);
    // Throws if the id is missing; the raw view is kept so unbind can remove its listener after
    // the field is cleared.
    view = Utils.findRequiredView(source, R.id.locality1, "field 'locality1' and method 'onViewClicked'");
    target.locality1 = Utils.castView(view, R.id.locality1, "field 'locality1'", TextView.class);
    locality1View = view;
    // Repeated quick clicks are debounced before being forwarded to onViewClicked.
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

    target.listTab1 = null;
    target.freshTab1 = null;
    target.locality1 = null;

    locality1View.setOnClickListener(null);
    locality1View = null;

    this.target = null;
  }
}
