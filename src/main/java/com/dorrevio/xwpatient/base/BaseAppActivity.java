/*
 * Base activity whose onCreate applies the window setup, registers a connectivity receiver and
 * then asks initArgs whether to continue. If initArgs returns true it sets the layout from
 * getContentLayoutId, then runs initWidget and initData in that order; otherwise it finishes. The
 * static evevt field is shared by every subclass and points at the last activity whose initData
 * ran. inspectNet caches the state in netModel, and isNetConnect reads that cached value.
 */
package com.dorrevio.xwpatient.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.util.ActivityManager;
import com.dorrevio.xwpatient.util.StatusBarUtils;
import com.dorrevio.xwpatient.util.network.NetEvevt;
import com.dorrevio.xwpatient.util.network.NetUtil;
import com.dorrevio.xwpatient.util.network.NetworkChangeReceiver;

public abstract class BaseAppActivity extends AppCompatActivity implements NetEvevt {
    /**
     * Shared across all instances and overwritten by each activity's initData; onDestroy clears it
     * only while it still points at the activity being destroyed.
     */
    public static NetEvevt evevt;
    protected Unbinder mUnbinder;
    private NetworkChangeReceiver networkChangeReceiver;
    private IntentFilter intentFilter;
    /**
     * Written only by inspectNet, so isNetConnect alone reports the last inspection, or the int
     * default if none has run.
     */
    private int netModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置基本属性
        initWindows();
        //监听网络变化
        intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        // Registration comes before initArgs, so it also happens when the activity finishes
        // straight away; onDestroy unregisters it on every path.
        registerReceiver(networkChangeReceiver, intentFilter);
        // getExtras returns null when the intent carries no extras, so overrides of initArgs must
        // accept a null bundle.
        if (initArgs(getIntent().getExtras())) {
            //获取创建布局
            int layoutId = getContentLayoutId();
            //设置布局
            setContentView(layoutId);
            //初始化控件
            initWidget();
            //初始化数据
            initData();
        } else {
            // On this path the layout is never set, ButterKnife never binds and mUnbinder stays
            // null.
            finish();
        }
    }

    protected void initWindows() {
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_blue01);
    }

    protected boolean initArgs(Bundle bundle) {
        return true;
    }

    protected abstract int getContentLayoutId();

    protected void initWidget() {
        // Binding needs the content view, which is why initWidget runs after setContentView;
        // overrides should call super to keep the binding and registration.
        mUnbinder = ButterKnife.bind(this);
        ActivityManager.addActivity(this, this.getClass().getName());
    }

    protected void initData() {
        // Overrides that skip super leave evevt pointing at an earlier activity, or null.
        evevt = this;
    }

    //检测网络状态
    public boolean inspectNet() {
        netModel = NetUtil.getNetWorkState(this);
        return isNetConnect();
    }

    //判断是否有网络连接
    public boolean isNetConnect() {
        // Only wifi and mobile count as connected; none and any other value count as not connected.
        if (netModel == NetUtil.NETWORK_WIFI) {
            return true;
        } else if (netModel == NetUtil.NETWORK_MOBILE) {
            return true;
        } else if (netModel == NetUtil.NETWORK_NONE) {
            return false;
        }
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    //跳转去另一个页面
    protected void goTo(Context mActivity, Class<? extends BaseAppActivity> destActivityClass, Bundle data) {
        Intent intent = new Intent();
        intent.setClass(mActivity, destActivityClass);

        if (data != null) {
            intent.putExtras(data);
        }
        mActivity.startActivity(intent);
    }

    //跳转去另一个页面，并且能回调
    protected void goToForResult(Context mActivity, Class<? extends BaseAppActivity> destActivityClass, int quesetCode, Bundle data) {
        Intent intent = new Intent();
        intent.setClass(mActivity, destActivityClass);
        if (data != null) {
            intent.putExtras(data);
        }
        // The activity is started from this activity rather than from mActivity, so the result
        // returns to this activity's onActivityResult.
        startActivityForResult(intent, quesetCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
        // The check stops an older activity's destroy from clearing a newer activity that has
        // already replaced evevt.
        if (evevt == this) {
            evevt = null;
        }
    }

}
