/*
 * Shows the patient's schedule as a grouped list and opens a detail screen for the entry the user
 * taps. ScheduleRequest fetches calendars for the TimeUtil date range and posts the reply to
 * Myhandler. Code 10000 refills the shared list and refreshes the adapter. Code 101 carries an
 * order, which IntentAppointmentView and gotoFeundView route to an activity by order type and
 * status. A tap stores the item and its code in fields, and the later 101 reply reads them.
 */
package com.dorrevio.xwpatient.fragment;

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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.AddScheduleActivity;
import com.dorrevio.xwpatient.activity.ApplyRefundAuditActivity;
import com.dorrevio.xwpatient.activity.ApplyRefundPassActivity;
import com.dorrevio.xwpatient.activity.ApplyRefundRejectActivity;
import com.dorrevio.xwpatient.activity.AppointmentSucceedActivity;
import com.dorrevio.xwpatient.activity.AppointmentSucceedEndActivity;
import com.dorrevio.xwpatient.activity.CancelAppointmentActivity;
import com.dorrevio.xwpatient.activity.ConsultViewActivity;
import com.dorrevio.xwpatient.activity.MyActivityDescActivity;
import com.dorrevio.xwpatient.activity.ReviewedAppointmentActivity;
import com.dorrevio.xwpatient.activity.WaitPayActivity;
import com.dorrevio.xwpatient.adapter.ScheduleAdapter;
import com.dorrevio.xwpatient.base.BaseFragment;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.ScheduleJson;
import com.dorrevio.xwpatient.json.ScheduleResultItemJson;
import com.dorrevio.xwpatient.json.ScheduleResultJson;
import com.dorrevio.xwpatient.request.AppointmentMultipurposeRequest;
import com.dorrevio.xwpatient.request.ScheduleRequest;
import com.dorrevio.xwpatient.util.TimeUtil;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.dorrevio.xwpatient.view.interfaces.DoubleClickBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Passed to ScheduleAdapter as both click callbacks, so row taps come back as getSelectItem and
 * getSecondSelectItem.
 */
public class NewTab2Fragment extends BaseFragment implements ClickBack, DoubleClickBack {

