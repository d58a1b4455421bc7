/*
 * Lists a user's bank cards, each row showing the bank name and the card number passed through
 * HideDataUtil.hideCardNo, on one of three rotating backgrounds. Rows reuse convertView through a
 * ViewHolder stored as the view's tag. Tapping a row's delete label sends a GET to
 * /bankCard/deleteBankCard with the card code. When the response status is 1 the card is removed
 * from the list and the list view redraws; a network failure shows a short retry toast instead.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.json.AddBankCardResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.util.HideDataUtil;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * 类描述：银行卡适配器
 */
public class BankCardAdapter extends BaseAdapter {

    private Context context;

    /**
     * Backing list, held by reference and changed in place when a delete succeeds, so the caller's
     * list loses the card too.
     */
    private List<AddBankCardResultJson> bankCardResultJsonList;

    /**
     * 绑定后台数据
     *
     * @param context
     * @param bankCardResultJsonList
     */
    public BankCardAdapter(Context context, List<AddBankCardResultJson> bankCardResultJsonList) {
        this.context = context;
        this.bankCardResultJsonList = bankCardResultJsonList;
    }

    @Override
    public int getCount() {
        return bankCardResultJsonList.size();
    }

    @Override
    public Object getItem(int position) {
        return bankCardResultJsonList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AddBankCardResultJson addBankCardResultJson = bankCardResultJsonList.get(position);
        ViewHolder holder = null;
        // First use of this row view: inflate it and cache its child views in a holder; later
        // binds find the holder again through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_card, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Cycles three backgrounds by position, e.g. position 4 gives 4 % 3 = 1 and so
        // background_12. The background is set on every bind, so a reused row never keeps its
        // previous card's background.
        int color = position % 3;
        if (color == 0) {
            holder.relativeLayout.setBackgroundResource(R.mipmap.background_11);
        } else if (color == 1) {
            holder.relativeLayout.setBackgroundResource(R.mipmap.background_12);
        } else if (color == 2) {
            holder.relativeLayout.setBackgroundResource(R.mipmap.background_13);
        }
        //显示银行名称和卡号
        holder.txt_bank_name.setText(addBankCardResultJson.getBankName());
        holder.txt_bank_number.setText(HideDataUtil.hideCardNo(addBankCardResultJson.getNumber()));
        /**
         * 删除银行卡
         */
        holder.txt_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //调用service，删除银行卡
                delBankCardRequest(addBankCardResultJson.getCode(), position);
            }
        });
        return convertView;
    }

    /**
     * 删除银行卡
     *
     * @param backCode  卡编号
     * @param position  标记
     */
    private void delBankCardRequest(String backCode, final int position) {
        RequestParams requestParams = new RequestParams();
        // The card object is captured before the request, so the success callback removes that
        // exact object even if positions shift while the request is in flight.
        final AddBankCardResultJson card = bankCardResultJsonList.get(position);

        requestParams.put("backCode", backCode);

        RestClientUtil.get("/bankCard/deleteBankCard", requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Decodes the body with the platform default charset and reads only the
                        // status field through JsonBase.
                        String json = new String(responseBody);

                        Gson gson = new Gson();
                        JsonBase jsonBase = gson.fromJson(json, JsonBase.class);

                        // Any status other than 1 leaves the list unchanged and shows nothing to
                        // the user.
                        if (jsonBase.getStatus() == 1) {
                            bankCardResultJsonList.remove(card);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // The toast uses the application context rather than the adapter's
                        // context.
                        T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                    }
                });
    }


    /**
     * Caches the four child views of adapter_bank_card so each bind skips repeated findViewById
     * lookups.
     */
    class ViewHolder {

        RelativeLayout relativeLayout;
        TextView txt_bank_name;
        TextView txt_del;
        TextView txt_bank_number;

        public ViewHolder(View itemView) {
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relative);
            txt_bank_name = (TextView) itemView.findViewById(R.id.bank_name);
            txt_del = (TextView) itemView.findViewById(R.id.del);
            txt_bank_number = (TextView) itemView.findViewById(R.id.bank_number);
        }
    }
}
