/*
 * Builds the home screen as a RecyclerView of exactly five sections, one per position, each with
 * its own view type and layout. The sections are a banner carousel, three entry tiles, two groups
 * of five entries, and a nested list of recommended doctors. Position, view type and holder class
 * line up, so onBindViewHolder can cast the holder from the type it recomputes. Every tap in
 * sections 0 to 3 goes to the single ClickItem callback with the tapped view and the section
 * position, which leaves the receiver to tell entries apart by view. The banner URLs, the banner
 * listener and the doctor list come from the constructor and are read on each bind.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.json.RecommendedDoctor;
import com.dorrevio.xwpatient.view.CustomLinearLayoutManager;
import com.dorrevio.xwpatient.view.GlideImageLoader;
import com.dorrevio.xwpatient.view.interfaces.ClickItem;
import com.dorrevio.xwpatient.view.interfaces.DoubleClickBack;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class MainPageAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<String> urls;
    private ClickItem clickItem;
    private OnBannerListener onBannerListener;
    private List<RecommendedDoctor.ResultBean.ContentBean> doctors;
    private DoubleClickBack doubleClickBack;
    /**
     * Replaced by a new nested adapter each time section 4 is bound; nothing else assigns it.
     */
    private DoctorRecommendedAdapter adapter;

    /**
     * The lists are kept by reference: doctors goes straight to the nested adapter and urls to the
     * banner, so later changes to them show on the next bind of those sections.
     */
    public MainPageAdapter(Context context, ClickItem clickItem, List<RecommendedDoctor.ResultBean.ContentBean> doctors, List<String> urls,
                           OnBannerListener onBannerListener, DoubleClickBack doubleClickBack) {
        this.context = context;
        this.clickItem = clickItem;
        this.doctors = doctors;
        this.urls = urls;
        this.onBannerListener = onBannerListener;
        this.doubleClickBack = doubleClickBack;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // The view type equals the position (see getAdapterItemViewType), so each case inflates
        // the layout for one section; a type outside 0 to 4 leaves holder null.
        switch (viewType) {
            case 0://banner广告轮播
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_banner_view, parent, false);
                holder = new SimpleAdapterViewHolder5(view, true);
                break;
            case 1://找个医生 找个病例 健康服务 三个图表布局
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_first_view, parent, false);
                holder = new SimpleAdapterViewHolder1(view, true);
                break;
            // Section 2: five tappable entries, found in SimpleAdapterViewHolder2.
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_second_view, parent, false);
                holder = new SimpleAdapterViewHolder2(view, true);
                break;
            // Section 3: four RelativeLayout entries plus the look_case LinearLayout.
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_third_view, parent, false);
                holder = new SimpleAdapterViewHolder3(view, true);
                break;
            case 4://推荐医生
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_four_view, parent, false);
                holder = new SimpleAdapterViewHolder4(view, true);
                break;
        }
        return holder;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Maps positions 0 to 4 to the same number, so position 3 gives type 3; any other position
        // falls through with num still 0, the banner type.
        int num = 0;
        switch (position) {
            case 0:
                num = 0;
                break;
            case 1:
                num = 1;
                break;
            case 2:
                num = 2;
                break;
            case 3:
                num = 3;
                break;
            case 4:
                num = 4;
                break;
        }
        return num;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        // The type is recomputed from the position, not read from the holder, so each cast relies
        // on this mapping matching the one used in onCreateViewHolder.
        switch (getAdapterItemViewType(position)) {
            case 0:
                SimpleAdapterViewHolder5 holder5 = (SimpleAdapterViewHolder5) holder;
                // A tap on the whole banner item reports position 0; taps on single slides go to
                // onBannerListener instead.
                holder5.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });
                // Images, loader and listener are set again on every bind, and start() comes last
                // so the carousel begins with all three in place.
                holder5.main_banner.setImages(urls).setImageLoader(new GlideImageLoader()).setOnBannerListener(onBannerListener);
                holder5.main_banner.start();
                break;
            case 1:
                SimpleAdapterViewHolder1 holder1 = (SimpleAdapterViewHolder1) holder;
                // All three tiles send the same position 1, so only the view argument, for example
                // its id, tells the receiver which tile was tapped.
                holder1.to_case.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickItem.SelectItem(view, position);
                    }
                });
                holder1.to_doctor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickItem.SelectItem(view, position);
                    }
                });
                holder1.to_health.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickItem.SelectItem(view,position);
                    }
                });
                break;
            case 2:
                SimpleAdapterViewHolder2 holder2 = (SimpleAdapterViewHolder2) holder;
                // Section 2's five entries likewise share position 2 and differ only by the view
                // passed.
                holder2.to_consult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });
                holder2.to_endocrine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });
                holder2.to_heart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });
                holder2.to_surgical.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });
                holder2.to_women.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });
                break;
            case 3:
                SimpleAdapterViewHolder3 holder3 = (SimpleAdapterViewHolder3) holder;
                // Section 3's five entries share position 3 in the same way.
                holder3.to_equipment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });
                holder3.to_other.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });
                holder3.to_out_hospital.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });
                holder3.to_pathological.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });
                holder3.look_case.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem.SelectItem(v, position);
                    }
                });
                break;
            case 4:
                SimpleAdapterViewHolder4 holder4 = (SimpleAdapterViewHolder4) holder;
                // A fresh vertical layout manager and nested adapter are built on every bind of
                // this section, so a rebind shows the current contents of doctors. doubleClickBack
                // is handed to the nested adapter rather than used here.
                CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false, false);
                adapter = new DoctorRecommendedAdapter(context, doubleClickBack, doctors);
                holder4.doctor_list.setLayoutManager(layoutManager);
                holder4.doctor_list.setAdapter(adapter);
                break;
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Fixed at five sections whatever the lists hold, so an empty doctors list still shows
        // section 4.
        return 5;
    }

    /**
     * Holder for view type 0, the banner, despite its number. Its banner field stays null when
     * isItem is false, though every caller here passes true.
     */
    public class SimpleAdapterViewHolder5 extends RecyclerView.ViewHolder {
        Banner main_banner;

        public SimpleAdapterViewHolder5(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                main_banner = (Banner) itemView.findViewById(R.id.main_banner);
            }
        }
    }

    /**
     * 推荐的医生
     */
    public class SimpleAdapterViewHolder4 extends RecyclerView.ViewHolder {

        /**
         * Nested list that receives the recommended-doctor adapter and its layout manager in
         * onBindViewHolder.
         */
        RecyclerView doctor_list;

        public SimpleAdapterViewHolder4(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                doctor_list = (RecyclerView) itemView.findViewById(R.id.doctor_list);
            }
        }
    }

    /**
     * Entry views for section 3; all of them are looked up only when isItem is true.
     */
    public class SimpleAdapterViewHolder3 extends RecyclerView.ViewHolder {

        LinearLayout look_case;
        RelativeLayout to_equipment;
        RelativeLayout to_pathological;
        RelativeLayout to_other;
        RelativeLayout to_out_hospital;


        public SimpleAdapterViewHolder3(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                look_case = (LinearLayout) itemView.findViewById(R.id.look_case);
                to_equipment = (RelativeLayout) itemView.findViewById(R.id.to_equipment);
                to_pathological = (RelativeLayout) itemView.findViewById(R.id.to_pathological);
                to_other = (RelativeLayout) itemView.findViewById(R.id.to_other);
                to_out_hospital = (RelativeLayout) itemView.findViewById(R.id.to_out_hospital);
            }
        }
    }

    /**
     * Entry views for section 2; to_consult is a LinearLayout and the other four are
     * RelativeLayouts.
     */
    public class SimpleAdapterViewHolder2 extends RecyclerView.ViewHolder {
        RelativeLayout to_surgical, to_women, to_endocrine, to_heart;
        LinearLayout to_consult;

        public SimpleAdapterViewHolder2(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                to_consult = (LinearLayout) itemView.findViewById(R.id.to_consult);
                to_surgical = (RelativeLayout) itemView.findViewById(R.id.to_surgical);
                to_women = (RelativeLayout) itemView.findViewById(R.id.to_women);
                to_endocrine = (RelativeLayout) itemView.findViewById(R.id.to_endocrine);
                to_heart = (RelativeLayout) itemView.findViewById(R.id.to_heart);
            }
        }
    }

    /**
     * Three tiles for section 1; to_health is found under the health_serve id, not under a
     * to_health id.
     */
    public class SimpleAdapterViewHolder1 extends RecyclerView.ViewHolder {
        LinearLayout to_doctor, to_case,to_health;

        public SimpleAdapterViewHolder1(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                to_doctor = (LinearLayout) itemView.findViewById(R.id.to_doctor);
                to_case = (LinearLayout) itemView.findViewById(R.id.to_case);
                to_health = (LinearLayout) itemView.findViewById(R.id.health_serve);
            }
        }
    }
}