    @BindView(R.id.list_schedule)
    RecyclerView listSchedule;
    @BindView(R.id.fresh_schedule)
    XRefreshView freshSchedule;
    private Myhandler handler;
    /**
     * The same list instance is handed to the adapter, and Myhandler clears and refills it in
     * place before notifying the adapter.
     */
    private List<ScheduleResultJson> scheduleResultJsons;
    private ScheduleAdapter scheduleAdapter;
    private InitiateJson initiateJson;
    private ScheduleJson scheduleJson;
    private ScheduleRequest scheduleRequest;
    /**
     * Set on each calendar tap and kept until the next one; gotoFeundView reads code when the
     * order reply arrives.
     */
    private ScheduleResultItemJson scheduleResultItemJson;
    // 提交请求
    private AppointmentMultipurposeRequest appointmentMultipurposeRequest;
    private String code;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_schedule_view;
    }


    Unbinder unbinder;

    /**
     * Stores the given name in the arguments bundle under the key "name".
     */
    public static NewTab2Fragment newInstance(String name) {
        Bundle args = new Bundle();
        args.putString("name", name);
        NewTab2Fragment fragment = new NewTab2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including returns from activities started here. It needs
        // scheduleRequest and handler, which initData creates.
        scheduleRequest.findcalendar(TimeUtil.getScheduleStartTime(),
                TimeUtil.getScheduleEndTime(), handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Keeps the Unbinder so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls listSchedule and freshSchedule, which is why the delayed refresh
        // runnables check freshSchedule for null.
        unbinder.unbind();
    }


    @Override
    protected void initData() {
        super.initData();
        initFresh();
        handler = new Myhandler();
        // 实例化提交请求
        appointmentMultipurposeRequest = new AppointmentMultipurposeRequest();
        scheduleResultJsons = new ArrayList<>();
        scheduleRequest = new ScheduleRequest(getContext());
        // The fragment is passed twice, once for each callback interface it implements.
        scheduleAdapter = new ScheduleAdapter(getContext(), this, this, scheduleResultJsons);
        listSchedule.setAdapter(scheduleAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        listSchedule.setLayoutManager(linearLayoutManager);
        // The list is still empty here; rows appear only after the first 10000 message is handled.
        scheduleAdapter.notifyDataSetChanged();
    }

    private void initFresh() {
        freshSchedule.setPinnedTime(1000);
        freshSchedule.setMoveForHorizontal(true);
        freshSchedule.setPullLoadEnable(true);
        freshSchedule.setAutoLoadMore(false);
        freshSchedule.enableRecyclerViewPullUp(true);
        freshSchedule.enablePullUpWhenLoadCompleted(true);
        // Both overrides only call super, so scrolling adds no behaviour of its own.
        freshSchedule.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        freshSchedule.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Waits 2000 ms, then sends the request and ends the refresh animation at once,
                // without waiting for the reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scheduleRequest.findcalendar(TimeUtil.getScheduleStartTime(),
                                TimeUtil.getScheduleEndTime(), handler);
                        // The view may have been destroyed during the 2 s delay, leaving
                        // freshSchedule null.
                        if (freshSchedule != null) {
                            freshSchedule.stopRefresh();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more fetches nothing; after 2000 ms it only ends the load-more state.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (freshSchedule != null) {
                            freshSchedule.stopLoadMore(true);
                        }
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void getSelectItem(int item) {
        Intent intent = new Intent(getContext(), AddScheduleActivity.class);
        startActivityForResult(intent, 1005);
    }

    /**
     * mainId indexes the group in scheduleResultJsons and index indexes the calendar inside it. An
     * out-of-range pair throws IndexOutOfBoundsException.
     */
    @Override
    public void getSecondSelectItem(int mainId, int index) {
        // Status 1 opens the activity detail by code, and status 2 opens the consult view. Status
        // 4 fetches the reservation order, and any other status does nothing.
        int status = scheduleResultJsons.get(mainId).
                getCalendars().get(index).getStatus();
        scheduleResultItemJson = scheduleResultJsons.get(mainId).getCalendars().get(index);

        // Saved so the refund screens opened from gotoFeundView get the tapped item's code.
        code = scheduleResultItemJson.getCode();
        switch (status) {
            case 1:
                Intent intent = new Intent(getContext(), MyActivityDescActivity.class);
                intent.putExtra("code", scheduleResultJsons.get(mainId).
                        getCalendars().get(index).getCode());
                startActivity(intent);
                break;
            case 2:
                Intent intent1 = new Intent(getContext(), ConsultViewActivity.class);
                Bundle bundle = new Bundle();
                // The cast throws ClassCastException if the calendar item does not implement
                // Serializable.
                bundle.putSerializable("result_data", (Serializable) scheduleResultJsons.get(mainId).
                        getCalendars().get(index));
                bundle.putString("code", scheduleResultJsons.get(mainId).
                        getCalendars().get(index).getCode());
                intent1.putExtras(bundle);
                startActivityForResult(intent1, 7000);
                break;
            case 4:
                // The reply is handled as message 101 in Myhandler, which calls
                // IntentAppointmentView when its status is 1.
                appointmentMultipurposeRequest.reservationGetOneRequest(getContext(), scheduleResultItemJson.getCode(), handler);
                break;
            default:

                break;
        }
    }

    @OnClick(R.id.add_schedule)
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), AddScheduleActivity.class);
        startActivityForResult(intent, 1000);
    }

    /**
     * 单约预约车状态
     */
    private void IntentAppointmentView() {
        // initiateJson must already hold a reply with status 1, as set by Myhandler case 101.
        InitiateResultJson initiateResultJson = initiateJson.getResult();
        int status = initiateResultJson.getOrder().getStatus();
        String type = initiateResultJson.getOrder().getOrderType();
        Intent intent = new Intent();
        // A switch on a String throws NullPointerException if the order type is null.
        switch (type) {
            case "RESERVATION":
                // Status 1 waits for payment and expects a result (9003). Statuses 2, 3 and 6 open
                // the succeeded, ended and reviewed screens. Any other status opens nothing.
                if (status == 1) {
                    intent.setClass(getContext(), WaitPayActivity.class);
                    intent.putExtra("orderCode", initiateResultJson.getCode());
                    startActivityForResult(intent, 9003);
                } else if (status == 2) {
                    intent.setClass(getContext(), AppointmentSucceedActivity.class);
                    intent.putExtra("orderCode", initiateResultJson.getCode());
                    intent.putExtra("type_jump",1);
                    startActivity(intent);
                } else if (status == 3) {
                    intent.setClass(getContext(), AppointmentSucceedEndActivity.class);
                    intent.putExtra("orderCode", initiateResultJson.getCode());
                    startActivity(intent);
                } else if (status == 6) {
                    intent.setClass(getContext(), ReviewedAppointmentActivity.class);
                    intent.putExtra("orderCode", initiateResultJson.getCode());
                    intent.putExtra("status", initiateResultJson.getOrder().getStatus());
                    startActivity(intent);
                }
                break;
            case "RESERVATION_CANCEL":
                intent.setClass(getContext(), CancelAppointmentActivity.class);
                intent.putExtra("orderCode", initiateResultJson.getCode());
                intent.putExtra("cancelState", 0);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case "RESERVATION_REFUND":
                //跳转单约退款车页面
                gotoFeundView(initiateResultJson);
                break;
            default:
                break;
        }
    }

    /**
     * 单约退款车状态
     * 1.不需要审核   RESERVATION_REFUND
     * 2.审核通过  RESERVATION_REFUND
     * 3.审核拒绝  RESERVATION_REFUND
     */
    private void gotoFeundView(InitiateResultJson initiateResultJson) {
        int status = initiateResultJson.getOrder().getStatus();
        String type = initiateResultJson.getOrder().getOrderType();
        Intent intent = new Intent();
        switch (type) {
            case "RESERVATION_REFUND":
                // Status 1 opens the audit screen, statuses 2 and 3 open the pass screen, and 5
                // opens the reject screen. Any other status, such as 4, opens nothing.
                if (status == 1) {
                    intent.setClass(getContext(), ApplyRefundAuditActivity.class);
                    // Uses the code field from the last tap, not initiateResultJson.getCode() as
                    // IntentAppointmentView does.
                    intent.putExtra("orderCode", code);
                    startActivity(intent);
                } else if (status == 2 || status == 3) {
                    Intent intent1 = new Intent();
                    intent1.setClass(getContext(), ApplyRefundPassActivity.class);
                    intent1.putExtra("orderCode", code);
                    startActivity(intent1);
                } else if (status == 5) {
                    Intent intent1 = new Intent();
                    intent1.setClass(getContext(), ApplyRefundRejectActivity.class);
                    intent1.putExtra("orderCode", code);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode, so the list reloads here only when the closed
        // activity set result 1000 or 1005. Other returns rely on the reload in onResume.
        switch (resultCode) {
            case 1000:
            case 1005:
                scheduleRequest.findcalendar(TimeUtil.getScheduleStartTime(),
                        TimeUtil.getScheduleEndTime(), handler);
                break;
            default:
                break;
        }
    }

    /**
     * An inner class holding the fragment. msg.what 10000 carries a ScheduleJson and 101 carries
     * an InitiateJson; other codes are ignored.
     */
    class Myhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    scheduleJson = (ScheduleJson) msg.obj;
                    // Only status 1 changes the list; any other status leaves the previous rows on
                    // screen.
                    if (scheduleJson.getStatus() == 1) {
                        // Clearing first makes a reload replace the rows instead of appending
                        // them, and an empty result leaves the list empty.
                        scheduleResultJsons.clear();
                        if (scheduleJson.getResult().size() > 0) {
                            scheduleResultJsons.addAll(scheduleJson.getResult());
                        }
                        scheduleAdapter.notifyDataSetChanged();
                    }
                    break;
                case 101:
                    initiateJson = (InitiateJson) msg.obj;
                    if (initiateJson.getStatus() == 1) {
                        IntentAppointmentView();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
