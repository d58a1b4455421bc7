/*
 * Shows an agreement page: the "text" extra becomes the title and the "url" extra is loaded into
 * the WebView, with a loading dialog shown from each page start until it finishes. Views and the
 * back click are wired by the generated binding class, and the back button finishes the activity.
 */
package com.dorrevio.xwpatient.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.util.Util;

public class AgreementActivity extends BaseAppActivity {
    @BindView(R.id.agreement_text)
    TextView agreementText;
    @BindView(R.id.agreement_webView)
    WebView agreementWebView;
    private String url;//URl地址
    private String str;//标题
    private Dialog dialog;//加载动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills agreementText and agreementWebView and hooks the back button through
        // AgreementActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void onNetChange(int netMobile) {

    }

    @OnClick(R.id.agreement_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void initData() {
        super.initData();
        url = this.getIntent().getExtras().getString("url");
        str = this.getIntent().getExtras().getString("text");
        // Links are loaded inside this WebView instead of leaving the app. The dialog is only
        // created in loadUrl, so these callbacks rely on a load started through it.
        agreementWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // With no url there is no page load and no dialog is created.
        if (url!=null){
            loadUrl(url);
        }
        if (str!=null){
            agreementText.setText(str);
        }
    }

    /**
     * Creates the loading dialog once and reuses it on later loads.
     */
    private void loadUrl(String url) {
        if (agreementWebView!=null){
            agreementWebView.loadUrl(url);
            if (dialog == null) {
                dialog = Util.createLoadingDialog(this, "加载中..");
            }
            agreementWebView.reload();
        }
    }
}
