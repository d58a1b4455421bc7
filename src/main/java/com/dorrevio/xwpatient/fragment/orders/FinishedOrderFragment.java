/*
 * Lists the patient's finished orders in a vertical pull-to-refresh list. initData builds the
 * handler, request helper, row list and adapter; onResume, pull-to-refresh, updateView(1) and a
 * 106 message with status 1 all call getMyOrderAllRequest(context, 3, 1, handler). MyHandler takes
 * message 104 as the new order list, clears the rows and refills them without refund orders. Row
 * taps open a detail screen chosen by order type, and the evaluate button opens a popup. The row
 * list is the adapter's data, so each change to it is followed by notifyDataSetChanged.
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
import com.dorrevio.xwpatient.activity.AppointmentSucceedEndActivity;
import com.dorrevio.xwpatient.activity.ConsultSucceedEndActivity;
import com.dorrevio.xwpatient.adapter.FinishedOrderAdapter;
import com.dorrevio.xwpatient.base.BaseFragment;
import com.dorrevio.xwpatient.json.OrderJson;
import com.dorrevio.xwpatient.json.OrderListJson;
import com.dorrevio.xwpatient.json.StarOverEntity;
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.view.EvaluateView;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.dorrevio.xwpatient.view.interfaces.ClickBackView;

import java.util.ArrayList;
import java.util.List;

public class FinishedOrderFragment extends BaseFragment implements ClickBack, ClickBackView {

    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, which sets
     * orderList and freshOrderList back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.order_list)
    RecyclerView orderList;
    @BindView(R.id.fresh_order_list)
    XRefreshView freshOrderList;
    /**
     * Shared with the adapter by reference and cleared and refilled in place rather than replaced,
     * so the adapter keeps seeing the same object.
     */
    private List<OrderJson> orderJsons;
    private FinishedOrderAdapter adapter;
    private OrderMultipurposeRequest orderMultipurposeRequest;
    private MyHandler handler;

    @Override
    protected int getContentLayoutId() {
        return R.layout.order_list_view;
    }

    public static FinishedOrderFragment newInstance(String name) {
        Bundle args = new Bundle();
        args.putString("name", name);
        FinishedOrderFragment fragment = new FinishedOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    // -1: clear the list, 1: reload the list
    public void updateView(int type) {
        // Needs initData to have run, since orderJsons, adapter and the request helper are created
        // there; any value other than -1 or 1 does nothing.
        switch (type) {
            case -1:
                orderJsons.clear();
                adapter.setType(-1);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                adapter.setType(1);
                // The current rows stay in place until MyHandler gets a 104 with status 1 and
                // replaces them.
                orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 3, 1, handler);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // initData and initFresh read orderList and freshOrderList, so they only work after this
        // binding has filled those fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, orderList and freshOrderList are null; the delayed refresh callbacks test
        // freshOrderList for that reason.
        unbinder.unbind();
    }

    @Override
    protected void initData() {
        super.initData();
        initFresh();
        // new Handler() is tied to the looper of the thread running initData, and handleMessage
        // runs on that thread.
        handler = new MyHandler();
        orderMultipurposeRequest = new OrderMultipurposeRequest();
        orderJsons = new ArrayList<>();
        adapter = new FinishedOrderAdapter(getContext(), orderJsons, this, this);
        orderList.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        orderList.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for instance after returning from a detail screen; relies on
        // initData having created orderMultipurposeRequest and handler.
        orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 3, 1, handler);
    }

    private void initFresh() {
        freshOrderList.setPinnedTime(1000);
        freshOrderList.setMoveForHorizontal(true);
        freshOrderList.setPullLoadEnable(true);
        freshOrderList.setAutoLoadMore(false);
        freshOrderList.enableRecyclerViewPullUp(true);
        freshOrderList.enablePullUpWhenLoadCompleted(true);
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
                // The reload and the end of the refresh animation run 2000 ms after the pull,
                // through a Handler on the current thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 3, 1, handler);
                        // The view may be destroyed within those 2 s, leaving freshOrderList null
                        // after unbind; stopRefresh is skipped then.
                        if (freshOrderList != null) {
                            freshOrderList.stopRefresh();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more requests no further page; after 2000 ms it only hides the footer, so
                // the rows stay as the last 104 reply left them.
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
    public void getSelectItem(int index) {
        Intent intent = new Intent();
        // index is a position in orderJsons; an out-of-range index throws
        // IndexOutOfBoundsException, and a null order type throws NullPointerException in the
        // string switch.
        OrderJson orderJson = orderJsons.get(index);
        // Only RESERVATION and COUNSEL open a screen, each given the relation code as orderCode;
        // any other type does nothing.
        switch (orderJson.getOrderType()) {
            case "RESERVATION": { //预约
                intent.setClass(getContext(), AppointmentSucceedEndActivity.class);
                intent.putExtra("orderCode", orderJson.getRelationCode());
                startActivity(intent);
                break;
            }
            case "COUNSEL": {//咨询
                intent.setClass(getContext(), ConsultSucceedEndActivity.class);
                intent.putExtra("orderCode", orderJson.getRelationCode());
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void getSelectView(View view, int index) {
        OrderJson orderJson = orderJsons.get(index);
        EvaluateView evaluateView = new EvaluateView(getContext());
        // Only the evaluate button is handled, and only for the two order types below; the popup
        // receives the same handler that reacts to message 106.
        switch (view.getId()) {
            case R.id.evaluate: { //评价
                switch (orderJson.getOrderType()) {
                    case "RESERVATION": //预约
                    case "COUNSEL": //咨询
                        evaluateView.openPopupWindow(view, orderJson, handler);
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes other than 104 and 106 are ignored.
            switch (msg.what) {
                case 104: {
                    // For 104, obj must be an OrderListJson or the cast throws ClassCastException;
                    // a status other than 1 keeps the current rows.
                    OrderListJson orderResult = (OrderListJson) msg.obj;
                    if (orderResult.getStatus() == 1) {
                        // Clearing first makes FilterData rebuild the rows from this reply alone
                        // instead of appending to old ones.
                        orderJsons.clear();
                        FilterData(orderResult);
                    }
                    break;
                }
                case 106: {
                    StarOverEntity result = (StarOverEntity) msg.obj;
                    if (result.getStatus() == 1) {
                        T.showShort(getContext(), "评价成功");
                        orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 3, 1, handler);
                    }
                    break;
                }
            }
        }
    }

    //    过滤退款
    private void FilterData(OrderListJson orderResult) {

        // Walks the reply's content in order and keeps every order except the two refund types;
        // for example content typed RESERVATION, COUNSEL_REFUND, COUNSEL yields two rows,
        // RESERVATION then COUNSEL.
        for (int i = 0; i < orderResult.getResult().getContent().size(); i++) {
            OrderJson orderInfo = orderResult.getResult().getContent().get(i);
            orderInfo.getStatus();
            // type must be non-null, since equals is called on it.
            String type = orderInfo.getOrderType();
            //            RESERVATION_REFUND 预约退款
            //            COUNSEL_REFUND 咨询退款
            if (type.equals("COUNSEL_REFUND") || type.equals("RESERVATION_REFUND")) {
            } else {
                orderJsons.add(orderInfo);
            }
        }

        // One full refresh after the loop, even when every order was filtered out and the list is
        // empty.
        adapter.notifyDataSetChanged();
    }
}
