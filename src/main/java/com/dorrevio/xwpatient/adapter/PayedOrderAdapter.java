/*
 * Lists orders with the doctor's name, round avatar, honour, content, creation time and fee, and a
 * refund button. Both the row tap and the refund tap go to one ClickItem callback. setType and the
 * list size pick order rows, one empty placeholder or one offline placeholder, and the count and
 * type methods agree on these cases. onBindViewHolder recomputes the type to choose the holder
 * cast, so holders must have been created under the same state.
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
import com.dorrevio.xwpatient.view.interfaces.ClickItem;

import java.util.List;

public class PayedOrderAdapter extends BaseRecyclerAdapter{

    private Context context;
    /**
     * Held by reference as passed in. An empty list gives the placeholder row, and otherwise each
     * position reads the order at the same index.
     */
    private List<OrderJson> orderJsons;
    /**
     * Single callback for both the row and the refund button. It receives the clicked view, so it
     * can tell a row tap (the item view) from a refund tap (the button).
     */
    private ClickItem clickBack;
    /**
     * Only -1 is checked, and it replaces the list with a single offline row.
     */
    private int netWork_status=1;
    public PayedOrderAdapter(Context context, List<OrderJson> orderJsons, ClickItem clickBack) {
        this.context = context;
        this.orderJsons = orderJsons;
        this.clickBack =clickBack;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return null;
    }

    /**
     * Type 0 inflates the empty layout, 1 the paid-order row and -1 the offline layout. The parent
     * is passed only for layout params, not attached, since RecyclerView attaches the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean item) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            default:break;
            case 0:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_order_view, parent, false);
                holder = new SimpleAdapterViewHolder0(itemView, true);
                break;
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_finish_pay, parent, false);
                holder = new SimpleAdapterViewHolder(itemView, true);
                break;

            case -1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.network_unavailable_view, parent, false);
                holder = new SimpleAdapterViewHolder2(itemView, true);
                break;
        }
        return holder;
    }

    /**
     * The type ignores position. With status -1 the count is one, so only the offline row shows.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        if(netWork_status!=-1) {
            if (orderJsons.size() > 0) {
                return 1;
            } else if (orderJsons.size() == 0) {
                return 0;
            } else
                return 404;
        }else {
            return -1;
        }
    }
    /**
     * Changes only the field. The caller must refresh the adapter so count, type and holders are
     * rebuilt together, or a bind may cast a holder made for another type.
     */
    public void setType(int status){
        this.netWork_status=status;
    }
    /**
     * Casts follow the type the current state yields, matching the layout chosen in
     * onCreateViewHolder for that type. Only type 1 reads data. The two placeholders are static
     * layouts.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean item) {
        switch (getAdapterItemViewType(position)) {
            case 0:
                SimpleAdapterViewHolder0 simpleAdapterViewHolder0= (SimpleAdapterViewHolder0) holder;

                break;

            case 1:
                SimpleAdapterViewHolder simpleAdapterViewHolder= (SimpleAdapterViewHolder) holder;

                // Type 1 implies a non-empty list with one row per order, so position is a valid
                // index.
                OrderJson data= orderJsons.get(position);
                simpleAdapterViewHolder.name.setText(data.getDoctorInfo().getName());
                simpleAdapterViewHolder.content.setText(data.getContent());
                // Glide fetches the head image off the main thread and shapes it into a circle
                // with GlideCircleTransform.
                Glide.with(context).load(data.getDoctorInfo().getHeadUrl()).transform(new GlideCircleTransform(context)).into(simpleAdapterViewHolder.user_img);
                simpleAdapterViewHolder.time.setText(data.getCreateTime());
                simpleAdapterViewHolder.post.setText(data.getDoctorInfo().getHonour());
                // The sign is removed before display, so a stored -50 appears with the same digits
                // as 50.
                simpleAdapterViewHolder.fee01.setText("￥" + Math.abs(data.getFee()));

                // Set on every bind so a recycled row reports its current position, not the one
                // from an earlier bind.
                simpleAdapterViewHolder.Request_refund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickBack.SelectItem(v,position);
                    }
                });
                simpleAdapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickBack.SelectItem(v,position);
                    }
                });

                break;


            case -1:

                SimpleAdapterViewHolder2 simpleAdapterViewHolder2= (SimpleAdapterViewHolder2) holder;

                break;
        }
    }
    /**
     * Never returns zero. An empty list or status -1 gives one row for the placeholder.
     */
    @Override
    public int getAdapterItemCount() {
        return (netWork_status!=-1&&orderJsons.size()>0)?orderJsons.size():1;
    }

    /**
     * Finds the paid-order row's child views once when item is true. Every shown caller passes
     * true, which the bind code relies on for non-null fields.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView user_img;
        TextView name;
        TextView time;
        TextView content;
        TextView fee01;
        TextView wait_chat;
        TextView show_payed;
        TextView post;
        TextView Request_refund;

        public SimpleAdapterViewHolder(View view, boolean item) {
            super(view);
            if(item){
                user_img= (ImageView) itemView.findViewById(R.id.icon);
                name=(TextView) itemView.findViewById(R.id.name);
                time = (TextView) itemView.findViewById(R.id.time);
                content = (TextView) itemView.findViewById(R.id.content);
                fee01 = (TextView) itemView.findViewById(R.id.fee01);
                wait_chat = (TextView) itemView.findViewById(R.id.wait_chat);
                show_payed= (TextView) itemView.findViewById(R.id.show_payed);
                post= (TextView) itemView.findViewById(R.id.post);
                Request_refund=(TextView) itemView.findViewById(R.id.Request_refund);
            }
        }
    }

    /**
     * Empty-placeholder holder, with nothing to bind.
     */
    public class SimpleAdapterViewHolder0 extends RecyclerView.ViewHolder {

        public SimpleAdapterViewHolder0(View view, boolean item) {
            super(view);
        }
    }
    /**
     * Offline-placeholder holder, with nothing to bind.
     */
    public class SimpleAdapterViewHolder2 extends RecyclerView.ViewHolder {

        public SimpleAdapterViewHolder2(View view, boolean item) {
            super(view);

        }
    }

}
