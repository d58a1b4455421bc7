/*
 * Calls the wallet endpoints for the current user through RestClientUtil.post and delivers parsed
 * results to the Handler. It sends wallet info as 113 with WalletResultJson, a page of
 * transactions as 114 with SerialJson, the bank card list as 2 with BankCarListJson, and an added
 * card as 1 with AddBankCardJson. The user code is read from Config.userInfo on each call. No
 * failure sends a message; each one only shows a toast, so the handler sees nothing.
 */
package com.dorrevio.xwpatient.request;

import android.content.Context;
import android.os.Handler;

import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.json.AddBankCardJson;
import com.dorrevio.xwpatient.json.BankCarListJson;
import com.dorrevio.xwpatient.json.SerialJson;
import com.dorrevio.xwpatient.json.WalletResultJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 钱包请求：113 钱包信息，114 流水分页，2 银行卡列表，1 添加银行卡。
 */
public class MyWalletRequest {

    private Context context;
    private Gson gson;

    public MyWalletRequest(Context context) {
        this.context = context;
        gson = new Gson();
    }

    //获取钱包信息（余额、钱包编号）
    public void getWalletInfoRequest(final Handler handler) {

        RequestParams params = new RequestParams();
        params.put("userCode", Config.userInfo.getUserCode());

        RestClientUtil.post("/wallet/getWalletInfo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                // Parsed into WalletResultJson, so the balance is read through
                // getResult().getTotalIntegral().
                handler.obtainMessage(113, gson.fromJson(result, WalletResultJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //钱包流水分页，type：0 全部，1 收入，2 支出
    public void serialApiFindPageRequest(int number, int type, final Handler handler) {

        RequestParams params = new RequestParams();
        params.put("userCode", Config.userInfo.getUserCode());
        // The page index is sent exactly as the caller gives it; no base or bounds are applied
        // here.
        params.put("number", number);
        // SerialContent.serialType uses the same 1 and 2 codes on each returned record.
        params.put("type", type);

        RestClientUtil.post("/serial/findPage", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                // The page's records are at result.content of the parsed SerialJson.
                handler.obtainMessage(114, gson.fromJson(result, SerialJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //获取当前用户的银行卡列表
    public void findAllByUserCodeRequest(final Handler handler) {

        RequestParams params = new RequestParams();
        params.put("userCode", Config.userInfo.getUserCode());

        RestClientUtil.post("/bankCard/findAllByUserCode", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                // what 2 is also used by CaseRequest and RecommendDoctorRequest for other types,
                // so the handler must know which request it made.
                handler.obtainMessage(2, gson.fromJson(result, BankCarListJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //添加银行卡
    public void addBankRequest(String walletCode, String name, String bankName, String number, final Handler handler) {

        RequestParams params = new RequestParams();
        // Keyed by walletCode rather than userCode, unlike the other calls in this class.
        params.put("walletCode", walletCode);
        params.put("name", name);
        params.put("bankName", bankName);
        // The card number is sent as a string, so leading zeros are kept.
        params.put("number", number);

        RestClientUtil.post("/bankCard/addBankCard", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                handler.obtainMessage(1, gson.fromJson(result, AddBankCardJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
