/*
 * Shows the user's refund orders in a pull-to-refresh list and opens the matching screen when a
 * row or its buy view is tapped. initData builds the handler, the request helper, the shared
 * orderJsons list and the adapter, so it must run before onResume, updateView or a refresh, which
 * all use them. onResume, pull-down refresh and updateView(1) ask the request helper for orders
 * and pass the handler, whose message 104 replaces the list contents and redraws. Row taps come
 * back through getSelectItem and buy taps through getSelectView, both reading the order at that
 * position in orderJsons.
 */
package com.dorrevio.xwpatient.fragment.orders;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.dorrevio.xwpatient.activity.ApplyRefundAuditActivity;
import com.dorrevio.xwpatient.activity.ApplyRefundPassActivity;
import com.dorrevio.xwpatient.activity.ApplyRefundRejectActivity;
import com.dorrevio.xwpatient.activity.AppointmentActivity;
import com.dorrevio.xwpatient.activity.CounselRefundAuditActivity;
import com.dorrevio.xwpatient.activity.CounselRefundPassActivity;
import com.dorrevio.xwpatient.activity.CounselRefundRejectActivity;
import com.dorrevio.xwpatient.activity.InitiateAdvisoryActivity;
import com.dorrevio.xwpatient.adapter.RefundOrderAdapter;
import com.dorrevio.xwpatient.base.BaseFragment;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.OrderJson;
import com.dorrevio.xwpatient.json.OrderListJson;
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.dorrevio.xwpatient.view.interfaces.ClickBackView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both click interfaces because the adapter is given this fragment twice, once for
 * whole-row clicks and once for clicks on a view inside a row.
 */
public class ReundOrderFragment extends BaseFragment implements ClickBack, ClickBackView {
    @BindView(R.id.order_list)
    RecyclerView orderList;
    @BindView(R.id.fresh_order_list)
    XRefreshView freshOrderList;
    Unbinder unbinder;

