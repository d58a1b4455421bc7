/*
 * Shows a grid of images loaded from URL strings, and a tap opens PhotoViewActivity on the tapped
 * image with the whole set. Every row uses the same layout and holder, so there is no type switch.
 * The URL list is held by reference and read both at bind time and at tap time, so the viewer gets
 * the list as it stands when the image is tapped.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.PhotoViewActivity;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<String> images;
    private ClickBack clickBack;

    public ImageAdapter(Context context, List<String> images, ClickBack clickBack) {
        this.context = context;
        this.images = images;
        this.clickBack = clickBack;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_grid_image, parent, false);
        RecyclerView.ViewHolder holder = new ImageAdapter.MyViewHolder(v, true);
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        ImageAdapter.MyViewHolder viewHolder = (ImageAdapter.MyViewHolder) holder;
        BitmapUtils.GLideLoadURLImage(context, images.get(position), R.drawable.fail_1, viewHolder.item_image, false);
        viewHolder.item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // strip query parameters before opening the full-screen viewer
                List<String> imgs = new ArrayList<>();
                // Keeps only the text before the first '?': "a.jpg?w=200" becomes "a.jpg", and a
                // URL without '?' passes through whole.
                for (String s : images) {
                    imgs.add(s.split("\\?")[0]);
                }
                Intent intent = new Intent(context, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                // The viewer gets the tapped position as its start index under "img_item" and the
                // full stripped list under "img_url". The cast works because ArrayList is
                // Serializable.
                bundle.putInt("img_item", position);
                bundle.putSerializable("img_url", (Serializable) imgs);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // Yields exactly the list size; unlike the order adapters, an empty list shows no
        // placeholder row.
        return images.size() > 0 ? images.size() : 0;
    }

    /**
     * The image view is looked up only when isItem is true, and the one construction shown passes
     * true.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView item_image;


        public MyViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                item_image = itemView.findViewById(R.id.item_image);
            }
        }

    }

}
