/*
 * Feeds the refund management RecyclerView. Each OrderJson gets a view type from its status,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills the
 * doctor name, honour, avatar, time, content and fee from the order. When the list is empty, one
 * placeholder row is shown, and setType(-1) switches every row to the network-unavailable view.
 * Row clicks go to ClickBack with the position, and the re-buy button on refund rows goes to
 * ClickBackView with the view and position, so the caller must look the order up in the same list
 * it passed in.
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

/**
 * @ 用于recycleview 退款管理页面adapter
 */

public class RefundOrderAdapter extends BaseRecyclerAdapter {

    /**
     * Used only by Glide to load avatars; layouts are inflated from the parent ViewGroup's context
     * instead.
     */
    private Context context;
    /**
     * Held by reference, not copied, so the caller may change the list but must then notify the
     * adapter so the row count and view types are recomputed.
     */
    private List<OrderJson> orderJsons;
    private ClickBack clickBack;
    /**
     * Receives the clicked re-buy button and the row position, separate from the whole-row
     * ClickBack.
     */
    private ClickBackView clickBackView;

    public RefundOrderAdapter(Context context, List<OrderJson> orderJsons, ClickBack clickBack,ClickBackView clickBackView) {
        this.context = context;
        this.orderJsons = orderJsons;
        this.clickBack = clickBack;
        this.clickBackView=clickBackView;
    }

    /**
     * Only -1 has a meaning: it forces the unavailable view for every row. Any other value,
     * including the default 1, lets the order status choose the type.
     */
    private int netWork_status = 1;

    /**
     * Statuses 1 and 4 use the refund layout (type 1), and 2, 3 and 5 (rejected) use the
     * finished-refund layout (type 2). Any other status, and an empty list, fall through to type 0,
     * the empty-order view.
     * While netWork_status is -1 this check wins even when orders are present, so each order row
     * shows the unavailable view.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        if(netWork_status==-1){
            return -1;
        }else if (orderJsons.size() > 0) {
            //得到当前状态
            int status = orderJsons.get(position).getStatus();

            switch (status) {
                case 1:
                case 4:
                    return 1;
                case 2:
                case 3:
                case 5:
                    return 2;
            }
        } else if (orderJsons.size() == 0) {
            return 0;
        }else{
            return 404;
        }

        return 0;

    }
    /**
     * The adapter does not refresh itself here, so the caller has to notify it after changing the
     * value for the rows to be rebuilt.
     */
    public void setType(int type){
        this.netWork_status=type;
    }

