/*
 * Sets up process-wide state when the app starts. It keeps the application context and the push
 * service in static fields for other classes, and starts image loading with default settings. It
 * also restores the push flag and the saved login into Config before any screen reads them.
 */
package com.dorrevio.xwpatient;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dorrevio.xwpatient.json.LoginResultJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.SharePreUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局 Context，初始化推送与图片加载，并恢复上次登录的用户。
 */
public class XWPatientApplication extends Application {
    public static Context context;
    public static CloudPushService pushService;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        PushServiceFactory.init(context);
        pushService = PushServiceFactory.getCloudPushService();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        //恢复登录状态，未登录时 Config.userInfo 为游客（userCode 为 "-1"）
        Config.isPush = SharePreUtil.getBoolean("XW_PRE", context, "IS_PUSH");
        LoginResultJson user = SharePreUtil.getObject("XW_PRE", context, "LOGIN_USER", LoginResultJson.class);
        // A stored login flag alone is not enough. The saved user object must also deserialize to
        // non-null, otherwise the app starts as logged out.
        Config.isLogin = SharePreUtil.getBoolean("XW_PRE", context, "ISLOGIN") && user != null;
        Config.userInfo = Config.isLogin ? user : new LoginResultJson("-1");
    }
}
