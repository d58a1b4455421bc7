/*
 * Lists the patient's unpaid orders in a pull-to-refresh RecyclerView and lets the user open, pay
 * or cancel each one. initData builds the shared list, the adapter and a MyHandler, and starts a
 * background thread that stores the IPUtil.getNetIp result needed by the WeChat request. onResume,
 * pull-down refresh, updateView(1), a successful payment and a successful cancel all re-request
 * the order list with the same handler. Every reply arrives as a Message on MyHandler, which
 * switches on msg.what to rebuild the list, start an Alipay or WeChat payment, or show a toast.
 * orderJsons is shared by the adapter, the click callbacks and FilterData, so positions passed to
 * the callbacks index straight into it.
 */
package com.dorrevio.xwpatient.fragment.orders;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.UnpaidConsultingOrder;
import com.dorrevio.xwpatient.activity.WaitPayActivity;
import com.dorrevio.xwpatient.adapter.WaitPayOrderAdapter;
import com.dorrevio.xwpatient.base.BaseFragment;
import com.dorrevio.xwpatient.json.AlipayJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.json.OrderJson;
import com.dorrevio.xwpatient.json.OrderListJson;
import com.dorrevio.xwpatient.json.WeiChatJson;
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.request.PayMultipurposeRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.IPUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.util.WeiChatMD5;
import com.dorrevio.xwpatient.view.BottomSelcetDialog;
import com.dorrevio.xwpatient.view.CancelAppointmentView;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.dorrevio.xwpatient.view.interfaces.ClickBackView;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 待付款订单
 * <p>
 * Use the {@link WaitPayOrderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WaitPayOrderFragment extends BaseFragment implements ClickBack, ClickBackView {

    /**
     * Filled in onCreateView and used in onDestroyView; unbinding sets orderList and
     * freshOrderList back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.order_list)
    RecyclerView orderList;

    @BindView(R.id.fresh_order_list)
    XRefreshView freshOrderList;
    /**
     * Created in initData and passed to every request, so all replies are dispatched here by
     * msg.what.
     */
    private MyHandler handler;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same object.
     */
    private List<OrderJson> orderJsons;
    private OrderMultipurposeRequest orderMultipurposeRequest;
    private WaitPayOrderAdapter adapter;
    /**
     * Replaced on each openSelectDialog call; message 111 uses this field, so an Alipay reply is
     * handled by the object from the latest dialog.
     */
    private PayMultipurposeRequest payMultipurposeRequest;
    private IWXAPI api;
    /**
     * Written by the thread started in initData and read on the main thread by the WeChat click,
     * hence volatile; it stays null until the lookup returns, and the click does nothing
     * meanwhile.
     */
    private volatile String ip;
    /**
     * Bottom pay-way dialog; each of its buttons dismisses it.
     */
    private Dialog payWayView;


    /**
     * The layout must contain order_list and fresh_order_list, which the generated binding looks
     * up as required views.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.order_list_view;
    }

    public WaitPayOrderFragment() {

    }


    /**
     * Arguments go through setArguments so the framework keeps them when it recreates the
     * fragment.
     */
    public static WaitPayOrderFragment newInstance(String name) {
        Bundle args = new Bundle();
        args.putString("name", name);
        WaitPayOrderFragment fragment = new WaitPayOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Status -1 empties the list and sets adapter type -1; status 1 sets type 1 and re-requests,
     * so rows return when message 104 arrives. Any other value does nothing. Needs initData to
     * have run, since the list, adapter and request object are created there.
     */
    public void updateView(int status) {
        switch (status) {
            case -1:
                orderJsons.clear();
                adapter.setType(-1);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                adapter.setType(1);
                orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 1, 1, handler);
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
        // ButterKnife.bind runs WaitPayOrderFragment_ViewBinding to fill orderList and
        // freshOrderList; the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, which is why the delayed refresh runnables check
        // freshOrderList first.
        unbinder.unbind();
    }

    @Override
    protected void initData() {
        super.initData();

        initFresh();

        // The IP lookup runs off the main thread; its result lands in ip whenever it returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ip = IPUtil.getNetIp();
            }
        }).start();
        handler = new MyHandler();
        orderJsons = new ArrayList<>();
        orderMultipurposeRequest = new OrderMultipurposeRequest();

        // This fragment is passed as both ClickBack and ClickBackView, so row taps reach
        // getSelectItem and button taps reach getSelectView.
        adapter = new WaitPayOrderAdapter(getContext(), orderJsons, this, this);
        orderList.setAdapter(adapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        orderList.setLayoutManager(linearLayoutManager);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-requests the list each time the fragment resumes, which includes returning from the
        // detail screens opened with request code 9003.
        orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 1, 1, handler);
    }

    private void initFresh() {
        // 设置刷新完成以后，headerview固定的时间
        freshOrderList.setPinnedTime(1000);
        freshOrderList.setMoveForHorizontal(true);
        // Load-more is enabled, but onLoadMore below only hides the footer after two seconds.
        freshOrderList.setPullLoadEnable(true);
        freshOrderList.setAutoLoadMore(false);
        freshOrderList.enableRecyclerViewPullUp(true);
        freshOrderList.enablePullUpWhenLoadCompleted(true);

        //设置RecyclerView的滚动监听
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
                // Waits two seconds, then requests the list and stops the header; the null check
                // covers the view being unbound during the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (freshOrderList == null) {
                            return;
                        }
                        orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 1, 1, handler);

                        freshOrderList.stopRefresh();
                    }
                }, 2000);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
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
    public void getSelectItem(int Item) {
        Intent intent = new Intent();
        // The order type picks the detail screen; types other than RESERVATION and COUNSEL open
        // nothing. The relation code, not the order code, goes in as "orderCode".
        switch (orderJsons.get(Item).getOrderType()) {
            case "RESERVATION":
                intent.setClass(getContext(), WaitPayActivity.class);

                intent.putExtra("orderCode", orderJsons.get(Item).getRelationCode());
                startActivityForResult(intent, 9003);
                break;
            case "COUNSEL":
                intent.setClass(getContext(), UnpaidConsultingOrder.class);
                intent.putExtra("orderCode", orderJsons.get(Item).getRelationCode());
                startActivityForResult(intent, 9003);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getSelectView(View view, int item) {
        // item indexes orderJsons directly, so it must match the adapter position of the list
        // currently shown.
        OrderJson orderJson = orderJsons.get(item);
        CancelAppointmentView cancelAppointmentView = new CancelAppointmentView(getContext());
        switch (view.getId()) {
            case R.id.goto_pay:
                switch (orderJson.getOrderType()) {
                    case "RESERVATION":
                        // A reservation can be paid only once the doctor has agreed a time;
                        // without one a hint dialog replaces the pay dialog. Counsel orders go
                        // straight to the pay dialog.
                        if (orderJson.getDoctorAgreedTime() != null) {
                            openSelectDialog(getContext(), orderJson);
                        } else {
                            Util.hintDialog(getContext(), "医生还未确认，不能支付订单，请耐心等待...", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }

                        break;
                    case "COUNSEL":
                        openSelectDialog(getContext(), orderJson);
                        break;
                }
                break;
            case R.id.cancel_order:
                switch (orderJson.getOrderType()) {
                    case "RESERVATION":
                        // The last argument is 1 for a reservation and 0 for a counsel order; the
                        // handler's case 100 reports the cancel result and reloads the list.
                        cancelAppointmentView.openPopupWindow(view, handler, orderJson.getCode(), 1);
                        break;
                    case "COUNSEL":
                        cancelAppointmentView.openPopupWindow(view, handler, orderJson.getCode(), 0);
                        break;
                }
                break;
        }
    }

    /**
     * BottomSelcetDialog.inflate is read right after openSelectDialog, so it holds the view of the
     * dialog just opened. Alipay dismisses and requests with the order code; WeChat waits for ip,
     * then dismisses and requests with ip and code. Replies come back as messages 111 and 110.
     * Each listener captures the orderJson passed in, not a list position.
     */
    public void openSelectDialog(Context context, OrderJson orderJson) {
        payMultipurposeRequest = new PayMultipurposeRequest();

        payWayView = BottomSelcetDialog.openSelectDialog(context, R.layout.pay_way_select_view);
        View v = BottomSelcetDialog.inflate;
        TextView choose_alipay = (TextView) v.findViewById(R.id.choose_alipay);
        TextView choose_wechat = (TextView) v.findViewById(R.id.choose_wechat);
        Button cancel = (Button) v.findViewById(R.id.cancel_btn);
        choose_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWayView.dismiss();
                payMultipurposeRequest.alipayRequest(getContext(), orderJson.getCode(), handler);
            }
        });
        choose_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ip == null) {
                    return;
                }
                payWayView.dismiss();
                payMultipurposeRequest.WeiChatpayRequest(getContext(), ip, orderJson.getCode(), handler);

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWayView.dismiss();
            }
        });
        payWayView.show();

    }

    /**
     * Builds a PayReq from the server's prepay result, stamps it with the current time in seconds,
     * signs it and hands it to the WeChat app through api.sendReq.
     */
    public void sendPayRequest(WeiChatJson weiChatJson) {
        api = WXAPIFactory.createWXAPI(getContext(), weiChatJson.getResult().getAppid());
        api.registerApp(weiChatJson.getResult().getAppid());
        // Integer division drops milliseconds, e.g. 123456789 ms becomes "123456".
        long time = System.currentTimeMillis() / 1000;
        PayReq req = new PayReq();
        req.appId = weiChatJson.getResult().getAppid();
        req.partnerId = weiChatJson.getResult().getMch_id();
        req.prepayId = weiChatJson.getResult().getPrepay_id();
        req.nonceStr = weiChatJson.getResult().getNonce_str();
        req.timeStamp = String.valueOf(time);
        req.packageValue = "Sign=" + "WXPay";

        // TreeMap orders the keys, so WeiChatMD5 receives them as appid, noncestr, package,
        // partnerid, prepayid, timestamp whatever the insertion order.
        SortedMap<String, String> signParams = new TreeMap<>();
        signParams.put("appid", req.appId);
        signParams.put("partnerid", req.partnerId);
        signParams.put("prepayid", req.prepayId);
        signParams.put("package", req.packageValue);
        signParams.put("noncestr", req.nonceStr);
        signParams.put("timestamp", req.timeStamp);

        req.sign = WeiChatMD5.createMD5Sign(signParams, Config.WXAppKey);
        api.sendReq(req);
    }

    /**
     * Appends every order except the two refund types and refreshes the adapter; the caller clears
     * the list first, or rows would repeat. For example, a reply holding COUNSEL, COUNSEL_REFUND
     * and RESERVATION adds two rows.
     */
    private void FilterData(OrderListJson orderResult) {
        String type;
        for (int i = 0; i < orderResult.getResult().getContent().size(); i++) {
            OrderJson orderInfo = orderResult.getResult().getContent().get(i);
            orderInfo.getStatus();
            type = orderInfo.getOrderType();
            // 退款订单不显示
            switch (type) {
                case "COUNSEL_REFUND":
                case "RESERVATION_REFUND":
                    break;
                default:
                    orderJsons.add(orderInfo);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Built with no Looper argument, so it runs on the thread that constructs it in initData.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // Message 111 carries a raw JSON string; with status 1 the inner result string
                // goes to aliPay with the same handler, and messages 3 and 4 then toast success or
                // failure.
                case 111:
                    String data = (String) msg.obj;
                    Gson gson = new Gson();
                    AlipayJson alipay = gson.fromJson(data, AlipayJson.class);
                    if (alipay.getStatus() == 1) {
                        payMultipurposeRequest.aliPay(getActivity(), alipay.getResult().getResult(), handler);
                    }
                    break;
                //微信支付请求
                case 110:
                    // Unlike 111, this message carries an already parsed WeiChatJson; on success
                    // the app id is also stored in the shared Config.APP_ID before the request is
                    // sent.
                    WeiChatJson weiChatJson = (WeiChatJson) msg.obj;
                    if (weiChatJson.getStatus() == 1) {
                        Config.APP_ID = weiChatJson.getResult().getAppid();
                        sendPayRequest(weiChatJson);
                    } else {
                        T.showShort(getContext(), weiChatJson.getMsg());
                    }
                    break;
                case 3:
                    T.showShort(getContext(), "支付成功");
                    // Reloads the list after a reported success.
                    orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 1, 1, handler);
                    break;
                case 4:
                    T.showShort(getContext(), "支付失败");
                    break;
                case 104:
                    // Order list reply; with status 1 the list is cleared and rebuilt through
                    // FilterData. Any other status leaves the current rows.
                    OrderListJson orderListJson = (OrderListJson) msg.obj;
                    if (orderListJson.getStatus() == 1) {
                        orderJsons.addAll(orderListJson.getResult().getContent());
                        orderJsons.clear();
                        FilterData(orderListJson);

                    }
                    break;
                case 100:
                    JsonBase jsonBase1 = (JsonBase) msg.obj;
                    if (jsonBase1.getStatus() == 1) {
                        T.showShort(getContext(), "取消成功");
                        orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 1, 1, handler);
                    } else {
                        T.showShort(getContext(), "取消失败");
                    }
                    break;


            }
        }
    }
}
