/*
 * Connects CaiZhaoDiagnosisActivity to its layout. The constructor looks up six views in the given
 * root, stores two of them in the activity's image fields, and routes clicks on all six to the
 * single onViewClicked(View), which tells them apart by the clicked view. Each view with a
 * listener is also kept in a private field so unbind can detach the listener. unbind must run
 * once, after which the activity's two fields are null.
 */
package com.dorrevio.xwpatient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevio.xwpatient.R;

public class CaiZhaoDiagnosisActivity_ViewBinding<T extends CaiZhaoDiagnosisActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value marks the binding as
   * already released.
   */
  protected T target;

  private View view2131230829;

  private View view2131231055;

  private View view2131231140;

  private View view2131230813;

  private View view2131231165;

  private View view2131231070;

  @UiThread
  public CaiZhaoDiagnosisActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.photo_caizhao, "field 'photoCaizhao' and method 'onViewClicked'");
    target.photoCaizhao = Utils.castView(view, R.id.photo_caizhao, "field 'photoCaizhao'", ImageView.class);
    view2131231055 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_btn, "field 'selectBtn' and method 'onViewClicked'");
    target.selectBtn = Utils.castView(view, R.id.select_btn, "field 'selectBtn'", ImageView.class);
    view2131231140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_back, "method 'onViewClicked'");
    view2131230829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.caizhao_statement, "method 'onViewClicked'");
    view2131230813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_check, "method 'onViewClicked'");
    view2131231165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_upload, "method 'onViewClicked'");
    view2131231070 = view;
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
    // A second call fails fast instead of dereferencing the view fields that the first call
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photoCaizhao = null;
    target.selectBtn = null;

    view2131230829.setOnClickListener(null);
    view2131230829 = null;
    view2131231055.setOnClickListener(null);
    view2131231055 = null;
    view2131231140.setOnClickListener(null);
    view2131231140 = null;
    view2131230813.setOnClickListener(null);
    view2131230813 = null;
    view2131231165.setOnClickListener(null);
    view2131231165 = null;
    view2131231070.setOnClickListener(null);
    view2131231070 = null;

    this.target = null;
  }
}
