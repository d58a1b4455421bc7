/*
 * Shows the account menu: the phone number from Config.userInfo and a set of rows that lead to
 * other screens. Every row and the back button share one click listener, which tells them apart by
 * comparing the clicked view against the fields that initView filled in. Each match either
 * finishes the screen, starts another activity, shows a popup, or shows a toast.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.view.PopInformView;

public class MaterialActivity extends BaseActivity {
    //返回
    private ImageView imageView_return;
    //修改密码
    private RelativeLayout relativeLayout_update_pwd;
    //基本信息
    private RelativeLayout relativeLayout_basic_info;
    //入院资料
    private RelativeLayout relativeLayout_in_hospital_info;
    //二维码
    private RelativeLayout relativeLayout_qr_code;
    //账户绑定
    private RelativeLayout relativeLayout_account_relevance;
    /**
     * Created in initView with this activity; only the account-binding branch uses it.
     */
    private PopInformView popInformView;
    private TextView phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material);
        // Must come after setContentView, because findViewById searches only the layout that is
        // already set and would otherwise return null.
        initView();
    }

    private  void initView(){
        popInformView=new PopInformView(this);
        imageView_return= (ImageView) findViewById(R.id.return_);
        phone= (TextView) findViewById(R.id.user_phone);
        relativeLayout_update_pwd= (RelativeLayout) findViewById(R.id.update_pwd);
        relativeLayout_basic_info= (RelativeLayout) findViewById(R.id.basic_info);
        relativeLayout_in_hospital_info= (RelativeLayout) findViewById(R.id.in_hospital_info);
        relativeLayout_qr_code= (RelativeLayout) findViewById(R.id.qr_code);
        relativeLayout_account_relevance= (RelativeLayout) findViewById(R.id.account_relevance);

        imageView_return.setOnClickListener(onClickListener);
        relativeLayout_basic_info.setOnClickListener(onClickListener);
        relativeLayout_in_hospital_info.setOnClickListener(onClickListener);
        relativeLayout_qr_code.setOnClickListener(onClickListener);
        // This view is not stored in a field, so the listener recognises it by id instead of by
        // reference.
        findViewById(R.id.phone_tv).setOnClickListener(onClickListener);
        relativeLayout_account_relevance.setOnClickListener(onClickListener);
        relativeLayout_update_pwd.setOnClickListener(onClickListener);
        // Config.userInfo must already be set when this screen opens, because getPhoneNumber is
        // called on it without a null check.
        phone.setText(Config.userInfo.getPhoneNumber());
    }

    /**
     * This field initializer runs before onCreate, so the listener already exists when initView
     * attaches it to each view.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(imageView_return==v){
                finish();
            } else if(relativeLayout_update_pwd==v){
                Intent intent=new Intent(MaterialActivity.this,UpdatePwd2Activity.class);
                startActivity(intent);
            }else if(v==relativeLayout_basic_info){
                Intent intent=new Intent(MaterialActivity.this,BasicInfoActivity.class);
                startActivity(intent);
            }else if(relativeLayout_in_hospital_info==v){
                Intent intent=new Intent(MaterialActivity.this,InHospitalInfoActivity.class);
                startActivity(intent);
            }else if(relativeLayout_qr_code==v){
                Intent intent=new Intent(MaterialActivity.this,QRCodeActivity.class);
                startActivity(intent);
            }else if(relativeLayout_account_relevance==v){
                // The popup is anchored to the row that was tapped.
                popInformView.openPopupWindow(relativeLayout_account_relevance,"该模块功能正在开发，敬请期待...");
            }else if(R.id.phone_tv==v.getId()){
                Toast.makeText(MaterialActivity.this, "绑定手机不可修改", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
