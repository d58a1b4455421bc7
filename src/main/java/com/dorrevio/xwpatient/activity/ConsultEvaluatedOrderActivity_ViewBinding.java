/*
 * Wires ConsultEvaluatedOrderActivity to its layout. Fourteen fields receive views looked up by id
 * with a type check, and the back, delete, buy-again and advisory-record views route clicks to
 * onViewClicked(View). Those four clickable views are remembered here so unbind can clear their
 * listeners. unbind then nulls every bound field and the target.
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

public class ConsultEvaluatedOrderActivity_ViewBinding<T extends ConsultEvaluatedOrderActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a repeated call.
   */
  protected T target;

  private View view2131231117;

  private View view2131230871;

  private View view2131230811;

  private View view2131230778;

  @UiThread
  public ConsultEvaluatedOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The field named title is bound to the view with id title_, so renaming either side must keep
    // this pairing intact.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_, "field 'title'", TextView.class);
    target.initiator = Utils.findRequiredViewAsType(source, R.id.initiator, "field 'initiator'", TextView.class);
    target.advisoryTime = Utils.findRequiredViewAsType(source, R.id.advisory_time, "field 'advisoryTime'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'doctorName'", TextView.class);
    target.fee01 = Utils.findRequiredViewAsType(source, R.id.fee01, "field 'fee01'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    // addImage must be a NoScrollGridView in the layout, or the type check throws during
    // construction.
    target.addImage = Utils.findRequiredViewAsType(source, R.id.add_image, "field 'addImage'", NoScrollGridView.class);
    target.oderNumber = Utils.findRequiredViewAsType(source, R.id.oder_number, "field 'oderNumber'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.payMode = Utils.findRequiredViewAsType(source, R.id.pay_mode, "field 'payMode'", TextView.class);
    target.payTime = Utils.findRequiredViewAsType(source, R.id.pay_time, "field 'payTime'", TextView.class);
    target.confirmTime2 = Utils.findRequiredViewAsType(source, R.id.confirm_time2, "field 'confirmTime2'", TextView.class);
    // These four views have no field on the activity; each is kept only in a private field of this
    // binding for unbind.
    view = Utils.findRequiredView(source, R.id.return_, "method 'onViewClicked'");
    view2131231117 = view;
    // All four listeners call the same activity method, which has to tell the actions apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.del, "method 'onViewClicked'");
    view2131230871 = view;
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
    view = Utils.findRequiredView(source, R.id.advisory_record, "method 'onViewClicked'");
    view2131230778 = view;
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
    // Throws on a repeated unbind rather than touching listeners that were already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.initiator = null;
    target.advisoryTime = null;
    target.icon = null;
    target.doctorName = null;
    target.fee01 = null;
    target.startTime = null;
    target.desc = null;
    target.addImage = null;
    target.oderNumber = null;
    target.orderTime = null;
    target.payMode = null;
    target.payTime = null;
    target.confirmTime2 = null;

    // Removing each listener drops the reference it holds to the activity, so the views no longer
    // keep the activity reachable.
    view2131231117.setOnClickListener(null);
    view2131231117 = null;
    view2131230871.setOnClickListener(null);
    view2131230871 = null;
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
    view2131230778.setOnClickListener(null);
    view2131230778 = null;

    this.target = null;
  }
}
