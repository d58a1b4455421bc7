/*
 * Binds ComfirmPwdActivity's six password boxes to its fields and sends back-button clicks to the
 * no-argument onViewClicked(). Only the back view is kept privately, since it is the only one with
 * a listener to remove. unbind clears the six fields and throws if called a second time.
 */
package com.dorrevio.xwpatient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevio.xwpatient.R;

public class ComfirmPwdActivity_ViewBinding<T extends ComfirmPwdActivity> implements Unbinder {
  protected T target;

  private View viewReturn;

  @UiThread
  public ComfirmPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each box must be an EditText in the layout, or the type check throws while the binding is
    // constructed.
    target.pwdOne = Utils.findRequiredViewAsType(source, R.id.pwd_one, "field 'pwdOne'", EditText.class);
    target.pwdTwo = Utils.findRequiredViewAsType(source, R.id.pwd_two, "field 'pwdTwo'", EditText.class);
    target.pwdThree = Utils.findRequiredViewAsType(source, R.id.pwd_three, "field 'pwdThree'", EditText.class);
    target.pwdFour = Utils.findRequiredViewAsType(source, R.id.pwd_four, "field 'pwdFour'", EditText.class);
    target.pwdFive = Utils.findRequiredViewAsType(source, R.id.pwd_five, "field 'pwdFive'", EditText.class);
    target.pwdSix = Utils.findRequiredViewAsType(source, R.id.pwd_six, "field 'pwdSix'", EditText.class);
    view = Utils.findRequiredView(source, R.id.return_, "method 'onViewClicked'");
    viewReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on because the target method takes no parameter.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pwdOne = null;
    target.pwdTwo = null;
    target.pwdThree = null;
    target.pwdFour = null;
    target.pwdFive = null;
    target.pwdSix = null;

    viewReturn.setOnClickListener(null);
    viewReturn = null;

    this.target = null;
  }
}
