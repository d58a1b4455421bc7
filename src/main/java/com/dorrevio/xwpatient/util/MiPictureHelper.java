/*
 * Turns a Uri from an image picker into a readable file path. A file Uri gives its path directly.
 * A content Uri is queried for its _data column. When that yields no readable file, the content is
 * copied into the cache directory and the copy's path is returned.
 */
package com.dorrevio.xwpatient.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 相册返回的 Uri 转为文件路径
 */
public class MiPictureHelper {

    /**
     * file Uri 直接取路径；content Uri 先查 _data 列，查不到（如文档 Uri）则复制到缓存目录后返回副本路径。
     * 失败返回 null。
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            // 没有 _data 列时改用复制
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A listed _data path is used only if the file can actually be read; otherwise a copy is
        // made.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // createTempFile gives a unique pick_*.jpg name on each call, whatever the real image
            // type, so repeated picks leave copies until the cache is emptied.
            File file = File.createTempFile("pick_", ".jpg", context.getCacheDir());
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Closing here flushes the output before the path is returned; the finally block
            // closes again, which has no effect on streams already closed.
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
