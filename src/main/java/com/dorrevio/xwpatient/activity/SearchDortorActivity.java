package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.adapter.ListDoctorAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.DoctorListJson;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 按姓名搜索医生
 */
public class SearchDortorActivity extends BaseActivity implements ClickBack {
    private ImageView imageView_return;
    private EditText edt_search;
    private TextView txt_search;
    private ListView listView_item;

    private List<DoctorListResultJson> doctorListResultJsons;
    private ListDoctorAdapter adapter;
    private MyHandler handler;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                finish();
            } else if (txt_search == v) {
                String name = edt_search.getText().toString().trim();
                if (name.isEmpty()) {
                    T.showShort(SearchDortorActivity.this, "请输入医生姓名");
                } else {
                    searchDoctorRequest(name);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_doctor);
        initView();
    }

    private void initView() {
        imageView_return = (ImageView) findViewById(R.id.return_);
        edt_search = (EditText) findViewById(R.id.search_text);
        txt_search = (TextView) findViewById(R.id.search);
        listView_item = (ListView) findViewById(R.id.list_item);

        imageView_return.setOnClickListener(onClickListener);
        txt_search.setOnClickListener(onClickListener);

        doctorListResultJsons = new ArrayList<>();
        handler = new MyHandler();
        adapter = new ListDoctorAdapter(this, doctorListResultJsons, this);
        listView_item.setAdapter(adapter);
    }

    private void searchDoctorRequest(String name) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        RestClientUtil.post("/findDoctor/searchDoctor", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                handler.obtainMessage(0, new Gson().fromJson(result, DoctorListJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                DoctorListJson doctorJson = (DoctorListJson) msg.obj;
                doctorListResultJsons.clear();
                if (doctorJson.getStatus() == 1 && doctorJson.getResult() != null) {
                    doctorListResultJsons.addAll(doctorJson.getResult());
                }
                adapter.notifyDataSetChanged();
                if (doctorListResultJsons.isEmpty()) {
                    T.showShort(SearchDortorActivity.this, "没有找到相关医生");
                }
            }
        }
    }

    @Override
    public void getSelectItem(int item) {
        Intent intent = new Intent(this, DoctorInfoActivity.class);
        intent.putExtra("doctor", doctorListResultJsons.get(item));
        startActivity(intent);
    }
}
