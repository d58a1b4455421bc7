/*
 * Shows a list of income records as RecyclerView rows through the refresh library's
 * BaseRecyclerAdapter, which calls the create, bind and count methods below. Every row inflates
 * the same wallet-detail layout and gets the same income icon and label. Only the amount and the
 * update time come from the SerialContent at that position. The list is held by reference, not
 * copied, so its size and items are read fresh on each count and bind.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.json.SerialContent;

import java.util.List;

public class InComeAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<SerialContent> serialContents;

    public InComeAdapter(Context context, List<SerialContent> serialContents) {
        this.context = context;
        this.serialContents = serialContents;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wallet_detail, parent, false);
        // isItem is passed as true whatever the caller gives, so the four child views are always
        // looked up.
        RecyclerView.ViewHolder holder = new MyViewHolder(v, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        SerialContent serialContent = serialContents.get(position);
        viewHolder.show.setImageResource(R.mipmap.shouru);
        // Math.abs drops the sign, so a stored fee and its negation render the same text after the
        // fixed "+ " prefix.
        viewHolder.fee.setText("+ " + Math.abs(serialContent.getFee()));
        viewHolder.desc.setText("收入");
        viewHolder.time.setText(serialContent.getUpdateTime());
    }

    @Override
    public int getAdapterItemCount() {
        // Both branches give the list size, since a size is never negative; the list must not be
        // null.
        return serialContents.size() > 0 ? serialContents.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView show;
        TextView fee, time, desc;

        public MyViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                show = (ImageView) itemView.findViewById(R.id.icon);
                fee = (TextView) itemView.findViewById(R.id.fee);
                time = (TextView) itemView.findViewById(R.id.time);
                desc = (TextView) itemView.findViewById(R.id.desc);
            }
        }
    }

}
