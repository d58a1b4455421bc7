/*
 * Builds a Dialog with ActionSheetDialogStyle whose content is the given layout, centred on
 * screen, and returns it without showing it. The inflated root is kept in the static inflate
 * field, which each call overwrites, so callers can look up child views of the latest dialog.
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

public class CenterEditDialog
{
    static public View inflate;

    public static Dialog openSelectDialog(Context context, int layoutId)
    {
        Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);

        inflate = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null)
        {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // With CENTER gravity, y shifts the dialog 30 pixels from the centre.
            lp.y = 30;
            dialogWindow.setAttributes(lp);
        }
        return dialog;
    }
}