    /**
     * Holders are built only in the three-argument onCreateViewHolder below, so this hook returns
     * no holder.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    /**
     * i is a type from getAdapterItemViewType: -1 unavailable, 0 empty, 1 refund, 2 finished
     * refund. Each layout has its own holder class, so onBindViewHolder can cast by the same type
     * number.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, boolean b) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        switch (i) {
            case -1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.network_unavailable_view, viewGroup, false);
                viewHolder = new SimpleAdapterViewHolder2(view, true);
                break;

            case 0:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.empty_order_view, viewGroup, false);
                viewHolder = new SimpleAdapterViewHolder0(view, true);
                break;

            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_order_refund, viewGroup, false);
                viewHolder = new SimpleAdapterViewHolder(view, true);
                break;

            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_order_finish_refund, viewGroup, false);
                viewHolder = new SimpleAdapterViewHolder1(view, true);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, boolean b) {
        int status;

        // The type is recomputed with the same rules used at creation, so the casts below match
        // the holder built for this position. An order whose status is none of 1 to 5 also gets
        // type 0, so it shows the empty view, reads no data and gets no click listener.
        status = getAdapterItemViewType(position);
        OrderJson data = null;

        //为空或无网络时，不取数据

        if (status != 0 && status != -1) {
            // Reached only for types 1 and 2, which occur only when the list has an element at
            // this position.
            data = orderJsons.get(position);

        }


        switch (status) {
            case -1:
                // The placeholder holders have no fields to fill; the casts only check that the
                // holder type matches.
                final SimpleAdapterViewHolder2 simpleAdapterViewHolder2 = (SimpleAdapterViewHolder2)viewHolder;
                break;
            case 0:
                final SimpleAdapterViewHolder0 simpleAdapterViewHolder0 = (SimpleAdapterViewHolder0) viewHolder;
                break;
            case 1:
                final SimpleAdapterViewHolder simpleAdapterViewHolder = (SimpleAdapterViewHolder) viewHolder;
                // Name, honour and avatar all come from getDoctorInfo(), so an order must carry
                // doctor info to be bound.
                simpleAdapterViewHolder.name.setText(data.getDoctorInfo().getName());
                simpleAdapterViewHolder.content.setText(data.getContent());

                //显示对应的医生头像
                Glide.with(context)
                        .load(data.getDoctorInfo().getHeadUrl())
                        .transform(new GlideCircleTransform(context))
                        .into(simpleAdapterViewHolder.user_img);

                simpleAdapterViewHolder.time.setText(data.getCreateTime());
                simpleAdapterViewHolder.post.setText(data.getDoctorInfo().getHonour());
                // The sign of the fee is dropped, so a fee of -30 and a fee of 30 both show as
                // ￥30.
                simpleAdapterViewHolder.fee01.setText("￥" + (Math.abs(data.getFee())));

                //点击 重新购买
                simpleAdapterViewHolder.buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickBackView.getSelectView(view,position);
                    }
                });

                break;

            case 2:
                final SimpleAdapterViewHolder1 simpleAdapterViewHolder1 = (SimpleAdapterViewHolder1) viewHolder;
                simpleAdapterViewHolder1.name.setText(data.getDoctorInfo().getName());
                simpleAdapterViewHolder1.content.setText(data.getContent());

                //显示对应的医生头像
                Glide.with(context)
                        .load(data.getDoctorInfo().getHeadUrl())
                        .transform(new GlideCircleTransform(context))
                        .into(simpleAdapterViewHolder1.user_img);

                simpleAdapterViewHolder1.time.setText(data.getCreateTime());
                simpleAdapterViewHolder1.post.setText(data.getDoctorInfo().getHonour());
                // Finished-refund rows show the same fields but get no re-buy listener.
                simpleAdapterViewHolder1.fee01.setText("￥" + (Math.abs(data.getFee())));

                break;

        }

        // 只有订单行可点击：空列表和网络不可用的占位行没有订单
        if (data != null) viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickBack.getSelectItem(position);
            }
        });
    }


    /**
     * An empty list still reports one row so that the empty or unavailable placeholder has a slot;
     * a list of 3 orders reports 3.
     */
    @Override
    public int getAdapterItemCount() {
        return orderJsons.size() > 0 ? orderJsons.size() : 1;
    }

    /**
     * Holder for type 2, the finished-refund layout. isItem is always passed true; if it were
     * false, no views would be looked up and every field would stay null.
     */
    public class SimpleAdapterViewHolder1 extends RecyclerView.ViewHolder {

        TextView buy;
        TextView schedule;
        TextView fee01;
        TextView content;
        TextView name;
        TextView time;
        TextView post;
        ImageView user_img;

        public SimpleAdapterViewHolder1(View view, boolean isItem) {
            super(view);
            if (isItem) {

                user_img = (ImageView) view.findViewById(R.id.icon);
                name = (TextView) view.findViewById(R.id.name);
                time = (TextView) view.findViewById(R.id.time);

                content = (TextView) view.findViewById(R.id.content);
                fee01 = (TextView) view.findViewById(R.id.fee01);
                buy = (TextView) view.findViewById(R.id.buy);
                post = (TextView) view.findViewById(R.id.post);
                schedule = (TextView) view.findViewById(R.id.schedule);
            }

        }
    }


    /**
     * Holder for type 1, the refund layout, using the same view ids as the finished-refund holder.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView buy;
        TextView schedule;
        TextView fee01;
        TextView content;
        TextView name;
        TextView time;
        TextView post;
        ImageView user_img;


        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {

                user_img = (ImageView) view.findViewById(R.id.icon);
                name = (TextView) view.findViewById(R.id.name);
                time = (TextView) view.findViewById(R.id.time);

                content = (TextView) view.findViewById(R.id.content);
                fee01 = (TextView) view.findViewById(R.id.fee01);
                buy = (TextView) view.findViewById(R.id.buy);
                post = (TextView) view.findViewById(R.id.post);
                schedule = (TextView) view.findViewById(R.id.schedule);
            }

        }
    }

    /**
     * Holder for the empty-order view; it keeps no child views and ignores isItem.
     */
    public class SimpleAdapterViewHolder0 extends RecyclerView.ViewHolder {


        public SimpleAdapterViewHolder0(View view, boolean isItem) {
            super(view);

        }
    }




    /**
     * Holder for the network-unavailable view; it keeps no child views.
     */
    public class SimpleAdapterViewHolder2 extends RecyclerView.ViewHolder {


        public SimpleAdapterViewHolder2(View view, boolean isItem) {
            super(view);




        }}
}
