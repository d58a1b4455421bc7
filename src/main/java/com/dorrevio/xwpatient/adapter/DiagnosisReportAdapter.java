/*
 * Lists diagnosis results, one row each showing the result image, a label chosen from the result
 * string, and the probability as a percentage with one decimal. Tapping a row reports its position
 * through ClickBack.getSelectItem. Every position gets its own view type, so a recycled holder is
 * only rebound to the position it was created for.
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
import com.bumptech.glide.Glide;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.json.TwoAnalysisJson;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;

import java.math.BigDecimal;
import java.util.List;

public class DiagnosisReportAdapter extends BaseRecyclerAdapter<DiagnosisReportAdapter.SimpleAdapterViewHolder> {
    private int mSelectedPos = 0;
    private int largeCardHeight;
    private int smallCardHeight;
    private List<TwoAnalysisJson.ResultBean> datas;
    private Context context;
    private ClickBack clickBack;

    public DiagnosisReportAdapter(Context context, List<TwoAnalysisJson.ResultBean> datas, ClickBack clickBack) {
        this.datas = datas;
        this.context = context;
        this.clickBack = clickBack;
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        Glide.with(context).load(datas.get(position).getImg_url()).into(holder.image_item);
        // getProb() must parse as a double, or parseDouble throws; the fraction is then scaled to
        // a percentage.
        Double num = Double.parseDouble(datas.get(position).getProb()) * 100;
        // Rounds half-up to one decimal place, e.g. "0.12345" becomes 12.345 and then 12.3.
        double newNum = new BigDecimal(num).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Only the cancer branch sets a text colour, and a result string matching none of the
        // three branches leaves the label as it was. This stays correct because each holder only
        // serves its own position.
        if ("cancer".equals(datas.get(position).getResult())) {
            holder.percentage_text.setText("恶性病变:");
            holder.percentage_text.setTextColor(context.getResources().getColor(R.color.color_red01));
        } else if ("no_cancer".equals(datas.get(position).getResult())) {
            holder.percentage_text.setText("非恶性病变:");
        } else if ("other_place".equals(datas.get(position).getResult())) {
            holder.percentage_text.setText("其他:");
        }
        // The double prints with its decimal part, e.g. 25.0 shows as "25.0%".
        holder.percentage.setText(newNum + "%");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack.getSelectItem(position);
            }
        });
    }


    /**
     * Returning the position gives every row a distinct type, which keeps the per-row label colour
     * set in onBindViewHolder from carrying over to other rows.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        //不可复用此方法
        return position;
    }

    @Override
    public int getAdapterItemCount() {
        // Same value as datas.size(), and 0 for an empty list.
        return datas.size() > 0 ? datas.size() : 0;
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // isItem false skips the view lookups, so a holder built here has null fields.
        return new SimpleAdapterViewHolder(view, false);
    }

    /**
     * Ignores its argument and only asks the RecyclerView to rebind every row from datas as it
     * currently stands.
     */
    public void setData(List<Integer> list) {
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_view, parent, false);
        // true makes the holder find the three views that onBindViewHolder writes to.
        SimpleAdapterViewHolder holder = new SimpleAdapterViewHolder(v, true);
        return holder;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView percentage;
        TextView percentage_text;
        ImageView image_item;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                percentage = (TextView) itemView.findViewById(R.id.percentage);
                percentage_text = (TextView) itemView.findViewById(R.id.percentage_text);
                image_item = (ImageView) itemView.findViewById(R.id.image_item);
            }
        }
    }
}
