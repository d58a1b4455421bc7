/*
 * Backs a ListView of wallet transactions, recycling row views through a ViewHolder stored in each
 * view's tag. A record with serial type 1 is shown as income, with the income icon and a plus
 * sign. Every other type is shown as an expense, with a minus sign. Each row also shows the
 * record's update time.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.json.SerialContent;

import java.util.List;

public class WalletDetailAdapter extends BaseAdapter {
    private Context context;
    private List<SerialContent> serialContents;

    public WalletDetailAdapter(Context context, List<SerialContent> serialContents) {
        this.context = context;
        this.serialContents = serialContents;
    }

    @Override
    public int getCount() {
        return serialContents.size();
    }

    @Override
    public Object getItem(int position) {
        return serialContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so ids are stable only while the list order stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SerialContent serialContent=serialContents.get(position);
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; its holder is stored in the tag
        // so that reused rows skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wallet_detail, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The fee is printed as stored, not as an absolute value. For example, a fee of 20 with
        // type 1 shows "+ 20", and the same fee with type 2 shows "- 20".
        if (serialContent.getSerialType()==1) {
            viewHolder.imageView_icon.setImageResource(R.mipmap.shouru);
            viewHolder.txt_fee.setText("+ "+serialContent.getFee());
            viewHolder.txt_desc.setText("收入");
        } else {
            viewHolder.imageView_icon.setImageResource(R.mipmap.zhichu);
            viewHolder.txt_fee.setText("- "+serialContent.getFee());
            viewHolder.txt_desc.setText("支出");
        }
        // Set on both branches, so a recycled row never keeps the time of the record it showed
        // before.
        viewHolder.txt_time.setText(serialContent.getUpdateTime());
        return convertView;
    }

    /**
     * Holds the four child views of adapter_wallet_detail, looked up once per inflated row.
     */
    class ViewHolder {
        TextView txt_desc;
        TextView txt_fee;
        TextView txt_time;
        ImageView imageView_icon;

        public ViewHolder(View view) {
            imageView_icon = (ImageView) view.findViewById(R.id.icon);
            txt_desc = (TextView) view.findViewById(R.id.desc);
            txt_fee = (TextView) view.findViewById(R.id.fee);
            txt_time = (TextView) view.findViewById(R.id.time);
        }
    }
}
