/*
 * Loads hospitals with their departments from the server and shows the departments of one hospital
 * at a time, with a list header holding two tabs for the first two hospitals. initView builds the
 * header and listeners, then sends the request; the HTTP callback parses the reply with Gson and
 * posts it to handler, which fills the tab names and the list. hospitalIndex, set by the tab
 * clicks, tells the item click which hospital's department list the tapped row belongs to before
 * SeekDoctorActivity is opened.
 */
package com.dorrevio.xwpatient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.adapter.ListDepartmentAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.DepartmentItemJson;
import com.dorrevio.xwpatient.json.DepartmentJson;
import com.dorrevio.xwpatient.json.HospitalJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * 查找医生科室界面
 */
public class SeekDepartmentActivity extends BaseActivity{
    /**
     * Kept as a field so both the handler's success path and onFailure can dismiss the dialog
     * created in getDepartmentRequest.
     */
    private Dialog dialog;
    private ImageView imageView_return;
    private ListView listView_items;
    private View listHeader;
    private LinearLayout linearLayout_header_option01;
    private LinearLayout linearLayout_header_option02;
    private TextView txt_header_option01;
    private TextView txt_header_option02;
    private ImageView imageView_option01;
    private ImageView imageView_option02;
    private RelativeLayout empty_content;

    /**
     * 0 or 1, matching the tab in view; starts at 0 because the first hospital's departments are
     * what the handler shows when data arrives.
     */
    private int hospitalIndex = 0;
    private String hospitalCode;

    /**
     * Filled only by handler when the reply has status 1; read by the tab and item click
     * listeners.
     */
    private List<HospitalJson> hospitalJsons;

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header with the tabs, so tapping it opens nothing; a tap on
            // position 3, for example, picks department index 2 of the hospital at hospitalIndex.
            if(position != 0){
                //在listview中添加header后position从1开始计数。
                Intent intent = new Intent(SeekDepartmentActivity.this, SeekDoctorActivity.class);
                hospitalCode = hospitalJsons.get(hospitalIndex).getCode();
                intent.putExtra("hospitalCode", hospitalCode);
                intent.putExtra("departmentCode", hospitalJsons.get(hospitalIndex).getDepartmentInfos().get(position-1).getCode());
                intent.putExtra("departmentName", hospitalJsons.get(hospitalIndex).getDepartmentInfos().get(position-1).getName());
                startActivity(intent);
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == imageView_return){
                finish();
            }else if(v == linearLayout_header_option01){
                // Highlights tab one and hides tab two's marker; the adapter is rebuilt from
                // hospital 0's departments rather than updated in place.
                txt_header_option01.setTextColor(getResources().getColor(R.color.color_blue01));
                imageView_option01.setVisibility(View.VISIBLE);
                txt_header_option02.setTextColor(getResources().getColor(R.color.color_gray03));
                imageView_option02.setVisibility(View.GONE);
                // Must match the list shown, since onItemClick indexes hospitalJsons with it.
                hospitalIndex = 0;
                listView_items.setAdapter(new ListDepartmentAdapter(SeekDepartmentActivity.this, hospitalJsons.get(0).getDepartmentInfos()));
            }else if(v == linearLayout_header_option02){
                txt_header_option01.setTextColor(getResources().getColor(R.color.color_gray03));
                imageView_option01.setVisibility(View.GONE);
                txt_header_option02.setTextColor(getResources().getColor(R.color.color_blue01));
                imageView_option02.setVisibility(View.VISIBLE);
                hospitalIndex = 1;
                listView_items.setAdapter(new ListDepartmentAdapter(SeekDepartmentActivity.this, hospitalJsons.get(1).getDepartmentInfos()));
            }
        }
    };

    /**
     * Created with the no-argument Handler constructor on the thread that builds the activity, so
     * messages run where views may be touched; what 0 is the only case handled.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                // Dismissed before the status check so the dialog closes on every parsed reply,
                // good or bad.
                dialog.dismiss();
                DepartmentJson jsonBase = (DepartmentJson)msg.obj;
                if(jsonBase.getStatus() == 1){
                    hospitalJsons = jsonBase.getResult();
                    // Both tabs need a hospital, so fewer than two entries, or none, shows the
                    // empty view instead; entries past the second are never shown.
                    if(hospitalJsons != null && hospitalJsons.size() >= 2){
                        //若科室列表存在
                        txt_header_option01.setText(hospitalJsons.get(0).getName());
                        txt_header_option02.setText(hospitalJsons.get(1).getName());
                        listView_items.setAdapter(new ListDepartmentAdapter(SeekDepartmentActivity.this, hospitalJsons.get(0).getDepartmentInfos()));
                        empty_content.setVisibility(View.GONE);
                    }else{
                        empty_content.setVisibility(View.VISIBLE);
                    }
                }else{
                    empty_content.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_department);
        initView();
    }

    private void initView(){
        // Inflated with no parent so it can be added to the ListView as a header; its children are
        // looked up on listHeader, not on the activity layout.
        listHeader = LayoutInflater.from(this).inflate(R.layout.view_seek_dep_header, null);
        imageView_return = (ImageView)findViewById(R.id.return_);
        listView_items = (ListView)findViewById(R.id.list_item);
        linearLayout_header_option01 = (LinearLayout)listHeader.findViewById(R.id.option01);
        linearLayout_header_option02 = (LinearLayout)listHeader.findViewById(R.id.option02);
        empty_content = (RelativeLayout)findViewById(R.id.empty_content);

        txt_header_option01 = (TextView)listHeader.findViewById(R.id.txt_option01);
        txt_header_option02 = (TextView)listHeader.findViewById(R.id.txt_option02);
        imageView_option01 = (ImageView)listHeader.findViewById(R.id.image_option01);
        imageView_option02 = (ImageView)listHeader.findViewById(R.id.image_option02);

        // Adding the header shifts every data row down by one position, which onItemClick relies
        // on.
        listView_items.addHeaderView(listHeader);

        listView_items.setOnItemClickListener(onItemClickListener);
        imageView_return.setOnClickListener(onClickListener);
        linearLayout_header_option01.setOnClickListener(onClickListener);
        linearLayout_header_option02.setOnClickListener(onClickListener);

        // Called last so every view the handler touches has already been found.
        getDepartmentRequest();
    }

    private void getDepartmentRequest(){
        RequestParams params = new RequestParams();
        params.put("cityCode", "510100");
        dialog = Util.createLoadingDialog(this, getResources().getString(R.string.hint2));
        // The reply is parsed in onSuccess and passed to handler as message 0 rather than touching
        // views in this callback.
        RestClientUtil.getClient().post(Config.FIND_DOCTOR_GET_DEPARTMENT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                Gson gson = new Gson();
                DepartmentJson jsonBase = gson.fromJson(result, DepartmentJson.class);
                handler.obtainMessage(0, jsonBase).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                // The failure path only toasts and closes the dialog; hospitalJsons stays null and
                // the empty view is left as it was.
                dialog.dismiss();
            }
        });
    }


}
