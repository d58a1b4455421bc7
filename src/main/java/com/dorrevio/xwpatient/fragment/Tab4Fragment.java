/*
 * Shows the signed-in user's profile tab: name, avatar, follow, fan, collection and publish
 * counts, wallet balance, ID-verification state and per-status order badges, with links to the
 * related screens. On each onResume with Config.isLogin set, three asynchronous requests run.
 * Their callbacks post parsed JSON to MyHandler: code 99 for the profile, 112 for the verification
 * audit, and 104 for the order list (the order request is handed the handler). The handler then
 * writes the views on the thread that created it. The click listener reads the myInfoJson stored
 * by case 99, so verification and wallet taps do nothing until that reply has arrived. Order badge
 * counts also drive the host activity's red dot through the ShowRedPoint callback captured in
 * onAttach.
 */
package com.dorrevio.xwpatient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.activity.AttentionActivity;
import com.dorrevio.xwpatient.activity.AutonymAttestationActivity;
import com.dorrevio.xwpatient.activity.CaseActivity;
import com.dorrevio.xwpatient.activity.ColorUltrasoundActivity;
import com.dorrevio.xwpatient.activity.FinishReviewActivity;
import com.dorrevio.xwpatient.activity.LoginActivity;
import com.dorrevio.xwpatient.activity.MaterialActivity;
import com.dorrevio.xwpatient.activity.MyCollectActivity;
import com.dorrevio.xwpatient.activity.MyFansUserActivity;
import com.dorrevio.xwpatient.activity.MyOrderActivity;
import com.dorrevio.xwpatient.activity.MyReleaseActivity;
import com.dorrevio.xwpatient.activity.NothingUnderReviewActivity;
import com.dorrevio.xwpatient.activity.PatientWalletActivity;
import com.dorrevio.xwpatient.activity.SettingActivity;
import com.dorrevio.xwpatient.activity.UnderReviewActivity;
import com.dorrevio.xwpatient.alarm.AlarmMeActivity;
import com.dorrevio.xwpatient.json.AutonymAttestationJson;
import com.dorrevio.xwpatient.json.LoginResultJson;
import com.dorrevio.xwpatient.json.MyInfoJson;
import com.dorrevio.xwpatient.json.MyInfoResultJson;
import com.dorrevio.xwpatient.json.OrderListJson;
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.SharePreUtil;
import com.dorrevio.xwpatient.util.T;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;

import org.apache.http.Header;

