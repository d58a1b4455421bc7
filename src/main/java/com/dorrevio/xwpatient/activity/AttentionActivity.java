/*
 * Lists doctors in two tabs, recommended (type 0) and followed (type 1), with page-by-page loading
 * on pull-up. Switching tabs sets number back to 1 and doctorListResultJsons to null, then
 * requests page 1. Recommended pages go through RecommendDoctorRequest. Followed pages are posted
 * straight through RestClientUtil, parsed with Gson and sent to the handler as what 0. The handler
 * also checks type, so a reply for the tab that is no longer shown is dropped. The first page
 * creates an adapter over the shared list, and later pages are appended to that list. When a
 * request fails, number is lowered again so the same page can be asked for next time.
 */
package com.dorrevio.xwpatient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.adapter.AttentionAdapter;
import com.dorrevio.xwpatient.adapter.RecommendAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.AttentionJson;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.RecommendDoctorJson;
import com.dorrevio.xwpatient.request.RecommendDoctorRequest;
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

/**
 * 推荐/关注页面
 */
public class AttentionActivity extends BaseActivity {
    private ImageView imageView_return;
    private PullToRefreshListView listView_item; //列表
    private RecommendAdapter recommendAdapter; //推荐adapter
    private TextView txt_recommend;//推荐
    private TextView txt_attention;//关注
    private ImageView imageView_recommend;//推荐
    private ImageView imageView_attention;//关注
    private TextView txt_add_friend;//加好友
    private AttentionAdapter attentionAdapter;
    private RecommendDoctorRequest recommendDoctorRequest;
    private Dialog dialog;
    /**
     * This is the 1-based page number of the most recently requested page, shared by both tabs.
     */
    private int number = 1;
    private int totalPages;
    private int type = 0;//0 推荐 1关注
    private Gson gson;
    private List<DoctorListResultJson> doctorListResultJsons;

