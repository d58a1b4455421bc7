/*
 * Shows a list of orders as rows, or a single placeholder row when the list is empty or the
 * network has been flagged unavailable. getAdapterItemViewType picks one of three row kinds from
 * netWork_status and the list size. onCreateViewHolder inflates the layout and holder class for
 * that kind, and onBindViewHolder switches on the same kind again to cast the holder and fill it.
 * The order list is held by reference, so entries the owner adds or removes appear once the owner
 * notifies the adapter. Taps on the row's buttons and on the row itself are handed back, with the
 * bound position, through the two callbacks.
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

public class EvaluationAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<OrderJson> orderJsons;
    /**
     * Only -1 is treated specially; any other value, including the initial 1, lets the row type
     * follow the list size.
     */
    private int netWork_status = 1;
    private ClickBack clickBack;
    private ClickBackView clickBackView;

    public EvaluationAdapter(Context context, List<OrderJson> orderJsons, ClickBack clickBack, ClickBackView clickBackView) {
        this.context = context;
        this.orderJsons = orderJsons;
        this.clickBack = clickBack;
        this.clickBackView = clickBackView;
    }

    /**
     * Returns no holder; the holders shown here come from the three-argument onCreateViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    /**
     * Each row type maps to a layout and a holder class. The class built here must match the cast
     * onBindViewHolder makes for the same type, or binding throws ClassCastException. A type other
     * than -1, 0 or 1 leaves holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RecyclerView.ViewHolder holder = null;
        View v;
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_evaluation, parent, false);
                holder = new EvaluationAdapter.SimpleAdapterViewHolder(v, true);
                break;
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_order_view, parent, false);
                holder = new EvaluationAdapter.SimpleAdapterViewHolder0(v, true);
                break;
            case -1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.network_unavailable_view, parent, false);
                holder = new EvaluationAdapter.SimpleAdapterViewHolder2(v, true);
                break;
        }
        return holder;
    }

    // -1: network unavailable, 0: no data, 1: order item
    @Override
    public int getAdapterItemViewType(int position) {
        // The network flag wins over the data: after setType(-1), every position reports -1 even
        // when the list holds orders. Otherwise a list of 3 gives type 1 at positions 0 to 2, and
        // an empty list gives 0 for its single placeholder position.
        return (netWork_status != -1) ?
                (orderJsons.size() > 0 ? 1 :
                        orderJsons.size() == 0 ? 0 : 404) :
                -1;
    }

    /**
     * Does not refresh the list itself; the new status is used the next time rows are typed and
     * bound.
     */
    public void setType(int type) {
        netWork_status = type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        // The type is recomputed from the current state, so it must still equal the type the
        // holder was created for.
        switch (getAdapterItemViewType(position)) {
            case -1: {
                EvaluationAdapter.SimpleAdapterViewHolder2 networkHolder = (EvaluationAdapter.SimpleAdapterViewHolder2) holder;
                break;
            }
            case 0: {
                EvaluationAdapter.SimpleAdapterViewHolder0 emptyHolder = (EvaluationAdapter.SimpleAdapterViewHolder0) holder;
                break;
            }
            case 1:
                EvaluationAdapter.SimpleAdapterViewHolder simpleAdapterViewHolder = (EvaluationAdapter.SimpleAdapterViewHolder) holder;
                // Position indexes the order list directly, which fits type 1, where the row count
                // equals the list size.
                OrderJson data = orderJsons.get(position);

                // getDoctorInfo() is dereferenced without a check, so each bound order must carry
                // doctor info.
                simpleAdapterViewHolder.name.setText(data.getDoctorInfo().getName());
                simpleAdapterViewHolder.content.setText(data.getContent());
                // Glide, tied to the context's lifecycle, loads the doctor's head image, crops it
                // to a circle and places it in the icon.
                Glide.with(context).load(data.getDoctorInfo().getHeadUrl())
                        .transform(new GlideCircleTransform(context)).into(simpleAdapterViewHolder.user_img);
                simpleAdapterViewHolder.time.setText(data.getCreateTime());
                simpleAdapterViewHolder.post.setText(data.getDoctorInfo().getHonour());
                // Math.abs drops the sign, so a stored fee of -30 and one of 30 both show after
                // the yuan sign as 30, in the fee type's string form.
                simpleAdapterViewHolder.fee01.setText("￥" + Math.abs(data.getFee()));

                // Buy-again and delete both report through getSelectView with the same position,
                // so the receiver can tell them apart only by the view passed in.
                simpleAdapterViewHolder.buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickBackView.getSelectView(view, position);
                    }
                });

                simpleAdapterViewHolder.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickBackView.getSelectView(view, position);
                    }
                });

                // A tap elsewhere on the row reports only the position, through clickBack.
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
        // An empty list still yields one row, so the empty or network placeholder has a position
        // to occupy.
        return (orderJsons.size() > 0 ? orderJsons.size() : 1);
    }

    /**
     * Holds the views of one order row. The fields stay null unless isItem is true, and each
     * construction shown passes true.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView user_img, order_status;
        TextView name, time, content, fee01, del, buy, record, post;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                user_img = itemView.findViewById(R.id.icon);
                order_status = itemView.findViewById(R.id.order_status);
                name = itemView.findViewById(R.id.name);
                time = itemView.findViewById(R.id.time);
                content = itemView.findViewById(R.id.content);
                fee01 = itemView.findViewById(R.id.fee01);
                del = itemView.findViewById(R.id.del);
                buy = itemView.findViewById(R.id.buy_again);
                record = itemView.findViewById(R.id.Consulting_record);
                post = itemView.findViewById(R.id.post);
            }
        }

    }

    public class SimpleAdapterViewHolder0 extends RecyclerView.ViewHolder {
        public SimpleAdapterViewHolder0(View itemView, boolean isItem) {
            super(itemView);
        }
    }

    public class SimpleAdapterViewHolder2 extends RecyclerView.ViewHolder {
        public SimpleAdapterViewHolder2(View itemView, boolean isItem) {
            super(itemView);
        }
    }
}
