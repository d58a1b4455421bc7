/*
 * Builds a schedule screen with no schedule data. It inflates the view_schedule00 layout in the
 * constructor, and its three toolbar icons each open another activity. getView looks up the icons,
 * attaches the shared listener and returns the view inflated once in the constructor, so the icons
 * respond only after getView has run. The listener tells the icons apart by identity and starts
 * each activity for result with request code 1000, which needs the context to be an Activity.
 */
package com.dorrevio.xwpatient.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.AddScheduleActivity;
import com.dorrevio.xwpatient.activity.ScheduleFilterActivity;
import com.dorrevio.xwpatient.activity.ShowScheduleModeActivity;

/**
 * 日程界面
 */
public class Schedule00View {
    private Context context;        // 上下文
    private View view;              // 需要返回的值

    private ImageView imageView_show_schedule; // 选择日程显示
    private ImageView imageView_filtr; // 筛选
    private ImageView imageView_add; // 添加日程

    public Schedule00View(Context context) {
        this.context = context;
        // Inflated with no parent, so the layout root's layout params are ignored until the caller
        // adds this view to a container.
        view = LayoutInflater.from(context).inflate(R.layout.view_schedule00, null);
    }

    public View getView() {
        imageView_show_schedule = (ImageView) view.findViewById(R.id.show_schedule);
        imageView_filtr = (ImageView) view.findViewById(R.id.filtr);
        imageView_add = (ImageView) view.findViewById(R.id.add);

        // 设置点击事件
        imageView_show_schedule.setOnClickListener(onClickListener);
        imageView_filtr.setOnClickListener(onClickListener);
        imageView_add.setOnClickListener(onClickListener);

        return view;
    }

    // 点击事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // All three branches use request code 1000, so the host's onActivityResult cannot tell
        // from the code which screen returned; a click on any other view falls through and does
        // nothing.
        public void onClick(View v) {
            Intent intent;
            if (v == imageView_show_schedule) {
                intent = new Intent(context, ShowScheduleModeActivity.class);
                ((Activity) context).startActivityForResult(intent, 1000);
            } else if (imageView_filtr == v) {
                intent = new Intent(context, ScheduleFilterActivity.class);
                ((Activity) context).startActivityForResult(intent, 1000);
            } else if (imageView_add == v) {
                intent = new Intent(context, AddScheduleActivity.class);
                ((Activity) context).startActivityForResult(intent, 1000);
            }
        }
    };
}