    /**
     * "-1" is sent as the user code for recommendations when no user is logged in.
     */
    private String userCode = "-1";

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                finish();
            } else if (txt_recommend == v) {
                txt_recommend.setTextColor(getResources().getColor(R.color.color_blue01));
                imageView_recommend.setVisibility(View.VISIBLE);
                txt_attention.setTextColor(getResources().getColor(R.color.color_gray03));
                imageView_attention.setVisibility(View.GONE);
                type = 0;
                number = 1;
                // A null list tells the handler that the next reply is a first page, so it builds
                // a fresh adapter instead of appending.
                doctorListResultJsons = null;
                recommendDoctorRequest.findHotDoctorRequest(userCode, AttentionActivity.this, number, handler);
            } else if (txt_attention == v) {
                txt_recommend.setTextColor(getResources().getColor(R.color.color_gray03));
                imageView_recommend.setVisibility(View.GONE);
                txt_attention.setTextColor(getResources().getColor(R.color.color_blue01));
                imageView_attention.setVisibility(View.VISIBLE);
                doctorListResultJsons = null;
                number = 1;
                type = 1;
                // The followed-list request reads Config.userInfo directly, so this tab assumes a
                // logged-in user.
                findAttentionRequest();
            } else if (txt_add_friend == v) {
                Intent intent = new Intent(AttentionActivity.this, AddFriendActivity.class);
                startActivity(intent);
            }
        }
    };


    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        // This is left empty because the list only allows pulling from the end.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The refresh indicator is cleared right away, before any reply arrives.
            listView_item.onRefreshComplete();
            number++;
            // With totalPages 3 and number at 3, a pull makes number 4, which fails the check, so
            // the user sees the toast. number is not lowered in this branch, so later pulls keep
            // landing here.
            if (number <= totalPages) {
                if(type == 0){
                    recommendDoctorRequest.findHotDoctorRequest(userCode, AttentionActivity.this, number, handler);
                }else if(type == 1){
                    findAttentionRequest();
                }
            } else {
                Toast.makeText(AttentionActivity.this, "已经到底了...", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        initView();
    }

    private void initView() {
        gson = new Gson();
        recommendDoctorRequest = new RecommendDoctorRequest();
        imageView_return = (ImageView) findViewById(R.id.return_);
        listView_item = (PullToRefreshListView) findViewById(R.id.list_item);
        txt_recommend = (TextView) findViewById(R.id.recommend);
        txt_attention = (TextView) findViewById(R.id.attention);
        imageView_recommend = (ImageView) findViewById(R.id.image_recommend);
        imageView_attention = (ImageView) findViewById(R.id.image_attention);
        txt_add_friend = (TextView) findViewById(R.id.add_friend);

        listView_item.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView_item.setOnRefreshListener(onRefreshListener2);
        imageView_return.setOnClickListener(onClickListener);
        txt_attention.setOnClickListener(onClickListener);
        txt_recommend.setOnClickListener(onClickListener);
        txt_add_friend.setOnClickListener(onClickListener);

        type = 0;
        // Without a logged-in user, userCode keeps "-1".
        if(Config.userInfo != null){
            userCode = Config.userInfo.getUserCode();
        }
        recommendDoctorRequest.findHotDoctorRequest(userCode, this, number, handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both what and type must match. A followed-list reply that arrives after switching to
            // recommendations is ignored.
            if (msg.what == 0 && type == 1) {
                AttentionJson attentionJson = (AttentionJson) msg.obj;
                if (attentionJson.getStatus() == 1) {
                    // In this branch totalPages is refreshed from every successful reply, not just
                    // the first page.
                    totalPages = attentionJson.getTotalPages();
                    // The adapter is built over this same list object, so the addAll below
                    // followed by notifyDataSetChanged updates what is shown.
                    if(doctorListResultJsons == null){
                        doctorListResultJsons = attentionJson.getResult().getContent();
                        attentionAdapter = new AttentionAdapter(AttentionActivity.this, doctorListResultJsons);
                        listView_item.setAdapter(attentionAdapter);
                    }else{
                        if (number <= totalPages) {
                            doctorListResultJsons.addAll(attentionJson.getResult().getContent());
                            attentionAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (number > 1) {
                    number--;
                }
                dialog.dismiss();
                listView_item.onRefreshComplete();
            }else if(msg.what == 2 && type == 0){
                listView_item.onRefreshComplete();
                RecommendDoctorJson doctorListJson= (RecommendDoctorJson) msg.obj;
                // The recommended branch also requires a non-null result before it uses the
                // content.
                if (doctorListJson.getStatus() == 1 && null != doctorListJson.getResult()) {
                    if (null == doctorListResultJsons) {
                        doctorListResultJsons = doctorListJson.getResult().getContent();
                        // Here totalPages is set only on the first page, and appended pages reuse
                        // that value.
                        totalPages = doctorListJson.getTotalPages();
                        recommendAdapter = new RecommendAdapter(AttentionActivity.this, doctorListResultJsons);
                        listView_item.setAdapter(recommendAdapter);
                    } else {
                        if (number <= totalPages) {
                            doctorListResultJsons.addAll(doctorListJson.getResult().getContent());
                            recommendAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (number > 1) {
                    number--;
                }
            }else if(msg.what == 3 && type == 0 && number > 1){
                number--;
            }
        }
    };

    private void findAttentionRequest(){
        RequestParams params = new RequestParams();
        params.put("number", number);
        params.put("userCode", Config.userInfo.getUserCode());
        // A new loading dialog is created for each request and stored in the field, so the
        // callbacks and the handler dismiss the most recent one.
        dialog = Util.createLoadingDialog(this, getString(R.string.hint2));

        RestClientUtil.post("/fansAndAttention/findAttention", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before Gson parses it.
                String response = new String(responseBody);
                dialog.dismiss();
                // The parsed reply is posted to the handler as what 0, where the followed-tab
                // branch handles it.
                handler.obtainMessage(0, gson.fromJson(response, AttentionJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                dialog.dismiss();
                // On a network failure the page number is moved back so the next pull asks for the
                // same page again.
                if (number > 1) {
                    number--;
                }
            }
        });
    }

}
