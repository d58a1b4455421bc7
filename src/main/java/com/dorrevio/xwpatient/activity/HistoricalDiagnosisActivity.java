/*
 * Lists the user's past diagnosis uploads and opens the report for a chosen one. initData builds
 * the list and calls getDatas. The reply arrives on MyHandler as message 103, which appends only
 * records with a non-null URL to datas, the same list the adapter holds. Tapping a row calls back
 * getSelectItem, which saves that row's uploadId and requests its diagnosis result. Message 105
 * then opens DiagnoseReportActivity with request code 1000. Coming back from it, and a pull-down
 * refresh, both clear datas and fetch again.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.HistoricalDiagnosisAdapter;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.json.DiagnosisListJson;
import com.dorrevio.xwpatient.json.TwoAnalysisJson;
import com.dorrevio.xwpatient.request.VeepBcRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class HistoricalDiagnosisActivity extends BaseAppActivity implements ClickBack {

    @BindView(R.id.list_diagnosis)
    RecyclerView listDiagnosis;
    @BindView(R.id.fresh_history)
    XRefreshView freshHistory;
    private HistoricalDiagnosisAdapter adapter;
    /**
     * The adapter holds this same list object, so it is changed in place with clear and add, then
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private List<DiagnosisListJson.ResultBean> datas;

    private MyHandler handler;

    /**
     * Latest message-103 reply; datas holds the filtered records from it that the adapter shows.
     */
    private DiagnosisListJson diagnosisListJson;
    /**
     * uploadId of the last chosen row, kept so that message 105 does not depend on datas.
     */
    private String selectedUploadId;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_historical_diagnosis;
    }

    @Override
    public void onNetChange(int netModel) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills listDiagnosis and freshHistory and wires the back click through
        // HistoricalDiagnosisActivity_ViewBinding.
        ButterKnife.bind(this);


    }

    private void initFresh() {
        freshHistory.setPinnedTime(1000);
        freshHistory.setMoveForHorizontal(true);
        // Pull-up loading is enabled but must be started by the user, because automatic load-more
        // is turned off.
        freshHistory.setPullLoadEnable(true);
        freshHistory.setAutoLoadMore(false);
        freshHistory.enableRecyclerViewPullUp(true);
        freshHistory.enablePullUpWhenLoadCompleted(true);

        freshHistory.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        freshHistory.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {


            @Override
            public void onRefresh(boolean isPullDown) {
                // After 2000 ms the list is emptied and the data is requested again; the reply
                // comes through the handler, so the refresh stops and the adapter updates first
                // with an empty list, and rows come back when message 103 is handled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        datas.clear();
                        getDatas();
                        freshHistory.stopRefresh();
                        adapter.notifyDataSetChanged();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 2000);

            }

        });
    }

    @Override
    protected void initData() {
        super.initData();
        handler = new MyHandler();
        datas = new ArrayList<>();
        // The activity is passed both as context and as the ClickBack, so row taps reach
        // getSelectItem.
        adapter = new HistoricalDiagnosisAdapter(this, this, datas);

        listDiagnosis.setAdapter(adapter);
        listDiagnosis.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listDiagnosis.setLayoutManager(linearLayoutManager);
        adapter.notifyDataSetChanged();

        getDatas();
        initFresh();

    }

    @OnClick(R.id.historical_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void getSelectItem(int item) {
        // item is a position in datas, the filtered list the adapter renders, so it points to the
        // row the user tapped.
        selectedUploadId = datas.get(item).getUploadId();
        getDiagnosisData(item);


    }

    private void getDiagnosisData(int item) {
        RequestParams params = new RequestParams();
        // Sends the record's own userId as userCode, not the logged-in user's code that getDatas
        // uses.
        params.put("userCode", datas.get(item).getUserId());
        params.put("uploadId", datas.get(item).getUploadId());
        VeepBcRequest.getDiagnosisResult(this, params, handler);

    }

    private void getDatas() {
        RequestParams params = new RequestParams();
        // Needs Config.userInfo to be non-null when the list is requested.
        params.put("userCode", Config.userInfo.getUserCode());
        VeepBcRequest.getListResult(this, params, handler);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1000 is the request code used when message 105 opens the report; any result code,
            // including a cancel, clears and reloads the list.
            case 1000:
                datas.clear();
                getDatas();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }


    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 103:
                    diagnosisListJson = (DiagnosisListJson) msg.obj;

                    // 只保留有地址的记录
                    for (int i = 0; i < diagnosisListJson.getResult().size(); i++) {
                        if (diagnosisListJson.getResult().get(i).getUrl() != null) {
                            datas.add(diagnosisListJson.getResult().get(i));
                        }

                    }

                    adapter.notifyDataSetChanged();
                    break;
                case 105:
                    TwoAnalysisJson data = (TwoAnalysisJson) msg.obj;
                    Bundle bundle = new Bundle();
                    // Passes isHide true, the parsed result and the saved uploadId as extras to
                    // the report screen.
                    bundle.putBoolean("isHide", true);
                    bundle.putSerializable("two_upload_result", data);
                    bundle.putString("uploadId", selectedUploadId);
                    // Request code 1000 links the return to the reload in onActivityResult.
                    goToForResult(HistoricalDiagnosisActivity.this, DiagnoseReportActivity.class, 1000, bundle);
                    break;
                default:
                    break;
            }
        }
    }

}
