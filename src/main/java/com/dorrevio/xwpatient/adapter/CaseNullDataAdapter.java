/*
 * getCount is fixed at 1 and getItem returns null, so the adapter carries no data; getView only
 * writes the stored text into the text view of adapter_null_data.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;

/**
 * 描    述：病历列表为空时的提示行；其他只有一行空提示的列表继承它，换上各自的提示文字
 */
public class CaseNullDataAdapter extends BaseAdapter {

    private Context context;
    private String text;

    public CaseNullDataAdapter(Context context) {
        this(context, "暂无病历");
    }

    protected CaseNullDataAdapter(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public int getCount() {
        // This is one row whatever data the screen has, and subclasses override it to show more.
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
        // The text is set on every call, so a reused row still shows this adapter's message.
        TextView txt_text = (TextView) convertView.findViewById(R.id.text);
        txt_text.setText(text);
        return convertView;
    }
}
