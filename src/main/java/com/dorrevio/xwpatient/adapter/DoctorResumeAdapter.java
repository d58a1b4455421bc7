/*
 * Binds one introduction string to a single row. getView inflates adapter_doctor_resume only when
 * the list passes no recycled view, then rewrites the text on every call, using a placeholder when
 * the string is null or empty.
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
 * 描    述：医生详情“简介”页，只有一行，显示医生简介
 */
public class DoctorResumeAdapter extends BaseAdapter {

    private Context context;
    private String introduction;

    public DoctorResumeAdapter(Context context, String introduction) {
        this.context = context;
        this.introduction = introduction;
    }

    @Override
    public int getCount() {
        // The count is fixed at one, so the placeholder row still appears when there is no
        // introduction.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw introduction for any position, which may be null even though the row
        // shows the placeholder.
        return introduction;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_doctor_resume, parent, false);
        }
        TextView txt_introduction = (TextView) convertView.findViewById(R.id.introduction);
        // Null and empty both count as missing; a whitespace-only introduction is shown as it is.
        txt_introduction.setText(introduction != null && !introduction.isEmpty() ? introduction : "暂无简介");
        return convertView;
    }
}
