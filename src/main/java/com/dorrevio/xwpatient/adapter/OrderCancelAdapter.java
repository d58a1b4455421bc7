/*
 * Shows a list of orders, each with the doctor's name, round avatar, honour, content, creation
 * time and fee, plus buy and del buttons whose taps go to ClickBackView and a row tap that goes to
 * ClickBack. The status set through setType and the list size choose one of three row kinds: order
 * rows, a single empty placeholder or a single offline placeholder. getAdapterItemCount and
 * getAdapterItemViewType agree on these cases, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder recomputes the type to cast the holder and fill it.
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

public class OrderCancelAdapter extends BaseRecyclerAdapter{

    private Context context;
    /**
     * Held by reference as passed in. Its size decides the row kind and get(position) supplies
     * each order row, so it must be updated before the adapter is refreshed.
     */
    private List<OrderJson> orderJsons;
    /**
     * Receives the row position when a whole order row is tapped.
     */
    private ClickBack clickBack;
    /**
     * Receives the tapped view and the row position from both the buy and del buttons, so it has
     * to tell them apart by the view.
     */
    private ClickBackView clickBackView;

    /**
     * Only -1 is checked. It replaces the list with a single offline row, and any other value
     * shows orders or the empty view.
     */
    private int netWork_status=1;

    public OrderCancelAdapter(Context context,List<OrderJson> orderJsons,ClickBack clickBack,ClickBackView clickBackView) {
        this.context = context;
        this.orderJsons = orderJsons;
        this.clickBack =clickBack;
        this.clickBackView=clickBackView;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return null;
    }

    /**
     * Maps each row type to a layout: 0 gives the empty placeholder, 1 an order row and -1 the
     * offline placeholder. Inflating with attachToRoot false leaves attaching to RecyclerView
     * while still using the parent's layout params. Every holder is built with item true, which is
     * what makes the order holder find its child views.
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
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_cancel, parent, false);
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
     * The type is recomputed from the current status and list, so each cast holds only if the
     * holder was created under the same status and list size. After setType or a list change, the
     * adapter needs a refresh before the next bind. Placeholder rows carry no data and are only
     * cast.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean item) {
        switch (getAdapterItemViewType(position)) {
            case 0:
                SimpleAdapterViewHolder0 simpleAdapterViewHolder0= (SimpleAdapterViewHolder0) holder;
                break;

            case 1:
                SimpleAdapterViewHolder simpleAdapterViewHolder= (SimpleAdapterViewHolder) holder;
                // Position indexes the list directly. Type 1 only occurs when the list is
                // non-empty, and the count then equals its size, so the index is in range.
                final OrderJson data= orderJsons.get(position);
                simpleAdapterViewHolder.name.setText(data.getDoctorInfo().getName());
                simpleAdapterViewHolder.content.setText(data.getContent());
                // Glide loads the doctor's head image asynchronously and crops it to a circle
                // through GlideCircleTransform before setting it on the icon view.
                Glide.with(context).load(data.getDoctorInfo().getHeadUrl()).transform(new GlideCircleTransform(context)).into(simpleAdapterViewHolder.user_img);
                simpleAdapterViewHolder.time.setText(data.getCreateTime());
                simpleAdapterViewHolder.post.setText(data.getDoctorInfo().getHonour());
                // Math.abs drops the sign, so fees of -30 and 30 both show the same digits after
                // the ￥ prefix.
                simpleAdapterViewHolder.fee01.setText("￥" + Math.abs(data.getFee()));
                // Listeners are replaced on every bind, so a recycled holder reports the position
                // it was last bound to, captured here through the final parameter.
                simpleAdapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickBack.getSelectItem(position);
                    }
                });

                simpleAdapterViewHolder.buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickBackView.getSelectView(v,position);
                    }
                });
                simpleAdapterViewHolder.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickBackView.getSelectView(v,position);
                    }
                });

                break;
            case -1:

                SimpleAdapterViewHolder2 simpleAdapterViewHolder2= (SimpleAdapterViewHolder2) holder;

                break;
        }
    }

    /**
     * One type covers all rows. With status -1 the count is one, so only the offline row shows.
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
     * Stores the status without notifying RecyclerView. Once the caller refreshes, -1 shows the
     * offline row and any other value shows orders or the empty row again.
     */
    public void setType(int status){
        this.netWork_status=status;
    }
    /**
     * An empty list or status -1 still yields one row, so the empty or offline placeholder can be
     * drawn.
     */
    @Override
    public int getAdapterItemCount() {
        return (netWork_status!=-1&&orderJsons.size()>0)?orderJsons.size():1;
    }


    /**
     * Caches the child views of an order row so binding skips repeated lookups. Views are found
     * only when item is true. With false every field stays null and binding an order would throw.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView user_img;
        ImageView order_status;
        TextView name;
        TextView time;
        TextView content;
        TextView fee01;
        TextView del;
        TextView buy;
        TextView post;

        public SimpleAdapterViewHolder(View view, boolean item) {
            super(view);
            if(item){
                user_img= (ImageView) itemView.findViewById(R.id.icon);
                order_status= (ImageView) itemView.findViewById(R.id.order_status);
                name=(TextView) itemView.findViewById(R.id.name);
                time = (TextView) itemView.findViewById(R.id.time);
                content = (TextView) itemView.findViewById(R.id.content);
                fee01 = (TextView) itemView.findViewById(R.id.fee01);
                del = (TextView) itemView.findViewById(R.id.del);
                buy = (TextView) itemView.findViewById(R.id.buy);
                post= (TextView) itemView.findViewById(R.id.post);
            }
        }
    }

    /**
     * Holder for the static empty placeholder, so it keeps no view references.
     */
    public class SimpleAdapterViewHolder0 extends RecyclerView.ViewHolder {

        public SimpleAdapterViewHolder0(View view, boolean item) {
            super(view);
        }
    }
    /**
     * Holder for the offline placeholder, which likewise needs no fields.
     */
    public class SimpleAdapterViewHolder2 extends RecyclerView.ViewHolder {

        public SimpleAdapterViewHolder2(View view, boolean item) {
            super(view);

        }
    }
}
