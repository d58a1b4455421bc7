/*
 * Shows a list of the user's reservation and consultation orders with pull-to-refresh, and sends
 * each row tap or row button to the matching flow: detail, refund, rebooking, cancel, evaluation,
 * delete or payment. Every network request is given the one MyHandler, and each result comes back
 * as a message whose what code decides the reaction. Most successful changes end by reloading the
 * full order list, which refills the list instance shared with the adapter. Routing depends on
 * each order's type string and numeric status together. Payment opens a bottom sheet offering
 * Alipay or WeChat Pay; the WeChat path also needs the device IP, fetched on a background thread
 * at startup, and signs its request locally before handing it to the WeChat SDK.
 */
package com.dorrevio.xwpatient.fragment.orders;

import android.app.AlertDialog;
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
import com.dorrevio.xwpatient.activity.ApplyRefundActivity;
import com.dorrevio.xwpatient.activity.ApplyRefundAuditActivity;
import com.dorrevio.xwpatient.activity.ApplyRefundPassActivity;
import com.dorrevio.xwpatient.activity.ApplyRefundRejectActivity;
import com.dorrevio.xwpatient.activity.AppointmentActivity;
import com.dorrevio.xwpatient.activity.AppointmentSucceedActivity;
import com.dorrevio.xwpatient.activity.AppointmentSucceedEndActivity;
import com.dorrevio.xwpatient.activity.CancelAppointmentActivity;
import com.dorrevio.xwpatient.activity.CancelledConsultationOrderActivity;
import com.dorrevio.xwpatient.activity.ConsultEvaluatedOrderActivity;
import com.dorrevio.xwpatient.activity.ConsultFinishPayActivity;
import com.dorrevio.xwpatient.activity.ConsultSucceedEndActivity;
import com.dorrevio.xwpatient.activity.CounselRefundAuditActivity;
import com.dorrevio.xwpatient.activity.CounselRefundPassActivity;
import com.dorrevio.xwpatient.activity.CounselRefundRejectActivity;
import com.dorrevio.xwpatient.activity.InitiateAdvisoryActivity;
import com.dorrevio.xwpatient.activity.ReviewedAppointmentActivity;
import com.dorrevio.xwpatient.activity.UnpaidConsultingOrder;
import com.dorrevio.xwpatient.activity.WaitPayActivity;
import com.dorrevio.xwpatient.adapter.AllOrderAdapter;
import com.dorrevio.xwpatient.base.BaseFragment;
import com.dorrevio.xwpatient.json.AlipayJson;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.json.OrderJson;
import com.dorrevio.xwpatient.json.OrderListJson;
import com.dorrevio.xwpatient.json.StarOverEntity;
import com.dorrevio.xwpatient.json.WeiChatJson;
import com.dorrevio.xwpatient.request.AppointmentMultipurposeRequest;
import com.dorrevio.xwpatient.request.ConsultMultipurposeRequest;
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.request.PayMultipurposeRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.IPUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.util.WeiChatMD5;
import com.dorrevio.xwpatient.view.BottomSelcetDialog;
import com.dorrevio.xwpatient.view.CancelAppointmentView;
import com.dorrevio.xwpatient.view.EvaluateView;
import com.dorrevio.xwpatient.view.interfaces.ClickBackView;
import com.dorrevio.xwpatient.view.interfaces.ClickItem;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 所有订单Fragment
 */
public class AllOrderFragment extends BaseFragment implements ClickItem, ClickBackView {
    /**
     * The same list instance is passed to the adapter in initData, so it is refilled in place and
     * never reassigned; adapter positions from clicks are used directly as indexes into it.
     */
    private List<OrderJson> orderJsons;//所有订单集合
    private AllOrderAdapter adapter;//适配器
    @BindView(R.id.order_list_all)//RecyclerView
            RecyclerView orderListAll;
    @BindView(R.id.fresh_order_list)
    XRefreshView freshOrderList;
    private OrderMultipurposeRequest orderMultipurposeRequest;


