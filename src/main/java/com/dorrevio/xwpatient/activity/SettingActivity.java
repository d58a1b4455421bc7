/*
 * Shows the settings screen: a push-notification switch, the cache size, and rows that open the
 * agreement, OptionBackActivity, RegarAcivity and app-store pages, clear the cache or log out. One
 * shared listener tells the tapped view apart by reference and runs the matching branch. The push
 * switch and the logout work through the push service's asynchronous callbacks. They also write
 * the static Config flags and the "XW_PRE" preferences, so other screens see the new state.
 * initView must run after setContentView, because every findViewById depends on the inflated
 * layout.
 */
package com.dorrevio.xwpatient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.LoginResultJson;
import com.dorrevio.xwpatient.util.ActivityManager;
import com.dorrevio.xwpatient.util.CacheDataUtil;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.SharePreUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.view.CenterEditDialog;

public class SettingActivity extends BaseActivity

{

    private ImageView imageView_return, imageView_is_inform;
    private TextView txt_inform, txt_exit_login,gc_size;
    /**
     * These are the rows of the settings list, and initView wires each one to onClickListener.
     */
    private RelativeLayout relativeLayout_opinion_back, relativeLayout_regard, show_service, clear, goto_score;
    /**
     * The clear-cache confirmation dialog is kept as a field so the button listeners created in
     * showcleardialog can dismiss it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();

    }


    /**
     * Looks up every view and attaches the same listener to each clickable one. It then sets the
     * switch image and label from Config.isPush, so the screen opens matching the current push
     * state.
     */
    private void initView() {
        imageView_return = (ImageView) findViewById(R.id.return_);
        imageView_is_inform = (ImageView) findViewById(R.id.is_inform);
        txt_inform = (TextView) findViewById(R.id.txt_inform);
        relativeLayout_opinion_back = (RelativeLayout) findViewById(R.id.opinion_back);
        relativeLayout_regard = (RelativeLayout) findViewById(R.id.regard);
        show_service = (RelativeLayout) findViewById(R.id.show_service_bar);
        clear = (RelativeLayout) findViewById(R.id.clear_gc);
        goto_score = (RelativeLayout) findViewById(R.id.goto_score);
        txt_exit_login = (TextView) findViewById(R.id.exit_login);
        gc_size = (TextView) findViewById(R.id.gc_size);
        imageView_return.setOnClickListener(onClickListener);
        imageView_is_inform.setOnClickListener(onClickListener);
        relativeLayout_opinion_back.setOnClickListener(onClickListener);
        relativeLayout_regard.setOnClickListener(onClickListener);
        clear.setOnClickListener(onClickListener);
        txt_exit_login.setOnClickListener(onClickListener);
        show_service.setOnClickListener(onClickListener);
        goto_score.setOnClickListener(onClickListener);
        // switch_2 with setting_char8 is the "on" look and switch_1 with setting_char9 is the
        // "off" look; the toggle callbacks below use the same pairs.
        if (Config.isPush) {
            imageView_is_inform.setImageResource(R.mipmap.switch_2);
            txt_inform.setText(getResources().getString(R.string.setting_char8));
        } else {
            imageView_is_inform.setImageResource(R.mipmap.switch_1);
            txt_inform.setText(getResources().getString(R.string.setting_char9));
        }
        setCacheSize();
    }

