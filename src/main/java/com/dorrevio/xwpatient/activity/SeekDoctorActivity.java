/*
 * Lists the doctors of one department, taking the hospital and department codes and the department
 * name from the launching intent. onCreate sets up views, sends the doctor request and configures
 * pull-to-refresh; the HTTP callback parses the reply with Gson and hands it to MyHandler, which
 * replaces the contents of the list the adapter holds. Pulling down re-sends the same request
 * after a delay, and a row pick reported by the adapter through the ClickBack callback opens
 * DoctorInfoActivity with that doctor.
 */
package com.dorrevio.xwpatient.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.adapter.ListDoctorAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.DoctorListJson;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 查找医生界面
 */
public class SeekDoctorActivity extends BaseActivity implements ClickBack{
    private Dialog dialog;
    private ImageView imageView_return;
    private ListView listView_item;
    private ImageView imageView_search;
    private XRefreshView xRefreshView;
    private RelativeLayout empty_content;
    private TextView txt_title;

    private String hospitalCode;  //医院编码
    private String departmentCode;  //医院下科室编号
    private String departmentName;  //科室名字

    /**
     * The single list instance shared with the adapter; it is only cleared and refilled, never
     * replaced, so the adapter keeps seeing the current rows.
     */
    private List<DoctorListResultJson> doctorListResultJsons;
    private ListDoctorAdapter adapter;
    private  MyHandler handler;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(imageView_return == v){
                finish();
            }else if(imageView_search == v){
                Intent intent = new Intent(SeekDoctorActivity.this, SearchDortorActivity.class);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_doctor);
        // The finally block runs on both paths, even after the catch returns, so views, the first
        // request and the refresh setup are set up either way.
        try {
            hospitalCode = getIntent().getStringExtra("hospitalCode");
            departmentCode = getIntent().getStringExtra("departmentCode");
            departmentName = getIntent().getStringExtra("departmentName");
        }catch (NullPointerException e){
            Util.hintDialog(this, "请先选择医院和科室！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SeekDoctorActivity.this.finish();
                }
            });
            return;
        }finally {
            initView();
            getDoctorRequest();
            initFresh();
        }
    }

    private void initFresh(){
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        xRefreshView.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //在此方法中处理请求网络数据的逻辑
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            // 刷新
            @Override
            public void onRefresh(boolean isPullDown) {
                // The request goes out 2000 ms after the pull, and stopRefresh runs straight after
                // it is sent, before the asynchronous reply arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getDoctorRequest();
                        xRefreshView.stopRefresh();
                    }
                }, 2000);
            }
            // 加载更多
            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // No more data is requested; the load-more state is just ended after 2000
                        // ms.
                        xRefreshView.stopLoadMore();
                    }
                }, 2000);
            }
        });
    }

    private void initView(){
        imageView_return = (ImageView)findViewById(R.id.return_);
        listView_item = (ListView)findViewById(R.id.list_item);
        imageView_search = (ImageView)findViewById(R.id.search);
        xRefreshView = (XRefreshView)findViewById(R.id.fresh_doctor);
        empty_content = (RelativeLayout)findViewById(R.id.empty_content);
        txt_title = (TextView)findViewById(R.id.title_);

        // departmentName comes from the intent, so the extras must be read before initView runs,
        // as onCreate does.
        txt_title.setText(departmentName);
        imageView_return.setOnClickListener(onClickListener);
        imageView_search.setOnClickListener(onClickListener);

        doctorListResultJsons = new ArrayList<>();
        // Built here on the UI thread, so the no-argument constructor ties MyHandler to that
        // thread's looper and its handleMessage may update views.
        handler = new MyHandler();
        // The adapter receives this activity as its ClickBack, which is how getSelectItem is
        // reached.
        adapter = new ListDoctorAdapter(this, doctorListResultJsons, this);
        listView_item.setAdapter(adapter);
    }

    private void getDoctorRequest(){
        RequestParams params = new RequestParams();
        params.put("hospitalCode", hospitalCode);
        params.put("departmenCode", departmentCode);
        RestClientUtil.getClient().post(Config.FID_DOCTOR_GET_DOCTOR, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Gson gson = new Gson();
                String result = new String(responseBody);
                DoctorListJson doctorListJson = gson.fromJson(result, DoctorListJson.class);
                // Message what 0 is the only code MyHandler acts on; the parsed object travels in
                // obj.
                handler.obtainMessage(0, doctorListJson).sendToTarget();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the list keeps whatever it showed before and only a toast appears.
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    private  class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                DoctorListJson doctorJson = (DoctorListJson)msg.obj;
                if(doctorJson.getStatus() == 1){
                    // A status-1 reply with an empty result shows the empty view but leaves
                    // earlier rows in the list.
                    if(doctorJson.getResult().size() > 0){
                        // Clearing first makes a refresh replace the rows instead of appending a
                        // second copy.
                        doctorListResultJsons.clear();
                        doctorListResultJsons.addAll(doctorJson.getResult());
                        adapter.notifyDataSetChanged();

                        empty_content.setVisibility(View.GONE);
                    }else{
                        empty_content.setVisibility(View.VISIBLE);
                    }
                }else{
                    empty_content.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void getSelectItem(int item) {
        Intent intent = new Intent(this, DoctorInfoActivity.class);
        // Intent.putExtra needs the item to be Serializable or Parcelable; item is the adapter's
        // position in doctorListResultJsons.
        intent.putExtra("doctor", doctorListResultJsons.get(item));
        startActivity(intent);
    }
}
