/*
 * Lists schedule days in a RecyclerView, one expandable row per ScheduleResultJson. Each row shows
 * a weekday and a date, and nests a vertical RecyclerView of that day's calendars through
 * ScheduleItemAdapter. The expanded row is tracked in the static selectItem, which every instance
 * shares. Tapping a row flips its own list and updates selectItem. With no days, a single empty
 * row is shown, and its add image reports position 0 through ClickBack. DoubleClickBack is not
 * called here; it is handed to each nested adapter.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.json.ScheduleResultJson;
import com.dorrevio.xwpatient.util.TimeUtil;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.dorrevio.xwpatient.view.interfaces.DoubleClickBack;

import java.text.ParseException;
import java.util.List;

/**
 * @用于schedulefragment 中指定ａｄａｐｔｅｒ　日程管理框
 */

public class ScheduleAdapter extends BaseRecyclerAdapter {

    private Context context;

    private DoubleClickBack doubleClickBack;

    private List<ScheduleResultJson> scheduleResultJsons;

    private ClickBack clickBack;


    //显示箭头的的群一标志
    private static int selectItem = 0;

    public ScheduleAdapter(Context context, ClickBack clickBack, DoubleClickBack doubleClickBack, List<ScheduleResultJson> scheduleResultJsons) {
        this.context = context;
        this.clickBack = clickBack;
        this.scheduleResultJsons = scheduleResultJsons;
        this.doubleClickBack = doubleClickBack;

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
     * Type 0 is the empty placeholder and 1 is a day row, the same numbers getAdapterItemViewType
     * returns.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, boolean b) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (i) {
            case 0:

                view = LayoutInflater.from(context).inflate(R.layout.schedule_show_empty_view, viewGroup, false);
                viewHolder = new EmptyViewHolder(view, true);
                break;

            case 1:

                view = LayoutInflater.from(context).inflate(R.layout.scheudle_item, viewGroup, false);
                viewHolder = new SimpleAdapterViewHolder(view, true);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, boolean b) {

        switch (getItemViewType(position)) {

            case 0:
                final EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;

                // Type 0 occurs only for an empty list, where the count is 1, so the position
                // reported here is 0.
                emptyViewHolder.show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickBack.getSelectItem(position);
                    }
                });

                break;


            case 1:
                final SimpleAdapterViewHolder simpleAdapterViewHolder = (SimpleAdapterViewHolder) viewHolder;

                // getWeek parses the day's time string. On a ParseException, the trace is printed
                // and data1 keeps whatever text the holder already had.
                try {

                    simpleAdapterViewHolder.data1.setText(TimeUtil.getWeek(scheduleResultJsons.get(position).getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The expanded state is restored from selectItem on every bind, because a recycled
                // holder still carries the visibility of the row it showed before.
                if (selectItem == position) {
                    simpleAdapterViewHolder.show.setImageResource(R.mipmap.drop_down_1);
                    simpleAdapterViewHolder.list_content.setVisibility(View.VISIBLE);
                } else {
                    simpleAdapterViewHolder.show.setImageResource(R.mipmap.drop_down_2);
                    simpleAdapterViewHolder.list_content.setVisibility(View.GONE);
                }

                simpleAdapterViewHolder.data2.setText(scheduleResultJsons.get(position).getTime());

                //设置为线性排序
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                simpleAdapterViewHolder.list_content.setLayoutManager(linearLayoutManager);

                ScheduleItemAdapter adapter = new ScheduleItemAdapter(context, position, doubleClickBack, scheduleResultJsons.get(position).getCalendars());
                simpleAdapterViewHolder.list_content.setAdapter(adapter);

                //点击事件
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //选择相应的内容
                        if (simpleAdapterViewHolder.list_content.getVisibility() == View.GONE) {
                            selectItem = position;
                            simpleAdapterViewHolder.show.setImageResource(R.mipmap.drop_down_1);
                            simpleAdapterViewHolder.list_content.setVisibility(View.VISIBLE);
                        } else {
                            selectItem = -1;
                            simpleAdapterViewHolder.show.setImageResource(R.mipmap.drop_down_2);
                            simpleAdapterViewHolder.list_content.setVisibility(View.GONE);
                        }
                    }
                });
                break;

        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // The type depends only on whether the list is empty, not on the position.
        return scheduleResultJsons.size() == 0 ? 0 : 1;
    }

    @Override
    public int getAdapterItemCount() {
        // Reports 1 for an empty list so the placeholder row exists; 5 days report 5.
        return scheduleResultJsons.size() > 0 ? scheduleResultJsons.size() : 1;

    }

    /**
     * Holder for a day row. isItem is always passed true, so all views are found: data1 gets the
     * weekday, data2 the raw time string, and list_content the nested calendar list.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        //显示的日期
        TextView data2;
        TextView data1;
        ImageView show;
        RecyclerView list_content;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);

            if (isItem) {
                data2 = (TextView) view.findViewById(R.id.data2);
                data1 = (TextView) view.findViewById(R.id.data1);
                show = (ImageView) view.findViewById(R.id.is_show);
                list_content = (RecyclerView) view.findViewById(R.id.list_content);
            }
        }
    }

    /**
     * Holder for the empty placeholder. show is the image with id R.id.add, and it is looked up
     * only when isItem is true.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        ImageView show;

        public EmptyViewHolder(View view, boolean isItem) {
            super(view);

            if (isItem) {
                show = (ImageView) view.findViewById(R.id.add);
            }
        }
    }

}
