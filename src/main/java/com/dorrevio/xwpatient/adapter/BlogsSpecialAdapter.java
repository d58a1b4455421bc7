package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.json.SpecialColumnJson;

import java.util.List;

/**
 * 描    述：博客专栏列表，显示各专栏的名称；没有专栏时只显示空提示行
 */
public class BlogsSpecialAdapter extends BaseAdapter {

    private Context context;
    private List<SpecialColumnJson.ContentBean> columns;

    public BlogsSpecialAdapter(Context context) {
        this(context, null);
    }

    public BlogsSpecialAdapter(Context context, List<SpecialColumnJson.ContentBean> columns) {
        this.context = context;
        this.columns = columns;
    }

    private boolean noColumns() {
        return columns == null || columns.isEmpty();
    }

    @Override
    public int getCount() {
        return noColumns() ? 1 : columns.size();
    }

    @Override
    public Object getItem(int position) {
        return noColumns() ? null : columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        //专栏没有详情页，各行均不可点击
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_null_data, parent, false);
        }
        TextView txt_text = (TextView) convertView.findViewById(R.id.text);
        txt_text.setText(noColumns() ? "暂无专栏" : columns.get(position).getName());
        return convertView;
    }
}
