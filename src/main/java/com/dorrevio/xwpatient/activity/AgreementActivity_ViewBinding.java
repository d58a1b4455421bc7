/*
 * Wires AgreementActivity's two views and its back button from the inflated layout, and unbind
 * undoes that wiring.
 */
package com.dorrevio.xwpatient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevio.xwpatient.R;

public class AgreementActivity_ViewBinding<T extends AgreementActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back button so unbind can remove its listener.
   */
  private View view2131689658;

  @UiThread
  public AgreementActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These lookups throw if the view is missing or has another type, naming the field in the
    // message.
    target.agreementText = Utils.findRequiredViewAsType(source, R.id.agreement_text, "field 'agreementText'", TextView.class);
    target.agreementWebView = Utils.findRequiredViewAsType(source, R.id.agreement_webView, "field 'agreementWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.agreement_back, "method 'onViewClicked'");
    view2131689658 = view;
    // The debouncing listener drops rapid repeat taps before calling onViewClicked.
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
    // A second unbind is refused, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.agreementText = null;
    target.agreementWebView = null;

    view2131689658.setOnClickListener(null);
    view2131689658 = null;

    this.target = null;
  }
}
