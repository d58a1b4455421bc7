/*
 * Shows the orders returned by the request with arguments 6 and 1 in a pull-to-refresh list, and
 * lets the user open an order, book the same doctor again, or delete the order. initData creates
 * the request object, the handler and the shared orderJsons list that the adapter draws. onResume,
 * pull-down refresh, updateView and a confirmed result dialog each send that request again.
 * Replies come back through MyHandler, which refills the list in place. Row taps and button taps
 * arrive through ClickBack and ClickBackView, which read the order at the tapped position and
 * branch on its type, either "RESERVATION" or "COUNSEL".
 */
package com.dorrevio.xwpatient.fragment.orders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.AppointmentActivity;
import com.dorrevio.xwpatient.activity.ConsultEvaluatedOrderActivity;
import com.dorrevio.xwpatient.activity.InitiateAdvisoryActivity;
import com.dorrevio.xwpatient.activity.ReviewedAppointmentActivity;
import com.dorrevio.xwpatient.adapter.EvaluationAdapter;
import com.dorrevio.xwpatient.base.BaseFragment;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.json.OrderJson;
import com.dorrevio.xwpatient.json.OrderListJson;
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.dorrevio.xwpatient.view.interfaces.ClickBackView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class EvaluationFragment extends BaseFragment implements ClickBack, ClickBackView {

    /**
     * Set in onCreateView and released in onDestroyView; the binding throws if it is unbound
     * twice.
     */
    Unbinder unbinder;
    @BindView(R.id.order_list)
    RecyclerView orderList;
    @BindView(R.id.fresh_order_list)
    XRefreshView freshOrderList;

    /**
     * The adapter holds this same list instance, so replies must clear and refill it rather than
     * assign a new list.
     */
    private List<OrderJson> orderJsons;
    private EvaluationAdapter adapter;


    private OrderMultipurposeRequest orderMultipurposeRequest;
    private MyHandler handler;

    public EvaluationFragment() {
        // Required empty public constructor
    }

    /**
     * The name argument is stored under the key "name"; nothing in this class reads it back.
     */
    public static EvaluationFragment newInstance(String name) {
        Bundle args = new Bundle();
        args.putString("name",name);
        EvaluationFragment fragment = new EvaluationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.order_list_view;
    }
    /**
     * A type of -1 empties the list and redraws it without a request. A type of 1 switches the
     * adapter mode and sends a request, and its rows arrive later through message 104. Any other
     * value does nothing. This depends on initData having created the list, adapter and request
     * object.
     */
    public void updateView(int type){
        switch (type){
            case -1:
                orderJsons.clear();
                adapter.setType(-1);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                adapter.setType(1);
                //请求已评价的订单
                orderMultipurposeRequest.getMyOrderAllRequest(getContext(),6,1,handler);
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills orderList and freshOrderList from the inflated view; initFresh and initData both
        // use these fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the bound views to null lets the delayed runnables detect that the view is gone.
        unbinder.unbind();
    }

    @Override
    protected void initData() {
        super.initData();
        initFresh();

        handler = new MyHandler();
        orderMultipurposeRequest = new OrderMultipurposeRequest();

        orderJsons = new ArrayList<>();
        // The fragment is passed both as ClickBack for row taps and as ClickBackView for taps on
        // buttons inside a row.
        adapter = new EvaluationAdapter(getContext(),orderJsons,this,this);
        orderList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        orderList.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        // Sends the list request on every resume, using the handler and request object created in
        // initData.
        super.onResume();
        //请求已评价的订单
        orderMultipurposeRequest.getMyOrderAllRequest(getContext(),6,1,handler);
    }

    private void initFresh() {
        freshOrderList.setPinnedTime(1000);
        freshOrderList.setMoveForHorizontal(true);
        freshOrderList.setPullLoadEnable(true);
        freshOrderList.setAutoLoadMore(false);
        //设置是否支持RecyclerView自动上划加载更多
        freshOrderList.enableRecyclerViewPullUp(true);
        //设置当所有数据加载完成之后，是否还允许上拉加载更多
        freshOrderList.enablePullUpWhenLoadCompleted(true);

        // Both overrides only call super, so this listener adds no behaviour.
        freshOrderList.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        freshOrderList.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the view was destroyed during the 2000 ms delay, the runnable stops
                        // before sending the request or touching the indicator.
                        if (freshOrderList == null) {
                            return;
                        }
                        orderMultipurposeRequest.getMyOrderAllRequest(getContext(),6,1,handler);
                        freshOrderList.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more fetches nothing. It only stops the indicator after 2000 ms, so the
                // list stays as the last reply left it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (freshOrderList != null) {
                            freshOrderList.stopLoadMore();
                        }
                    }
                }, 2000);
            }


        });
    }


    @Override
    public void getSelectItem(int position) {
        Intent intent = new Intent();
        // The adapter position is used directly as an index into orderJsons.
        OrderJson json = orderJsons.get(position);
        // A reservation opens the reviewed-appointment screen and a counsel opens the
        // evaluated-consultation screen. Both pass the relation code and the order status; other
        // types are ignored.
        switch (json.getOrderType()){
            case "RESERVATION":
                intent.setClass(getContext(), ReviewedAppointmentActivity.class);
                intent.putExtra("orderCode",json.getRelationCode());
                intent.putExtra("status",json.getStatus());
                startActivity(intent);
                break;
            case "COUNSEL":
                intent.setClass(getContext(), ConsultEvaluatedOrderActivity.class);
                intent.putExtra("orderCode",json.getRelationCode());
                intent.putExtra("status",json.getStatus());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getSelectView(View view, int position) {
        OrderJson json = orderJsons.get(position);
        int type;
        Gson gson = new Gson();
        switch (view.getId()){
            case R.id.buy_again:
                // Reservations map to 0 and open AppointmentActivity, while counsels map to 1 and
                // open InitiateAdvisoryActivity. Any other type maps to -1, which matches no case,
                // so nothing happens.
                switch (json.getOrderType()){
                    case "RESERVATION":
                        type = 0;
                        break;
                    case "COUNSEL":
                        type = 1;
                        break;
                    default:
                        type = -1;
                        break;
                }
                switch (type){
                    case 0:
                        Intent intent = new Intent(getContext(), AppointmentActivity.class);
                        // Gson writes the doctor info out as JSON and reads it back as a
                        // DoctorListResultJson, which copies the fields whose JSON names match.
                        String jsonStr = gson.toJson(json.getDoctorInfo());
                        DoctorListResultJson doctorListResultJson = gson.fromJson(
                                jsonStr,DoctorListResultJson.class);
                        intent.putExtra("doctor",doctorListResultJson);
                        startActivity(intent);
                        // The host activity is closed once the booking screen has been started.
                        getActivity().finish();
                        break;
                    case 1:
                        Intent counselIntent = new Intent(getContext(), InitiateAdvisoryActivity.class);
                        String jsonStr1 = gson.toJson(json.getDoctorInfo());
                        DoctorListResultJson doctor = gson.fromJson(
                                jsonStr1,DoctorListResultJson.class);
                        counselIntent.putExtra("doctor",doctor);
                        startActivity(counselIntent);
                        getActivity().finish();
                        break;
                }
                break;
            case R.id.del:
                //删除订单
                int delType;
                // Only reservation and counsel rows get the delete dialog; any other type is
                // ignored.
                switch (json.getOrderType()){
                    case "RESERVATION":
                        delType = 0;
                        break;
                    case "COUNSEL":
                        delType = 1;
                        break;
                    default:
                        delType = -1;
                        break;
                }
                switch (delType){
                    case 0:
                    case 1:
                        showDeleteDialog(json);
                        break;
                }
                break;
        }
    }

    /**
     * The delete request is sent only on confirmation and uses the order's own code. The negative
     * button only closes the dialog.
     */
    private void showDeleteDialog(OrderJson json){
        new AlertDialog.Builder(getContext()).setTitle("温馨提示").setMessage("确定删除该订单？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //删除订单
                        orderMultipurposeRequest.orderDelRequest(getContext(),json.getCode(),handler);
                    }
                }).show();
    }

    /**
     * Dispatches on msg.what: message 103 is read as a JsonBase result and message 104 as an
     * OrderListJson page. Other codes are ignored.
     */
    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 103:
                    final JsonBase jsonBase1 = (JsonBase) msg.obj;
                    // A status of 1 shows the message, and confirming it reloads the list with
                    // arguments 6 and 1. Any other status only shows the message.
                    if (jsonBase1.getStatus() == 1){
                        Util.hintDialog(getContext(), jsonBase1.getMsg(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                orderMultipurposeRequest.getMyOrderAllRequest(getContext(),6,1,handler);
                            }
                        });
                    }else {
                        Util.hintDialog(getContext(),jsonBase1.getMsg(),null);
                    }
                    break;
                case 104:
                    final OrderListJson orderListJson = (OrderListJson) msg.obj;
                    // A status other than 1 keeps the current rows. A status of 1 replaces every
                    // row in place and redraws the whole list.
                    if (orderListJson.getStatus() == 1){
                        orderJsons.clear();
                        orderJsons.addAll(orderListJson.getResult().getContent());
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
