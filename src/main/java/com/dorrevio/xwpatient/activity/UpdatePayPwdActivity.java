/*
 * Presents two ways to change the wallet pay password: change it knowing the current one, or reset
 * it when forgotten. The status bar is tinted in initWidget, and ButterKnife wires the @OnClick
 * handler after the base onCreate runs. Each option forwards the incoming "walletCode" extra
 * unchanged to the next screen.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.util.StatusBarUtils;

public class UpdatePayPwdActivity extends BaseAppActivity {


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_update_pay_pwd;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_blue01);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife resolves the @OnClick ids against the activity's views, so binding must come
        // after the layout is in place.
        ButterKnife.bind(this);
    }


    @Override
    public void onNetChange(int netMobile) {

    }


    @OnClick({R.id.back, R.id.update_pwd, R.id.forget_update_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.update_pwd:
                // Read fresh from the launching intent on each tap. If the extra was never
                // supplied, null is forwarded as is.
                String code1 = getIntent().getStringExtra("walletCode");
                Bundle bundle1 = new Bundle();
                bundle1.putString("walletCode", code1);
                goTo(this, KnownPwdUpdatePwdActivity.class, bundle1);
                break;
            case R.id.forget_update_pwd:
                String code = getIntent().getStringExtra("walletCode");
                Bundle bundle = new Bundle();
                bundle.putString("walletCode", code);
                // 先用短信验证码验证身份，再设置新密码
                goTo(this, ForgetPayPwdActivity.class, bundle);
                break;
        }
    }
}
