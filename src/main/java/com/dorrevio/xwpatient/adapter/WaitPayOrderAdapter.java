/*
 * Shows unpaid orders in a RecyclerView, plus two one-off placeholder rows: a network-unavailable
 * view when the caller passes -1 to setType, and an empty-order view when the list is empty.
 * getAdapterItemCount keeps at least one row so a placeholder has a slot. getAdapterItemViewType
 * derives one type for all positions from the network flag and the list size, and
 * onCreateViewHolder and onBindViewHolder both branch on it. Taps on the cancel and pay buttons go
 * to ClickBackView with the tapped view and the position. Taps elsewhere on an order row go to
 * ClickBack with the position.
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

public class WaitPayOrderAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<OrderJson> orderJsons;
    private ClickBack clickBack;
    private ClickBackView clickBackView;
    /**
     * Starts at 1; only -1 is treated specially, and any other value lets the list size decide
     * between order rows and the empty view.
     */
    private int netWork_status = 1;

    public WaitPayOrderAdapter(Context context, List<OrderJson> orderJsons, ClickBack clickBack, ClickBackView clickBackView) {
        this.context = context;
        this.orderJsons = orderJsons;
        this.clickBack = clickBack;
        this.clickBackView = clickBackView;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // The case values match those of getAdapterItemViewType: 1 is an order row, -1 the
        // network-unavailable view and 0 the empty-order view.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_wait_pay, parent, false);
                holder = new SimpleAdapterViewHolder(view, true);
                break;
            case -1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.network_unavailable_view, parent, false);
                holder = new SimpleAdapterViewHolder2(view, true);
                break;
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_order_view, parent, false);
                holder = new SimpleAdapterViewHolder0(view, true);
                break;
        }
        return holder;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // The result does not depend on position. For example, a flag of 1 with an empty list
        // gives a count of 1 and type 0, so one empty-order row appears. A flag of 1 with three
        // orders gives type 1 for each of the three rows.
        int type = netWork_status != -1 ? orderJsons.size() > 0 ? 1 : (orderJsons.size() == 0 ? 0 : 404) : -1;
        return type;
    }

    /**
     * Only stores the flag and triggers no redraw, so the new type takes effect the next time rows
     * are created or bound.
     */
    public void setType(int type) {
        this.netWork_status = type;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView name, content, time, fee01, status_view, goto_pay, cancel_order, post;
        ImageView user_img;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);

            if (isItem) {
                user_img = (ImageView) itemView.findViewById(R.id.icon);
                status_view = (TextView) itemView.findViewById(R.id.status_view);
                name = (TextView) itemView.findViewById(R.id.name);
                time = (TextView) itemView.findViewById(R.id.time);
                content = (TextView) itemView.findViewById(R.id.content);
                fee01 = (TextView) itemView.findViewById(R.id.fee01);
                goto_pay = (TextView) itemView.findViewById(R.id.goto_pay);
                cancel_order = (TextView) itemView.findViewById(R.id.cancel_order);
                post = (TextView) itemView.findViewById(R.id.post);
            }
        }
    }

    /**
     * The network-unavailable layout is static, so this holder keeps no child views.
     */
    public class SimpleAdapterViewHolder2 extends RecyclerView.ViewHolder {

        public SimpleAdapterViewHolder2(View itemView, boolean isItem) {
            super(itemView);
        }
    }

    /**
     * The empty-order layout is static, so this holder keeps no child views.
     */
    public class SimpleAdapterViewHolder0 extends RecyclerView.ViewHolder {

        public SimpleAdapterViewHolder0(View itemView, boolean isItem) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        // Calls getAdapterItemViewType directly, so the casts below follow the type computed from
        // the current flag and list.
        switch (getAdapterItemViewType(position)) {
            case -1:
                SimpleAdapterViewHolder2 networkUnavailableViewHolder = (SimpleAdapterViewHolder2) holder;
                break;
            case 0:
                SimpleAdapterViewHolder0 emptyOrderViewHolder = (SimpleAdapterViewHolder0) holder;
                break;
            case 1:
                SimpleAdapterViewHolder simpleAdapterViewHolder = (SimpleAdapterViewHolder) holder;
                // Name, avatar URL and honour all come from the order's doctor info; the rest
                // comes from the order itself.
                OrderJson data = orderJsons.get(position);
                simpleAdapterViewHolder.name.setText(data.getDoctorInfo().getName());
                simpleAdapterViewHolder.content.setText(data.getContent());
                Glide.with(context)
                        .load(data.getDoctorInfo().getHeadUrl())
                        .transform(new GlideCircleTransform(context))
                        .into(simpleAdapterViewHolder.user_img);
                simpleAdapterViewHolder.time.setText(data.getCreateTime());
                simpleAdapterViewHolder.post.setText(data.getDoctorInfo().getHonour());
                // The fee is shown as an absolute value behind the yuan sign, so -50 and 50 both
                // display as "￥50".
                simpleAdapterViewHolder.fee01.setText("￥" + Math.abs(data.getFee()));
                // Cancel and pay share one callback, and the receiver tells them apart by the View
                // argument.
                simpleAdapterViewHolder.cancel_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickBackView.getSelectView(v, position);
                    }
                });
                simpleAdapterViewHolder.goto_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickBackView.getSelectView(v, position);
                    }
                });
                simpleAdapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on the row outside the two buttons report only the position.
                        clickBack.getSelectItem(position);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Returns 1 for an empty list so that the empty-order or network placeholder gets a row to
        // occupy.
        return orderJsons.size() > 0 ? orderJsons.size() : 1;
    }
}
