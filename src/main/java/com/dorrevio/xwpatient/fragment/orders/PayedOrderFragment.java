/*
 * Lists the patient's paid orders in a vertical pull-to-refresh list, set up like the
 * finished-order list but loaded with getMyOrderAllRequest(context, 2, 1, handler). initData
 * creates the handler, request helper, row list and adapter; onResume, pull-to-refresh and
 * updateView(1) call that request, and MyHandler replaces the rows when message 104 carries status
 * 1. Row taps open a detail screen by order type, while the refund button first requests the
 * order's details and, when MyHandler receives message 0 or 101, opens the refund screen with the
 * returned result.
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
import com.dorrevio.xwpatient.activity.ApplyRefundActivity;
import com.dorrevio.xwpatient.activity.AppointmentSucceedActivity;
import com.dorrevio.xwpatient.activity.ConsultFinishPayActivity;
import com.dorrevio.xwpatient.adapter.PayedOrderAdapter;
import com.dorrevio.xwpatient.base.BaseFragment;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.OrderJson;
import com.dorrevio.xwpatient.json.OrderListJson;
import com.dorrevio.xwpatient.request.AppointmentMultipurposeRequest;
import com.dorrevio.xwpatient.request.ConsultMultipurposeRequest;
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.view.CancelAppointmentView;
import com.dorrevio.xwpatient.view.interfaces.ClickItem;

import java.util.ArrayList;
import java.util.List;

public class PayedOrderFragment extends BaseFragment implements ClickItem {

    /**
     * Set in onCreateView and used in onDestroyView, whose unbind nulls both bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.order_list)
    RecyclerView orderList;
    @BindView(R.id.fresh_order_list)
    XRefreshView freshOrderList;
    /**
     * Adapter data shared by reference; MyHandler refills it in place and then notifies the
     * adapter.
     */
    private List<OrderJson> orderJsons;
    private PayedOrderAdapter adapter;
    private OrderMultipurposeRequest orderMultipurposeRequest;
    private MyHandler handler;
    private CancelAppointmentView cancelAppointmentView;


    @Override
    protected int getContentLayoutId() {
        return R.layout.order_list_view;
    }

    public static PayedOrderFragment newInstance(String name) {
        Bundle args = new Bundle();
        args.putString("name", name);
        PayedOrderFragment fragment = new PayedOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // -1: clear the list, 1: reload the list
    public void updateView(int type) {
        // Relies on initData having created orderJsons, adapter and orderMultipurposeRequest;
        // values other than -1 and 1 are ignored.
        switch (type) {
            case -1:
                orderJsons.clear();
                adapter.setType(-1);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                adapter.setType(1);
                // Same arguments as onResume and pull-to-refresh, so all three load the same set
                // of orders.
                orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 2, 1, handler);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // initData and initFresh dereference the bound views, so they can only run after this call
        // has filled them.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves orderList and freshOrderList null, which the delayed refresh callbacks test
        // before touching the view.
        unbinder.unbind();
    }

    @Override
    protected void initData() {
        super.initData();
        initFresh();
        cancelAppointmentView = new CancelAppointmentView(getContext());
        // Tied to the looper of the thread running initData; both the order list reply and the
        // refund detail replies are handled there.
        handler = new MyHandler();
        orderMultipurposeRequest = new OrderMultipurposeRequest();
        orderJsons = new ArrayList<>();
        adapter = new PayedOrderAdapter(getContext(), orderJsons, this);
        orderList.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        orderList.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on each resume, for instance after coming back from the refund or detail screen.
        orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 2, 1, handler);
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
                // Waits 2000 ms before reloading and closing the refresh header.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the view was destroyed during the wait, neither the request nor
                        // stopRefresh runs.
                        if (freshOrderList == null) {
                            return;
                        }
                        orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 2, 1, handler);
                        freshOrderList.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more never fetches another page; after 2000 ms it only closes the footer if
                // the view still exists.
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
    public void SelectItem(View view, int index) {
        // index must be a valid position in orderJsons, or get throws IndexOutOfBoundsException.
        if (view.getId() == R.id.Request_refund) {
            // 退款页读取详情 "data"：先取预约或咨询详情（101 / 0），再打开
            if ("COUNSEL".equals(orderJsons.get(index).getOrderType())) {
                // COUNSEL orders fetch consult details by relation code; every other type,
                // RESERVATION included, takes the appointment request in the else branch, and both
                // reply to this fragment's handler.
                new ConsultMultipurposeRequest().counselGetOneRequest(getContext(), orderJsons.get(index).getRelationCode(), handler);
            } else {
                new AppointmentMultipurposeRequest().reservationGetOneRequest(getContext(), orderJsons.get(index).getRelationCode(), handler);
            }
        } else {
            Intent intent = new Intent();
            OrderJson orderJson = orderJsons.get(index);
            // Only RESERVATION and COUNSEL open a screen, and COUNSEL also passes payCode; a null
            // order type throws NullPointerException in this string switch.
            switch (orderJson.getOrderType()) {
                case "RESERVATION": { //预约
                    intent.setClass(getContext(), AppointmentSucceedActivity.class);
                    intent.putExtra("orderCode", orderJson.getRelationCode());
                    startActivity(intent);
                    break;
                }
                case "COUNSEL": {//咨询
                    intent.setClass(getContext(), ConsultFinishPayActivity.class);
                    intent.putExtra("payCode", orderJson.getPayCode());
                    intent.putExtra("orderCode", orderJson.getRelationCode());
                    startActivity(intent);
                    break;
                }
            }
        }

    }

    /**
     * Handles 104, which carries an OrderListJson (any status other than 1 leaves the list
     * unchanged), and the details 101 / 0 asked for by the refund button.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 0 and 101 share one branch, so the refund screen opens the same way for
                // either; obj must be an InitiateJson or the cast throws.
                case 0:
                case 101: {//详情：打开申请退款
                    Intent intent = new Intent(getContext(), ApplyRefundActivity.class);
                    intent.putExtra("data", ((InitiateJson) msg.obj).getResult());
                    startActivity(intent);
                    break;
                }
                // Unlike the finished-order list, no refund types are filtered out here.
                case 104: {
                    OrderListJson orderResult = (OrderListJson) msg.obj;
                    if (orderResult.getStatus() == 1) {
                        // After these three calls the rows are exactly the reply's content; for
                        // example 5 old rows and 3 returned orders end as 3 rows, in the reply's
                        // order.
                        orderJsons.addAll(orderResult.getResult().getContent());
                        orderJsons.clear();
                        orderJsons.addAll(orderResult.getResult().getContent());
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }
}
