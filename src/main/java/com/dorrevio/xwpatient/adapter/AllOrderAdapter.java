/*
 * Shows a user's orders in a pull-to-refresh recycler list, choosing one of nine row layouts for
 * each position from the order's type string and numeric status. getAdapterItemViewType computes
 * that layout key. onCreateViewHolder inflates the matching layout into a holder, and
 * onBindViewHolder recomputes the key to cast the holder and fill in the doctor's name, avatar and
 * honour, plus the order's content, time and fee. The shared state is the order list, held by
 * reference, and the network flag set through setType, which turns every row into the
 * network-unavailable layout. Clicks are not acted on here; each is handed back, with the clicked
 * view and position, to one of the two callback objects given to the constructor.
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
import com.dorrevio.xwpatient.view.interfaces.ClickBackView;
import com.dorrevio.xwpatient.view.interfaces.ClickItem;

import java.util.List;

/**
 * Row keys are -1 for network unavailable, 0 for an empty list or an unrecognised order, and 1 to
 * 7 for one order layout each. onCreateViewHolder and onBindViewHolder must use the same numbers
 * as getAdapterItemViewType.
 */
public class AllOrderAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Holds the caller's list itself, not a copy, and the positions passed to the callbacks index
     * into it.
     */
    private List<OrderJson> orderJsons;
    /**
     * Receives whole-row clicks, and in layout 2 also the refund button click.
     */
    private ClickItem clickItem;
    /**
     * Receives clicks on the action buttons inside rows of layouts 1, 3, 4, 5 and 6.
     */
    private ClickBackView clickBackView;
    /**
     * Only the value -1 changes behaviour; any other value, including this default of 1, lets
     * orders show.
     */
    private int netWork_status = 1;
    /**
     * Returns null; the holders in this adapter are built by the three-argument onCreateViewHolder
     * below.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    /**
     * Stores all four arguments as given. The list must be non-null, because every count and type
     * query calls size() on it.
     */
    public AllOrderAdapter(Context context, List<OrderJson> orderJsons, ClickItem clickItem, ClickBackView clickBackView) {
        this.context = context;
        this.orderJsons = orderJsons;
        this.clickItem = clickItem;
        this.clickBackView = clickBackView;
    }

    /**
     * Derives the layout key in two steps: the order type string becomes an internal order code
     * (realkey), then that code plus the status picks the layout. For example, RESERVATION with
     * status 2 gives realkey 2 and key 2, while COUNSEL_REFUND with status 5 gives realkey 5 and
     * key 7. The network flag is checked first, so with -1 every position returns -1 whatever the
     * list holds.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        int key = 0;//条目视图类型
        int realkey = -1;//订单类型
        if (netWork_status == -1) {
            return -1;//网络不可用
        } else if (orderJsons.size() > 0) {
            OrderJson json = null;
            if (orderJsons.size() > 0) {
                // position must be below the list size, which getAdapterItemCount ensures while
                // the list is non-empty.
                json = orderJsons.get(position);
                int status = json.getStatus();
                String type = json.getOrderType();
                // The order type must not be null, since a switch on a null String throws
                // NullPointerException. A type matching no case leaves realkey at -1, so no branch
                // below runs and key stays 0, showing the empty layout.
                switch (type) {
                    case "COUNSEL_CANCEL":
                        realkey = 1;
                        break;
                    case "RESERVATION_CANCEL":
                        realkey = 0;
                        break;
                    case "RESERVATION_REFUND":
                        realkey = 3;
                        break;
                    case "RESERVATION":
                        realkey = 2;
                        break;
                    case "COUNSEL_REFUND":
                        realkey = 5;
                        break;
                    case "COUNSEL":
                        realkey = 4;
                        break;
                }
                switch (realkey) {
                    // Both cancelled kinds share layout 5 whatever their status.
                    case 0:
                    case 1:
                        key = 5;//cancel
                        break;
                    case 2://预约
                        // Statuses other than 1, 2, 3 and 6 pass every test and keep key 0, so
                        // such a reservation shows the empty layout.
                        if (status == 1)
                            key = 1;
                        else if (status == 2)
                            key = 2;
                        else if (status == 3)
                            key = 3;
                        else if (status == 6)
                            key = 6;
                        break;
                    case 3://预约退款
                        // Reservation refunds use layout 4 for statuses 1 and 4, and layout 7 for
                        // every other status, including unknown ones.
                        if (status == 1 || status == 4) {
                            key = 4;
                        } else {
                            key = 7;
                        }
                        break;
                    case 4://咨询
                        // Uses the same status mapping as reservations, so the two order kinds
                        // share layouts 1, 2, 3 and 6.
                        if (status == 1)
                            key = 1;
                        else if (status == 2)
                            key = 2;
                        else if (status == 3)
                            key = 3;
                        else if (status == 6)
                            key = 6;
                        break;
                    case 5://咨询退款
                        // Uses the same split as reservation refunds: key 4 for statuses 1 and 4,
                        // otherwise key 7.
                        if (status == 1 || status == 4) {
                            key = 4;
                        } else {
                            key = 7;
                        }
                        break;
                }
            }
        } else if (orderJsons.size() == 0) {
            key = 0;
        }
        return key;
    }

    /**
     * Pass -1 to show every row as network unavailable, or any other value to return to order
     * rows. This method only stores the flag and requests no redraw itself.
     */
    public void setType(int type) {
        this.netWork_status = type;
    }

    /**
     * Inflates the layout for the key from getAdapterItemViewType and wraps it in the matching
     * holder. The isItem argument is not passed on: every holder gets true, so each one looks up
     * its child views. A key outside -1 to 7 matches no case and returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.empty_order_view, parent, false);
                viewHolder = new SimpleAdapterViewHolder0(view, true);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_order_wait_pay, parent, false);
                viewHolder = new SimpleAdapterViewHolder1(view, true);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_order_finish_pay, parent, false);
                viewHolder = new SimpleAdapterViewHolder2(view, true);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_order_complete, parent, false);
                viewHolder = new SimpleAdapterViewHolder3(view, true);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_order_refund, parent, false);
                viewHolder = new SimpleAdapterViewHolder4(view, true);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_order_cancel, parent, false);
                viewHolder = new SimpleAdapterViewHolder5(view, true);
                break;
            case 6:
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_order_evaluation, parent, false);
                viewHolder = new SimpleAdapterViewHolder6(view, true);
                break;
            case 7:
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_order_finish_refund, parent, false);
                viewHolder = new SimpleAdapterViewHolder7(view, true);
                break;
            // The network row's plain holder keeps no child views.
            case -1:

                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.network_unavailable_view, parent, false);
                viewHolder = new SimpleAdapterViewHolder(view, true);
                break;
        }
        return viewHolder;
    }


    /**
     * Each case casts the holder to the class that onCreateViewHolder chose for the same key, so
     * both methods must map keys to holders identically. Every listener captures this bind's
     * position, so a click reports the index the row had at its latest bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        // data stays null for keys -1 and 0, which also covers orders whose type or status maps to
        // no layout. Only cases with a key above 0 read it.
        OrderJson data = null;
        // 空列表和网络不可用的条目没有订单数据
        if (getAdapterItemViewType(position) > 0)
            data = orderJsons.get(position);
        // The key is computed a second time here, from the same flag and list as the test above,
        // so both calls agree.
        switch (getAdapterItemViewType(position)) {
            // Network and empty rows have static layouts, so only the cast happens.
            case -1:
                SimpleAdapterViewHolder holder1 = (SimpleAdapterViewHolder) holder;
                break;
            case 0:
                SimpleAdapterViewHolder0 holder0 = (SimpleAdapterViewHolder0) holder;
                break;
            case 1:
                SimpleAdapterViewHolder1 holder_01 = (SimpleAdapterViewHolder1) holder;
                // getDoctorInfo() must be non-null for every order row, since each case reads the
                // name, avatar and honour from it.
                holder_01.name.setText(data.getDoctorInfo().getName());//医生姓名并不是患者姓名
                holder_01.content.setText(data.getContent());
                // Glide loads the avatar URL into the ImageView, cropped by a circle transform
                // built from the adapter's context.
                Glide.with(context).load(data.getDoctorInfo().getHeadUrl()).transform(new GlideCircleTransform(context)).into(holder_01.user_img);
                holder_01.time.setText(data.getCreateTime());
                holder_01.post.setText(data.getDoctorInfo().getHonour());
                // Math.abs drops any minus sign from the fee before the currency sign is prefixed,
                // so a negative and a positive fee of the same size look identical.
                holder_01.fee01.setText("￥" + Math.abs(data.getFee()));
                //取消订单
                holder_01.cancel_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel and pay both send the clicked view and position to clickBackView,
                        // so the receiver tells the two buttons apart by the view.
                        clickBackView.getSelectView(v, position);
                    }
                });
                //去支付
                holder_01.goto_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickBackView.getSelectView(v, position);
                    }
                });
                // A tap anywhere else on the row reports the row through clickItem.
                holder_01.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });
                break;
            case 2:
                SimpleAdapterViewHolder2 holder_11 = (SimpleAdapterViewHolder2) holder;
                holder_11.name.setText(data.getDoctorInfo().getName());
                holder_11.content.setText(data.getContent());
                Glide.with(context).load(data.getDoctorInfo().getHeadUrl()).transform(new GlideCircleTransform(context)).into(holder_11.user_img);
                holder_11.time.setText(data.getCreateTime());
                holder_11.post.setText(data.getDoctorInfo().getHonour());
                holder_11.fee01.setText("￥" + Math.abs(data.getFee()));
                //申请退款
                holder_11.Request_refund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The refund button goes to clickItem, the same callback as the row tap
                        // below, so the receiver must compare the view to tell a refund request
                        // from opening the order.
                        clickItem.SelectItem(v, position);
                    }
                });
                holder_11.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });
                break;
            case 3:
                SimpleAdapterViewHolder3 holder_21 = (SimpleAdapterViewHolder3) holder;
                holder_21.name.setText(data.getDoctorInfo().getName());
                holder_21.content.setText(data.getContent());
                Glide.with(context).load(data.getDoctorInfo().getHeadUrl()).transform(new GlideCircleTransform(context)).into(holder_21.user_img);
                holder_21.time.setText(data.getCreateTime());
                holder_21.post.setText(data.getDoctorInfo().getHonour());
                holder_21.fee01.setText("￥" + Math.abs(data.getFee()));
                // The evaluate button reports to clickBackView with the row position.
                holder_21.evaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickBackView.getSelectView(v, position);
                    }
                });//评论
                holder_21.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });
                break;
            case 4:
                SimpleAdapterViewHolder4 holder_31 = (SimpleAdapterViewHolder4) holder;
                holder_31.name.setText(data.getDoctorInfo().getName());
                holder_31.content.setText(data.getContent());
                Glide.with(context).load(data.getDoctorInfo().getHeadUrl()).transform(new GlideCircleTransform(context)).into(holder_31.user_img);
                holder_31.time.setText(data.getCreateTime());
                holder_31.post.setText(data.getDoctorInfo().getHonour());
                holder_31.fee01.setText("￥" + Math.abs(data.getFee()));

                // Besides the row tap, layout 4 wires only the buy button, which goes to
                // clickBackView.
                holder_31.buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickBackView.getSelectView(v, position);
                    }
                });//再次购买

                holder_31.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });
                break;
            case 5:
                SimpleAdapterViewHolder5 holder_41 = (SimpleAdapterViewHolder5) holder;
                holder_41.name.setText(data.getDoctorInfo().getName());
                holder_41.content.setText(data.getContent());
                Glide.with(context).load(data.getDoctorInfo().getHeadUrl()).transform(new GlideCircleTransform(context)).into(holder_41.user_img);
                holder_41.time.setText(data.getCreateTime());
                holder_41.post.setText(data.getDoctorInfo().getHonour());
                holder_41.fee01.setText("￥" + Math.abs(data.getFee()));
                // Cancelled rows send both the buy and delete buttons to clickBackView, and the
                // receiver distinguishes them by view.
                holder_41.buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickBackView.getSelectView(v, position);
                    }
                });//再次购买
                holder_41.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickBackView.getSelectView(v, position);
                    }
                });//删除订单
                holder_41.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });
                break;
            case 6:
                SimpleAdapterViewHolder6 holder_61 = (SimpleAdapterViewHolder6) holder;
                holder_61.name.setText(data.getDoctorInfo().getName());
                holder_61.content.setText(data.getContent());
                Glide.with(context).load(data.getDoctorInfo().getHeadUrl()).transform(new GlideCircleTransform(context)).into(holder_61.user_img);
                holder_61.time.setText(data.getCreateTime());
                holder_61.post.setText(data.getDoctorInfo().getHonour());
                holder_61.fee01.setText("￥" + Math.abs(data.getFee()));
                // Layout 6 uses the same buy and delete routing as layout 5, though its holder
                // takes the buy view from the buy_again id.
                holder_61.buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickBackView.getSelectView(v, position);
                    }
                });//再次购买
                holder_61.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickBackView.getSelectView(v, position);
                    }
                });//删除订单
                holder_61.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });//item点击
                break;
            case 7:
                SimpleAdapterViewHolder7 holder_71 = (SimpleAdapterViewHolder7) holder;

                holder_71.name.setText(data.getDoctorInfo().getName());
                holder_71.content.setText(data.getContent());
                Glide.with(context).load(data.getDoctorInfo().getHeadUrl()).transform(new GlideCircleTransform(context)).into(holder_71.user_img);
                holder_71.time.setText(data.getCreateTime());
                holder_71.post.setText(data.getDoctorInfo().getHonour());
                holder_71.fee01.setText("￥" + Math.abs(data.getFee()));
                // Layout 7 wires only the row tap, as its holder has no action buttons.
                holder_71.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });
                break;
        }
    }

    /**
     * Returns at least 1, so an empty list still shows one row, either the empty view or the
     * network view. With the network flag at -1 and a non-empty list, every one of the list's rows
     * shows the network view.
     */
    @Override
    public int getAdapterItemCount() {
        return orderJsons.size() > 0 ? orderJsons.size() : 1;
    }


    /**
     * Holder for the network-unavailable row; it ignores isItem and keeps no child views.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
        }
    }

    /**
     * Holder for the empty row, which likewise keeps no child views.
     */
    public class SimpleAdapterViewHolder0 extends RecyclerView.ViewHolder {
        public SimpleAdapterViewHolder0(View itemView, boolean isItem) {
            super(itemView);
        }
    }


    /**
     * Holder for layout 1. Its child views are looked up only when isItem is true, which every
     * call in onCreateViewHolder passes.
     */
    public class SimpleAdapterViewHolder1 extends RecyclerView.ViewHolder {
        TextView name, content, time, fee01, goto_pay, cancel_order, post, status_view;
        ImageView user_img;

        public SimpleAdapterViewHolder1(View itemView, boolean isItem) {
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
                post = (TextView) itemView.findViewById(R.id.post);//医生身份
            }
        }
    }

    /**
     * Holder for layout 2, with the refund button among its views.
     */
    public class SimpleAdapterViewHolder2 extends RecyclerView.ViewHolder {
        TextView name, content, time, fee01, wait_chat, show_payed, post, Request_refund;
        ImageView user_img;

        public SimpleAdapterViewHolder2(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                user_img = (ImageView) itemView.findViewById(R.id.icon);
                name = (TextView) itemView.findViewById(R.id.name);
                time = (TextView) itemView.findViewById(R.id.time);
                content = (TextView) itemView.findViewById(R.id.content);
                fee01 = (TextView) itemView.findViewById(R.id.fee01);
                wait_chat = (TextView) itemView.findViewById(R.id.wait_chat);
                show_payed = (TextView) itemView.findViewById(R.id.show_payed);
                post = (TextView) itemView.findViewById(R.id.post);
                Request_refund = (TextView) itemView.findViewById(R.id.Request_refund);
            }
        }
    }

    /**
     * Holder for layout 3, which adds the order_status image and the evaluate button.
     */
    public class SimpleAdapterViewHolder3 extends RecyclerView.ViewHolder {
        TextView name, content, time, fee01, Request_refund, record, evaluate, post;
        ImageView user_img, order_status;

        public SimpleAdapterViewHolder3(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                user_img = (ImageView) itemView.findViewById(R.id.icon);
                order_status = (ImageView) itemView.findViewById(R.id.order_status);
                name = (TextView) itemView.findViewById(R.id.name);
                time = (TextView) itemView.findViewById(R.id.time);
                content = (TextView) itemView.findViewById(R.id.content);
                fee01 = (TextView) itemView.findViewById(R.id.fee01);
                Request_refund = (TextView) itemView.findViewById(R.id.Request_refund);
                record = (TextView) itemView.findViewById(R.id.record);
                evaluate = (TextView) itemView.findViewById(R.id.evaluate);
                post = (TextView) itemView.findViewById(R.id.post);
            }
        }
    }

    /**
     * Holder for layout 4, chosen for refund orders with status 1 or 4.
     */
    public class SimpleAdapterViewHolder4 extends RecyclerView.ViewHolder {
        TextView name, content, time, fee01, buy, post, schedule;
        ImageView user_img;

        public SimpleAdapterViewHolder4(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                user_img = (ImageView) itemView.findViewById(R.id.icon);
                name = (TextView) itemView.findViewById(R.id.name);
                time = (TextView) itemView.findViewById(R.id.time);
                content = (TextView) itemView.findViewById(R.id.content);
                fee01 = (TextView) itemView.findViewById(R.id.fee01);
                buy = (TextView) itemView.findViewById(R.id.buy);
                post = (TextView) itemView.findViewById(R.id.post);
                schedule = (TextView) itemView.findViewById(R.id.schedule);
            }
        }
    }

    /**
     * Holder for layout 5, used for both cancelled order types.
     */
    public class SimpleAdapterViewHolder5 extends RecyclerView.ViewHolder {
        TextView name, content, time, fee01, del, buy, post;
        ImageView user_img, order_status;

        public SimpleAdapterViewHolder5(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                user_img = (ImageView) itemView.findViewById(R.id.icon);
                order_status = (ImageView) itemView.findViewById(R.id.order_status);
                name = (TextView) itemView.findViewById(R.id.name);
                time = (TextView) itemView.findViewById(R.id.time);
                content = (TextView) itemView.findViewById(R.id.content);
                fee01 = (TextView) itemView.findViewById(R.id.fee01);
                del = (TextView) itemView.findViewById(R.id.del);
                buy = (TextView) itemView.findViewById(R.id.buy);
                post = (TextView) itemView.findViewById(R.id.post);
            }
        }
    }

    /**
     * Holder for layout 6, reached by status 6 of reservations and consultations. Its buy and
     * record fields come from ids named differently from the fields.
     */
    public class SimpleAdapterViewHolder6 extends RecyclerView.ViewHolder {
        TextView name, content, time, fee01, del, buy, record, post;
        ImageView user_img, order_status;

        public SimpleAdapterViewHolder6(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                user_img = (ImageView) itemView.findViewById(R.id.icon);
                order_status = (ImageView) itemView.findViewById(R.id.order_status);
                name = (TextView) itemView.findViewById(R.id.name);
                time = (TextView) itemView.findViewById(R.id.time);
                content = (TextView) itemView.findViewById(R.id.content);
                fee01 = (TextView) itemView.findViewById(R.id.fee01);
                del = (TextView) itemView.findViewById(R.id.del);
                buy = (TextView) itemView.findViewById(R.id.buy_again);
                record = (TextView) itemView.findViewById(R.id.Consulting_record);
                post = (TextView) itemView.findViewById(R.id.post);
            }
        }
    }

    /**
     * Holder for layout 7, used for refund orders whose status is neither 1 nor 4. It keeps only
     * the display fields.
     */
    public class SimpleAdapterViewHolder7 extends RecyclerView.ViewHolder {
        TextView name, content, time, fee01, post;
        ImageView user_img;

        public SimpleAdapterViewHolder7(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                user_img = (ImageView) itemView.findViewById(R.id.icon);
                name = (TextView) itemView.findViewById(R.id.name);
                time = (TextView) itemView.findViewById(R.id.time);
                content = (TextView) itemView.findViewById(R.id.content);
                fee01 = (TextView) itemView.findViewById(R.id.fee01);
                post = (TextView) itemView.findViewById(R.id.post);
            }
        }
    }

}
