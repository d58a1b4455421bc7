/*
 * Binds ConsultViewActivity's screen. Title, comment list, two text inputs and two layouts become
 * activity fields, and five views forward clicks to onViewClicked(View). The speak image and the
 * more layout are both fields and click targets, so each is found once, cast, stored and given a
 * listener. unbind reverses all of this and may be called only once.
 */
package com.dorrevio.xwpatient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevio.xwpatient.R;

public class ConsultViewActivity_ViewBinding<T extends ConsultViewActivity> implements Unbinder {
  protected T target;

  private View view2131231117;

  private View view2131231003;

  private View view2131231056;

  private View view2131231160;

  private View view2131231149;

  @UiThread
  public ConsultViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_, "field 'title'", TextView.class);
    // listComment must be a RecyclerView in the layout; any other view class under this id fails
    // the type check.
    target.listComment = Utils.findRequiredViewAsType(source, R.id.list_comment, "field 'listComment'", RecyclerView.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    // For a view that is both a field and a click target, the description mentions both uses, so a
    // missing id reports both in the error.
    view = Utils.findRequiredView(source, R.id.speak_img, "field 'speakImg' and method 'onViewClicked'");
    target.speakImg = Utils.castView(view, R.id.speak_img, "field 'speakImg'", ImageView.class);
    view2131231160 = view;
    // Debounced, so a burst of taps on the speak image reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.speakBar = Utils.findRequiredViewAsType(source, R.id.speak_bar, "field 'speakBar'", EditText.class);
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onViewClicked'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", LinearLayout.class);
    view2131231003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
    // The back, picture and send views are click-only and are kept solely so unbind can detach
    // them.
    view = Utils.findRequiredView(source, R.id.return_, "method 'onViewClicked'");
    view2131231117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.picture, "method 'onViewClicked'");
    view2131231056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "method 'onViewClicked'");
    view2131231149 = view;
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
    // A repeated unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the seven fields releases the activity's hold on the views; the five listeners are
    // removed next.
    target.title = null;
    target.listComment = null;
    target.editContent = null;
    target.speakImg = null;
    target.speakBar = null;
    target.more = null;
    target.bottom = null;

    view2131231117.setOnClickListener(null);
    view2131231117 = null;
    view2131231003.setOnClickListener(null);
    view2131231003 = null;
    view2131231056.setOnClickListener(null);
    view2131231056 = null;
    view2131231160.setOnClickListener(null);
    view2131231160 = null;
    view2131231149.setOnClickListener(null);
    view2131231149 = null;

    this.target = null;
  }
}