    private MyHandler handler;
    /**
     * Handed to the adapter as its data, so it is only changed in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<OrderJson> orderJsons;
    private RefundOrderAdapter adapter;
    private List<OrderJson> NeworderJsons;
    private OrderMultipurposeRequest orderMultipurposeRequest;
    @Override
    protected int getContentLayoutId() {
        return R.layout.order_list_view;
    }

    /**
     * Puts the given name into the arguments under the key "name".
     */
    public static ReundOrderFragment newInstance(String name) {
        Bundle args = new Bundle();
        args.putString("name", name);
        ReundOrderFragment fragment = new ReundOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * 1 reloads from the server with adapter type 1, while -1 empties the list and redraws with
     * type -1 without a request; any other value does nothing.
     */
    public void updateView(int statu)
    {   switch (statu) {
        case 1:
            adapter.setType(1);
            orderMultipurposeRequest.getMyOrderAllRequest(getContext(),4,1,handler);//全部
            break;
        case -1:
            orderJsons.clear();
            adapter.setType(-1);
            adapter.notifyDataSetChanged();
            break;
    }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        NeworderJsons = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The returned Unbinder is kept so onDestroyView can null the bound views.
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, which is why the delayed refresh callbacks check
        // freshOrderList before using it.
        unbinder.unbind();

    }

    @Override
    protected void initData() {
        super.initData();
        initFresh();
        // A Handler made with no arguments uses the Looper of the thread running initData, so
        // handleMessage, and with it the list update, runs on that thread.
        handler = new MyHandler();
        orderMultipurposeRequest = new OrderMultipurposeRequest();
        orderJsons = new ArrayList<>();
        // The fragment is passed as both click callbacks, so taps reach getSelectItem and
        // getSelectView with the row position.
        adapter = new RefundOrderAdapter(getContext(),orderJsons,this,this);
        orderList.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        orderList.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        orderMultipurposeRequest.getMyOrderAllRequest(getContext(),4,1,handler);//全部
    }

    /**
     * An inner class, so it reaches the fragment's orderJsons and adapter directly.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // refund order list loaded
                case 104:{
                        // Assumes that a 104 message carries an OrderListJson in obj; responses
                        // whose status is not 1 leave the list as it was.
                        OrderListJson orderListJson = (OrderListJson) msg.obj;
                        if (orderListJson.getStatus() == 1) {
                            orderJsons.addAll(orderListJson.getResult().getContent());
                            // Clearing right before the final addAll leaves only this response's
                            // orders, e.g. 3 shown orders and a reply of 5 end as 5.
                            orderJsons.clear();
                            orderJsons.addAll(orderListJson.getResult().getContent());
                            adapter.notifyDataSetChanged();
                        }
                }
            }
        }
    }
    private void initFresh()
    {
        freshOrderList.setPinnedTime(1000);
        freshOrderList.setMoveForHorizontal(true);
        freshOrderList.setPullLoadEnable(true);
        // Pull-up loading stays enabled but never starts by itself, so onLoadMore runs only when
        // the user pulls up.
        freshOrderList.setAutoLoadMore(false);
        freshOrderList.enableRecyclerViewPullUp(true);
        freshOrderList.enablePullUpWhenLoadCompleted(true);

        //开启滑动监听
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
                // Waits 2000 ms, then sends the request and stops the refresh spinner at once; the
                // list itself changes later, when message 104 reaches the handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been unbound during the 2-second wait.
                        if (freshOrderList == null) {
                            return;
                        }
                        orderMultipurposeRequest.getMyOrderAllRequest(getContext(),4,1,handler);//全部
                        freshOrderList.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Only ends the load-more state after 2000 ms; no request is made, so the list
                // does not grow.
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
    public void getSelectItem(final int item) {
        OrderJson orderJson = orderJsons.get(item);
        Intent intent = new Intent();
        switch (orderJsons.get(item).getOrderType()){
            case "COUNSEL_REFUND":
                if (orderJson.getStatus() == 1 || orderJson.getStatus() == 4) {
                    intent.setClass(getContext(), CounselRefundAuditActivity.class);
                    intent.putExtra("orderCode", orderJson.getRelationCode());
                    startActivity(intent);
                }
                else if (orderJson.getStatus() == 2 || orderJson.getStatus() == 3) {
                    Intent intents = new Intent();
                    intents.setClass(getContext(), CounselRefundPassActivity.class);
                    intents.putExtra("orderCode", orderJson.getRelationCode());
                    startActivity(intents);
                }
                else if (orderJson.getStatus() == 5) {
                    Intent intents = new Intent();
                    intents.setClass(getContext(), CounselRefundRejectActivity.class);
                    intents.putExtra("orderCode", orderJson.getRelationCode());
                    startActivity(intents);
                }
            break;
            case "RESERVATION_REFUND" :
                if (orderJson.getStatus() == 1 || orderJson.getStatus() == 4) {

                    intent.setClass(getContext(), ApplyRefundAuditActivity.class);
                    intent.putExtra("orderCode", orderJson.getRelationCode());
                    startActivity(intent);

                }
                else if (orderJson.getStatus() == 2 || orderJson.getStatus() == 3) {
                    Intent intents = new Intent();
                    intents.setClass(getContext(), ApplyRefundPassActivity.class);
                    intents.putExtra("orderCode", orderJson.getRelationCode());
                    startActivity(intents);
                }
                else if (orderJson.getStatus() == 5) {
                    Intent intents = new Intent();
                    intents.setClass(getContext(), ApplyRefundRejectActivity.class);
                    intents.putExtra("orderCode", orderJson.getRelationCode());
                    startActivity(intents);
                }
                break;
        }
    }

    @Override
    public void getSelectView(View view, int item) {
        final OrderJson orderJson = orderJsons.get(item);
        Gson gson = new Gson();
        switch (view.getId()){
            case R.id.buy:
                switch (orderJson.getOrderType()) {
                    case "RESERVATION_REFUND":
                        Intent intent = new Intent(getContext(),AppointmentActivity.class);
                        // The doctor info goes to JSON and back into DoctorListResultJson, which
                        // is the type put under the "doctor" extra.
                        String doctorJson = gson.toJson(orderJson.getDoctorInfo());
                        DoctorListResultJson doctor = gson.fromJson(doctorJson, DoctorListResultJson.class);
                        intent.putExtra("doctor", doctor);
                        startActivity(intent);
                        // Finishing the host activity means Back from the new screen does not
                        // return to this list.
                        getActivity().finish();
                        break;
                    case "COUNSEL_REFUND":
                        Intent counselIntent = new Intent(getContext(),InitiateAdvisoryActivity.class);
                        String counselDoctorJson = gson.toJson(orderJson.getDoctorInfo());
                        DoctorListResultJson counselDoctor = gson.fromJson(counselDoctorJson, DoctorListResultJson.class);
                        counselIntent.putExtra("doctor", counselDoctor);
                        startActivity(counselIntent);
                        getActivity().finish();
                        // Order types other than these two fall through with nothing started.
                        break;
                }
                break;
        }
    }
}
