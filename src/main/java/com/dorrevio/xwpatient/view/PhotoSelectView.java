/*
 * Shows a bottom dialog with take-photo, choose-photo and cancel buttons and launches the matching
 * image source from the host Activity. Choose-photo opens PhotoUtil's single picker, or the Picker
 * library when multi_select was passed as true; the one-argument constructor leaves it false.
 * Every button dismisses the dialog after its action.
 */
package com.dorrevio.xwpatient.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.PhotoUtil;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;

public class PhotoSelectView implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private boolean multi_select;

    public PhotoSelectView(Context context) {
        this.context = context;
    }

    public PhotoSelectView(Context context, boolean multi_select) {
        this.context = context;
        this.multi_select = multi_select;
    }

    public void openSelectPhoto() {
        dialog = BottomSelcetDialog.openSelectDialog(context, R.layout.photo_select_dialog);
        // The buttons are found through BottomSelcetDialog's static inflate field, read right
        // after opening.
        View inflate = BottomSelcetDialog.inflate;
        TextView take_photo = (TextView) inflate.findViewById(R.id.takePhoto);
        TextView local_photo = (TextView) inflate.findViewById(R.id.choosePhoto);
        Button cancel = (Button) inflate.findViewById(R.id.cancel_setImg);

        take_photo.setOnClickListener(this);
        local_photo.setOnClickListener(this);
        cancel.setOnClickListener(this);

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takePhoto:
                // Both photo actions cast context to Activity, so this view must be built with
                // one.
                PhotoUtil.take_photo((Activity) context, "veepBc");
                dialog.dismiss();
                break;
            case R.id.choosePhoto:
                if (multi_select) {
                    onClickButton((Activity) context);
                } else {
                    PhotoUtil.select_photo((Activity) context);
                }
                dialog.dismiss();
                break;
            case R.id.cancel_setImg:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Starts the multi-image Picker from the Activity argument rather than the field. It is capped
     * at Config.SELECT_IMGS_NUM images, with the camera option on and Glide as its image engine,
     * and 999 is the code given to forResult.
     */
    public void onClickButton(Activity context) {
        Picker.from(context)
                .count(Config.SELECT_IMGS_NUM)
                .enableCamera(true)
                .setEngine(new GlideEngine())
                .forResult(999);
    }

}
