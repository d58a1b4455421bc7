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

public class ReviewedAppointmentActivity_ViewBinding<T extends ReviewedAppointmentActivity> implements Unbinder {
  protected T target;

  private View view2131231117;

  private View view2131230811;

  private View view2131230873;

  @UiThread
  public ReviewedAppointmentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.addImage = Utils.findRequiredViewAsType(source, R.id.add_image, "field 'addImage'", NoScrollGridView.class);
    target.initiator = Utils.findRequiredViewAsType(source, R.id.initiator, "field 'initiator'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.confirmTime = Utils.findRequiredViewAsType(source, R.id.confirm_time, "field 'confirmTime'", TextView.class);
    target.confirmTime2 = Utils.findRequiredViewAsType(source, R.id.confirm_time2, "field 'confirmTime2'", TextView.class);
    target.payMode = Utils.findRequiredViewAsType(source, R.id.pay_mode, "field 'payMode'", TextView.class);
    target.oderNumber = Utils.findRequiredViewAsType(source, R.id.oder_number, "field 'oderNumber'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.payTime = Utils.findRequiredViewAsType(source, R.id.pay_time, "field 'payTime'", TextView.class);
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'doctorName'", TextView.class);
    target.fee01 = Utils.findRequiredViewAsType(source, R.id.fee01, "field 'fee01'", TextView.class);
    target.text6 = Utils.findRequiredViewAsType(source, R.id.text6, "field 'text6'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_, "method 'onViewClicked'");
    view2131231117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_again, "method 'onViewClicked'");
    view2131230811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_order, "method 'onViewClicked'");
    view2131230873 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.addImage = null;
    target.initiator = null;
    target.location = null;
    target.confirmTime = null;
    target.confirmTime2 = null;
    target.payMode = null;
    target.oderNumber = null;
    target.orderTime = null;
    target.payTime = null;
    target.doctorName = null;
    target.fee01 = null;
    target.text6 = null;
    target.startTime = null;
    target.desc = null;

    view2131231117.setOnClickListener(null);
    view2131231117 = null;
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
    view2131230873.setOnClickListener(null);
    view2131230873 = null;

    this.target = null;
  }
}
