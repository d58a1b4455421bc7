/*
 * Shrinks an image file and recompresses it as JPEG into the cache directory.
 */
package com.dorrevio.xwpatient.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorrevio.xwpatient.XWPatientApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩
 */
public class PictureUtil {

    //压缩后的最大边长
    private static final int MAX_SIZE = 1280;

    /**
     * 把 srcPath 的图片缩小并按 quality 压成 JPEG，存到缓存目录的 newName，返回新路径；失败时返回原路径
     */
    public static String compressImage(String srcPath, String newName, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int size = 1;
        // Halves until the longest side fits within MAX_SIZE. For example, at 4000 px both 4000
        // and 2000 exceed 1280 but 1000 does not, so size is 4 and the result is 1000 px; images
        // of 1280 or less keep 1.
        while (Math.max(options.outWidth, options.outHeight) / size > MAX_SIZE) {
            size *= 2;
        }
        options.inSampleSize = size;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            // Decode and write failures both fall back to the original path, so the returned path
            // doesn't show whether compression happened.
            return srcPath;
        }
        // Reusing a newName overwrites the earlier file.
        File file = new File(XWPatientApplication.context.getCacheDir(), newName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return srcPath;
        }
        return file.getAbsolutePath();
    }
}
