/*
 * Wires the back, update_pwd and forget_update_pwd views of the target's layout to its
 * onViewClicked(View), and binds no view fields. The three views are kept only so unbind can
 * remove their listeners; unbind may run once per binding, and a second call throws
 * IllegalStateException.
 */
package com.dorrevio.xwpatient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevio.xwpatient.R;

public class UpdatePayPwdActivity_ViewBinding<T extends UpdatePayPwdActivity> implements Unbinder {
  protected T target;

  private View view2131230794;

  private View view2131231262;

  private View view2131230902;

  @UiThread
  public UpdatePayPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230794 = view;
    // Every listener here calls the same handler with the tapped view as its argument, and quick
    // repeat taps are filtered by the debouncing listener before they reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_pwd, "method 'onViewClicked'");
    view2131231262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_update_pwd, "method 'onViewClicked'");
    view2131230902 = view;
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
    // A null target means unbind already ran, and the view fields it would detach below are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131230794.setOnClickListener(null);
    view2131230794 = null;
    view2131231262.setOnClickListener(null);
    view2131231262 = null;
    view2131230902.setOnClickListener(null);
    view2131230902 = null;

    this.target = null;
  }
}
