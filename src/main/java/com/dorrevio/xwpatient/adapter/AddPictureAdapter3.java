/*
 * Fills a grid from a list of strings using the Universal Image Loader singleton, and chooses a
 * source for each cell in getView. Cell 0 always shows the add_19 mipmap, whatever string sits at
 * index 0. Other entries load from the network when they start with http, and from the file system
 * otherwise.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrevio.xwpatient.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 描    述：修改病历的图片网格适配器，第0项为添加按钮，其余为网络图片地址或本地图片路径
 */
public class AddPictureAdapter3 extends BaseAdapter {

    private Context context;
    /**
     * Index 0 must hold a placeholder entry, because getCount counts it and getView reads it
     * before ignoring it.
     */
    private List<String> images;

    public AddPictureAdapter3(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_show_picture, parent, false);
        }
        ImageView imageView_image = (ImageView) convertView.findViewById(R.id.image);
        String image = images.get(position);
        if (position == 0) {
            //添加按钮
            ImageLoader.getInstance().displayImage("drawable://" + R.mipmap.add_19, imageView_image);
        } else if (image.startsWith("http")) {
            //存入磁盘缓存：保存时从缓存取文件重新上传
            ImageLoader.getInstance().displayImage(image, imageView_image, new DisplayImageOptions.Builder().cacheOnDisk(true).build());
        } else {
            //拍照或相册选取的本地路径
            ImageLoader.getInstance().displayImage("file://" + image, imageView_image);
        }
        return convertView;
    }
}
