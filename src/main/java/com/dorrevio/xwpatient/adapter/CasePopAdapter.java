/*
 * Renders a list of strings as rows of adapter_select_item and highlights the row whose index
 * equals select, which is fixed at construction. Rows are recycled through a ViewHolder kept in
 * each view's tag. getView restyles every row because a reused view keeps the look of its last
 * position.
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

import java.util.List;

/**
 * 描    述：文字单选列表适配器（病历类型、阶段、状态，提醒时间，重复方式），标出选中项
 */
public class CasePopAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    /**
     * This is an index into items; a value outside 0 to size minus 1, such as -1, leaves every row
     * unmarked.
     */
    private int select;//选中项

    public CasePopAdapter(Context context, List<String> items, int select) {
        this.context = context;
        this.items = items;
        this.select = select;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_item, parent, false);
            // The holder is created once per inflated view and fetched from the tag afterwards,
            // which avoids repeated findViewById calls.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_item.setText(items.get(position));

        //选中项显示勾选图标
        if (position == select) {
            holder.imageView_image.setVisibility(View.VISIBLE);
            holder.txt_item.setTextColor(context.getResources().getColor(R.color.color_blue01));
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so selected and unselected rows
            // line up.
            holder.imageView_image.setVisibility(View.INVISIBLE);
            holder.txt_item.setTextColor(context.getResources().getColor(R.color.color_gray04));
        }
        return convertView;
    }

    class ViewHolder {
        TextView txt_item;
        ImageView imageView_image;

        public ViewHolder(View view) {
            txt_item = (TextView) view.findViewById(R.id.item);
            imageView_image = (ImageView) view.findViewById(R.id.image);
        }
    }
}
