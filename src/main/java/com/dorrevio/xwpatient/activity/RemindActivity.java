/*
 * Shows the reminder choices for one schedule type and checks the chosen one against the
 * schedule's start before returning it. scheduleType and startTime come from the intent. The
 * labels, offsets and list adapter are all derived from scheduleType through UtilConfig and
 * RemindAdapter, and both lists are indexed by the same row position. select is the only selection
 * state and starts at 0.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.RemindAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.util.UtilConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Picks a reminder offset for a schedule. It returns the chosen label under "RemindTime" and the
 * offset in ms under "remindTime" with result 3001, but only if the start is far enough away.
 */
public class RemindActivity extends BaseActivity {
    private TextView txt_return;//返回
    private TextView txt_confirm;//确定
    private ListView listView_reminds;//提醒时间列表
    private List<String> Reminds;
    private int scheduleType;//日程类型

    private int select = 0;//选中项
    private String startTime;
    private List<Long> Times;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);

        // Missing extras give type 0 and a null startTime, for which Date2ms returns 0.
        scheduleType = getIntent().getIntExtra("scheduleType",0);
        startTime = getIntent().getStringExtra("startTime");

        initView();
    }

    private void  initView(){
        txt_return = (TextView)findViewById(R.id.return_);//返回
        txt_confirm = (TextView)findViewById(R.id.confirm);//确定
        listView_reminds = (ListView)findViewById(R.id.reminds);//提醒时间列表

        txt_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
        listView_reminds.setAdapter(new RemindAdapter(this,scheduleType,select));
        listView_reminds.setOnItemClickListener(onItemClickListener);
        Times = UtilConfig.getRemindTimeList(scheduleType);
        Reminds = UtilConfig.getRemindList(scheduleType);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            select = position;
            // A fresh adapter is set with the new position so the list redraws its mark; nothing
            // but select changes.
            listView_reminds.setAdapter(new RemindAdapter(RemindActivity.this,scheduleType,select));
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txt_return == v) {
                finish();
            } else if(txt_confirm == v){
                // Time left until the start must be at least the offset: a start 90 minutes away
                // is 5,400,000 ms, which passes a 3,600,000 ms offset but not a 7,200,000 ms one.
                if(Date2ms(startTime) - System.currentTimeMillis() >= Times.get(select)){
                    Intent intent = new Intent();
                    intent.putExtra("RemindTime",Reminds.get(select));
                    intent.putExtra("remindTime",Times.get(select));
                    setResult(3001,intent);
                    finish();
                }else{
                    Toast.makeText(RemindActivity.this,"时间不足",Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    /**
     * Parses text in the year年month月day日 hour时minute分 pattern using the default locale and time
     * zone, and returns epoch milliseconds. Any failure, null input included, is swallowed and
     * gives 0, which makes the confirm check fail for every positive offset.
     */
    public static long Date2ms(String dateText) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
        long ms = 0L;
        try {
            Date date = df.parse(dateText);
            ms = date.getTime();

        } catch (Exception ex) {

        }
        return ms;
    }
}
