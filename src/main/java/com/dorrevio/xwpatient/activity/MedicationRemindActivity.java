/*
 * Medication reminder screen that takes its layout from getContentLayoutId. ButterKnife wires the
 * @OnClick method: the back view finishes the screen and add_time opens AlarmMeActivity. The
 * ClickBack callback getSelectItem only shows a toast with the position it receives.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.MedicationRemindAdapter;
import com.dorrevio.xwpatient.alarm.AlarmMeActivity;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;

public class MedicationRemindActivity extends BaseAppActivity implements ClickBack {

    private MedicationRemindAdapter medicationRemindAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_medication_remind;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate and connects the ids listed in @OnClick to
        // onViewClicked.
        ButterKnife.bind(this);
    }

    @Override
    public void onNetChange(int netMobile) {
    }

    @OnClick({R.id.return_, R.id.add_time})
    public void onViewClicked(View view) {
        // Only the two ids named in @OnClick reach this method, so no default case is needed.
        switch (view.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.add_time:
                Intent intent=new Intent(this,AlarmMeActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void getSelectItem(int position) {
        // The toast text is the fixed prefix followed by the position, so position 2 gives the
        // prefix with "2" appended.
        T.showShort(this,"点击"+position);
    }
}
