/*
 * Butter Knife binding for HistoricalDiagnosisActivity. The constructor finds the two required
 * views by id, casts them into the activity's fields and sends clicks on historical_back to
 * onViewClicked. unbind clears each field and the listener, and can run only once.
 */
package com.dorrevio.xwpatient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.dorrevio.xwpatient.R;

public class HistoricalDiagnosisActivity_ViewBinding<T extends HistoricalDiagnosisActivity> implements Unbinder {
  protected T target;

  private View historicalBackView;

  @UiThread
  public HistoricalDiagnosisActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.listDiagnosis = Utils.findRequiredViewAsType(source, R.id.list_diagnosis, "field 'listDiagnosis'", RecyclerView.class);
    target.freshHistory = Utils.findRequiredViewAsType(source, R.id.fresh_history, "field 'freshHistory'", XRefreshView.class);
    // Kept in a field so unbind can remove the listener; DebouncingOnClickListener ignores a rapid
    // repeat click.
    view = Utils.findRequiredView(source, R.id.historical_back, "method 'onViewClicked'");
    historicalBackView = view;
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
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listDiagnosis = null;
    target.freshHistory = null;

    historicalBackView.setOnClickListener(null);
    historicalBackView = null;

    this.target = null;
  }
}
