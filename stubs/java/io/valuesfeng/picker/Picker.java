package io.valuesfeng.picker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

/**
 * Stand-in for the picture picker library (io.valuesfeng.picker): forResult(requestCode) starts the
 * system picker (ACTION_GET_CONTENT, image/*, EXTRA_ALLOW_MULTIPLE when count > 1) for the activity's
 * result; with enableCamera(true) it is offered in a chooser together with the camera. The answer is
 * read with PicturePickerUtils.obtainResult, which keeps at most count pictures.
 */
public final class Picker {

    private final Activity activity;
    private int count = 1;
    private boolean enableCamera = false;
    private GlideEngine engine;

    private Picker(Activity activity) {
        this.activity = activity;
    }

    public static Picker from(Activity activity) {
        return new Picker(activity);
    }

    /**
     * 最多选几张
     */
    public Picker count(int count) {
        this.count = count;
        return this;
    }

    public Picker enableCamera(boolean enableCamera) {
        this.enableCamera = enableCamera;
        return this;
    }

    public Picker setEngine(GlideEngine engine) {
        this.engine = engine;
        return this;
    }

    public void forResult(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        Intent intent = pick;
        if (enableCamera) {
            // 系统选择器里同时提供拍照
            intent = Intent.createChooser(pick, "选择图片");
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        PicturePickerUtils.expect(activity, count);
        activity.startActivityForResult(intent, requestCode);
    }
}
