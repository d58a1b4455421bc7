/*
 * Lets the user change the patient's name and hands the new value back to the caller. The field is
 * pre-filled from the "name" extra. On confirm, non-blank trimmed text goes to
 * UpdateUserInfoRequest with this activity's handler. A message with what 7 then returns its
 * String payload under "update_info" with result code 5001 and finishes.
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

public class UpdateNameActivity extends BaseActivity {

    private ImageView imageView_return;
    private TextView txt_confirm;
    private EditText editText_info;

    private String name;
    private UpdateUserInfoRequest updateUserInfoRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        name = getIntent().getStringExtra("name");
        initView();
    }

    private void initView() {
        // Created before the listeners are attached, so a confirm click always finds it set.
        updateUserInfoRequest = new UpdateUserInfoRequest();
        imageView_return = (ImageView) findViewById(R.id.return_);
        editText_info = (EditText) findViewById(R.id.info);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        editText_info.setText(name != null ? name : "");
        imageView_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                finish();
            } else if (txt_confirm == v) {
                // Blank or whitespace-only names are refused with a hint dialog. For example, " Li
                // " is sent as "Li", while "  " is never sent.
                if (editText_info.getText().toString().trim().length() > 0) {
                    updateUserInfoRequest.updatePatientNameRequest(UpdateNameActivity.this, editText_info.getText().toString().trim(), handler);
                } else {
                    Util.hintDialog(UpdateNameActivity.this, "修改姓名不能为空！", null);
                }
            }
        }
    };

    /**
     * Tied to the looper of the thread that builds the activity. Messages other than 7 are ignored
     * and the screen stays open.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 7: name updated successfully
            if (msg.what == 7) {
                // The caller gets the name from the message payload, not the text still in the
                // field.
                String name = (String) msg.obj;

                Intent intent = new Intent();
                intent.putExtra("update_info", name);
                // Result code 5001 lets the caller tell a name result from the description
                // editor's 5003.
                setResult(5001, intent);
                finish();
            }

        }
    };
}
