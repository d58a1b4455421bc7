/*
 * A grid adapter that hands each image string to Universal Image Loader for display in that cell's
 * ImageView. Each inflated cell stores a ViewHolder in its tag, so recycled cells skip
 * findViewById and only get a new image request.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrevio.xwpatient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 描    述：图片网格适配器（NoScrollGridView），显示图片地址列表，点击由调用方处理
 */
public class ShowPictureAdapter extends BaseAdapter {

    private Context context;
    private List<String> images;

    public ShowPictureAdapter(Context context, List<String> images) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_show_picture, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This runs on every bind, including for recycled cells, so each cell is pointed at the
        // image for its current position. ImageLoader must be initialized before this call, or
        // getInstance().displayImage throws.
        ImageLoader.getInstance().displayImage(images.get(position), holder.imageView_image);
        return convertView;
    }

    /**
     * Caches the cell's ImageView lookup; one holder is made per inflated cell.
     */
    class ViewHolder {
        ImageView imageView_image;

        public ViewHolder(View view) {
            imageView_image = (ImageView) view.findViewById(R.id.image);
        }
    }
}
