/*
 * Builds Universal Image Loader display options for round images.
 */
package com.dorrevio.xwpatient.util;

import com.dorrevio.xwpatient.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Universal Image Loader 显示配置
 */
public class ImageLoaderUtil {

    /**
     * 圆形头像，加载中、失败和空地址都显示默认图
     */
    public static DisplayImageOptions getCircleOptions() {
        // A new options object is built on each call; memory and disk caching are both on, and
        // CircleBitmapDisplayer crops the bitmap when it is shown.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }
}
