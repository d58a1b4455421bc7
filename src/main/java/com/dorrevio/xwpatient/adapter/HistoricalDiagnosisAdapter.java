/*
 * Lists diagnosis results. Each row shows the upload time and either a malignant or a
 * non-malignant label with a matching icon, and a single empty-data row is shown when the list is
 * empty. The row type is 1 whenever the list has entries and 0 otherwise. onCreateViewHolder and
 * onBindViewHolder both switch on that type, so the holder built and the holder cast always agree
 * for an unchanged list. A row tap passes the bound position to ClickBack.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.json.DiagnosisListJson;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;

import java.util.List;

public class HistoricalDiagnosisAdapter extends BaseRecyclerAdapter {
    private int largeCardHeight;
    private int smallCardHeight;
    private Context context;
    private ClickBack clickBack;
    private int mSelectedPos = 0;
    private List<DiagnosisListJson.ResultBean> datas;

    public HistoricalDiagnosisAdapter(Context context, ClickBack clickBack, List<DiagnosisListJson.ResultBean> datas) {
        this.clickBack = clickBack;
        this.datas = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_data_view, parent, false);
                holder = new SimpleAdapterViewHolder0(view, true);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diagnosis_view, parent, false);
                holder = new SimpleAdapterViewHolder(view, true);
                break;
        }
        return holder;
    }

    // 0: no data, 1: diagnosis item
    @Override
    public int getAdapterItemViewType(int position) {
        // The type depends only on the list size, not on position: with 4 results each position is
        // 1, and with none the single placeholder position is 0.
        return datas.size() > 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        switch (getAdapterItemViewType(position)) {
            case 0: {
                SimpleAdapterViewHolder0 emptyHolder = (SimpleAdapterViewHolder0) holder;
                break;
            }
            case 1:
                SimpleAdapterViewHolder simpleAdapterViewHolder = (SimpleAdapterViewHolder) holder;
                if (datas.size() > 0) {
                    // The upload time is shown as the string it arrives in, with no formatting.
                    simpleAdapterViewHolder.time.setText(datas.get(position).getUploadTime());
                    try {
                        int check = Integer.parseInt(datas.get(position).getResultDiagnosis());
                    } catch (NumberFormatException e) {
                    }

                }

                // Only an exact match of the result text with this literal selects the malignant
                // label and icon. Any other text, including a numeric string, falls to the
                // non-malignant branch. equals is called on the result, so it must not be null.
                if (datas.get(position).getResultDiagnosis().equals("有恶性病变")) {
                    simpleAdapterViewHolder.content_text.setText("含有恶性病变");
                    simpleAdapterViewHolder.diagnosis_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.exing));
                } else {
                    simpleAdapterViewHolder.content_text.setText("未见恶性病变");
                    simpleAdapterViewHolder.diagnosis_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.feiexing));
                }

                // The position is fixed when the row is bound, and a click reports that value.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickBack.getSelectItem(position);
                    }
                });
                break;
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Returns 1 for an empty list, so the empty-data row can appear.
        return datas.size() > 0 ? datas.size() : 1;
    }

    /**
     * Triggers a full rebind from datas; the list passed in is not read, so the rows change only
     * through the datas reference given to the constructor.
     */
    public void setData(List<Integer> data) {
        notifyDataSetChanged();
    }

    /**
     * Holds the view references for one diagnosis row, looked up once and only when isItem is
     * true.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView time, content_text;
        ImageView diagnosis_icon;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                time = itemView.findViewById(R.id.time);
                content_text = itemView.findViewById(R.id.content_text);
                diagnosis_icon = itemView.findViewById(R.id.diagnosis_icon);
            }
        }
    }

    public class SimpleAdapterViewHolder0 extends RecyclerView.ViewHolder {
        public SimpleAdapterViewHolder0(View itemView, boolean isItem) {
            super(itemView);
        }
    }
}
