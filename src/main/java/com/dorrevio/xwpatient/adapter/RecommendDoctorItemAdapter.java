/*
 * Fills a BaseAdapter list with recommended doctors, showing each one's head image, name and
 * honour, and styling an indicator by online state. getView recycles rows through a tagged
 * ViewHolder and rewrites every field on each call. Tapping a row opens DoctorInfoActivity with
 * the doctor object as an extra.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.DoctorInfoActivity;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendDoctorItemAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, resolve colors and start the detail activity.
     */
    public Context context;
    private List<DoctorListResultJson> doctorListResultJsons;

    public RecommendDoctorItemAdapter(Context context, List<DoctorListResultJson> doctorListResultJsons) {
        this.context = context;
        this.doctorListResultJsons = doctorListResultJsons;
    }

    @Override
    public int getCount() {
        return doctorListResultJsons.size();
    }

    /**
     * Narrows the return type from Object, so callers get the doctor without a cast.
     */
    @Override
    public DoctorListResultJson getItem(int position) {
        return doctorListResultJsons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row keeps its tagged ViewHolder, and the views are only looked up on first
     * inflation. Each call sets the text, the indicator style and the click listener again, so no
     * state from an earlier doctor carries over.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final DoctorListResultJson doctorListResultJson = doctorListResultJsons.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_recommend_doctor, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(doctorListResultJson.getHeadUrl(), viewHolder.imageView_icon);
        viewHolder.txt_userName.setText(doctorListResultJson.getName());
        viewHolder.txt_userLevel.setText(doctorListResultJson.getHonour());
        // A value of 1 gives blue text on button_bg01. Any other value gives gray text on
        // biangkaung. Both branches set the color and the background so recycled rows are fully
        // restyled.
        if (doctorListResultJson.getIsOnling() == 1) {
            viewHolder.txt_is_in.setTextColor(context.getResources().getColor(R.color.color_blue04));
            viewHolder.txt_is_in.setBackgroundResource(R.mipmap.button_bg01);
        } else {
            viewHolder.txt_is_in.setTextColor(context.getResources().getColor(R.color.color_gray03));
            viewHolder.txt_is_in.setBackgroundResource(R.mipmap.biangkaung);
        }

        // A new listener on each bind captures the doctor for this position, not the one a
        // recycled view first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DoctorInfoActivity.class);
                // Putting the object itself as an extra requires DoctorListResultJson to be
                // Serializable or Parcelable for this putExtra overload to compile. The detail
                // screen reads it under the key "doctor".
                intent.putExtra("doctor", doctorListResultJson);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imageView_icon;
        TextView txt_userName;
        TextView txt_userLevel;
        TextView txt_is_in;

        public ViewHolder(View view) {
            imageView_icon = (ImageView) view.findViewById(R.id.icon);
            txt_userName = (TextView) view.findViewById(R.id.userName);
            txt_userLevel = (TextView) view.findViewById(R.id.user_level);
            txt_is_in = (TextView) view.findViewById(R.id.is_in);
        }
    }
}
