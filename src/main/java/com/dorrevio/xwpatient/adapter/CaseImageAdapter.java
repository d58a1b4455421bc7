/*
 * Shows one grid cell per CaseImageJson, loads its URL through Universal Image Loader, and opens
 * ShowImageActivity when a cell is tapped. The thumbnail comes from images but the full view comes
 * from urls at the same index, so the two lists must stay the same length and order.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.ShowImageActivity;
import com.dorrevio.xwpatient.json.CaseImageJson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：病历图片网格适配器，点击图片在 ShowImageActivity 查看大图
 */
public class CaseImageAdapter extends BaseAdapter {

    private Context context;
    private List<CaseImageJson> images;
    /**
     * Read only when a cell is clicked, so it must be filled by then, not necessarily at
     * construction.
     */
    private ArrayList<String> urls;

    /**
     * urls、codes 与 images 一一对应，由调用方同步填充；codes 本适配器不使用
     */
    public CaseImageAdapter(Context context, List<CaseImageJson> images, ArrayList<String> urls, ArrayList<String> codes) {
        this.context = context;
        this.images = images;
        this.urls = urls;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_show_picture, parent, false);
        }
        ImageView imageView_image = (ImageView) convertView.findViewById(R.id.image);
        // The image and a new click listener are set on every bind, because a recycled cell would
        // otherwise keep the picture and position of its previous row.
        ImageLoader.getInstance().displayImage(images.get(position).getUrl(), imageView_image);

        //查看大图
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowImageActivity.class);
                // The address is sent under the "image" extra key, and position is captured as
                // final for this listener.
                intent.putExtra("image", urls.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
