/*
 * Shows five fixed medication-reminder rows from one layout, with no data list behind them; the
 * four text views are looked up but keep whatever the layout gives them. Each row has an on/off
 * switch image whose state lives only in the image view's tag string. A tap on the row reports its
 * position to ClickBack.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;

public class MedicationRemindAdapter extends BaseRecyclerAdapter {
    private Context context;
    private ClickBack clickBack;

    public MedicationRemindAdapter(Context context, ClickBack clickBack) {
        this.context = context;
        this.clickBack = clickBack;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_item_view, parent, false);
        // isItem is forced to true so that every child view is looked up.
        RecyclerView.ViewHolder holder = new SimpleAdapterViewHolder(view, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        final SimpleAdapterViewHolder viewHolder = (SimpleAdapterViewHolder) holder;
        // The switch state belongs to the view, not to the position, so a recycled row keeps
        // whatever its switch showed last.
        viewHolder.open_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must already hold "true" or "false", for example from the layout; a null
                // tag throws here, and any other value makes the tap do nothing. "true" flips to
                // "false" with switch_2, and "false" flips to "true" with switch_1.
                if (viewHolder.open_close.getTag().equals("true")) {
                    viewHolder.open_close.setTag("false");
                    viewHolder.open_close.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.switch_2));
                } else if (viewHolder.open_close.getTag().equals("false")) {
                    viewHolder.open_close.setTag("true");
                    viewHolder.open_close.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.switch_1));
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack.getSelectItem(position);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // Five rows in every case, so the positions passed to clickBack run from 0 to 4.
        return 5;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView open_close;
        TextView time_frequency, tip_content, Period_time, _time;
        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                open_close = (ImageView) itemView.findViewById(R.id.open_close);
                time_frequency = (TextView) itemView.findViewById(R.id.time_frequency);
                tip_content = (TextView) itemView.findViewById(R.id.tip_content);
                Period_time = (TextView) itemView.findViewById(R.id.Period_time);
                _time = (TextView) itemView.findViewById(R.id._time);
            }
        }
    }
}