public class Tab4Fragment extends Fragment{
    private View view;
    private ImageView imageView_icon;
    private TextView txt_material;
    private TextView balance;
    private LinearLayout linearLayout_generalize;
    private ImageView imageView_setting;
    private TextView txt_autonym_attestation;
    private RelativeLayout relativeLayout_all_order;
    private LinearLayout linearLayout_attention;
    private LinearLayout linearLayout_fans;
    private LinearLayout linearLayout_release;
    private LinearLayout linearLayout_my_collect;
    private RelativeLayout relativeLayout_wallet;
    private RelativeLayout order_wait;
    private RelativeLayout order_payed;
    private RelativeLayout order_finish;
    private RelativeLayout order_refund;
    private TextView txt_userName;
    private Gson gson;
    private MyHandler handler;
    private TextView txt_my_attention;
    private TextView txt_me_fans;
    private TextView txt_my_collect;
    private TextView txt_my_publish;
    private TextView txt_unpaid;
    private TextView txt_havePaid;
    private TextView txt_offTheStocks;
    private TextView txt_refund;
    private TextView txt_balance;
    /**
     * Last profile reply stored by handler case 99; it stays null until that reply arrives, and
     * the click listener checks it before opening the verification or wallet screens.
     */
    private MyInfoJson myInfoJson;
    private TextView txt_isAauthentication;
    private LinearLayout linearLayout_my_case;
    private LinearLayout linearLayout_my_caichao;
    /**
     * Badge counters for waiting, paid, finished and refund orders. Case 104 zeroes them before
     * setShowRed recounts, so repeated resumes do not add onto earlier totals.
     */
    private int wait_num;
    private int payed_num;
    private int finish_num;
    private int freund_num;
    private OrderMultipurposeRequest orderMultipurposeRequest;
    /**
     * Host activity captured in onAttach; it is told true when any order badge count is above zero
     * and false otherwise.
     */
    public ShowRedPoint showRed;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run after this inflation because every findViewById in it searches this
        // view.
        view = inflater.inflate(R.layout.fragment_tab4,null);
        initView();
        return view;
    }
    /**
     * Puts the name into the fragment's arguments bundle, which the framework keeps when it
     * recreates the fragment.
     */
    public static Tab4Fragment newInstance(String name){
        Bundle arguments = new Bundle();
        arguments.putString("name", name);
        Tab4Fragment tabFragment = new Tab4Fragment();
        tabFragment.setArguments(arguments);
        return tabFragment;
    }
    /**
     * Callback the host activity must implement; setShowRed and the empty-list branch of handler
     * case 104 call process to show or hide the red dot.
     */
    public interface ShowRedPoint {
        void process(boolean isShow);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time if the host lacks the callback, so showRed is set before any
        // handler message can reach it.
        if (activity instanceof ShowRedPoint) {
            showRed = (ShowRedPoint) activity;
        } else {
            throw new IllegalArgumentException(
                    "activity must implements FragmentInteraction");
        }
    }
    private void initView() {
        gson = new Gson();
        // A Handler built without a Looper binds to the current thread's Looper; created here
        // during onCreateView, that is the main thread, so messages posted from network callbacks
        // update views on that thread.
        handler = new MyHandler();
        orderMultipurposeRequest = new OrderMultipurposeRequest();

        imageView_icon = (ImageView) view.findViewById(R.id.icon_tab4);
        txt_material = (TextView) view.findViewById(R.id.material);
        balance = (TextView)view.findViewById(R.id.balance);
        linearLayout_generalize = (LinearLayout) view.findViewById(R.id.generalize);
        imageView_setting = (ImageView) view.findViewById(R.id.setting);
        txt_autonym_attestation = (TextView) view.findViewById(R.id.autonym_attestation);
        linearLayout_attention = (LinearLayout) view.findViewById(R.id.attention_tab4);
        linearLayout_fans = (LinearLayout) view.findViewById(R.id.fans);
        linearLayout_release = (LinearLayout) view.findViewById(R.id.release);
        linearLayout_my_collect = (LinearLayout) view.findViewById(R.id.my_collect);
        relativeLayout_wallet = (RelativeLayout)view.findViewById(R.id.wallet);
        relativeLayout_all_order = (RelativeLayout) view.findViewById(R.id.all_order);
        order_wait = (RelativeLayout)view.findViewById(R.id.order_wait);
        order_payed = (RelativeLayout)view.findViewById(R.id.order_payed);
        order_finish = (RelativeLayout)view.findViewById(R.id.order_finish);
        order_refund = (RelativeLayout)view.findViewById(R.id.order_refund);
        linearLayout_my_case = (LinearLayout)view.findViewById(R.id.my_case);
        linearLayout_my_caichao = (LinearLayout)view.findViewById(R.id.caichao);
        txt_userName = (TextView) view.findViewById(R.id.userName_tab4);
        txt_my_attention = (TextView)view.findViewById(R.id.my_attention);
        txt_me_fans = (TextView)view.findViewById(R.id.me_fans);
        txt_my_collect = (TextView)view.findViewById(R.id.txt_my_collect);
        txt_my_publish = (TextView)view.findViewById(R.id.my_publish);
        txt_unpaid = (TextView)view.findViewById(R.id.unpaid);
        txt_havePaid = (TextView)view.findViewById(R.id.havePaid);
        txt_offTheStocks = (TextView)view.findViewById(R.id.offTheStocks);
        txt_refund = (TextView)view.findViewById(R.id.refund_tab4);
        txt_balance = (TextView)view.findViewById(R.id.balance_tab4);
        txt_isAauthentication = (TextView)view.findViewById(R.id.isAauthentication);
        // Every clickable view shares one listener that branches on which view was tapped.
        txt_material.setOnClickListener(onClickListener);
        linearLayout_generalize.setOnClickListener(onClickListener);
        imageView_setting.setOnClickListener(onClickListener);
        txt_autonym_attestation.setOnClickListener(onClickListener);
        linearLayout_attention.setOnClickListener(onClickListener);
        linearLayout_fans.setOnClickListener(onClickListener);
        linearLayout_release.setOnClickListener(onClickListener);
        linearLayout_my_collect.setOnClickListener(onClickListener);
        relativeLayout_wallet.setOnClickListener(onClickListener);
        relativeLayout_all_order.setOnClickListener(onClickListener);
        linearLayout_my_case.setOnClickListener(onClickListener);
        linearLayout_my_caichao.setOnClickListener(onClickListener);
        imageView_icon.setOnClickListener(onClickListener);
        order_finish.setOnClickListener(onClickListener);
        order_payed.setOnClickListener(onClickListener);
        order_refund.setOnClickListener(onClickListener);
        order_wait.setOnClickListener(onClickListener);
        txt_userName.setOnClickListener(onClickListener);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Logged-in path: the cached name and avatar from Config.userInfo are shown at once, then
        // counts, verification state and orders are refreshed from the server.
        if(Config.isLogin){
            txt_userName.setText(Config.userInfo.getUserName());
            if (Config.userInfo.getHeadUrl() != null) {
                // Splitting on "?" and keeping element 0 drops any query string, e.g. "a.jpg?v=3"
                // becomes "a.jpg"; a URL with no "?" passes through unchanged.
                BitmapUtils.GLideLoadURLImage(getContext(), Config.userInfo.getHeadUrl().split("\\?")[0], R.drawable.default_img,imageView_icon , true);
            }
            // While logged in the name is disabled, so tapping it no longer reaches the listener;
            // the logged-out branch below re-enables it as a login prompt.
            txt_userName.setEnabled(false);
            findMyOwnRequest();
            idDCradInfoAPIFindAuditProcessRequest();
            // The handler is passed in so the order reply can reach handler case 104.
            orderMultipurposeRequest.getMyOrderAllRequest(getContext(), 0, 1, handler);
        }else {
            // Logged-out path only resets the avatar and shows a "log in now" prompt; no request
            // is sent and the count and badge views are not cleared here.
            BitmapUtils.GLideLoadResImage(getContext(), R.drawable.default_img, R.drawable.fail_1,imageView_icon, true);
            txt_userName.setText("立即登录");
            txt_userName.setEnabled(true);
        }
    }


    //实名认证
    private void idDCradInfoAPIFindAuditProcessRequest(){
        // Posts the user code to the audit-process endpoint; a successful reply is parsed to
        // AutonymAttestationJson and sent as message 112, so the name update runs on the handler's
        // thread.
        RequestParams reqParam = new RequestParams();
        reqParam.put("userCode", Config.userInfo.getUserCode());
        RestClientUtil.post("/idDCradInfoAPI/findAuditProcess", reqParam, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                Gson gson = new Gson();
                handler.obtainMessage(112, gson.fromJson(data, AutonymAttestationJson.class)).sendToTarget();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure only shows a short "server is having a moment, try again later" toast;
                // no message is posted, so the views keep their previous values.
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    /**
     * The item extra carries the order category; the click listener passes 0 for all orders, 1
     * waiting, 2 paid, 3 finished and 4 refund.
     */
    private void gotoOrderActivity(int item) {
        Intent intent = new Intent(getContext(),MyOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("item",item);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Dispatches on msg.what. Codes 99, 104 and 112 carry parsed JSON in msg.obj, and any other
     * code is ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 99:
                    myInfoJson = (MyInfoJson) msg.obj;
                    // Views change only when status is 1; any other status leaves them as they
                    // were, though the reply is still kept in myInfoJson.
                    if(myInfoJson.getStatus()==1){
                        MyInfoResultJson myInfoResultJson = myInfoJson.getResult();
                        // Concatenating with "" makes the argument a String, so setText treats it
                        // as text whatever type the getter returns.
                        txt_my_attention.setText(""+myInfoResultJson.getMyAttention());
                        txt_me_fans.setText(""+myInfoResultJson.getMeFans());
                        txt_my_collect.setText(""+myInfoResultJson.getMyCollection());
                        txt_my_publish.setText(""+myInfoResultJson.getMyPublish());
                        // "##0.00" keeps at least one integer digit and exactly two decimals, so a
                        // balance of 12.5 is shown as "12.50 元" and 0 as "0.00 元". A null balance
                        // leaves the earlier text in place.
                        DecimalFormat moneyFormat = new DecimalFormat("##0.00");
                        if(myInfoResultJson.getBalance() != null){
                            String amount = moneyFormat.format(Float.valueOf(myInfoResultJson.getBalance()));
                            balance.setText(amount + " 元");
                        }

                        // Verification values 0 to 3 each pick a status string. Only 0 and 2 also
                        // relabel the verification entry, to "not verified" and "verified". The
                        // click listener uses the same values to choose which screen to open.
                        if(myInfoResultJson.getIsAauthentication()==0){
                            txt_isAauthentication.setText(R.string.my_char14);
                            txt_autonym_attestation.setText("未实名认证");
                        }else if (myInfoResultJson.getIsAauthentication() == 1) {
                            txt_isAauthentication.setText(R.string.my_char18);
                        }else if (myInfoResultJson.getIsAauthentication() == 2) {
                            txt_isAauthentication.setText(R.string.my_char19);
                            txt_autonym_attestation.setText("已实名认证");
                        }else if (myInfoResultJson.getIsAauthentication() == 3) {
                            txt_isAauthentication.setText(R.string.my_char21);
                        }
                    }
                    break;
                case 104:
                    OrderListJson orderListJson = (OrderListJson) msg.obj;
                    // Counters are reset before counting, so a second order reply starts from zero
                    // instead of adding to the first.
                    wait_num = 0;
                    payed_num = 0;
                    finish_num = 0;
                    freund_num = 0;
                    if(orderListJson.getStatus()==1){
                        // A non-empty list goes to setShowRed for counting. An empty list hides
                        // all four badges and clears the red dot. A status other than 1 zeroes the
                        // counters but leaves the badges and the dot untouched.
                        if(orderListJson.getResult().getContent().size()>0){
                            setShowRed(orderListJson);
                        }else{
                            showRed.process(false);
                            txt_unpaid.setVisibility(View.GONE);
                            txt_havePaid.setVisibility(View.GONE);
                            txt_offTheStocks.setVisibility(View.GONE);
                            txt_refund.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 112:
                    AutonymAttestationJson json = (AutonymAttestationJson) msg.obj;
                    // Only processCode 2 changes anything. The name from the ID-card record
                    // replaces both the displayed and the cached user name. The updated userInfo
                    // is then stored through SharePreUtil under XW_PRE and LOGIN_USER.
                    if (json.getStatus() == 1)
                        if (json.getResult().getProcessCode() == 2) {
                            txt_userName.setText(json.getResult().getIdCardInfoEntity().getUserName());
                            Config.userInfo.setUserName(json.getResult().getIdCardInfoEntity().getUserName());
                            SharePreUtil.putObject("XW_PRE", XWPatientApplication.context, "LOGIN_USER", LoginResultJson.class, Config.userInfo);
                        }
                    break;
            }
        }

    }
    /**
     * Tallies orders by type and status, then sets each badge and the red dot. For example, orders
     * RESERVATION/1, COUNSEL/1 and COUNSEL_REFUND/3 give wait 2 and refund 1. The unpaid badge
     * then shows "2" and the refund badge "1", the other two are hidden, and process(true) is
     * called. Types other than these four count toward nothing.
     */
    private void setShowRed(OrderListJson orderListJson) {
        for(int i =0;i< orderListJson.getResult().getContent().size() ;i++){
            String type = orderListJson.getResult().getContent().get(i).getOrderType();
            int status = orderListJson.getResult().getContent().get(i).getStatus();
            // && binds tighter than ||, so this reads (RESERVATION and status 1) or (COUNSEL and
            // status 1). The next two tests work the same way for statuses 2 and 3, while refund
            // types are counted whatever their status.
            if(type.equals("RESERVATION")&&status == 1||type.equals("COUNSEL")&&status == 1){
                wait_num++;
            }
            if(type.equals("RESERVATION")&&status == 2||type.equals("COUNSEL")&&status ==2){
                payed_num++;
            }
            if(type.equals("RESERVATION")&&status == 3||type.equals("COUNSEL")&&status==3){
                finish_num++;
            }
            if(type.equals("RESERVATION_REFUND")||type.equals("COUNSEL_REFUND")){
                freund_num++;
            }
        }
        // Counters only ever increase from zero, so each badge is hidden at zero and shows its
        // count otherwise.
        if(wait_num == 0){
            txt_unpaid.setVisibility(View.GONE);
        }else if(wait_num > 0){
            txt_unpaid.setText("" + wait_num);
            txt_unpaid.setVisibility(View.VISIBLE);
        }
        if(payed_num == 0){
            txt_havePaid.setVisibility(View.GONE);
        }else if(payed_num > 0){
            txt_havePaid.setVisibility(View.VISIBLE);
            txt_havePaid.setText("" + payed_num);
        }
        if(finish_num == 0){
            txt_offTheStocks.setVisibility(View.GONE);
        }else if(finish_num > 0){
            txt_offTheStocks.setVisibility(View.VISIBLE);
            txt_offTheStocks.setText("" + finish_num);
        }
        if(freund_num == 0){
            txt_refund.setVisibility(View.GONE);
        }else if(freund_num > 0){
            txt_refund.setVisibility(View.VISIBLE);
            txt_refund.setText("" + freund_num);
        }
        // The red dot follows the sum of all four counts; e.g. 2 + 0 + 0 + 1 = 3 turns it on.
        int num = wait_num + payed_num + finish_num + freund_num;
        if(num == 0){
            showRed.process(false);
        }else if(num > 0){
            showRed.process(true);
        }
    }
    private void findMyOwnRequest(){
        // Same request pattern as the audit lookup, but the reply goes out as message 99 and is
        // parsed with the gson field created in initView.
        RequestParams reqParam = new RequestParams();
        reqParam.put("userCode", Config.userInfo.getUserCode());
        RestClientUtil.post("/myOwn/findMyOwn", reqParam, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                handler.obtainMessage(99,gson.fromJson(data,MyInfoJson.class)).sendToTarget();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any tap from a logged-out user opens LoginActivity before the per-view branches, so
            // the branches below run only while logged in.
            if(!Config.isLogin){
                startActivity(new Intent(getContext(), LoginActivity.class));
                return;
            }
            if(txt_material ==  v){
                Intent intent = new Intent(getContext(),MaterialActivity.class);
                startActivity(intent);
            }else if(txt_userName == v){
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
            else if(relativeLayout_all_order == v){
                gotoOrderActivity(0);
            }else if(order_finish == v){
                gotoOrderActivity(3);
            }else if(order_payed == v){
                gotoOrderActivity(2);
            }else if(order_wait == v){
                gotoOrderActivity(1);
            }else if(order_refund == v){
                gotoOrderActivity(4);
            }else if(linearLayout_generalize == v){
                Intent intent = new Intent(getContext(), AlarmMeActivity.class);
                startActivity(intent);
            }
            else if (imageView_setting == v) {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            }else if (v == txt_autonym_attestation) {
                // Ignores the tap until case 99 has stored a profile with a result, because the
                // target screen depends on its verification value.
                if (myInfoJson == null || myInfoJson.getResult() == null) {
                    return;
                }
                // A verification value outside 0 to 3 opens nothing.
                switch (myInfoJson.getResult().getIsAauthentication()){
                    case 0:
                        Intent intent = new Intent(getContext(), AutonymAttestationActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(getContext(), UnderReviewActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(getContext(), FinishReviewActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(getContext(), NothingUnderReviewActivity.class);
                        startActivity(intent);
                        break;
                }
            } else if (linearLayout_attention == v) {
                Intent intent = new Intent(getContext(), AttentionActivity.class);
                startActivity(intent);
            } else if (linearLayout_fans == v) {
                Intent intent = new Intent(getContext(), MyFansUserActivity.class);
                startActivity(intent);
            } else if (linearLayout_release == v) {
                Intent intent = new Intent(getContext(), MyReleaseActivity.class);
                startActivity(intent);
            } else if (linearLayout_my_collect == v) {
                Intent intent = new Intent(getContext(), MyCollectActivity.class);
                startActivity(intent);
            } else if (relativeLayout_wallet == v) {
                // The wallet screen needs the loaded verification value, passed as the
                // "Authentication" extra, so the tap is ignored until the profile reply has
                // arrived.
                if (myInfoJson == null || myInfoJson.getResult() == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), PatientWalletActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("Authentication",myInfoJson.getResult().getIsAauthentication());
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (v == linearLayout_my_case) {
                Intent intent = new Intent(getContext(), CaseActivity.class);
                startActivity(intent);
            } else if (imageView_icon == v) {
                if(!Config.isLogin){
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            } else if (linearLayout_my_caichao == v){
                Intent intent = new Intent(getContext(), ColorUltrasoundActivity.class);
                startActivity(intent);
            }
        }
    };
}
