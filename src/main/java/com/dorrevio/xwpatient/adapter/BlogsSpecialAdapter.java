/*
 * Builds on the single-row hint adapter. When columns exist, it writes each column's name into
 * that row layout; without them, it falls back to the one hint row.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.json.SpecialColumnJson;

import java.util.List;

/**
 * 描    述：博客专栏列表，显示各专栏的名称；没有专栏时只显示空提示行。专栏没有详情页，各行均不可点击
 */
public class BlogsSpecialAdapter extends CaseNullDataAdapter {

    private List<SpecialColumnJson.ContentBean> columns;

    public BlogsSpecialAdapter(Context context) {
        this(context, null);
    }

    public BlogsSpecialAdapter(Context context, List<SpecialColumnJson.ContentBean> columns) {
        super(context, "暂无专栏");
        this.columns = columns;
    }

    /**
     * A null list and an empty list both count as no columns.
     */
    private boolean noColumns() {
        return columns == null || columns.isEmpty();
    }

    @Override
    public int getCount() {
        // One row remains when there are no columns so the hint can show, while three columns give
        // three rows.
        return noColumns() ? 1 : columns.size();
    }

    @Override
    public Object getItem(int position) {
        return noColumns() ? null : columns.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent inflates or reuses the row and writes the hint, which is then replaced by the
        // column name when columns exist.
        convertView = super.getView(position, convertView, parent);
        if (!noColumns()) {
            ((TextView) convertView.findViewById(R.id.text)).setText(columns.get(position).getName());
        }
        return convertView;
    }
}
