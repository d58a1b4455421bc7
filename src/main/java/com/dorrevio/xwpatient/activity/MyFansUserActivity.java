/*
 * Shows a paged list of users fetched from the server for the logged-in user. The first page is
 * requested when the screen opens, and each pull up from the bottom asks for the next page, which
 * is appended to the same list. The page counter number is shared by three parts: the pull-up
 * listener advances it, findAttentionRequest sends it, and the handler uses it to decide whether
 * to append. Network callbacks parse the JSON with Gson and post the result to the handler, so the
 * list and adapter change only inside handleMessage.
 */
package com.dorrevio.xwpatient.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.adapter.MyFansUserAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.AttentionJson;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

public class MyFansUserActivity extends BaseActivity {

    private ImageView imageView_return;

    /**
     * Set to PULL_FROM_END in initView, so only onPullUpToRefresh is ever triggered; the pull-down
     * callback is left empty.
     */
    private PullToRefreshListView listView_item;

    // 请求次数计算
    private int number = 1;

    // 总请求页数
    private int totalPages;

    /**
     * Stays null until the first successful response, and the handler uses that null to tell the
     * first page from later ones. Later pages are added to this same list, which the adapter
     * holds, so notifyDataSetChanged is enough to show them.
     */
    private List<DoctorListResultJson> doctorListResultJsons;

    private MyFansUserAdapter myFansUserAdapter;

    /**
     * Replaced by every request, so both network callbacks and the handler dismiss whichever
     * dialog this field holds at that moment.
     */
    private Dialog dialog;

    // 点击监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                MyFansUserActivity.this.finish();
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The refresh indicator is reset at once, before any request is sent, so it does not
            // stay spinning while waiting or when no page is left.
            listView_item.onRefreshComplete();
            // The counter is advanced before the check, so it names the page to fetch. For
            // example, with totalPages 3 and number 3 a pull makes it 4, which exceeds 3 and only
            // shows the end-of-list toast. Before any successful response totalPages is still 0,
            // so every pull only shows the toast.
            number++;
            if (number <= totalPages) {
                findAttentionRequest();
            } else {
                Toast.makeText(MyFansUserActivity.this, "已经到底了...", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private Gson gson;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only onSuccess posts messages, always with what 0 and a parsed AttentionJson as obj.
            if (msg.what == 0) {
                AttentionJson attentionJson = (AttentionJson) msg.obj;
                // A status other than 1 leaves the list and totalPages untouched, but still
                // reaches the dialog dismissal and indicator reset below.
                if (attentionJson.getStatus() == 1) {
                    // Read from every successful response, so the next pull-up check uses the
                    // latest page count from the server.
                    totalPages = attentionJson.getTotalPages();
                    if (doctorListResultJsons == null) {
                        doctorListResultJsons = attentionJson.getResult().getContent();
                        myFansUserAdapter = new MyFansUserAdapter(MyFansUserActivity.this, doctorListResultJsons);
                        listView_item.setAdapter(myFansUserAdapter);
                    } else {
                        // Checks the current page against the freshly read totalPages once more
                        // before appending.
                        if (number <= totalPages) {
                            doctorListResultJsons.addAll(attentionJson.getResult().getContent());
                            myFansUserAdapter.notifyDataSetChanged();
                        }
                    }
                }
                dialog.dismiss();
                listView_item.onRefreshComplete();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        initView();
    }

    private void initView() {
        gson = new Gson();
        imageView_return = (ImageView) findViewById(R.id.return_);
        listView_item = (PullToRefreshListView) findViewById(R.id.list_item);
        listView_item.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView_item.setOnRefreshListener(onRefreshListener2);
        imageView_return.setOnClickListener(onClickListener);
        findAttentionRequest();
    }

    private void findAttentionRequest() {
        RequestParams params = new RequestParams();
        // The counter starts at 1 and is sent as the page to fetch, together with the logged-in
        // user's code from Config.userInfo.
        params.put("number", number);
        params.put("userCode", Config.userInfo.getUserCode());
        // 弹出等待框
        dialog = Util.createLoadingDialog(MyFansUserActivity.this, MyFansUserActivity.this.getString(R.string.hint2));
        // 使用post提交数据
        RestClientUtil.post("/fansAndAttention/silkNoodles", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes the body with the platform default charset.
                String jsondate = new String(bytes);
                dialog.dismiss();
                // Parsing happens in the callback, and the result goes to the handler as message
                // 0, so all list updates take place in handleMessage.
                handler.obtainMessage(0, gson.fromJson(jsondate, AttentionJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // number is rolled back here, so the next pull asks for the page that failed again.
                if (number > 1) {
                    // The guard above keeps the counter from going below the first page.
                    number--;
                }
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                dialog.dismiss();
            }
        });
    }
}
