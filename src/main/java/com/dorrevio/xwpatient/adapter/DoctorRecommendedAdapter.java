/*
 * Shows recommended doctors from a list of ContentBean entries, one row each with an avatar, name,
 * honour and an online badge. A row tap calls DoubleClickBack.getSecondSelectItem with the fixed
 * first argument 4 and the row position. The caller then looks the doctor up by that position in
 * its own list.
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
import com.dorrevio.xwpatient.json.RecommendedDoctor;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.view.interfaces.DoubleClickBack;

import java.util.List;

public class DoctorRecommendedAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<RecommendedDoctor.ResultBean.ContentBean> doctors;
    private DoubleClickBack doubleClickBack;

    public DoctorRecommendedAdapter(Context context, DoubleClickBack doubleClickBack, List<RecommendedDoctor.ResultBean.ContentBean> doctors) {
        this.context = context;
        this.doubleClickBack = doubleClickBack;
        this.doctors = doctors;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recommend_doctor, parent, false);
        // true makes the holder find all four views, which onBindViewHolder writes to.
        RecyclerView.ViewHolder holder = new SimpleAdapterViewHolder(view, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        SimpleAdapterViewHolder holder1 = (SimpleAdapterViewHolder) holder;
        // The position indexes doctors directly, so the list must stay in step with the count the
        // RecyclerView last saw.
        RecommendedDoctor.ResultBean.ContentBean doctorListResultJson = doctors.get(position);
        // The avatar falls back to default_img if its URL fails to load.
        BitmapUtils.GLideLoadURLImage(context, doctorListResultJson.getHeadUrl(), R.drawable.default_img, holder1.imageView_icon, true);
        holder1.txt_userName.setText(doctorListResultJson.getName());
        holder1.txt_userLevel.setText(doctorListResultJson.getHonour());
        // Only an isOnling value of exactly 1 counts as online; any other value gets the offline
        // style.
        if (doctorListResultJson.getIsOnling() == 1) {
            // Both branches set the colour, background and text, so a recycled holder never keeps
            // the other state.
            holder1.txt_is_in.setTextColor(context.getResources().getColor(R.color.color_blue04));
            holder1.txt_is_in.setBackgroundResource(R.mipmap.button_bg01);
            holder1.txt_is_in.setText("在线");
        } else {
            holder1.txt_is_in.setTextColor(context.getResources().getColor(R.color.color_gray03));
            holder1.txt_is_in.setBackgroundResource(R.mipmap.biangkaung);
            holder1.txt_is_in.setText("不在线");
        }
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value 4 is passed unchanged alongside the position, and its meaning is up to
                // the receiving DoubleClickBack.
                doubleClickBack.getSecondSelectItem(4, position);

            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // Equals doctors.size(), giving 0 for an empty list; a null list throws here.
        return doctors.size() > 0 ? doctors.size() : 0;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView_icon;
        TextView txt_userName, txt_userLevel, txt_is_in;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            // Views are looked up only for item holders; otherwise every field stays null.
            if (isItem) {
                imageView_icon = (ImageView) itemView.findViewById(R.id.icon);
                txt_userName = (TextView) itemView.findViewById(R.id.userName);
                txt_userLevel = (TextView) itemView.findViewById(R.id.user_level);
                txt_is_in = (TextView) itemView.findViewById(R.id.is_in);
            }
        }
    }
}
