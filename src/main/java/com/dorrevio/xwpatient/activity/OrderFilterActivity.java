/*
 * Shows three toggle labels plus a confirm button and a back image. Each label keeps its on/off
 * state in its view tag as the string "true" or "false", and every tap flips the tag together with
 * the label's background and text color. Confirm closes the screen with result code 6001, and back
 * closes it without setting a result. Nothing in this class reads the toggle states back or
 * returns them to the caller.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;

public class OrderFilterActivity extends BaseActivity {
    //上一页
    private ImageView imageView_return;

    //图文咨询订单
    private TextView txt_order;
    //视频问诊订单
    private TextView txt_consult;
    //健康博文订单
    private TextView txt_blogs;
    //确定
    private TextView txt_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_filter);
        initView();
    }

    private void initView(){
        imageView_return = (ImageView) findViewById(R.id.return_);
        txt_order = (TextView) findViewById(R.id.order);
        txt_consult = (TextView) findViewById(R.id.consult);
        txt_blogs = (TextView) findViewById(R.id.blogs);
        txt_confirm = (TextView) findViewById(R.id.confirm);

        txt_blogs.setOnClickListener(onClickListener);
        txt_consult.setOnClickListener(onClickListener);
        txt_order.setOnClickListener(onClickListener);
        imageView_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves all five views. It tells them apart by comparing references with the
     * fields that initView filled, so initView must run before any click arrives.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v){
                finish();
            }else if(txt_order == v){
                // Each label must already carry a String tag before its first tap, because the tag
                // is cast and compared directly. "true" switches the label to dise_6 with gray
                // text and stores "false". Any other string switches it to dise_5 with white text
                // and stores "true".
                if (((String) txt_order.getTag()).equals("true")){
                    txt_order.setBackgroundResource(R.mipmap.dise_6);
                    txt_order.setTextColor(getResources().getColor(R.color.color_gray02));
                    txt_order.setTag("false");
                }else{
                    txt_order.setBackgroundResource(R.mipmap.dise_5);
                    txt_order.setTextColor(getResources().getColor(R.color.color_white));
                    txt_order.setTag("true");
                }
            }else if (txt_consult == v){
                if (((String) txt_consult.getTag()).equals("true")){
                    txt_consult.setBackgroundResource(R.mipmap.dise_6);
                    txt_consult.setTextColor(getResources().getColor(R.color.color_gray02));
                    txt_consult.setTag("false");
                }else{
                    txt_consult.setBackgroundResource(R.mipmap.dise_5);
                    txt_consult.setTextColor(getResources().getColor(R.color.color_white));
                    txt_consult.setTag("true");
                }
            }else if (txt_blogs == v){
                if (((String) txt_blogs.getTag()).equals("true")){
                    txt_blogs.setBackgroundResource(R.mipmap.dise_6);
                    txt_blogs.setTextColor(getResources().getColor(R.color.color_gray02));
                    txt_blogs.setTag("false");
                }else{
                    txt_blogs.setBackgroundResource(R.mipmap.dise_5);
                    txt_blogs.setTextColor(getResources().getColor(R.color.color_white));
                    txt_blogs.setTag("true");
                }
            }else if (v == txt_confirm){
                // The caller gets only the code 6001. No Intent is attached, so the chosen labels
                // are not passed back.
                setResult(6001);
                finish();
            }
        }
    };
}