    /**
     * Created in initData on the main thread; a no-argument Handler binds to the current thread's
     * looper, so all request results are handled on the UI thread.
     */
    private MyHandler handler;
    private Dialog dialog;
    private PayMultipurposeRequest payMultipurposeRequest;
    private IWXAPI api;
    /**
     * Written once by the background thread in initData and read on the UI thread when WeChat Pay
     * is chosen; volatile makes the write visible across threads, and the value stays null until
     * the lookup finishes.
     */
    private volatile String ip;
    //支付成功
    private static final int PayOffsuccess = 3;
    //支付失败
    private static final int PayFailed = 4;


    /**
     * 根据传入状态刷新订单列表
     *
     * @param status -1-清空列表   1-获取全部订单
     */
    public void updateView(int status) {
        // Status -1 empties the shared list and switches the adapter to type -1 without any
        // request; status 1 switches the adapter to type 1 and reloads, with the reply arriving as
        // message 104. Any other value does nothing.
        switch (status) {
            //清空列表
            case -1:
                orderJsons.clear();
                adapter.setType(-1);
                adapter.notifyDataSetChanged();
                break;
            //获取用户全部订单
            case 1:
                adapter.setType(1);
                orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 0, 1, handler);
                break;


        }
    }


    /**
     * The name argument is stored under the key "name" so it survives fragment recreation along
     * with the other arguments.
     */
    public static AllOrderFragment newInstance(String name) {
        Bundle args = new Bundle();
        args.putString("name", name);
        AllOrderFragment fragment = new AllOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.all_list_order_view;
    }

    protected Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Bound fields such as orderListAll and freshOrderList are only usable after this call, so
        // initData and initFresh must run after view creation.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields to null, which is why the delayed refresh
        // callbacks check freshOrderList before using it.
        unbinder.unbind();
    }

    @Override
    protected void initData() {
        super.initData();
        dialog = Util.createLoadingDialog(getContext(), "加载中..");
        initFresh();
        // The IP lookup is a network call, so it runs off the main thread; until it finishes, the
        // WeChat option in openSelectDialog ignores taps.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ip = IPUtil.getNetIp();
            }
        }).start();
        // The handler, list, request object and adapter are created here, and onResume, the
        // refresh callbacks and every click path depend on them, so initData must have run before
        // any of those.
        handler = new MyHandler();
        orderJsons = new ArrayList<>();
        orderMultipurposeRequest = new OrderMultipurposeRequest();


        adapter = new AllOrderAdapter(getContext(), orderJsons, this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        orderListAll.setLayoutManager(linearLayoutManager);
        orderListAll.setAdapter(adapter);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a payment, refund or detail screen shows
        // current statuses; the reply is handled as message 104.
        orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 0, 1, handler);
    }


    private void initFresh() {
        // initFresh is called before handler is assigned, which works because the listeners read
        // the handler field only when they fire, after initData has finished.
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
                // After a two-second delay the list is reloaded and the spinner is stopped at
                // once, without waiting for the reply; the list is refreshed later when message
                // 104 arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task can run after onDestroyView has unbound the views, and
                        // a null freshOrderList means the view is gone, so nothing is requested.
                        if (freshOrderList == null) {
                            return;
                        }
                        orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 0, 1, handler);
                        freshOrderList.stopRefresh();

                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more only hides its indicator after two seconds and requests nothing, so
                // the list always holds just what the last full reload returned.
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
    public void SelectItem(View view, int position) {
        //根据订单状态安排跳转
        OrderJson orderJson = orderJsons.get(position);
        // Routing needs both fields: the type picks the flow family and the status picks the
        // screen. For example, a COUNSEL order with status 6 opens the evaluated-consultation
        // screen, while statuses other than 1, 2, 3 and 6 on RESERVATION or COUNSEL do nothing.
        int status = orderJson.getStatus();
        String type = orderJson.getOrderType();
        // A switch on a String throws NullPointerException if getOrderType returns null, and any
        // type not listed here is ignored.
        switch (type) {
            //处理取消类型
            case "RESERVATION_CANCEL":
            case "COUNSEL_CANCEL":
                gotoCancelView(position);
                break;
            //处理预约类型
            case "RESERVATION":
                // Status 2 passes the clicked view on, because the same row handles both a
                // refund-button tap and a plain row tap (see gotoPayedView).
                if (status == 1) {
                    gotoWaitView(position);
                } else if (status == 2) {
                    gotoPayedView(view, position);
                } else if (status == 3) {
                    gotoFinishView(position);
                } else if (status == 6) {
                    gotoEvaluationView(position);
                }

                break;
            //处理预约退款类型
            case "RESERVATION_REFUND":
                // Refund rows ignore the status here; gotoFeundView uses it to pick the audit,
                // pass or reject screen.
                gotoFeundView(position);
                break;
            //处理咨询类型
            case "COUNSEL":
                if (status == 1) {
                    gotoWaitView(position);
                } else if (status == 2) {
                    gotoPayedView(view, position);
                } else if (status == 3) {
                    gotoFinishView(position);
                } else if (status == 6) {
                    gotoEvaluationView(position);
                }
                break;
            //处理咨询退款类型
            case "COUNSEL_REFUND":
                gotoFeundView(position);
                break;
        }
    }

    /**
     * 跳转到评价完成
     */
    private void gotoEvaluationView(int item) {
        // Detail screens receive the relation code as "orderCode", not the order's own code, plus
        // the current status.
        Intent intent = new Intent();
        OrderJson orderJson = orderJsons.get(item);
        switch (orderJson.getOrderType()) {
            case "RESERVATION":
                intent.setClass(getContext(), ReviewedAppointmentActivity.class);
                intent.putExtra("orderCode", orderJson.getRelationCode());
                intent.putExtra("status", orderJson.getStatus());
                startActivity(intent);
                break;
            case "COUNSEL":
                intent.setClass(getContext(), ConsultEvaluatedOrderActivity.class);
                intent.putExtra("orderCode", orderJson.getRelationCode());
                intent.putExtra("status", orderJson.getStatus());
                startActivity(intent);
                break;
        }
    }

    /**
     * 跳转到取消订单界面
     */
    private void gotoCancelView(int item) {
        Intent intent = new Intent();
        OrderJson orderJson = orderJsons.get(item);
        // Both cancel screens get cancelState 0; type is 1 for a cancelled reservation and 0 for a
        // cancelled consultation, the same 1/0 split used for the cancel popup in getSelectView.
        switch (orderJson.getOrderType()) {
            case "RESERVATION_CANCEL":
                intent.setClass(getContext(), CancelAppointmentActivity.class);
                intent.putExtra("orderCode", orderJson.getRelationCode());
                intent.putExtra("cancelState", 0);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case "COUNSEL_CANCEL":
                intent.setClass(getContext(), CancelledConsultationOrderActivity.class);
                intent.putExtra("orderCode", orderJson.getRelationCode());
                intent.putExtra("cancelState", 0);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * 跳转到订单完成的界面
     */
    private void gotoFinishView(int item) {
        Intent intent = new Intent();
        OrderJson orderJson = orderJsons.get(item);
        // Completed orders pass only the relation code; no status is sent because each screen
        // stands for a single state.
        switch (orderJson.getOrderType()) {
            case "RESERVATION":
                intent.setClass(getContext(), AppointmentSucceedEndActivity.class);
                intent.putExtra("orderCode", orderJson.getRelationCode());
                startActivity(intent);
                break;
            case "COUNSEL":
                intent.setClass(getContext(), ConsultSucceedEndActivity.class);
                intent.putExtra("orderCode", orderJson.getRelationCode());
                startActivity(intent);
                break;
        }
    }

    /**
     * 跳转到已支付界面，点击退款按钮时跳转到申请退款界面
     *
     * @param view     被点击的控件
     * @param position
     */
    private void gotoPayedView(View view, int position) {
        // A refund-button tap does not open a screen directly: it first fetches the order detail,
        // and the handler (case 0/101) opens ApplyRefundActivity with the fetched result. Any type
        // other than COUNSEL falls into the reservation request.
        if (view.getId() == R.id.Request_refund) {
            // 退款页读取详情 "data"：先取预约或咨询详情（101 / 0），再打开
            if ("COUNSEL".equals(orderJsons.get(position).getOrderType())) {
                new ConsultMultipurposeRequest().counselGetOneRequest(getContext(), orderJsons.get(position).getRelationCode(), handler);
            } else {
                new AppointmentMultipurposeRequest().reservationGetOneRequest(getContext(), orderJsons.get(position).getRelationCode(), handler);
            }
        } else {
            Intent intent = new Intent();
            OrderJson orderJson = orderJsons.get(position);
            // A plain tap on a paid order opens its detail screen; a paid consultation also needs
            // the pay code along with the relation code.
            switch (orderJson.getOrderType()) {
                case "RESERVATION":
                    intent.setClass(getContext(), AppointmentSucceedActivity.class);
                    intent.putExtra("orderCode", orderJson.getRelationCode());
                    startActivity(intent);
                    break;
                case "COUNSEL":

                    intent.setClass(getContext(), ConsultFinishPayActivity.class);
                    intent.putExtra("payCode", orderJson.getPayCode());
                    intent.putExtra("orderCode", orderJson.getRelationCode());

                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * 跳转到退款界面
     */
    private void gotoFeundView(int item) {
        OrderJson orderJson = orderJsons.get(item);
        Intent intent = new Intent();
        switch (orderJsons.get(item).getOrderType()) {
            //预约退款类型的跳转
            case "RESERVATION_REFUND":
                // Refund status groups: 1 or 4 open the audit screen, 2 or 3 the approved screen,
                // 5 the rejected screen. For example, a COUNSEL_REFUND row with status 3 opens
                // CounselRefundPassActivity; any other status opens nothing.
                if (orderJson.getStatus() == 1 || orderJson.getStatus() == 4) {
                    intent.setClass(getContext(), ApplyRefundAuditActivity.class);
                    intent.putExtra("orderCode", orderJson.getRelationCode());
                    startActivity(intent);
                } else if (orderJson.getStatus() == 2 || orderJson.getStatus() == 3) {
                    Intent intent1 = new Intent();
                    intent1.setClass(getContext(), ApplyRefundPassActivity.class);
                    intent1.putExtra("orderCode", orderJson.getRelationCode());
                    startActivity(intent1);
                } else if (orderJson.getStatus() == 5) {
                    Intent intent1 = new Intent();
                    intent1.setClass(getContext(), ApplyRefundRejectActivity.class);
                    intent1.putExtra("orderCode", orderJson.getRelationCode());
                    startActivity(intent1);
                }
                break;
            //咨询退款类型的跳转
            case "COUNSEL_REFUND":
                if (orderJson.getStatus() == 1 || orderJson.getStatus() == 4) {
                    Intent intent1 = new Intent();
                    intent1.setClass(getContext(), CounselRefundAuditActivity.class);
                    intent1.putExtra("orderCode", orderJson.getRelationCode());
                    startActivity(intent1);
                } else if (orderJson.getStatus() == 2 || orderJson.getStatus() == 3) {
                    Intent intent1 = new Intent();
                    intent1.setClass(getContext(), CounselRefundPassActivity.class);
                    intent1.putExtra("orderCode", orderJson.getRelationCode());
                    startActivity(intent1);
                } else if (orderJson.getStatus() == 5) {
                    Intent intent1 = new Intent();
                    intent1.setClass(getContext(), CounselRefundRejectActivity.class);
                    intent1.putExtra("orderCode", orderJson.getRelationCode());
                    startActivity(intent1);
                }
                break;
        }
    }


    /**
     * 跳转到待支付界面
     */
    private void gotoWaitView(int item) {
        Intent intent = new Intent();
        // Unpaid orders start for a result with request code 9003; the reload in onResume runs
        // when the user comes back either way.
        switch (orderJsons.get(item).getOrderType()) {
            case "RESERVATION":
                intent.setClass(getContext(), WaitPayActivity.class);
                intent.putExtra("orderCode", orderJsons.get(item).getRelationCode());
                startActivityForResult(intent, 9003);
                break;
            case "COUNSEL":
                intent.setClass(getContext(), UnpaidConsultingOrder.class);
                intent.putExtra("orderCode", orderJsons.get(item).getRelationCode());
                startActivityForResult(intent, 9003);
                break;
        }
    }

    //处理订单列表中各按钮的点击
    @Override
    public void getSelectView(View view, int item) {
        // Each row button arrives here with its adapter position; the view id chooses the action,
        // and the order type decides which screen or request mode is used.
        final OrderJson orderJson = orderJsons.get(item);
        CancelAppointmentView cancelAppointmentView = new CancelAppointmentView(getContext());
        EvaluateView evaluateView = new EvaluateView(getContext());
        Gson gson = new Gson();

        switch (view.getId()) {
            case R.id.del:
                // Only plain and cancelled orders can be deleted; delete does nothing for refund
                // rows.
                switch (orderJson.getOrderType()) {
                    case "RESERVATION":
                    case "RESERVATION_CANCEL":
                    case "COUNSEL":
                    case "COUNSEL_CANCEL":
                        showDeleteDialog(orderJson);
                        break;

                }
                break;
            case R.id.buy_again:
                switch (orderJson.getOrderType()) {
                    case "RESERVATION":
                        Intent intent = new Intent(getContext(), AppointmentActivity.class);
                        // doctorInfo is serialized to JSON and parsed again as
                        // DoctorListResultJson, which turns whatever object the order holds into
                        // the type the booking screen expects in its "doctor" extra.
                        final String str = gson.toJson(orderJson.getDoctorInfo());
                        final DoctorListResultJson doctorListResultJson = gson.fromJson(str, DoctorListResultJson.class);
                        intent.putExtra("doctor", doctorListResultJson);
                        startActivity(intent);
                        // The host activity is closed after starting the new booking, so going
                        // back does not return to the order list.
                        getActivity().finish();
                        break;
                    case "COUNSEL":
                        Intent intent1 = new Intent(getContext(), InitiateAdvisoryActivity.class);
                        DoctorListResultJson doctor = gson.fromJson(gson.toJson(orderJson.getDoctorInfo()), DoctorListResultJson.class);
                        intent1.putExtra("doctor", doctor);
                        startActivity(intent1);
                        getActivity().finish();
                        break;
                }
                break;
            case R.id.goto_pay://待支付

                switch (orderJson.getOrderType()) {
                    case "RESERVATION":
                        // A reservation can be paid only once the doctor has agreed a time; with
                        // no agreed time a hint dialog is shown instead. Consultations skip this
                        // check.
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
            case R.id.cancel_order://待付款情况下取消订单
                switch (orderJson.getOrderType()) {
                    case "RESERVATION":
                        // Cancel uses the order's own code rather than the relation code; the last
                        // argument is 1 for reservations and 0 for consultations, and the result
                        // comes back as message 100.
                        cancelAppointmentView.openPopupWindow(view, handler, orderJson.getCode(), 1);
                        break;
                    case "COUNSEL":
                        cancelAppointmentView.openPopupWindow(view, handler, orderJson.getCode(), 0);
                        break;
                }
                break;
            case R.id.buy:
                switch (orderJson.getOrderType()) {
                    // Rebooking from any reservation-family row (plain, cancelled or refunded)
                    // opens a new appointment, and any consultation-family row opens a new
                    // consultation, each with the same doctor conversion as buy_again.
                    case "RESERVATION_REFUND":
                    case "RESERVATION_CANCEL":
                    case "RESERVATION":
                        Intent intent = new Intent(getContext(), AppointmentActivity.class);
                        final String str = gson.toJson(orderJson.getDoctorInfo());
                        final DoctorListResultJson doctorListResultJson = gson.fromJson(str, DoctorListResultJson.class);
                        intent.putExtra("doctor", doctorListResultJson);
                        startActivity(intent);
                        getActivity().finish();
                        break;
                    case "COUNSEL_REFUND":
                    case "COUNSEL_CANCEL":
                    case "COUNSEL":
                        Intent intent1 = new Intent(getContext(), InitiateAdvisoryActivity.class);
                        String str1 = gson.toJson(orderJson.getDoctorInfo());
                        DoctorListResultJson doctorListResultJson1 = gson.fromJson(str1, DoctorListResultJson.class);
                        intent1.putExtra("doctor", doctorListResultJson1);
                        startActivity(intent1);
                        getActivity().finish();
                        break;
                }
                break;
            case R.id.evaluate://待评价
                switch (orderJson.getOrderType()) {
                    case "RESERVATION":
                    case "COUNSEL":
                        // The evaluation popup sends its result to the handler, where message 106
                        // with status 1 reloads the list.
                        evaluateView.openPopupWindow(view, orderJson, handler);
                        break;
                }
                break;

        }
    }


    /**
     * Kept as a field so the click listeners created in openSelectDialog can dismiss the sheet
     * that is currently showing.
     */
    private Dialog payWayView;


    /**
     * Creates payMultipurposeRequest, which the handler's Alipay branch (case 111) later uses, so
     * that branch relies on this method having run. Each option sends a request for the order's
     * own code, and the payment data comes back as message 111 for Alipay or 110 for WeChat.
     */
    public void openSelectDialog(Context context, final OrderJson orderJson) {
        payMultipurposeRequest = new PayMultipurposeRequest();
        payWayView = BottomSelcetDialog.openSelectDialog(context, R.layout.pay_way_select_view);
        // The option views are looked up in the view exposed by BottomSelcetDialog's static
        // inflate field, read straight after this dialog was created.
        View v = BottomSelcetDialog.inflate;
        TextView choose_alipay = v.findViewById(R.id.choose_alipay);
        TextView choose_wechat = v.findViewById(R.id.choose_wechat);
        Button cancel = v.findViewById(R.id.cancel_btn);

        choose_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWayView.dismiss();
                // The sheet closes before the request starts, so a second tap cannot send a
                // duplicate payment request.
                payMultipurposeRequest.alipayRequest(getContext(), orderJson.getCode(), handler);

            }
        });

        choose_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the background IP lookup has not finished, the tap is ignored and the
                // sheet stays open, so the user can tap again once the IP is known.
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
     * Builds a WeChat Pay request from the server's prepay reply and signs it on the device. The
     * app is registered under the returned app id before sending, and the signed fields must be
     * exactly the values set on req, because the sign is computed from those same values.
     */
    public void sendPayRequest(WeiChatJson weiChatJson) {
        api = WXAPIFactory.createWXAPI(getContext(), weiChatJson.getResult().getAppid());
        api.registerApp(weiChatJson.getResult().getAppid());
        // The timestamp is in whole seconds; for example, 1234567 ms gives 1234.
        long time = System.currentTimeMillis() / 1000;
        PayReq req = new PayReq();
        req.appId = weiChatJson.getResult().getAppid();
        req.partnerId = weiChatJson.getResult().getMch_id();
        req.prepayId = weiChatJson.getResult().getPrepay_id();
        req.nonceStr = weiChatJson.getResult().getNonce_str();
        req.timeStamp = String.valueOf(time);
        req.packageValue = "Sign=WXPay";
        // A TreeMap keeps the keys in ascending order (appid, noncestr, package, partnerid,
        // prepayid, timestamp), so the signing step always sees the parameters in the same order.
        SortedMap<String, String> signParams = new TreeMap<String, String>();
        signParams.put("appid", req.appId);
        signParams.put("partnerid", req.partnerId);
        signParams.put("prepayid", req.prepayId);
        signParams.put("package", req.packageValue);
        signParams.put("noncestr", req.nonceStr);
        signParams.put("timestamp", req.timeStamp);

        // The signature comes from the sorted parameters plus the key stored in Config, and must
        // be set before sendReq.
        req.sign = WeiChatMD5.createMD5Sign(signParams, Config.WXAppKey);

        api.sendReq(req);
    }

    /**
     * An inner Handler that reads the fragment's fields and context for every message; each what
     * code expects a specific object type in msg.obj, and a wrong type would throw
     * ClassCastException at the cast.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //详情：打开申请退款
                case 0:
                case 101: {
                    // Both detail replies (reservation or consultation) are handled the same way:
                    // the InitiateJson result is passed to the refund form as "data".
                    Intent intent = new Intent(getContext(), ApplyRefundActivity.class);
                    intent.putExtra("data", ((InitiateJson) msg.obj).getResult());
                    startActivity(intent);
                    break;
                }
                //取消订单结果
                case 100:
                    // A successful cancel reloads the list so the row shows its cancelled state; a
                    // failure only shows a toast.
                    JsonBase jsonBase1 = (JsonBase) msg.obj;
                    if (jsonBase1.getStatus() == 1) {
                        T.showShort(getContext(), "取消成功");
                        orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 0, 1, handler);
                    } else {
                        T.showShort(getContext(), "取消失败");
                    }
                    break;
                //支付成功
                case PayOffsuccess:
                    T.showShort(getContext(), "支付成功");
                    break;
                //支付失败
                case PayFailed:
                    T.showShort(getContext(), "支付失败");
                    break;
                //点击支付宝支付后得到订单信息
                case 111: {
                    //解析支付宝订单信息
                    String data = (String) msg.obj;
                    Gson gson = new Gson();
                    // The Alipay reply arrives as a raw JSON string, unlike the other cases, and
                    // is parsed here; when the status is not 1, nothing is shown.
                    final AlipayJson alipay = gson.fromJson(data, AlipayJson.class);
                    if (alipay.getStatus() == 1) {
                        // The nested result string is handed to the Alipay call together with the
                        // activity and the same handler.
                        payMultipurposeRequest.aliPay(getActivity(), alipay.getResult().getResult(), handler);
                    }
                    break;
                }
                //点击微信支付得到订单信息
                case 110: {
                    WeiChatJson weiChatJson = (WeiChatJson) msg.obj;
                    if (weiChatJson.getStatus() == 1) {
                        // The app id from this reply is stored in Config's static field before the
                        // payment request is sent.
                        Config.APP_ID = weiChatJson.getResult().getAppid();
                        sendPayRequest(weiChatJson);
                    } else {
                        T.showShort(getContext(), weiChatJson.getMsg());
                    }
                    break;
                }
                //订单列表结果
                case 104: {
                    // Dismissing the loading dialog here ends any loading state on every list
                    // reply, including failed ones.
                    dialog.dismiss();
                    OrderListJson orderListJson = (OrderListJson) msg.obj;
                    if (orderListJson.getStatus() == 1) {

                        // Clearing and refilling the shared list instead of assigning a new one
                        // keeps the adapter and the position lookups pointed at the same data. A
                        // status other than 1 keeps the old rows.
                        orderJsons.clear();
                        orderJsons.addAll(orderListJson.getResult().getContent());
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 103: {
                    // On success, the list is reloaded only after the user confirms the hint
                    // dialog; on failure, the server message is shown with no button action and no
                    // reload.
                    JsonBase jsonBase = (JsonBase) msg.obj;
                    if (jsonBase.getStatus() == 1) {
                        Util.hintDialog(getContext(), jsonBase.getMsg(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 0, 1, handler);
                            }
                        });
                    } else {
                        Util.hintDialog(getContext(), jsonBase.getMsg(), null);
                    }

                    break;
                }
                case 106://订单评价结果
                    // Only a successful evaluation gives feedback and reloads; a failed one is
                    // dropped without any message.
                    StarOverEntity result = (StarOverEntity) msg.obj;
                    if (result.getStatus() == 1) {
                        T.showShort(getContext(), "评价成功");
                        orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 0, 1, handler);
                    }
                    break;
            }
        }
    }


    /**
     * Asks for confirmation before deleting; the negative button has no listener, so it only
     * closes the dialog.
     */
    private void showDeleteDialog(final OrderJson orderJson) {
        new AlertDialog.Builder(getContext()).setTitle("温馨提示").
                setMessage("确定删除该订单？")
                .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes by the order's own code, and the reply is delivered to the shared
                // handler like every other request.
                orderMultipurposeRequest.orderDelRequest(getContext(), orderJson.getCode(), handler);
            }
        }).show();

    }
}
