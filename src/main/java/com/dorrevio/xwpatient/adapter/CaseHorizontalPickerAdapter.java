/*
 * Renders a horizontal strip of case types, each cell showing its type name. The cell whose code
 * equals the typeCode given at construction is marked: its image is visible and its text uses
 * color_gray02. All other cells hide the image and use color_gray03. Cells are recycled through a
 * ViewHolder kept in the view tag.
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
import com.dorrevio.xwpatient.json.CaseTypeResultJson;

import java.util.List;

/**
 * 描    述：进展和诊断适配器
 */
public class CaseHorizontalPickerAdapter extends BaseAdapter {

    private Context context;

    /**
     * Code of the selected type; it is only set in the constructor, so a different selection needs
     * a new adapter.
     */
    private String typeCode;

    private  List<CaseTypeResultJson> caseTypeResultJsons;

    public CaseHorizontalPickerAdapter(Context context,
                                       List<CaseTypeResultJson> caseTypeResultJsons,
                                       String typeCode) {
        this.context = context;
        this.typeCode = typeCode;
        this.caseTypeResultJsons = caseTypeResultJsons;
    }

    @Override
    public int getCount() {
        return caseTypeResultJsons.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the type object; callers needing the entry must index
        // the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String classly = caseTypeResultJsons.get(position).getTypeName();
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_case_horizontal_picker, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //显示分类
        holder.txt_item.setText(classly);

        // Both branches set visibility and color, so a recycled cell never keeps a stale
        // highlight. Example: with typeCode "B", only the entry whose code is "B" is marked.
        if (caseTypeResultJsons.get(position).getCode().equals(typeCode)) {
            holder.txt_image.setVisibility(View.VISIBLE);
            holder.txt_item.setTextColor(context.getResources().getColor(R.color.color_gray02));
        } else {
            holder.txt_image.setVisibility(View.GONE);
            holder.txt_item.setTextColor(context.getResources().getColor(R.color.color_gray03));
        }

        return convertView;
    }

    class ViewHolder{

        public TextView txt_item;

        public  ImageView txt_image;

        public ViewHolder(View itemView) {
            txt_item = (TextView) itemView.findViewById(R.id.item);
            txt_image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
