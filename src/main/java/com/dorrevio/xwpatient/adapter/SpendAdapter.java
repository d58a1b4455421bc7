/*
 * Lists spending records in a RecyclerView using the same row layout as the wallet detail list.
 * Every record is drawn as an expense with the expense icon, an "expense" label and the fee's
 * absolute value behind a minus sign.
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

public class SpendAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<SerialContent> serialContents;

    public SpendAdapter(Context context, List<SerialContent> serialContents) {
        this.context = context;
        this.serialContents = serialContents;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wallet_detail, parent, false);
        // Only one row type exists, so viewType is not consulted; true makes the holder look up
        // its views.
        RecyclerView.ViewHolder myViewHolder = new MyViewHolder(view, true);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.show.setImageResource(R.mipmap.zhichu);
        // Math.abs makes the sign of the stored fee irrelevant; a fee of -30 and one of 30 both
        // show as "- 30".
        viewHolder.fee.setText("- " + Math.abs(serialContents.get(position).getFee()));
        viewHolder.desc.setText("支出");
    }

    @Override
    public int getAdapterItemCount() {
        // An empty list gives zero rows; no empty-state row is provided.
        return serialContents.size() > 0 ? serialContents.size() : 0;
    }

    /**
     * Looks up the icon, fee, time and description views of adapter_wallet_detail once, when the
     * holder is created.
     */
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
