/*
 * Lets the user follow another account by phone number. A tap on confirm validates the trimmed
 * input, posts it with the current user's code to the follow endpoint, and reports the server's
 * answer in a toast. On success the screen closes. On a failure reported by the server, the
 * server's message is shown and the screen stays open.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 添加好友：按手机号查找用户并关注
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        edt_phone = (EditText) findViewById(R.id.phone);
        findViewById(R.id.return_).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    /**
     * Both buttons share this handler. The back button is checked first and returns early, so the
     * only other registered view, confirm, falls through to the request.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.return_) {
            finish();
            return;
        }
        // Trimming means input made only of spaces counts as empty and is rejected before any
        // request is built.
        String phone = edt_phone.getText().toString().trim();
        if (phone.isEmpty()) {
            T.showShort(this, "请输入手机号");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userCode", Config.userInfo.getUserCode());
        params.put("phoneNumber", phone);
        // 回调在主线程，直接提示结果
        RestClientUtil.post("/fansAndAttention/addAttentionByPhone", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                JsonBase jsonBase = new Gson().fromJson(new String(bytes), JsonBase.class);
                // Status 1 is the success code; any other status carries a message from the server
                // that is shown as-is.
                if (jsonBase.getStatus() == 1) {
                    T.showShort(XWPatientApplication.context, "关注成功");
                    finish();
                } else {
                    T.showShort(XWPatientApplication.context, jsonBase.getMsg());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
