/*
 * Medication-reminder screen. The start-time row hands itself and the start-time label to
 * PopDateView.openPopupWindow. The remind and repetition rows open RemindActivity and
 * RepetitionActivity without extras and without waiting for a result. Confirm only finishes the
 * screen and stores or returns nothing. The class is annotated as requiring API level N.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.view.PopDateView;

//吃药提醒页面
@RequiresApi(api = Build.VERSION_CODES.N)
public class PharmacyRemindActivity extends BaseActivity{
    //开始时间
    private RelativeLayout relativeLayout_start_time;
    private TextView txt_start_time;
    //提醒
    private RelativeLayout relativeLayout_remind;
    //重复
    private RelativeLayout relativeLayout_repetition;
    //确定
    private TextView txt_confirm;
    //时间选择
    private PopDateView popDateView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharmacy_remind);
        initView();
    }

    private void initView(){
        // Built once per activity, before the views are looked up, and reused on each start-time
        // tap.
        popDateView = new PopDateView(this);
        relativeLayout_start_time = (RelativeLayout) findViewById(R.id.start_time);
        relativeLayout_remind = (RelativeLayout) findViewById(R.id.remind);
        relativeLayout_repetition = (RelativeLayout) findViewById(R.id.repetition);
        txt_start_time = (TextView) findViewById(R.id.txt_start_time);
        txt_confirm = (TextView) findViewById(R.id.confirm);

        relativeLayout_start_time.setOnClickListener(onClickListener);
        relativeLayout_remind.setOnClickListener(onClickListener);
        relativeLayout_repetition.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);

    }

    /**
     * One listener serves all four views and tells them apart by reference, so initView must have
     * filled the fields before the first click.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (relativeLayout_start_time == v){
                popDateView.openPopupWindow(relativeLayout_start_time,txt_start_time);
            }else if(relativeLayout_remind == v){
                Intent intent = new Intent(PharmacyRemindActivity.this,RemindActivity.class);
                startActivity(intent);
            }else if (relativeLayout_repetition == v){
                Intent intent = new Intent(PharmacyRemindActivity.this,RepetitionActivity.class);
                startActivity(intent);
            }else if (txt_confirm == v){
                finish();
            }
        }
    };
}
