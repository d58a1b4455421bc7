/*
 * Collects UI helpers for dialogs, window transparency, the soft keyboard and list sizing, plus
 * two SMS code requests. Both requests post form parameters through RestClientUtil.post and, on
 * success, parse the body with Gson and pass the result to the caller's Handler as a Message whose
 * what is 0 for a sent code and 1 for a verification. On failure they only show a toast and send
 * no message. setTextviewSize ties into CalendarTextAdapter's views and size constants to mark the
 * selected picker item.
 */
package com.dorrevio.xwpatient.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.activity.LoginActivity;
import com.dorrevio.xwpatient.adapter.CalendarTextAdapter;
import com.dorrevio.xwpatient.json.CodeJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.util.ArrayList;

/**
 * 常用对话框、界面与验证码请求。
 */
public class Util {

    //加载中对话框，创建后即显示
    public static Dialog createLoadingDialog(Context context, String msg) {
        // The dialog is already showing when returned, so the caller keeps it only to dismiss it;
        // being cancelable, the back key can also close it.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    //提示对话框
    public static void hintDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        // With a null listener the 确定 button still appears and simply dismisses the dialog.
        new android.app.AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", listener)
                .show();
    }

    //提示登录
    public static void hintGotoLogin(final Context context) {
        new android.app.AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("您还没有登录，请先登录")
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button navigates; 取消 has a null listener and just
                        // dismisses the dialog.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    //设置页面背景透明度
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Window alpha runs from 0, fully transparent, to 1, opaque; the edited params take effect
        // only once passed back through setAttributes.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    //关闭软键盘
    public static void closeInputMethod(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies a window token, so any view attached to the same window serves.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //软键盘弹出时把底部栏移到键盘上方
    public static void calculateBottomHeight(final View bottom) {
        final View root = bottom.getRootView();
        // The listener is never removed, so it runs on every layout pass while the root view
        // lives, and calling this twice for one view stacks two listeners.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // hidden is how much of the root lies below the visible frame; the quarter-height
                // threshold tells the keyboard apart from smaller insets: with a 1920 px root and
                // visible bottom 1100, hidden is 820 > 480, so the bar moves up 820 px, while a
                // bottom of 1800 gives 120 and keeps it at 0.
                int hidden = root.getHeight() - rect.bottom;
                bottom.setTranslationY(hidden > root.getHeight() / 4 ? -hidden : 0);
            }
        });
    }

    //ListView 在滚动布局中时按全部条目设置高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh with no recycled view, and measure(0, 0) passes UNSPECIFIED on
        // both axes, so each row reports its natural wrap-content size rather than one bound to
        // the list width.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one: three 100 px rows with 2 px
        // dividers give 304; an empty adapter leaves minus one divider height.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    //滚轮中选中的文字放大
    public static void setTextviewSize(String currentText, CalendarTextAdapter adapter) {
        // Compares exact text, so currentText must match the label including its unit, such as
        // "03月"; every other view goes back to the small size, and each view must be a TextView
        // for the cast.
        ArrayList<View> views = adapter.getTestViews();
        for (View view : views) {
            TextView textView = (TextView) view;
            textView.setTextSize(currentText.equals(textView.getText().toString()) ? CalendarTextAdapter.MAX_TEXT_SIZE : CalendarTextAdapter.MIN_TEXT_SIZE);
        }
    }

    //获取短信验证码，type：1 注册，3 找回密码
    public static void getCodeRequest(Context context, String phone, int type, final Handler handler) {
        RequestParams params = new RequestParams();
        params.put("phoneNumber", phone);
        params.put("type", type);
        RestClientUtil.post("/smsAPI/getCode", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // new String(bytes) decodes with the platform default charset; the Message is
                // delivered on the Handler's own thread.
                CodeJson codeJson = new Gson().fromJson(new String(bytes), CodeJson.class);
                handler.obtainMessage(0, codeJson).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Uses the application-wide context for the toast and posts nothing to the
                // Handler.
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //校验短信验证码
    public static void verifyCodeRequest(Context context, String code, String phone, int type, final Handler handler) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        params.put("phoneNumber", phone);
        params.put("type", type);
        RestClientUtil.post("/smsAPI/verifyCode", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                JsonBase jsonBase = new Gson().fromJson(new String(bytes), JsonBase.class);
                // what 1 lets one Handler tell verification results apart from code requests,
                // which use 0.
                handler.obtainMessage(1, jsonBase).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
