/*
 * Feeds a list view of doctors with one extra header row placed ahead of them. Position 0 gets a
 * header layout whose group area opens MyGroupActivity. Every later position maps to list index
 * position minus one and gets a row with the doctor's avatar, name, honour and content. Each
 * getView call inflates a fresh layout, since convertView is not reused.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.MyGroupActivity;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.view.PopNoAttentionView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 描    述：关注适配器
 */
public class AttentionAdapter extends BaseAdapter {

    private Context context;

    /**
     * Doctors shown after the header; list index i appears at adapter position i + 1. The list is
     * held by reference, so changes the owner makes to it show on the next refresh.
     */
    private List<DoctorListResultJson> doctorListResultJsons;

    public AttentionAdapter(Context context,
                            List<DoctorListResultJson> doctorListResultJsons) {
        this.context = context;
        this.doctorListResultJsons = doctorListResultJsons;
    }

    @Override
    public int getCount() {
        // One more than the list size to make room for the header, so an empty list still yields
        // one row, the header.
        return doctorListResultJsons.size() + 1;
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
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Returns the position itself, so in getView only position 0 compares equal to 0 and takes
        // the header branch; positions 1 and up all take the doctor-row branch.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        if (getItemViewType(position) == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_attention_head, null);
            RelativeLayout relativeLayout_my_group = (RelativeLayout) view.findViewById(R.id.my_group);

            relativeLayout_my_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyGroupActivity.class);
                    context.startActivity(intent);
                }
            });
        } else {
            // Shifts back by one for the header: adapter position 3 reads list index 2.
            final DoctorListResultJson doctorListResultJson = doctorListResultJsons.get(position - 1);
            view = LayoutInflater.from(context).inflate(R.layout.adapter_attention_item, null);
            TextView txt_no_attention = (TextView) view.findViewById(R.id.no_attention);
            ImageView imageView_icon = (ImageView) view.findViewById(R.id.icon);
            TextView txt_userName = (TextView) view.findViewById(R.id.userName);
            TextView txt_honour = (TextView) view.findViewById(R.id.honour);
            TextView txt_content = (TextView) view.findViewById(R.id.content);

            // A null entry leaves the inflated layout with its default texts and no click listener
            // on the label.
            if (doctorListResultJson != null) {
                if (doctorListResultJson.getHeadUrl() != null) {
                    ImageLoader.getInstance().displayImage(doctorListResultJson.getHeadUrl(), imageView_icon);
                }

                txt_userName.setText(doctorListResultJson.getName());
                txt_content.setText(doctorListResultJson.getContent());
                txt_honour.setText(doctorListResultJson.getHonour());
                // Only an isAttention value of 1 replaces the label with the attention_char4
                // string; any other value keeps the layout's own text.
                if (doctorListResultJson.getIsAttention() == 1) {
                    txt_no_attention.setText(context.getString(R.string.attention_char4));
                }

                txt_no_attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new popup object is built on each click and anchored to the tapped
                        // label.
                        PopNoAttentionView popNoAttentionView = new PopNoAttentionView(context);
                        popNoAttentionView.openPopupWindow(v);
                    }
                });
            }
        }
        return view;
    }
}
