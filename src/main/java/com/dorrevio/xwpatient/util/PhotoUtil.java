/*
 * Starts the camera or gallery for a result and hands back the chosen image. take_photo creates
 * the target file, stores its path in the static imagePath and opens the camera with requestCode
 * 1. select_photo opens the gallery with requestCode 2. The caller's onActivityResult then reads
 * getImgePathPhoto for a photo. For a gallery pick it passes the Intent to handleImgeOnKitKat or
 * handleImgeOnKitKat2, which resolve it through MiPictureHelper.
 */
package com.dorrevio.xwpatient.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照与相册选图：拍照 requestCode 为 1，相册为 2
 */
public class PhotoUtil {

    /**
     * 最近一次拍照的文件路径，拍照返回后由调用方读取
     */
    public static String imagePath;

    public static String getNewPhotoFileName(long time) {
        // Milliseconds in the name keep two photos taken in the same second apart.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date(time)) + ".jpg";
    }

    /**
     * 打开相机，照片存到应用目录 dir 子目录下，路径记在 imagePath
     */
    public static void take_photo(Activity activity, String dir) {
        // getExternalFilesDir returns null when external storage is unavailable, and then the
        // photo goes under the internal files directory.
        File folder = activity.getExternalFilesDir(dir);
        if (folder == null) {
            folder = new File(activity.getFilesDir(), dir);
        }
        folder.mkdirs();
        File file = new File(folder, getNewPhotoFileName(System.currentTimeMillis()));
        // Set before the camera opens, so it names the file even if the user cancels and nothing
        // is written; the next take_photo overwrites it.
        imagePath = file.getAbsolutePath();
        // 相机通过 FileProvider 写入该文件（authority 为 包名.fileprovider）
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These flags let the camera app write to and read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 打开相册，返回的 data.getData() 为所选图片
     */
    public static void select_photo(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * 选择拍照或相册的对话框。拍照返回后图片文件在 getImgePathPhoto()
     */
    public static void PhotoSelectAlertDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            take_photo(activity, "photo");
                        } else {
                            select_photo(activity);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static String getImgePathPhoto() {
        return imagePath;
    }

    /**
     * 相册返回的图片
     */
    public static Bitmap handleImgeOnKitKat(Activity activity, Intent data) {
        return BitmapUtils.decodeUriBitmap(activity, handleImgeOnKitKat2(activity, data));
    }

    /**
     * 相册返回的图片路径
     */
    public static String handleImgeOnKitKat2(Activity activity, Intent data) {
        return MiPictureHelper.getPath(activity, data.getData());
    }
}
