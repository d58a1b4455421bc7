/*
 * A screen for daily reminders. The add button checks the typed text, opens a 24-hour time picker
 * preset to now, and on a chosen time passes hour, minute and text to AlarmListAdapter.add.
 * Tapping a row asks for confirmation and then calls AlarmListAdapter.remove with that position.
 * Storage and scheduling happen in the adapter, which also re-registers the saved alarms each time
 * this screen is created.
 */
package com.dorrevio.xwpatient.alarm;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.util.T;

import java.util.Calendar;

/**
 * 提醒闹钟：添加每天定时的提醒，列出已保存的提醒，点一条可删除
 */
public class AlarmMeActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_text;
    private AlarmListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_me);
        edt_text = (EditText) findViewById(R.id.alarm_text);
        ListView listView = (ListView) findViewById(R.id.list_alarm);
        adapter = new AlarmListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        findViewById(R.id.return_).setOnClickListener(this);
        findViewById(R.id.add_alarm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only return_ and add_alarm are wired to this listener, so any click other than return is
        // treated as add.
        if (v.getId() == R.id.return_) {
            finish();
            return;
        }
        // The text is checked before the picker opens. It is captured as final, so the picker
        // callback uses the text as it was when the button was pressed.
        final String text = edt_text.getText().toString().trim();
        if (text.isEmpty()) {
            T.showShort(this, "请输入提醒内容");
            return;
        }
        Calendar now = Calendar.getInstance();
        // The final argument true selects 24-hour mode, matching the HOUR_OF_DAY value passed on
        // to add.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                adapter.add(hourOfDay, minute, text);
                // The field is cleared only after a time is set; cancelling the picker keeps the
                // typed text.
                edt_text.setText("");
                T.showShort(AlarmMeActivity.this, "添加成功");
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // position is the tapped row. It is final so the dialog callback can remove that row
            // once the user confirms.
            new AlertDialog.Builder(AlarmMeActivity.this).setTitle("提示").setMessage("确定删除该提醒？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancels the scheduled alarm and rewrites the stored list.
                            adapter.remove(position);
                        }
                    }).show();
        }
    };
}
