/*
 * Connects NewTab2Fragment's list and refresh views and its add-schedule click, then disconnects
 * them on unbind.
 */
package com.dorrevio.xwpatient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.dorrevio.xwpatient.R;

public class NewTab2Fragment_ViewBinding<T extends NewTab2Fragment> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the click listener from the add_schedule view.
   */
  private View view2131690104;

  @UiThread
  public NewTab2Fragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.listSchedule = Utils.findRequiredViewAsType(source, R.id.list_schedule, "field 'listSchedule'", RecyclerView.class);
    target.freshSchedule = Utils.findRequiredViewAsType(source, R.id.fresh_schedule, "field 'freshSchedule'", XRefreshView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add_schedule, "method 'onViewClicked'");
    view2131690104 = view;
    // Debouncing drops rapid repeat taps, so one tap starts one add-schedule activity.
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
    // A second unbind throws because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listSchedule = null;
    target.freshSchedule = null;

    view2131690104.setOnClickListener(null);
    view2131690104 = null;

    this.target = null;
  }
}
