package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;

/**
 * 描    述：分组内的医生列表。调用方不提供数据，只显示空提示行
 */
public class MyAttentionUserAdapter extends BaseAdapter {

    private Context context;

    public MyAttentionUserAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        //提示行不可点击
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_null_data, parent, false);
        }
        TextView txt_text = (TextView) convertView.findViewById(R.id.text);
        txt_text.setText("该分组暂无医生");
        return convertView;
    }
}
