/*
 * Loads images into ImageViews through Glide, optionally cropped to a circle. It also decodes
 * local files or Uris into bitmaps scaled down by a power of two, so the longest side stays below
 * twice MAX_SIZE. Both decode methods first read only the bounds, then pick inSampleSize with
 * sampleSize, then decode the pixels.
 */
package com.dorrevio.xwpatient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrevio.xwpatient.view.GlideCircleTransform;

import java.io.InputStream;

/**
 * 图片加载与解码工具类
 */
public class BitmapUtils {

    //解码时图片的最大边长，够列表和缩略图显示
    private static final int MAX_SIZE = 480;

    /**
     * Glide 加载网络图片，errorRes 同时作为占位图；circle 为 true 时裁成圆形
     */
    public static void GLideLoadURLImage(Context context, String url, int errorRes, ImageView imageView, boolean circle) {
        if (circle) {
            Glide.with(context).load(url).placeholder(errorRes).error(errorRes)
                    .transform(new GlideCircleTransform(context)).into(imageView);
        } else {
            Glide.with(context).load(url).placeholder(errorRes).error(errorRes).into(imageView);
        }
    }

    /**
     * Glide 加载资源图片
     */
    public static void GLideLoadResImage(Context context, int res, int errorRes, ImageView imageView, boolean circle) {
        if (circle) {
            // Resource loads set no placeholder, unlike the URL variant; only an error image is
            // set.
            Glide.with(context).load(res).error(errorRes)
                    .transform(new GlideCircleTransform(context)).into(imageView);
        } else {
            Glide.with(context).load(res).error(errorRes).into(imageView);
        }
    }

    /**
     * 按文件路径解码缩小后的图片，失败返回 null
     */
    public static Bitmap decodeUriBitmap(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass allocates no pixels; it only fills outWidth and outHeight for
        // sampleSize.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按 Uri 解码缩小后的图片，失败返回 null
     */
    public static Bitmap decodeUri2Bitmap(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // A content stream can't be rewound, so the Uri is opened twice: once for bounds and
            // once for pixels. Any exception, including closing a null stream, returns null.
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = sampleSize(options);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uri 转文件路径
     */
    public static String getPath(Context context, Uri uri) {
        return MiPictureHelper.getPath(context, uri);
    }

    //缩小到最大边不超过 MAX_SIZE
    private static int sampleSize(BitmapFactory.Options options) {
        int size = 1;
        // Doubles size while halving once more still leaves the longest side at or above MAX_SIZE.
        // For example, 4000×3000 passes at 2000, 1000 and 500 (all ≥ 480) and stops at 250, giving
        // 8 and a 500×375 bitmap; images under 960 px keep 1.
        while (Math.max(options.outWidth, options.outHeight) / (size * 2) >= MAX_SIZE) {
            size *= 2;
        }
        return size;
    }
}
