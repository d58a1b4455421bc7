/*
 * Fills a BaseAdapter list with recommended doctors, showing each one's head image, name, honour,
 * introduction and a follow label. getView recycles rows through a ViewHolder kept in the view
 * tag. When getIsAttention is not 1, tapping the label opens a PopAddAttentionView anchored at it.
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
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.view.PopAddAttentionView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference. Count, items and rows all index into it directly.
     */
    private List<DoctorListResultJson> doctorListResultJsons;

    public RecommendAdapter(Context context, List<DoctorListResultJson> doctorListResultJsons) {
        this.context = context;
        this.doctorListResultJsons = doctorListResultJsons;
    }

    @Override
    public int getCount() {
        return doctorListResultJsons.size();
    }

    @Override
    public Object getItem(int position) {
        return doctorListResultJsons.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable across list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when given and takes its ViewHolder from the tag, so findViewById runs
     * only once per inflated row. Every field is rewritten on each call, because a recycled row
     * still shows the previous doctor's data.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final DoctorListResultJson doctorListResultJson = doctorListResultJsons.get(position);
        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_recommend, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Universal Image Loader's shared instance loads the URL into the icon view.
        ImageLoader.getInstance().displayImage(doctorListResultJson.getHeadUrl(), viewHolder.imageView_icon);
        viewHolder.txt_doctor_name.setText(doctorListResultJson.getName());
        viewHolder.txt_level.setText(doctorListResultJson.getHonour());
        viewHolder.txt_desc.setText(doctorListResultJson.getIntroduction());
        // Only a value of 1 selects the first label in gray with no click action. Any other value
        // gets the second label in blue and a popup on tap.
        if (doctorListResultJson.getIsAttention() == 1) {
            viewHolder.txt_attention.setText("已关注");
            viewHolder.txt_attention.setTextColor(context.getResources().getColor(R.color.color_gray03));
            // recycled views may still carry the listener of a previous row
            viewHolder.txt_attention.setOnClickListener(null);
        } else {
            viewHolder.txt_attention.setText("+ 关注");
            viewHolder.txt_attention.setTextColor(context.getResources().getColor(R.color.color_blue01));
            viewHolder.txt_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopAddAttentionView popAddAttentionView = new PopAddAttentionView(context);
                    popAddAttentionView.openPopupWindow(v);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView txt_attention;
        ImageView imageView_icon;
        TextView txt_doctor_name;
        TextView txt_level;
        TextView txt_desc;

        public ViewHolder(View view) {
            txt_attention = (TextView) view.findViewById(R.id.attention);
            imageView_icon = (ImageView) view.findViewById(R.id.icon);
            txt_doctor_name = (TextView) view.findViewById(R.id.doctor_name);
            txt_level = (TextView) view.findViewById(R.id.level);
            txt_desc = (TextView) view.findViewById(R.id.desc);
        }
    }
}
