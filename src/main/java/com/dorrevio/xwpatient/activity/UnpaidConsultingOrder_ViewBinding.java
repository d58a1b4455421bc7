/*
 * Connects ten view fields of the target to views found in source, and sends clicks on the
 * return_, goto_pay and cancel_order views to the target's single onViewClicked(View) handler. It
 * must be built on the UI thread once source holds the inflated layout, because each lookup throws
 * when an id is absent or its view has another type. unbind undoes the work: it nulls the fields,
 * detaches the three listeners and drops the target, after which a second call throws.
 */
package com.dorrevio.xwpatient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.view.NoScrollGridView;

public class UnpaidConsultingOrder_ViewBinding<T extends UnpaidConsultingOrder> implements Unbinder {
  /**
   * Set to null by unbind, which then uses it to detect a repeated unbind.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listener set on this view; the other two view fields serve
   * the same purpose.
   */
  private View view2131231117;

  private View view2131230918;

  private View view2131230822;

  @UiThread
  public UnpaidConsultingOrder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the exception message if R.id.doctor_name is
    // missing or is not a TextView.
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'doctorName'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.orderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNum'", TextView.class);
    target.txt_initiator = Utils.findRequiredViewAsType(source, R.id.initiator, "field 'txt_initiator'", TextView.class);
    target.submitTime = Utils.findRequiredViewAsType(source, R.id.submit_time, "field 'submitTime'", TextView.class);
    target.fee01 = Utils.findRequiredViewAsType(source, R.id.fee01, "field 'fee01'", TextView.class);
    target.fee02 = Utils.findRequiredViewAsType(source, R.id.fee02, "field 'fee02'", TextView.class);
    target.addImage = Utils.findRequiredViewAsType(source, R.id.add_image, "field 'addImage'", NoScrollGridView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.return_, "method 'onViewClicked'");
    view2131231117 = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has already
    // accepted, so a fast double tap is handled as one click; the tapped view is passed on to the
    // shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_pay, "method 'onViewClicked'");
    view2131230918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_order, "method 'onViewClicked'");
    view2131230822 = view;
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
    // Reading this.target into a local first lets this check stop a repeat unbind before any
    // nulled field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.doctorName = null;
    target.desc = null;
    target.startTime = null;
    target.orderNum = null;
    target.txt_initiator = null;
    target.submitTime = null;
    target.fee01 = null;
    target.fee02 = null;
    target.addImage = null;
    target.icon = null;

    // Clearing the listener stops this view from reaching the target through the anonymous
    // listener after unbinding.
    view2131231117.setOnClickListener(null);
    view2131231117 = null;
    view2131230918.setOnClickListener(null);
    view2131230918 = null;
    view2131230822.setOnClickListener(null);
    view2131230822 = null;

    this.target = null;
  }
}
