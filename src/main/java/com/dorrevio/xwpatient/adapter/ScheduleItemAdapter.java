/*
 * Shows schedule entries in a RecyclerView, picking one of three row layouts from each item's
 * status: 1 for an activity, 2 for a consultation and 4 for an order. getAdapterItemViewType hands
 * the status to onCreateViewHolder, which inflates the matching layout and holder, and
 * onBindViewHolder casts the holder back by the same status. It then fills in the texts, a
 * Glide-loaded avatar and a click listener. Each row click reports the SelectItem fixed at
 * construction together with the row position to DoubleClickBack.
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
import com.dorrevio.xwpatient.json.ScheduleResultItemJson;
import com.dorrevio.xwpatient.view.GlideCircleTransform;
import com.dorrevio.xwpatient.view.interfaces.DoubleClickBack;

import java.util.List;

public class ScheduleItemAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<ScheduleResultItemJson> datas;
    /**
     * Set once in the constructor and passed unchanged as the first argument of every click
     * callback, next to the row position.
     */
    private int SelectItem;
    private DoubleClickBack doubleClickBack;

    public ScheduleItemAdapter(Context context, int SelectItem, DoubleClickBack doubleClickBack, List<ScheduleResultItemJson> datas) {
        this.context = context;
        // Only the reference is stored, so count and binding always read the caller's current list
        // contents.
        this.datas = datas;
        this.SelectItem = SelectItem;
        this.doubleClickBack = doubleClickBack;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // The item's status doubles as the view type; only statuses 1, 2 and 4 have a layout in
        // onCreateViewHolder and a binding in onBindViewHolder.
        return datas.get(position).getStatus();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_myactivity, parent, false);
                holder = new ActivityAdapterViewHolder(view, true);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_consult, parent, false);
                holder = new ConsultAdapterViewHolder(view, true);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_order, parent, false);
                holder = new OrderAdapterViewHolder(view, true);
                break;
            default:
                break;
        }

        return holder;
    }

    public class ActivityAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView txt_time;
        ImageView imageView_icon;
        TextView title;

        public ActivityAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                title = (TextView) itemView.findViewById(R.id.title);
                txt_time = (TextView) itemView.findViewById(R.id.time);
                imageView_icon = (ImageView) itemView.findViewById(R.id.icon);
            }
        }
    }

    public class OrderAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView txt_doctor_name;
        TextView txt_time;
        ImageView imageView_icon;

        public OrderAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {

                txt_doctor_name = (TextView) itemView.findViewById(R.id.doctor_name);
                txt_time = (TextView) itemView.findViewById(R.id.time);
                imageView_icon = (ImageView) itemView.findViewById(R.id.icon);
            }
        }
    }

    public class ConsultAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView txt_doctor_name;
        TextView txt_time;
        ImageView imageView_icon;

        public ConsultAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {

                txt_doctor_name = (TextView) itemView.findViewById(R.id.doctor_name);
                txt_time = (TextView) itemView.findViewById(R.id.time);
                imageView_icon = (ImageView) itemView.findViewById(R.id.icon);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        // Each case casts the holder to the class that onCreateViewHolder built for the same type
        // value, so both switches must keep the same case numbers.
        switch (getItemViewType(position)) {
            case 1:
                ActivityAdapterViewHolder activityAdapterViewHolder = (ActivityAdapterViewHolder) holder;
                // Activity rows show the start time on one line and the end time on the next, each
                // behind its label; for example, start 09:00 and end 10:00 give two labelled
                // lines.
                activityAdapterViewHolder.txt_time.setText("开始时间:"+datas.get(position).getStartTime()+"\n结束时间:"+datas.get(position).getEndTime());
                activityAdapterViewHolder.title.setText(datas.get(position).getTitle());
                // Glide loads the user's head image through GlideCircleTransform and shows
                // default_img when the load fails.
                Glide.with(context)
                        .load(datas.get(position).getUserHead())
                        .transform(new GlideCircleTransform(context))
                        .error(context.getResources().getDrawable(R.drawable.default_img))
                        .into(activityAdapterViewHolder.imageView_icon);
                // The listener captures this bind's position, and rebinding the recycled view
                // replaces it, so a click reports the position the row was last bound to.
                activityAdapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doubleClickBack.getSecondSelectItem(SelectItem, position);
                    }
                });
                break;
            case 2:
                ConsultAdapterViewHolder consultAdapterViewHolder = (ConsultAdapterViewHolder) holder;
                consultAdapterViewHolder.txt_doctor_name.setText(datas.get(position).getDoctorName());
                // Consultation rows show only the labelled start time, with the doctor's head
                // image as the avatar.
                consultAdapterViewHolder.txt_time.setText("开始时间:" + datas.get(position).getStartTime());
                Glide.with(context)
                        .load(datas.get(position).getDoctorHead())
                        .transform(new GlideCircleTransform(context))
                        .error(context.getResources().getDrawable(R.drawable.default_img))
                        .into(consultAdapterViewHolder.imageView_icon);
                consultAdapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doubleClickBack.getSecondSelectItem(SelectItem, position);
                    }
                });
                break;
            case 4:
                OrderAdapterViewHolder orderAdapterViewHolder = (OrderAdapterViewHolder) holder;
                orderAdapterViewHolder.txt_doctor_name.setText(datas.get(position).getDoctorName());
                // The null check is on the doctor time, yet the else branch shows start and end
                // time. With no doctor time, the row shows a note that the doctor has not yet
                // acted on this appointment.
                if (datas.get(position).getDoctorTime()==null){
                    orderAdapterViewHolder.txt_time.setText("医生暂未操作该预约！");
                }else{
                    orderAdapterViewHolder.txt_time.setText("预约时间:" + datas.get(position).getStartTime()+"\n结束时间:"+datas.get(position).getEndTime());
                }
                Glide.with(context)
                        .load(datas.get(position).getDoctorHead())
                        .transform(new GlideCircleTransform(context))
                        .error(context.getResources().getDrawable(R.drawable.default_img))
                        .into(orderAdapterViewHolder.imageView_icon);
                orderAdapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doubleClickBack.getSecondSelectItem(SelectItem, position);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Always equals datas.size(), so an empty list yields no rows and no placeholder.
        return datas.size() > 0 ? datas.size() : 0;
    }
}
