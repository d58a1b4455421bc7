/*
 * ButterKnife view binding for DiagnoseReportActivity. The constructor looks up seven views by id
 * in source and stores them in the activity's package-private fields. For the four clickable ones
 * it also installs a debouncing listener that forwards to onViewClicked. unbind undoes all of this
 * and may run only once.
 */
package com.dorrevio.xwpatient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevio.xwpatient.R;

public class DiagnoseReportActivity_ViewBinding<T extends DiagnoseReportActivity> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept here so that unbind can remove their listeners after the
   * target's fields have been nulled.
   */
  private View leftIconView;

  private View imageReportView;

  private View recordBtnView;

  private View rightIconView;

  @UiThread
  public DiagnoseReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and the text names the field and method
    // in that error. castView then checks the type.
    view = Utils.findRequiredView(source, R.id.left_icon, "field 'leftIcon' and method 'onViewClicked'");
    target.leftIcon = Utils.castView(view, R.id.left_icon, "field 'leftIcon'", ImageView.class);
    leftIconView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap does not start two requests or open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.centerText = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'centerText'", TextView.class);
    target.listReport = Utils.findRequiredViewAsType(source, R.id.list_report, "field 'listReport'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.image_report, "field 'imageReport' and method 'onViewClicked'");
    target.imageReport = Utils.castView(view, R.id.image_report, "field 'imageReport'", ImageView.class);
    imageReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.diagnosticResult = Utils.findRequiredViewAsType(source, R.id.diagnostic_result, "field 'diagnosticResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Record_btn, "field 'RecordBtn' and method 'onViewClicked'");
    target.RecordBtn = Utils.castView(view, R.id.Record_btn, "field 'RecordBtn'", Button.class);
    recordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'onViewClicked'");
    target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    rightIconView = view;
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
    // A second call finds target null and throws, because the last step below clears it.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftIcon = null;
    target.centerText = null;
    target.listReport = null;
    target.imageReport = null;
    target.diagnosticResult = null;
    target.RecordBtn = null;
    target.rightIcon = null;

    // Removing the listeners drops the anonymous classes, which hold the target, so views that
    // outlive the activity do not keep it alive.
    leftIconView.setOnClickListener(null);
    leftIconView = null;
    imageReportView.setOnClickListener(null);
    imageReportView = null;
    recordBtnView.setOnClickListener(null);
    recordBtnView = null;
    rightIconView.setOnClickListener(null);
    rightIconView = null;

    this.target = null;
  }
}
