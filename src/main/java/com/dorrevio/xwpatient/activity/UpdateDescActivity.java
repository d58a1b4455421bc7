/*
 * Lets the user edit a free-text patient description and return it to the screen that opened it.
 * The field is pre-filled from the "desc" extra. On confirm, non-blank trimmed text goes to
 * UpdateUserInfoRequest together with this activity's handler. When that handler gets a message
 * with what 6, its String payload is sent back under "update_info" with result code 5003 and the
 * screen closes.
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

public class UpdateDescActivity extends BaseActivity {

    private ImageView imageView_return;
    private TextView txt_title;
    private TextView txt_confirm;
    private EditText editText_info;

    /**
     * Starting value from the "desc" extra. It is null when the caller passed no such extra.
     */
    private String desc;
    private UpdateUserInfoRequest updateUserInfoRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        desc = getIntent().getStringExtra("desc");
        initView();
    }

    private void initView() {
        updateUserInfoRequest = new UpdateUserInfoRequest();
        imageView_return = (ImageView) findViewById(R.id.return_);
        editText_info = (EditText) findViewById(R.id.info);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        txt_title = (TextView) findViewById(R.id.title_);
        txt_title.setText(getString(R.string.basic_info_char6));
        editText_info.setHint(getString(R.string.update_desc_char1));
        // A missing extra leaves the field empty instead of failing, so the screen also works with
        // no starting text.
        editText_info.setText(desc != null ? desc : "");
        imageView_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves both views and tells them apart by identity, not by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                finish();
            } else if (txt_confirm == v) {
                // Whitespace-only input counts as empty. For example, "   " trims to length 0 and
                // shows the hint dialog, so no request is sent.
                if (editText_info.getText().toString().trim().length() > 0) {
                    // The trimmed text is what gets sent. The handler is passed along so the
                    // outcome can reach this activity.
                    updateUserInfoRequest.updatePatientDescribeRequest(UpdateDescActivity.this, editText_info.getText().toString().trim(), handler);
                } else {
                    Util.hintDialog(UpdateDescActivity.this, "修改通讯地址不能为空！", null);
                }
            }
        }
    };

    /**
     * Constructed with no Looper argument, so it is tied to the looper of the thread that creates
     * the activity. The activity stays open for any message other than 6.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 6: description updated successfully
            if (msg.what == 6) {
                // The value returned to the caller comes from the message payload, not from the
                // edit field.
                String desc = (String) msg.obj;

                Intent intent = new Intent();
                intent.putExtra("update_info", desc);
                // Result code 5003 sets this description result apart from the 5001 that
                // UpdateNameActivity returns with the same "update_info" key.
                setResult(5003, intent);

                finish();
            }
        }
    };

}
