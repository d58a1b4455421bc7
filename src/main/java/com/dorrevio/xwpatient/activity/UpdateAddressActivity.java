/*
 * Edits the patient's address. The current value arrives as the "address" intent extra and
 * prefills the text box, and confirming sends the trimmed text through UpdateUserInfoRequest. When
 * the request reports back as message 5 on handler, the returned address goes back to the caller
 * with result code 5002 under "update_info", and the screen closes.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.request.UpdateUserInfoRequest;
import com.dorrevio.xwpatient.util.Util;

public class UpdateAddressActivity extends BaseActivity {

    private ImageView imageView_return;
    private TextView txt_confirm;
    private EditText editText_info;
    private UpdateUserInfoRequest updateUserInfoRequest;
    private TextView txt_title;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);

        address=getIntent().getStringExtra("address");
        initView();
    }

    private void initView(){
        updateUserInfoRequest=new UpdateUserInfoRequest();
        imageView_return=(ImageView)findViewById(R.id.return_);
        editText_info=(EditText)findViewById(R.id.info);
        txt_confirm=(TextView)findViewById(R.id.confirm);
        txt_title=(TextView)findViewById(R.id.title_);

        txt_title.setText(getString(R.string.basic_info_char5));
        editText_info.setHint(getString(R.string.update_address_char1));
        // A missing extra shows an empty box rather than the text "null".
        editText_info.setText(null!=address?address:"");

        imageView_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (imageView_return==v){
                finish();
            }else if (txt_confirm==v){
                // Input that is empty or only whitespace shows a hint dialog instead of being
                // sent. Otherwise the trimmed text is sent, so "  abc " goes out as "abc".
                if (editText_info.getText().toString().trim().length()>0){
                    updateUserInfoRequest.updatePatientAddressRequest(UpdateAddressActivity.this, editText_info.getText().toString().trim(), handler);
                }else{
                    Util.hintDialog(UpdateAddressActivity.this,"\u4fee\u6539\u901a\u8baf\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a\uff01",null);
                }
            }
        }
    };

    /**
     * Created with the no-argument Handler constructor while the activity is being constructed, so
     * it is bound to the main thread's looper and may call setResult and finish directly.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only message 5 is handled. The address passed back is the one in the reply, not text
            // read again from the box.
            if (msg.what==5){
                String address=(String)msg.obj;
                Intent intent=new Intent();
                intent.putExtra("update_info",address);
                setResult(5002,intent);
                finish();
            }
        }
    };
}
