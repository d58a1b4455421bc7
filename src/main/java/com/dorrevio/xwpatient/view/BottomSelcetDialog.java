/*
 * Builds dialogs from a layout resource with ActionSheetDialogStyle, placing one at the bottom and
 * the other centred, both with a y offset of 30. Each call stores the inflated root in the static
 * inflate field so callers can find its child views after opening.
 */
package com.dorrevio.xwpatient.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorrevio.xwpatient.R;

public class  BottomSelcetDialog {


    /**
     * With bottom gravity, y 30 lifts the window 30 pixels above the screen's bottom edge; show is
     * left to the caller.
     */
    public static Dialog openSelectDialog(Context context,int layoutId) {

        //参数1context,参数2选择使用我们定制过样式的Dialog，否则和普通的一样，不适配我们的样式
        Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);

        //填充弹窗的view
        inflate = LayoutInflater.from(context).inflate(layoutId, null);

        dialog.setContentView(inflate);

        //通过window的各种定制属性自定义弹窗的效果
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);    //设置在底部
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.y = 30;
            dialogWindow.setAttributes(layoutParams);
        }

        return dialog;
    }

    /**
     * Same steps as openSelectDialog except for centre gravity, where y 30 moves the window 30
     * pixels off the vertical centre.
     */
    public static Dialog openCenterDialog(Context context,int layoutId) {

        //参数1context,参数2选择使用我们定制过样式的Dialog，否则和普通的一样，不适配我们的样式
        Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);

        //填充弹窗的view
        inflate = LayoutInflater.from(context).inflate(layoutId, null);

        dialog.setContentView(inflate);

        //通过window的各种定制属性自定义弹窗的效果
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);    //设置居中
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.y = 30;
            dialogWindow.setAttributes(layoutParams);
        }

        return dialog;
    }


    /**
     * Root view of the most recently built dialog, null until the first call; each call overwrites
     * it, so read it right after opening.
     */
    public static View inflate;
}
