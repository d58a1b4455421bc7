/*
 * A multi-select adapter that keeps one row view per position in a SparseArray instead of using
 * convertView, so each row's check image and tag survive scrolling. The first getView for a
 * position inflates the row and sets its starting state; later calls only refresh the text on the
 * cached view. Whatever toggles a row works on these cached views, so the selection lives in the
 * views, not in the string list.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;

import java.util.List;

/**
 * 描    述：自定义重复日期多选适配器。勾选状态保存在 select 图标的 tag（"true"/"false"）中，
 * 由 RepetitionActivity 点击时切换；打开时第0项为已选
 */
public class RepetitionCustomAdapter extends BaseAdapter {

    private Context context;
    private List<String> repetitionCustoms;
    /**
     * Keyed by position, this map grows to one entry per row shown and is never cleared, so each
     * row view lives as long as the adapter.
     */
    private SparseArray<View> views = new SparseArray<View>();

    public RepetitionCustomAdapter(Context context, List<String> repetitionCustoms) {
        this.context = context;
        this.repetitionCustoms = repetitionCustoms;
    }

    @Override
    public int getCount() {
        return repetitionCustoms.size();
    }

    @Override
    public Object getItem(int position) {
        return repetitionCustoms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //每个位置保留自己的视图，勾选状态留在各自的视图里
        View view = views.get(position);
        // A cached row is returned even when convertView holds another row, and its select image
        // and tag are left untouched.
        if (view != null) {
            ((TextView) view.findViewById(R.id.item)).setText(repetitionCustoms.get(position));
            return view;
        }
        view = LayoutInflater.from(context).inflate(R.layout.adapter_repetition_custom, parent, false);
        TextView txt_item = (TextView) view.findViewById(R.id.item);
        ImageView imageView_select = (ImageView) view.findViewById(R.id.select);
        txt_item.setText(repetitionCustoms.get(position));
        // Starting state: position 0 is checked with tag "true", and every other position is
        // unchecked with tag "false". These tag strings carry the state from then on.
        if (position == 0) {
            imageView_select.setImageResource(R.mipmap.determine_1);
            imageView_select.setTag("true");
        } else {
            imageView_select.setImageResource(R.mipmap.choose_2);
            imageView_select.setTag("false");
        }
        // Caching after setup means the starting state is applied once per position, not on each
        // redraw.
        views.put(position, view);
        return view;
    }
}
