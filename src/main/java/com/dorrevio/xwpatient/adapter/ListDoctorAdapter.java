/*
 * Feeds a ListView with one row per doctor, showing an online badge, a round head photo, name,
 * honour and introduction. getView reuses a recycled row when one is given and keeps its
 * ViewHolder in the row's tag, so the child views are looked up only once per inflated row.
 * Tapping a row hands its position to the ClickBack given in the constructor, and the receiver
 * maps it back to the same list.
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
import com.dorrevio.xwpatient.util.ImageLoaderUtil;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListDoctorAdapter extends BaseAdapter{
    private Context context;
    private ClickBack clickBack;
    private List<DoctorListResultJson> doctorListResultJsons;

    public ListDoctorAdapter(Context context, List<DoctorListResultJson> doctorListResultJsons, ClickBack clickBack) {
        this.context = context;
        this.doctorListResultJsons = doctorListResultJsons;
        this.clickBack = clickBack;
    }

    @Override
    public int getCount() {
        return doctorListResultJsons.size()>0 ? doctorListResultJsons.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DoctorListResultJson doctorListResultJson = doctorListResultJsons.get(position);
        ViewHolder viewHolder = null;
        // Only a fresh row is inflated and wired to a new ViewHolder; a recycled row already
        // carries the holder this branch stored, so the tag cast in the else branch holds.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_seek_doctor_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置是否在线
        if (doctorListResultJson.getIsOnling() == 1) {
            // Only 1 counts as online; 0 or any other value falls to the offline style. Both
            // branches set color, background and text, because a recycled row still shows whatever
            // the previous doctor set.
            viewHolder.txt_is_in.setTextColor(context.getResources().getColor(R.color.color_blue04));
            viewHolder.txt_is_in.setBackgroundResource(R.mipmap.button_bg01);
            viewHolder.txt_is_in.setText("在线");
        } else {
            viewHolder.txt_is_in.setTextColor(context.getResources().getColor(R.color.color_gray03));
            viewHolder.txt_is_in.setBackgroundResource(R.mipmap.biangkaung);
            viewHolder.txt_is_in.setText("不在线");
        }
        // A null head URL shows the options' empty-URI image in place of the row's previous photo.
        ImageLoader.getInstance().displayImage(doctorListResultJson.getHeadUrl(), viewHolder.imageView_icon, ImageLoaderUtil.getCircleOptions());
        viewHolder.txt_name.setText(doctorListResultJson.getName());
        viewHolder.txt_honour.setText(doctorListResultJson.getHonour());
        viewHolder.txt_introduction.setText(doctorListResultJson.getIntroduction());

        // A new listener is set on every bind so that it captures this call's position; a recycled
        // row would otherwise report the position it was first bound for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack.getSelectItem(position);
            }
        });
        return convertView;
    }

    /**
     * Holds the five child views of one inflated row so that rebinding skips findViewById.
     */
    class ViewHolder{
        TextView txt_is_in, txt_name, txt_honour, txt_introduction;
        ImageView imageView_icon;

        public ViewHolder(View view) {
            txt_is_in = (TextView) view.findViewById(R.id.is_in);
            imageView_icon = (ImageView) view.findViewById(R.id.icon);
            txt_name = (TextView) view.findViewById(R.id.name);
            txt_honour = (TextView) view.findViewById(R.id.honour);
            txt_introduction = (TextView) view.findViewById(R.id.introduction);
        }
    }
}
