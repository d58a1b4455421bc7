/*
 * Fills a ListView with one row per user from DoctorListResultJson, showing a head photo, name,
 * honour, content and a follow button. Rows are recycled through a ViewHolder kept in the row's
 * tag. Every bind resets the button's text and colors before loading the photo and texts. Tapping
 * the button opens a PopAddAttentionView anchored to it; no tap on the row itself is handled here.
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

public class MyFansUserAdapter extends BaseAdapter {
    private Context context;
    private List<DoctorListResultJson> doctorListResultJsons;

    public MyFansUserAdapter(Context context, List<DoctorListResultJson> doctorListResultJsons) {
        this.context = context;
        this.doctorListResultJsons = doctorListResultJsons;
    }

    @Override
    public int getCount() {
        // Returns the size directly; the list must not be null.
        return doctorListResultJsons.size();
    }

    @Override
    public Object getItem(int position) {
        return doctorListResultJsons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorListResultJson doctorListResultJson = doctorListResultJsons.get(position);
        ViewHolder viewHolder = null;
        // A fresh row is inflated and given a holder; a recycled row already has one in its tag
        // from this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_attention_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Text, text color and background are set on every bind, so each row shows the same
        // follow-button look whichever row's view it reuses.
        viewHolder.txt_no_attention.setText(context.getString(R.string.attention_char3));
        viewHolder.txt_no_attention.setTextColor(context.getResources().getColor(R.color.color_blue01));
        viewHolder.txt_no_attention.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        //添加关注
        viewHolder.txt_no_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built for each tap and anchored at the tapped button; neither the
                // position nor the user is passed to it.
                PopAddAttentionView popAddAttentionView = new PopAddAttentionView(context);
                popAddAttentionView.openPopupWindow(v);
            }
        });

        // No display options are given, so the ImageLoader's configured defaults apply, unlike the
        // round-photo options used in ListDoctorAdapter.
        ImageLoader.getInstance().displayImage(doctorListResultJson.getHeadUrl(), viewHolder.imageView_icon);
        viewHolder.txt_content.setText(doctorListResultJson.getContent());
        viewHolder.txt_honour.setText(doctorListResultJson.getHonour());
        viewHolder.txt_userName.setText(doctorListResultJson.getName());

        return convertView;
    }

    class ViewHolder{
        TextView txt_no_attention;
        TextView txt_userName;
        TextView txt_honour;
        TextView txt_content;
        ImageView imageView_icon;


        public ViewHolder(View view) {
            txt_no_attention = (TextView) view.findViewById(R.id.no_attention);
            txt_userName = (TextView) view.findViewById(R.id.userName);
            txt_honour = (TextView) view.findViewById(R.id.honour);
            txt_content = (TextView) view.findViewById(R.id.content);
            imageView_icon = (ImageView) view.findViewById(R.id.icon);
        }
    }
}
