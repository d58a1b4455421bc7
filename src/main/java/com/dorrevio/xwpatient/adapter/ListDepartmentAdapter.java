/*
 * Shows one department name per row from the list given at construction. The list is held by
 * reference, so changes to it appear only after the owner calls notifyDataSetChanged.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.json.DepartmentItemJson;

import java.util.List;

/**
 * 描    述：医院科室列表适配器，点击由 SeekDepartmentActivity 处理
 */
public class ListDepartmentAdapter extends BaseAdapter {

    private Context context;
    private List<DepartmentItemJson> departmentItemJsons;

    public ListDepartmentAdapter(Context context, List<DepartmentItemJson> departmentItemJsons) {
        this.context = context;
        this.departmentItemJsons = departmentItemJsons;
    }

    @Override
    public int getCount() {
        // The list must not be null. An empty list gives no rows and, unlike the single-prompt
        // adapters, no prompt text.
        return departmentItemJsons.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the DepartmentItemJson itself, so a click listener can read the chosen
        // department through the adapter.
        return departmentItemJsons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation. The name is rewritten on every call, so a reused row never
        // shows a stale department.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_department_item, parent, false);
        }
        TextView txt_name = (TextView) convertView.findViewById(R.id.name);
        txt_name.setText(departmentItemJsons.get(position).getName());
        return convertView;
    }
}
