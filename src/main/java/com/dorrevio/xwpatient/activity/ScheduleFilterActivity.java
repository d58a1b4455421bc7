/*
 * Presents a filter screen of toggle chips: three type chips (consult, order, activity) and two
 * hospital chips, each flipped between a selected and an unselected look on tap. A chip's state
 * lives only in its view tag, as the string "true" or "false". The one shared click listener reads
 * and rewrites that tag and keeps the chip's background, its text colour and, for type chips, a
 * tick icon in step with it. Reset puts every chip back to selected. Confirm returns result code
 * 1004 with no data and closes, and two rows open RelationObjectActivity and ScreenTimeActivity
 * for a result.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;

public class ScheduleFilterActivity extends BaseActivity{
    private TextView txt_return;

    /**
     * 选框父控件
     */
    private LinearLayout linearLayout_consult_button;

    /**
     * Order type chip; like the consult chip, its selected flag is kept in its view tag rather
     * than in a field.
     */
    private LinearLayout linearLayout_order_button;

    private LinearLayout linearLayout_activity_button;

    private TextView txt_consult;

    private TextView txt_order;

    private TextView txt_activity;

    /**
     * Tick icons are shown only while the matching type chip's tag is "true"; the hospital chips
     * have no tick.
     */
    private ImageView imageView_consult_tick;

    private ImageView imageView_order_tick;

    private ImageView imageView_activity_tick;

    /**
     * 选框父控件
     */
    private LinearLayout linearLayout_hospital01;

    private LinearLayout linearLayout_hospital02;

    private TextView txt_hospital01;

    private TextView txt_hospital02;

    /**
     * 重置按钮
     */
    private TextView txt_reset;

    /**
     * 确认按钮
     */
    private TextView txt_confirm;

    /**
     * 关系对象
     */
    private RelativeLayout relativeLayout_rel_obj;

    /**
     * 排期时间
     */
    private RelativeLayout relativeLayout_screen_time;

    /**
     * Empty body: results from RelationObjectActivity and ScreenTimeActivity, both launched with
     * request code 2000, are not read here, so a confirmed time range (result 2002) leaves this
     * screen as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there searches this
        // content view; in the other order the lookups return null.
        setContentView(R.layout.schedule_filter);
        initView();
    }

    /**
     * Binds each widget by id and sends all ten clickable views to the one onClickListener, which
     * tells them apart by reference.
     */
    private void initView() {
        txt_return = (TextView) findViewById(R.id.return_);
        linearLayout_consult_button = (LinearLayout) findViewById(R.id.consult_button);
        linearLayout_order_button = (LinearLayout) findViewById(R.id.order_button);
        linearLayout_activity_button = (LinearLayout) findViewById(R.id.activity_button);
        txt_consult = (TextView) findViewById(R.id.txt_consult);
        txt_order = (TextView) findViewById(R.id.txt_order);
        txt_activity = (TextView) findViewById(R.id.txt_activity);
        imageView_consult_tick = (ImageView) findViewById(R.id.consult_tick);
        imageView_order_tick = (ImageView) findViewById(R.id.order_tick);
        imageView_activity_tick = (ImageView) findViewById(R.id.activity_tick);
        linearLayout_hospital01 = (LinearLayout) findViewById(R.id.hospital01);
        linearLayout_hospital02 = (LinearLayout) findViewById(R.id.hospital02);
        txt_hospital01 = (TextView) findViewById(R.id.txt_hospital01);
        txt_hospital02 = (TextView) findViewById(R.id.txt_hospital02);
        txt_reset = (TextView) findViewById(R.id.reset);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        relativeLayout_rel_obj = (RelativeLayout) findViewById(R.id.rel_obj);
        relativeLayout_screen_time = (RelativeLayout) findViewById(R.id.screen_time);

        txt_return.setOnClickListener(onClickListener);
        linearLayout_consult_button.setOnClickListener(onClickListener);
        linearLayout_order_button.setOnClickListener(onClickListener);
        linearLayout_activity_button.setOnClickListener(onClickListener);
        linearLayout_hospital01.setOnClickListener(onClickListener);
        linearLayout_hospital02.setOnClickListener(onClickListener);
        txt_reset.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
        relativeLayout_rel_obj.setOnClickListener(onClickListener);
        relativeLayout_screen_time.setOnClickListener(onClickListener);

    }

    /**
     * A single listener compares the clicked view by identity against each field in turn, so a new
     * clickable view must be both registered in initView and matched in this chain to react.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back closes without calling setResult, so the caller receives the default canceled
            // result rather than 1004.
            if(txt_return==v){
                finish();
            }else if(v == linearLayout_consult_button) {
                // Toggle: a tag of "true" means selected, so this branch deselects (button_2
                // background, gray text, tick gone) and stores "false"; any other tag value is
                // treated as unselected and selects the chip. Tapping twice from "true" goes to
                // "false" and then back to "true".
                if(linearLayout_consult_button.getTag().equals("true")) {
                    linearLayout_consult_button.setBackgroundResource(R.mipmap.button_2);
                    txt_consult.setTextColor(getResources().getColor(R.color.color_gray02));
                    imageView_consult_tick.setVisibility(View.GONE);
                    linearLayout_consult_button.setTag("false");
                }else {
                    linearLayout_consult_button.setBackgroundResource(R.mipmap.button_1);
                    txt_consult.setTextColor(getResources().getColor(R.color.color_blue01));
                    imageView_consult_tick.setVisibility(View.VISIBLE);
                    linearLayout_consult_button.setTag("true");
                }
            }else if(v == linearLayout_order_button) {
                // Same two-state toggle as the consult chip, driven only by the order chip's own
                // tag, so the chips change independently of each other.
                if(linearLayout_order_button.getTag().equals("true")) {
                    linearLayout_order_button.setBackgroundResource(R.mipmap.button_2);
                    txt_order.setTextColor(getResources().getColor(R.color.color_gray02));
                    imageView_order_tick.setVisibility(View.GONE);
                    linearLayout_order_button.setTag("false");

                }else{
                    linearLayout_order_button.setBackgroundResource(R.mipmap.button_1);
                    txt_order.setTextColor(getResources().getColor(R.color.color_blue01));
                    imageView_order_tick.setVisibility(View.VISIBLE);
                    linearLayout_order_button.setTag("true");
                }
            }else if(v == linearLayout_activity_button) {
                if(linearLayout_activity_button.getTag().equals("true")) {
                    linearLayout_activity_button.setBackgroundResource(R.mipmap.button_2);
                    txt_activity.setTextColor(getResources().getColor(R.color.color_gray02));
                    imageView_activity_tick.setVisibility(View.GONE);
                    linearLayout_activity_button.setTag("false");
                }else {
                    linearLayout_activity_button.setBackgroundResource(R.mipmap.button_1);
                    txt_activity.setTextColor(getResources().getColor(R.color.color_blue01));
                    imageView_activity_tick.setVisibility(View.VISIBLE);
                    linearLayout_activity_button.setTag("true");
                }
            }else if(v == linearLayout_hospital01) {
                // Hospital chips toggle the same way but have no tick icon, so only the
                // background, text colour and tag change.
                if(linearLayout_hospital01.getTag().equals("true")) {
                    linearLayout_hospital01.setBackgroundResource(R.mipmap.button_2);
                    txt_hospital01.setTextColor(getResources().getColor(R.color.color_gray02));
                    linearLayout_hospital01.setTag("false");
                }else {
                    linearLayout_hospital01.setBackgroundResource(R.mipmap.button_1);
                    txt_hospital01.setTextColor(getResources().getColor(R.color.color_blue01));
                    linearLayout_hospital01.setTag("true");
                }
            }else if(v == linearLayout_hospital02) {
                if(linearLayout_hospital02.getTag().equals("true")) {
                    linearLayout_hospital02.setBackgroundResource(R.mipmap.button_2);
                    txt_hospital02.setTextColor(getResources().getColor(R.color.color_gray02));
                    linearLayout_hospital02.setTag("false");
                }else {
                    linearLayout_hospital02.setBackgroundResource(R.mipmap.button_1);
                    txt_hospital02.setTextColor(getResources().getColor(R.color.color_blue01));
                    linearLayout_hospital02.setTag("true");
                }
            }else if(v == txt_reset) {
                // Reset does not clear the chips: it puts all five into the selected state
                // (button_1, blue text, ticks visible, tag "true"), the same state the toggle's
                // else branch produces.
                linearLayout_consult_button.setBackgroundResource(R.mipmap.button_1);
                txt_consult.setTextColor(getResources().getColor(R.color.color_blue01));
                imageView_consult_tick.setVisibility(View.VISIBLE);
                linearLayout_consult_button.setTag("true");

                linearLayout_order_button.setBackgroundResource(R.mipmap.button_1);
                txt_order.setTextColor(getResources().getColor(R.color.color_blue01));
                imageView_order_tick.setVisibility(View.VISIBLE);
                linearLayout_order_button.setTag("true");

                linearLayout_activity_button.setBackgroundResource(R.mipmap.button_1);
                txt_activity.setTextColor(getResources().getColor(R.color.color_blue01));
                imageView_activity_tick.setVisibility(View.VISIBLE);
                linearLayout_activity_button.setTag("true");

                linearLayout_hospital01.setBackgroundResource(R.mipmap.button_1);
                txt_hospital01.setTextColor(getResources().getColor(R.color.color_blue01));
                linearLayout_hospital01.setTag("true");

                linearLayout_hospital02.setBackgroundResource(R.mipmap.button_1);
                txt_hospital02.setTextColor(getResources().getColor(R.color.color_blue01));
                linearLayout_hospital02.setTag("true");
            }else if(v == txt_confirm) {
                // Returns result code 1004 with no data Intent, so the caller learns only that the
                // user confirmed; the chip choices kept in the tags are not passed back.
                setResult(1004);
                finish();
            }else if(v == relativeLayout_rel_obj) {
                // Both child screens use request code 2000, so a result handler can tell them
                // apart only by result code, such as 2002 from ScreenTimeActivity's confirm.
                Intent intent=new Intent(ScheduleFilterActivity.this,RelationObjectActivity.class);
                startActivityForResult(intent, 2000);
            }else if(v == relativeLayout_screen_time) {
                Intent intent=new Intent(ScheduleFilterActivity.this,ScreenTimeActivity.class);
                startActivityForResult(intent, 2000);
            }
        }
    };
}
