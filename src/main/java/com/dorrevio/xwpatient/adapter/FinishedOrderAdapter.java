/*
 * Renders each order as a row with the doctor's name, circular avatar, title, time, content and
 * fee, using the adapter_order_complete layout. When there are no orders, or the network has been
 * flagged down, it shows one placeholder row instead. The row type comes from netWork_status and
 * the list size, and it decides both which holder onCreateViewHolder builds and which cast
 * onBindViewHolder makes, so the two must stay in step. The list is kept by reference and read at
 * bind time. A tap on the evaluate button goes to ClickBackView with the view and position; a tap
 * elsewhere on the row goes to ClickBack with the position.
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
import com.bumptech.glide.Glide;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.json.OrderJson;
import com.dorrevio.xwpatient.view.GlideCircleTransform;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.dorrevio.xwpatient.view.interfaces.ClickBackView;

import java.util.List;

public class FinishedOrderAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<OrderJson> orderJsons;
    /**
     * A value of -1 forces every row to the network-unavailable view; any other value lets the
     * list size decide.
     */
    private int netWork_status = 1;
    private ClickBack clickBack;
    private ClickBackView clickBackView;

    public FinishedOrderAdapter(Context context, List<OrderJson> orderJsons, ClickBack clickBack, ClickBackView clickBackView) {
        this.context = context;
        this.orderJsons = orderJsons;
        this.clickBack = clickBack;
        this.clickBackView = clickBackView;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    /**
     * Builds the holder class that onBindViewHolder will cast to for the same type; a mismatch
     * throws ClassCastException at bind. A type other than 0, 1 or -1 returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_order_view, parent, false);
                holder = new SimpleAdapterViewHolder0(view, true);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_complete, parent, false);
                holder = new SimpleAdapterViewHolder(view, true);
                break;
            case -1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.network_unavailable_view, parent, false);
                holder = new SimpleAdapterViewHolder2(view, true);
                break;
        }
        return holder;
    }

    // -1: network unavailable, 0: no data, 1: order item
    @Override
    public int getAdapterItemViewType(int position) {
        // For example, with status 1 and 5 orders, positions 0 to 4 are type 1. With status 1 and
        // no orders, the single row is type 0. With status -1, each position is -1 however many
        // orders exist.
        return (netWork_status != -1) ?
                (orderJsons.size() > 0 ? 1 :
                        orderJsons.size() == 0 ? 0 : 404) :
                -1;
    }

    /**
     * Stores the status only; the adapter does not notify itself, so the change shows on the next
     * rebind.
     */
    public void setType(int type) {
        netWork_status = type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        // Switches on the current state rather than the holder's recorded type, so that state must
        // not shift between create and bind without a refresh.
        switch (getAdapterItemViewType(position)) {
            case -1: {
                SimpleAdapterViewHolder2 networkHolder = (SimpleAdapterViewHolder2) holder;
                break;
            }
            case 0: {
                SimpleAdapterViewHolder0 emptyHolder = (SimpleAdapterViewHolder0) holder;
                break;
            }
            case 1:
                SimpleAdapterViewHolder simpleAdapterViewHolder = (SimpleAdapterViewHolder) holder;
                // Valid only in type 1, where positions run from 0 to size - 1.
                OrderJson data = orderJsons.get(position);

                // Each bound order needs non-null doctor info, because its name, head URL and
                // honour are read without a check.
                simpleAdapterViewHolder.name.setText(data.getDoctorInfo().getName());
                simpleAdapterViewHolder.content.setText(data.getContent());
                Glide.with(context).load(data.getDoctorInfo().getHeadUrl())
                        .transform(new GlideCircleTransform(context)).into(simpleAdapterViewHolder.user_img);
                simpleAdapterViewHolder.time.setText(data.getCreateTime());
                simpleAdapterViewHolder.post.setText(data.getDoctorInfo().getHonour());
                // The sign is dropped before display, so a fee of -12 shows after the yuan sign as
                // 12, in the fee type's string form.
                simpleAdapterViewHolder.fee01.setText("￥" + Math.abs(data.getFee()));

                // The evaluate button passes its own view along with the position, so the receiver
                // can tell it apart from a tap on the row.
                simpleAdapterViewHolder.evaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickBackView.getSelectView(view, position);
                    }
                });

                simpleAdapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickBack.getSelectItem(position);
                    }
                });

                break;
        }
    }

    @Override
    public int getAdapterItemCount() {
        // An empty list reports one row, so the placeholder chosen by getAdapterItemViewType can
        // be shown at position 0.
        return (orderJsons.size() > 0 ? orderJsons.size() : 1);
    }

    /**
     * Holds the views of one completed-order row; the lookups run only when isItem is true.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView user_img, order_status;
        TextView name, time, content, fee01, Request_refund, record, evaluate, post;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                user_img = itemView.findViewById(R.id.icon);
                order_status = itemView.findViewById(R.id.order_status);
                name = itemView.findViewById(R.id.name);
                time = itemView.findViewById(R.id.time);
                content = itemView.findViewById(R.id.content);
                fee01 = itemView.findViewById(R.id.fee01);
                Request_refund = itemView.findViewById(R.id.Request_refund);
                record = itemView.findViewById(R.id.record);
                evaluate = itemView.findViewById(R.id.evaluate);
                post = itemView.findViewById(R.id.post);
            }
        }

    }

    public class SimpleAdapterViewHolder2 extends RecyclerView.ViewHolder {
        public SimpleAdapterViewHolder2(View itemView, boolean isItem) {
            super(itemView);
        }
    }

    public class SimpleAdapterViewHolder0 extends RecyclerView.ViewHolder {
        public SimpleAdapterViewHolder0(View itemView, boolean isItem) {
            super(itemView);
        }
    }
}
