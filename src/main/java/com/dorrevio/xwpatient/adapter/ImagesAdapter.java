/*
 * Displays already-decoded bitmaps in a grid, one per row, with no loading step, and reports a
 * tapped image's position through ClickBack. The bitmap list is held by reference, and both the
 * count and each bind read it directly.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;

import java.util.List;

public class ImagesAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<Bitmap> bitmaps;
    private ClickBack clickBack;

    public ImagesAdapter(Context context, List<Bitmap> bitmaps, ClickBack clickBack) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.clickBack = clickBack;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_grid_image, parent, false);
        RecyclerView.ViewHolder holder = new MyViewHolder(v, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Shows the bitmap as held in memory; the adapter does no scaling, caching or recycling of
        // its own.
        viewHolder.item_image.setImageBitmap(bitmaps.get(position));
        viewHolder.item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound.
                clickBack.getSelectItem(position);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // There is no placeholder, so an empty list means an empty grid.
        return bitmaps.size();
    }

    /**
     * item_image is set only when isItem is true; otherwise binding would dereference null.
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
