/*
 * Home tab showing a banner of advertising pictures, a paged list of recommended doctors and
 * shortcut buttons that open doctor, department, case and ultrasound screens. initData builds the
 * adapter over the shared urls and doctors lists, then starts the advertising POST and the first
 * doctor-page request. Replies reach MyHandler as messages; it refills those lists in place and
 * notifies the adapter. Pull-to-refresh resets page to 1 and isMore to false before refetching,
 * while load-more sets isMore and asks for the next page, so the handler knows whether to replace
 * or append. setLocation shows a confirmation dialog and copies the city into the header text only
 * when its button is pressed.
 */
package com.dorrevio.xwpatient.fragment;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.activity.AgreementActivity;
import com.dorrevio.xwpatient.activity.CaseActivity;
import com.dorrevio.xwpatient.activity.ColorUltrasoundActivity;
import com.dorrevio.xwpatient.activity.DoctorInfoActivity;
import com.dorrevio.xwpatient.activity.SeekDepartmentActivity;
import com.dorrevio.xwpatient.activity.SeekDoctorActivity;
import com.dorrevio.xwpatient.adapter.MainPageAdapter;
import com.dorrevio.xwpatient.base.BaseFragment;
import com.dorrevio.xwpatient.json.AdvertisingJson;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.RecommendedDoctor;
import com.dorrevio.xwpatient.request.RecommendDoctorRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.view.CustomLinearLayoutManager;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.dorrevio.xwpatient.view.interfaces.ClickItem;
import com.dorrevio.xwpatient.view.interfaces.DoubleClickBack;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NewTab1Fragment extends BaseFragment implements ClickItem, OnBannerListener, DoubleClickBack {

    @BindView(R.id.list_tab1)
    RecyclerView listTab1;
    /**
     * Set in onCreateView and released in onDestroyView; unbinding nulls the bound view fields, so
     * they are null once the view is gone.
     */
    Unbinder unbinder;
    @BindView(R.id.fresh_tab1)
    XRefreshView freshTab1;
    private MainPageAdapter adapter;
    private List<String> urls;
    @BindView(R.id.locality1)
    TextView locality1;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * always sees the same instance.
     */
    private List<RecommendedDoctor.ResultBean.ContentBean> doctors;
    private MyHandler handler;
    private RecommendDoctorRequest recommendDoctorRequest;
    /**
     * 1-based index of the last doctor page requested. Load-more pre-increments it and a failed
     * load-more steps it back, so page 3 failing returns it to 2 and the next load-more asks for 3
     * again.
     */
    private int page = 1;
    /**
     * Sent with every doctor request; stays "-1" unless user info was present when initData ran.
     */
    private String userCode = "-1";
    /**
     * True while the latest doctor request came from load-more; tells MyHandler to append instead
     * of replacing the list.
     */
    private boolean isMore = false;
    /**
     * Optional callback for taps on the location text; while null, those taps do nothing.
     */
    private ClickBack clickBack;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_tab_one_view;
    }

    public static NewTab1Fragment newInstance(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        NewTab1Fragment fragment = new NewTab1Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the view inflated by the base class; the returned Unbinder
        // is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setBack(ClickBack clickBack) {
        this.clickBack = clickBack;
    }

    /**
     * Does not set the text directly; the city appears in locality1 only after the dialog's button
     * is pressed.
     */
    public void setLocation(String city) {
        showLocation(city);
    }

    @Override
    protected void initData() {
        super.initData();
        initFresh();
        // The lists must exist before the adapter is built, because the adapter receives these
        // same instances and later updates only mutate them.
        urls = new ArrayList<>();
        doctors = new ArrayList<>();
        handler = new MyHandler();
        recommendDoctorRequest = new RecommendDoctorRequest();
        adapter = new MainPageAdapter(getContext(), this, doctors, urls, this, this);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false, true);
        listTab1.setLayoutManager(layoutManager);
        listTab1.setAdapter(adapter);
        // Both requests start here and their replies may arrive in either order; each message case
        // touches only its own list.
        findAdvertisingRequest();
        // Without user info, userCode keeps "-1".
        if (Config.userInfo != null) {
            userCode = Config.userInfo.getUserCode();
        }
        recommendDoctorRequest.findHotDoctorRequest(userCode, getContext(), page, handler);
    }

    /**
     * Posts the user code to the advertising endpoint and passes the parsed reply to MyHandler as
     * message 1, so the list change happens on the handler's thread rather than in the network
     * callback.
     */
    private void findAdvertisingRequest() {
        // Local value, separate from the userCode field: here the login flag decides, not whether
        // user info was set.
        String userCode = "-1";
        if (Config.isLogin) {
            userCode = Config.userInfo.getUserCode();
        }
        RequestParams params = new RequestParams();
        params.put("userCode", userCode);
        RestClientUtil.post("/advertisement/findAdvertising", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String json = new String(responseBody);
                Gson gson = new Gson();
                handler.obtainMessage(1, gson.fromJson(json, AdvertisingJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure no message reaches the handler, so the banner keeps its previous
                // pictures.
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    /**
     * Turns the tapped doctor into the type DoctorInfoActivity receives by round-tripping it
     * through JSON: fields with matching names carry over, the rest stay at their defaults. index
     * must be a valid position in doctors.
     */
    @Override
    public void getSecondSelectItem(int mainId, int index) {
        Gson gson = new Gson();
        String json = gson.toJson(doctors.get(index));
        DoctorListResultJson doctorListResultJson = gson.fromJson(json, DoctorListResultJson.class);
        Intent intent = new Intent(getContext(), DoctorInfoActivity.class);
        intent.putExtra("doctor", doctorListResultJson);
        startActivity(intent);
    }

    /**
     * Message 1 carries an AdvertisingJson and message 2 a RecommendedDoctor; message 3 is a failed
     * doctor page. Other codes are ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    AdvertisingJson json = (AdvertisingJson) msg.obj;
                    postponeEnterTransition();
                    // A missing or empty result leaves the old urls untouched, but the adapter is
                    // still notified.
                    if (json.getResult() != null && json.getResult().size() > 0) {
                        urls.clear();
                        for (int i = 0; i < json.getResult().size(); i++) {
                            urls.add(json.getResult().get(i).getPictureUrl());
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    RecommendedDoctor doctorListJson = (RecommendedDoctor) msg.obj;
                    // On a first load or refresh the old list is dropped before the status is
                    // checked, so a failed first page leaves the list empty.
                    if (!isMore) {
                        doctors.clear();
                    }
                    // Status 1 counts as success. For any other status a load-more undoes its page
                    // increment, so the same page is requested next time.
                    if (doctorListJson.getStatus() == 1) {
                        if (doctorListJson.getResult() != null) {
                            doctors.addAll(doctorListJson.getResult().getContent());
                        }
                    } else if (isMore) {
                        page--;
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // Changes no list and sends no notify; it only rolls back the page number after a
                // failed load-more.
                case 3:
                    if (isMore) {
                        page--;
                    }
                    break;
            }
        }
    }

    /**
     * Maps each shortcut view id to a screen. The SeekDoctorActivity cases pass fixed hospital and
     * department codes plus a display name, and the CaseActivity cases differ only in the optional
     * typeCode extra. Ids not listed are ignored.
     */
    @Override
    public void SelectItem(View view, int position) {
        switch (view.getId()) {
            case R.id.to_surgical:
                Intent intent1 = new Intent(getContext(), SeekDoctorActivity.class);
                intent1.putExtra("hospitalCode", "h1");
                intent1.putExtra("departmentCode", "d1");
                intent1.putExtra("departmentName", "乳腺外科");
                startActivity(intent1);
                break;
            case R.id.to_women:
                Intent intent2 = new Intent(getContext(), SeekDoctorActivity.class);
                intent2.putExtra("hospitalCode", "h2");
                intent2.putExtra("departmentCode", "d5");
                intent2.putExtra("departmentName", "妇科");
                startActivity(intent2);
                break;
            case R.id.to_endocrine:
                Intent intent3 = new Intent(getContext(), SeekDoctorActivity.class);
                intent3.putExtra("hospitalCode", "h1");
                intent3.putExtra("departmentCode", "d3");
                intent3.putExtra("departmentName", "内分泌科");
                startActivity(intent3);
                break;
            case R.id.to_heart:
                Intent intent4 = new Intent(getContext(), SeekDoctorActivity.class);
                intent4.putExtra("hospitalCode", "h1");
                intent4.putExtra("departmentCode", "d4");
                intent4.putExtra("departmentName", "心脏内科");
                startActivity(intent4);
                break;
            case R.id.to_doctor:
                Intent intent = new Intent(getContext(), SeekDepartmentActivity.class);
                startActivity(intent);
                break;
            // look_case and to_case both open CaseActivity without a typeCode, just as to_doctor
            // and to_consult both open SeekDepartmentActivity.
            case R.id.look_case:
                Intent intent5 = new Intent(getContext(), CaseActivity.class);
                startActivity(intent5);
                break;
            case R.id.to_consult:
                Intent intent6 = new Intent(getContext(), SeekDepartmentActivity.class);
                startActivity(intent6);
                break;
            case R.id.to_case:
                Intent intent7 = new Intent(getContext(), CaseActivity.class);
                startActivity(intent7);
                break;
            case R.id.to_equipment:
                Intent intent8 = new Intent(getContext(), CaseActivity.class);
                intent8.putExtra("typeCode", "3");
                startActivity(intent8);
                break;
            case R.id.to_pathological:
                Intent intent9 = new Intent(getContext(), CaseActivity.class);
                intent9.putExtra("typeCode", "2");
                startActivity(intent9);
                break;
            case R.id.to_other:
                Intent intent10 = new Intent(getContext(), CaseActivity.class);
                intent10.putExtra("typeCode", "4");
                startActivity(intent10);
                break;
            case R.id.to_out_hospital:
                Intent intent11 = new Intent(getContext(), CaseActivity.class);
                intent11.putExtra("typeCode", "1");
                startActivity(intent11);
                break;
            case R.id.health_serve:
                Intent intent12 = new Intent(getContext(), ColorUltrasoundActivity.class);
                startActivity(intent12);
                break;
        }
    }

    /**
     * Only banner positions 0 and 1 open a page, each an AgreementActivity with a fixed url and
     * title. Taps on any later banner do nothing, even when urls holds more pictures.
     */
    @Override
    public void OnBannerClick(int position) {
        if (position == 1) {
            Intent intent = new Intent(getContext(), AgreementActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://www.clinic-portal.example/patient/");
            bundle.putString("text", "使用说明书");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (position == 0) {
            Intent intent = new Intent(getContext(), AgreementActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://www.clinic-portal.example/notification/");
            bundle.putString("text", "新版本通知");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside, so the city reaches locality1
     * only through its single button.
     */
    private void showLocation(final String city) {
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("提示")
                .setMessage("当前位置：" + city)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        locality1.setText(city);
                        dialog.dismiss();
                    }
                }).show();
        dialog.setCancelable(false);
    }

    @OnClick(R.id.locality1)
    public void onViewClicked() {
        // Reports index 0 to the callback; what that index means is up to the receiver.
        if (clickBack != null)
            clickBack.getSelectItem(0);
    }

    private void initFresh() {
        // Enables pull-up loading, which drives onLoadMore below.
        freshTab1.setPullLoadEnable(true);
        // The scroll listener only calls through to the superclass.
        freshTab1.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        freshTab1.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The work runs after a one-second delay; the null checks skip it if the view was
                // unbound or the fragment detached in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (freshTab1 == null || getContext() == null) {
                            return;
                        }
                        // Resetting before the requests makes the reply replace the list instead
                        // of being appended to it.
                        page = 1;
                        isMore = false;
                        findAdvertisingRequest();
                        recommendDoctorRequest.findHotDoctorRequest(userCode, getContext(), page, handler);
                        // The refresh indicator stops as soon as the requests are sent, not when
                        // their replies arrive.
                        freshTab1.stopRefresh();
                        freshTab1.setLoadComplete(false);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (freshTab1 == null || getContext() == null) {
                            return;
                        }
                        // isMore is set before the request so the reply is appended; ++page asks
                        // for the page after the last one, so 1 becomes 2.
                        isMore = true;
                        recommendDoctorRequest.findHotDoctorRequest(userCode, getContext(), ++page, handler);
                        freshTab1.stopLoadMore();
                    }
                }, 1000);
            }
        });
    }
}
