/*
 * Adapts a list of income and expense records to a RecyclerView through the refresh library's
 * BaseRecyclerAdapter. When the list is empty it reports one row of view type 0, which is built
 * from the empty layout; otherwise each record is a type 1 row built from the wallet detail
 * layout. Binding writes each record's icon, signed fee, label and time, and every row reports its
 * position to the ClickBack on tap.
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
import com.dorrevio.xwpatient.view.interfaces.ClickBack;

import java.util.List;

public class AllInComeAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Held by reference, so count and view type follow later changes to this list once the adapter
     * is notified.
     */
    private List<SerialContent> serialContents;
    private ClickBack clickBack;

    public AllInComeAdapter(Context context, List<SerialContent> serialContents, ClickBack clickBack) {
        this.context = context;
        this.serialContents = serialContents;
        this.clickBack = clickBack;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Type 0 marks the single placeholder row that getAdapterItemCount supplies for an empty
        // list.
        if (serialContents.size() == 0)
            return 0;

        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RecyclerView.ViewHolder holder = null;
        View v;

        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
                holder = new EmptyViewHolder(v, true);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wallet_detail, parent, false);
                holder = new MyViewHolder(v, true);
                break;
        }
        return holder;
    }

    /**
     * Views are looked up only when isItem is true; otherwise they stay null, and
     * onCreateViewHolder always passes true.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView show;
        TextView fee;
        TextView time;
        TextView desc;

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

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView, boolean isItem) {
            super(itemView);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        switch (getItemViewType(position)) {
            case 1:
                MyViewHolder viewHolder = (MyViewHolder) holder;
                // Only reached for type 1, which implies a non-empty list, so the position indexes
                // a real record.
                SerialContent serialContent = serialContents.get(position);
                if (serialContent.getSerialType() == 1) {
                    viewHolder.show.setImageResource(R.mipmap.shouru);
                    // The sign comes from the serial type, not the stored value: a fee of -30 with
                    // type 1 shows "+ 30".
                    viewHolder.fee.setText("+ " + Math.abs(serialContent.getFee()));
                    viewHolder.desc.setText("收入");
                } else if (serialContent.getSerialType() == 2) {
                    viewHolder.show.setImageResource(R.mipmap.zhichu);
                    viewHolder.fee.setText("- " + Math.abs(serialContent.getFee()));
                    viewHolder.desc.setText("支出");
                }
                // A serial type other than 1 or 2 sets only the time.
                viewHolder.time.setText(serialContent.getUpdateTime());
                break;
        }

        // Also attached to the empty placeholder, which reports position 0.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack.getSelectItem(position);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // Returns 1 for an empty list so the placeholder row is still shown.
        return serialContents.size() > 0 ? serialContents.size() : 1;
    }


}
