/*
 * Lists cases with name, creation time, type name and a combined status line such as "异常    初诊".
 * Rows are recycled through a ViewHolder that also keeps the status text's original colors, so a
 * row can be reset before an abnormal report paints it red. Tapping a row starts CaseDeseActivity
 * for a result with request code 8000, passing the case code under "code".
 */
package com.dorrevio.xwpatient.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.CaseDeseActivity;
import com.dorrevio.xwpatient.json.CaseResultJson;

import java.util.List;

/**
 * 描    述：病例列表适配器
 */
public class CaseListAdapter extends BaseAdapter {

    private Context context;
    private List<CaseResultJson> caseResultJsons;

    public CaseListAdapter(Context context, List<CaseResultJson> caseResultJsons) {
        this.context = context;
        this.caseResultJsons = caseResultJsons;
    }

    @Override
    public int getCount() {
        return caseResultJsons.size();
    }

    @Override
    public Object getItem(int position) {
        return caseResultJsons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CaseResultJson caseResultJson = caseResultJsons.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_case_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_name.setText(caseResultJson.getCaseName());
        holder.txt_time.setText(caseResultJson.getCreateTime());
        holder.txt_instrument.setText(caseResultJson.getCaseTypeName());

        // phaseState 1 reads 初诊 and 2 reads 复诊; any other value leaves this part empty.
        String div = "";
        if (caseResultJson.getPhaseState() == 1) {
            div = "初诊";
        } else if (caseResultJson.getPhaseState() == 2) {
            div = "复诊";
        }

        //复用的条目先恢复默认颜色
        holder.txt_phaseState.setTextColor(holder.defaultPhaseStateColors);
        // reportStatus 1 reads 正常 and 2 reads 异常 in red; other values leave the text empty and the
        // color at its default. Example: status 2 and phase 1 give "异常    初诊" in red, while status
        // 0 and phase 3 give just the four spaces.
        String desc = "";
        if (caseResultJson.getReportStatus() == 1) {
            desc = "正常";
        } else if (caseResultJson.getReportStatus() == 2){
            desc = "异常";
            holder.txt_phaseState.setTextColor(context.getResources().getColor(R.color.color_red02));
        }

        holder.txt_phaseState.setText(desc + "    " + div);

        // Because startActivityForResult is called on the cast context, the hosting Activity gets
        // the result in onActivityResult with request code 8000; the context must be an Activity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CaseDeseActivity.class);
                intent.putExtra("code", caseResultJson.getCode());
                ((Activity) context).startActivityForResult(intent, 8000);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView txt_instrument;
        TextView txt_time;
        TextView txt_name;
        TextView txt_phaseState;
        /**
         * Captured once in the constructor from the freshly inflated layout, before any red color
         * is applied.
         */
        ColorStateList defaultPhaseStateColors;

        public ViewHolder(View itemView) {
            txt_instrument = (TextView) itemView.findViewById(R.id.instrument);
            txt_time = (TextView) itemView.findViewById(R.id.time);
            txt_name = (TextView) itemView.findViewById(R.id.name);
            txt_phaseState = (TextView) itemView.findViewById(R.id.phaseState);
            defaultPhaseStateColors = txt_phaseState.getTextColors();
        }
    }
}
