/*
 * Backs a grid with one cell per Bitmap in the list it is given, drawing each bitmap into the
 * image view of adapter_show_picture.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrevio.xwpatient.R;

import java.util.List;

/**
 * 描    述：添加图片网格适配器，显示内存中的图片（第0张为调用方放入的添加按钮图）
 */
public class AddPictureAdapter extends BaseAdapter {

    private Context context;
    private List<Bitmap> bitmaps;

    public AddPictureAdapter(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        // The list is stored by reference, not copied, so items the caller adds later appear once
        // it calls notifyDataSetChanged.
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh cell is inflated, and recycled cells are reused; every cell has its bitmap
        // set again for the current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_show_picture, parent, false);
        }
        ImageView imageView_image = (ImageView) convertView.findViewById(R.id.image);
        imageView_image.setImageBitmap(bitmaps.get(position));
        return convertView;
    }
}
