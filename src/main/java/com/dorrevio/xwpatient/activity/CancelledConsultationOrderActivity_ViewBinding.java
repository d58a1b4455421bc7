/*
 * Binds CancelledConsultationOrderActivity's views. Thirteen fields receive views found by id and
 * checked against their declared type, and the back, confirm and cancel views forward clicks to
 * onViewClicked(View). The three clickable views are held privately only so unbind can remove
 * their listeners. After unbind every bound field on the activity is null and the binding cannot
 * be reused.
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

public class CancelledConsultationOrderActivity_ViewBinding<T extends CancelledConsultationOrderActivity> implements Unbinder {
  protected T target;

  private View view2131231117;

  private View view2131230845;

  private View view2131230815;

  @UiThread
  public CancelledConsultationOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts, throwing if the id is missing or the view is
    // not the expected class; for example, it throws if icon became a TextView in the layout.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'doctorName'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    // addImage must be a NoScrollGridView or a subclass of it in the layout, not just any grid,
    // for the cast to succeed.
    target.addImage = Utils.findRequiredViewAsType(source, R.id.add_image, "field 'addImage'", NoScrollGridView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.orderEndTime = Utils.findRequiredViewAsType(source, R.id.order_end_time, "field 'orderEndTime'", TextView.class);
    target.oderNumber = Utils.findRequiredViewAsType(source, R.id.oder_number, "field 'oderNumber'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.fee01 = Utils.findRequiredViewAsType(source, R.id.fee01, "field 'fee01'", TextView.class);
    target.fee02 = Utils.findRequiredViewAsType(source, R.id.fee02, "field 'fee02'", TextView.class);
    target.initiator = Utils.findRequiredViewAsType(source, R.id.initiator, "field 'initiator'", TextView.class);
    target.orderCancelText = Utils.findRequiredViewAsType(source, R.id.order_cancel_text, "field 'orderCancelText'", TextView.class);
    target.cancelReason = Utils.findRequiredViewAsType(source, R.id.cancelReason, "field 'cancelReason'", TextView.class);
    // Click-only views get no field on the activity. Their description string names only the
    // method, and the view is remembered here solely for unbind.
    view = Utils.findRequiredView(source, R.id.return_, "method 'onViewClicked'");
    view2131231117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    view2131230845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view2131230815 = view;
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
    // Calling unbind twice throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields lets the view hierarchy be released even if the activity
    // object itself stays reachable.
    target.icon = null;
    target.doctorName = null;
    target.desc = null;
    target.addImage = null;
    target.submit = null;
    target.orderEndTime = null;
    target.oderNumber = null;
    target.startTime = null;
    target.fee01 = null;
    target.fee02 = null;
    target.initiator = null;
    target.orderCancelText = null;
    target.cancelReason = null;

    view2131231117.setOnClickListener(null);
    view2131231117 = null;
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
    view2131230815.setOnClickListener(null);
    view2131230815 = null;

    this.target = null;
  }
}
