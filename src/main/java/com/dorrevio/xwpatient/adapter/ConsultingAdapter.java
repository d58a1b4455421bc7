/*
 * Lays out a consultation screen as exactly three fixed rows from one InitiateResultJson. Row 0 is
 * the doctor header, row 1 is the patient's original question with its image grid and a
 * remaining-reply notice, and row 2 is a nested list of all comments. The position doubles as the
 * view type, so both onCreateViewHolder and onBindViewHolder choose their branch by position
 * alone. Binding row 1 computes the remaining reply count stored in Consultnum, which
 * getConsultNum returns. Binding row 2 builds a fresh ConsultViewAdapter over getComments(), and
 * taps in the question's image grid go to the ClickBack handed to ImageAdapter.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.TextColorSizeHelper;
import com.dorrevio.xwpatient.view.CustomLinearLayoutManager;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.dorrevio.xwpatient.view.interfaces.ClickItem;

public class ConsultingAdapter extends BaseRecyclerAdapter {
    private ClickBack clickBack;
    private Context context;
    private InitiateResultJson initiateResultJson;
    /**
     * Replaced with a new instance each time row 2 is bound.
     */
    private ConsultViewAdapter consultViewAdapter;
    private ClickItem clickItem;
    private ImageAdapter imageAdapter;
    /**
     * The remaining reply count; it stays 0 until row 1 has been bound at least once.
     */
    private int Consultnum;
    private int type;

    public ConsultingAdapter(Context context, InitiateResultJson initiateResultJson, ClickBack clickBack, ClickItem clickItem) {
        this.context = context;
        this.initiateResultJson = initiateResultJson;
        this.clickBack = clickBack;
        this.clickItem = clickItem;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Only types 0, 1 and 2 occur, because getAdapterItemViewType returns the position and the
        // count is at most 3; any other type would return a null holder.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_first_item_view, parent, false);
                holder = new SimpleAdapterViewHolder1(view, true);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_second_item_view, parent, false);
                holder = new SimpleAdapterViewHolder2(view, true);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_third_item_view, parent, false);
                holder = new SimpleAdapterViewHolder3(view, true);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        switch (getAdapterItemViewType(position)) {
            case 0:
                SimpleAdapterViewHolder1 holder1 = (SimpleAdapterViewHolder1) holder;
                // getDoctorInfo() must be non-null here and in row 1, where its consultation count
                // is read.
                holder1.doctor_name.setText(initiateResultJson.getDoctorInfo().getName());
                BitmapUtils.GLideLoadURLImage(context, initiateResultJson.getDoctorInfo().getHeadUrl(), R.drawable.default_img, holder1.doctor_icon, true);

                break;
            case 1:
                SimpleAdapterViewHolder2 holder2 = (SimpleAdapterViewHolder2) holder;
                holder2.content.setText(initiateResultJson.getComment().getContent());
                // The question's images are laid out five per grid row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
                holder2.images.setLayoutManager(gridLayoutManager);
                // A new ImageAdapter is made on every bind of row 1, replacing the previous one in
                // the imageAdapter field.
                imageAdapter = new ImageAdapter(context, initiateResultJson.getComment().getImages(), clickBack);
                holder2.images.setAdapter(imageAdapter);
                int num = 0;
                // Counts the comments written by the logged-in user; each one uses up one allowed
                // reply.
                for (int i = 0; i < initiateResultJson.getComments().size(); i++) {
                    if (initiateResultJson.getComments().get(i).getUserCode().equals(Config.userInfo.getUserCode())) {
                        num = num + 1;
                    }
                }
                // Remaining replies are the consultation allowance minus the user's own comments,
                // e.g. an allowance of 10 with 3 own comments gives 7; the result goes negative if
                // own comments exceed the allowance.
                String rn = String.valueOf(initiateResultJson.getDoctorInfo().getConsultationCount() - num);
                Consultnum = initiateResultJson.getDoctorInfo().getConsultationCount() - num;
                // The remaining count is the only substring passed for styling in the notice
                // below.
                String[] subTextArray = {rn};
                String str = "尊敬的用户，您还剩余" + rn + "条回复条数！(如有多张图片需要交流，请至病历管理中上传)";
                // The notice embeds rn, and TextColorSizeHelper receives color_red01, 60 and
                // subTextArray to style the count within that text.
                holder2.reply_count.setText(TextColorSizeHelper.getTextSpan(context, context.getResources().getColor(R.color.color_red01), 60, str, subTextArray));
                break;
            case 2:
                SimpleAdapterViewHolder3 holder3 = (SimpleAdapterViewHolder3) holder;
                // The nested adapter is given initiateResultJson.getComments() itself, and its
                // constructor stores that list without copying it.
                this.consultViewAdapter = new ConsultViewAdapter(context, initiateResultJson.getComments());
                CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false, false);
                holder3.list_comments.setAdapter(consultViewAdapter);
                holder3.list_comments.setLayoutManager(customLinearLayoutManager);

                break;
        }
    }

    public int getConsultNum() {
        return Consultnum;
    }

    @Override
    public int getAdapterItemCount() {
        // Three rows once data is present, none while initiateResultJson is null.
        return initiateResultJson != null ? 3 : 0;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Positions 0, 1 and 2 map to view types 0, 1 and 2.
        return position;
    }

    public class SimpleAdapterViewHolder1 extends RecyclerView.ViewHolder {
        ImageView doctor_icon;
        TextView doctor_name;
        TextView honour;

        public SimpleAdapterViewHolder1(View itemView, boolean isItem) {
            super(itemView);
            // Views are looked up only when isItem is true; otherwise the fields stay null.
            if (isItem) {
                doctor_icon = (ImageView) itemView.findViewById(R.id.doctor_icon);
                doctor_name = (TextView) itemView.findViewById(R.id.doctor_name);
                honour = (TextView) itemView.findViewById(R.id.honour);
            }
        }
    }

    public class SimpleAdapterViewHolder2 extends RecyclerView.ViewHolder {
        TextView content;
        TextView reply_count;
        RecyclerView images;

        public SimpleAdapterViewHolder2(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                content = (TextView) itemView.findViewById(R.id.content);
                reply_count = (TextView) itemView.findViewById(R.id.reply_count);
                images = (RecyclerView) itemView.findViewById(R.id.images);
            }
        }
    }

    public class SimpleAdapterViewHolder3 extends RecyclerView.ViewHolder {
        RecyclerView list_comments;

        public SimpleAdapterViewHolder3(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                list_comments = (RecyclerView) itemView.findViewById(R.id.list_comments);
            }
        }
    }
}