    /**
     * Adds the byte sizes of the internal and external cache folders and shows the formatted
     * total. getExternalCacheDir returns null when shared storage is unavailable. Any exception is
     * printed and leaves gc_size showing its previous text.
     */
    private void setCacheSize(){
        try{
            long gcSize =  CacheDataUtil.getFolderSize(SettingActivity.this.getCacheDir());
            long dataSize =  CacheDataUtil.getFolderSize(SettingActivity.this.getExternalCacheDir());
            String sizeString = CacheDataUtil.getFormatSize(gcSize+dataSize);
            gc_size.setText(sizeString);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Compares the clicked view by identity against each field, so a view that matches no branch
     * is ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                SettingActivity.this.finish();
            } else if (clear == v) {
                showcleardialog();
            } else if (show_service == v) {
                // Opens AgreementActivity with the page address under "url" and the page title
                // under "text".
                Intent intent = new Intent(SettingActivity.this, AgreementActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://www.service-host.example/service-agreement/");
                bundle.putString("text", "用户协议书");
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (imageView_is_inform == v) {
                // The image, the label, the stored IS_PUSH preference and Config.isPush change
                // only inside onSuccess. A failed call leaves all of them as they were and just
                // shows a toast.
                if (Config.isPush) {
                    XWPatientApplication.pushService.turnOffPushChannel(new CommonCallback() {
                        @Override
                        public void onSuccess(String s) {
                            imageView_is_inform.setImageResource(R.mipmap.switch_1);
                            txt_inform.setText(getResources().getString(R.string.setting_char9));
                            SharePreUtil.putBoolean("XW_PRE", XWPatientApplication.context, "IS_PUSH", false);
                            Config.isPush = false;
                        }

                        @Override
                        public void onFailed(String s, String s1) {
                            T.showShort(XWPatientApplication.context, "暂时无法关闭");
                        }
                    });
                } else {
                    XWPatientApplication.pushService.turnOnPushChannel(new CommonCallback() {
                        @Override
                        public void onSuccess(String s) {
                            imageView_is_inform.setImageResource(R.mipmap.switch_2);
                            txt_inform.setText(getResources().getString(R.string.setting_char8));
                            SharePreUtil.putBoolean("XW_PRE", XWPatientApplication.context, "IS_PUSH", true);
                            Config.isPush = true;
                        }

                        @Override
                        public void onFailed(String s, String s1) {
                            T.showShort(XWPatientApplication.context, "暂时无法开启");
                        }
                    });
                }
            } else if (relativeLayout_opinion_back == v) {
                Intent intent = new Intent(SettingActivity.this, OptionBackActivity.class);
                startActivity(intent);

            } else if (relativeLayout_regard == v) {
                Intent intent = new Intent(SettingActivity.this, RegarAcivity.class);
                startActivity(intent);
            } else if (goto_score == v) {

                try {
                    // The market: scheme is handled by an installed app store. If none is present,
                    // startActivity throws ActivityNotFoundException, which the catch turns into a
                    // toast. FLAG_ACTIVITY_NEW_TASK lets the store open in its own task.
                    Uri uri = Uri.parse("market://details?id=" + XWPatientApplication.context.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    T.showShort(XWPatientApplication.context, "您的系统中没有安装应用市场");
                }
            } else if (txt_exit_login == v) {
                // Login state and the stored user are cleared before the push account is unbound,
                // so the user is logged out locally even when unbinding fails. Both callbacks then
                // run the same steps.
                Config.isLogin = false;
                SharePreUtil.putBoolean("XW_PRE", XWPatientApplication.context, "ISLOGIN", false);
                SharePreUtil.putObject("XW_PRE", XWPatientApplication.context, "LOGIN_USER", LoginResultJson.class,null);
                XWPatientApplication.pushService.unbindAccount(new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // Clears the activities tracked by ActivityManager, then opens
                        // LoginActivity and finishes this screen.
                        ActivityManager.removeAllActivity();
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(intent);
                        SettingActivity.this.finish();
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                        ActivityManager.removeAllActivity();
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(intent);
                        SettingActivity.this.finish();
                    }
                });
            }

        }
    };
    /**
     * 清除缓存
     */
    private void showcleardialog(){
        // openSelectDialog builds the dialog from clear_gc_dialog. The inflated layout is then
        // taken from CenterEditDialog.inflate to find the cancel and sure buttons.
        dialog = CenterEditDialog.openSelectDialog(SettingActivity.this,R.layout.clear_gc_dialog);
        View v = CenterEditDialog.inflate;
        Button cancel = (Button)v.findViewById(R.id.cancel);
        Button sure = (Button)v.findViewById(R.id.sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties both cache folders, then recomputes the size so gc_size shows what is
                // left before the dialog closes.
                CacheDataUtil.cleanExternalCache(SettingActivity.this);
                CacheDataUtil.cleanInternalCache(SettingActivity.this);
                setCacheSize();
                dialog.dismiss();
            }
        });
        dialog.show();
        // The dialog is not cancelable, so back presses and outside taps do not close it; only the
        // two buttons dismiss it.
        dialog.setCancelable(false);
    }
}
