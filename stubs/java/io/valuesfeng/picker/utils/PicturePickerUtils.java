package io.valuesfeng.picker.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the picture picker library's result helper (io.valuesfeng.picker.utils):
 * obtainResult reads the pictures the system picker answered (ClipData for several, the data Uri
 * for one; a camera thumbnail is saved to the cache folder and given as a file Uri), keeping at
 * most the count of the last Picker.forResult.
 */
public final class PicturePickerUtils {

    private static int maxCount = Integer.MAX_VALUE;
    private static File cacheDir;

    private PicturePickerUtils() {
    }

    /**
     * 由 Picker.forResult 调用：记下最多几张和缓存目录
     */
    public static void expect(Context context, int count) {
        maxCount = count > 0 ? count : Integer.MAX_VALUE;
        cacheDir = context.getCacheDir();
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount() && uris.size() < maxCount; i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty() && data.getParcelableExtra("data") instanceof Bitmap && cacheDir != null) {
            // 相机只回传缩略图，存成文件
            File file = new File(cacheDir, "picker_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                uris.add(Uri.fromFile(file));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return uris;
    }
}
