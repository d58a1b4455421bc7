/*
 * Binds one consultation comment per row. Each row shows text, a voice button or an image
 * thumbnail depending on the comment, plus the author, time, avatar and a badge chosen by whether
 * the author is the logged-in user. onBindViewHolder first hides the optional views, then shows
 * them again from the CommentJson at that position. It also builds a url list of at most one
 * entry, which both the voice and the image click listeners capture. All rows share one
 * AudioPlayerUtils, and the voice listener also checks the static AudioPlayerUtils.mPlayer, so
 * starting a clip first stops any clip already playing.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.PhotoViewActivity;
import com.dorrevio.xwpatient.json.CommentJson;
import com.dorrevio.xwpatient.util.AudioPlayerUtils;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the consultation thread. A row shows text when content is set, or a voice clip or image
 * when the first entry of getImages() is an .mp3 or .amr (recorded voice), .jpg or .png URL.
 */
public class ConsultViewAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<CommentJson> commentJsons;
    /**
     * One player is created per adapter and shared by every row's voice button.
     */
    private AudioPlayerUtils playerUtils;

    public ConsultViewAdapter(Context context, List<CommentJson> commentJsons) {
        this.context = context;
        this.commentJsons = commentJsons;
        this.playerUtils = new AudioPlayerUtils();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_info_item_view, parent, false);
        // Passing true makes the holder look up every child view, and onBindViewHolder relies on
        // those fields being non-null.
        RecyclerView.ViewHolder holder = new ViewHolder(v, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The position indexes commentJsons directly, so the list must not shrink between a count
        // and a bind without a notify.
        CommentJson commentJson = commentJsons.get(position);
        // Every row starts with the description, voice and image views hidden, so a text row
        // shows only the description.
        viewHolder.desc_consult.setVisibility(View.GONE);
        viewHolder.frequency_consult.setVisibility(View.GONE);
        viewHolder.images_consult.setVisibility(View.GONE);
        if (commentJson.getContent() != null) {
            viewHolder.desc_consult.setVisibility(View.VISIBLE);
            viewHolder.desc_consult.setText(commentJson.getContent());
        }
        // The author name, time, avatar, badge and both click listeners are set only inside this
        // branch, so a comment whose getImages() is null keeps whatever those views showed when
        // the holder was last bound.
        if (commentJson.getImages() != null) {
            List<String> voice = commentJson.getImages();
            final List<String> urls = new ArrayList<>();
            // Only the first entry is examined; further entries are ignored, so urls holds at most
            // one address.
            if (voice.size() > 0) {
                String str = voice.get(0);
                if (str.contains(".mp3") || str.contains(".amr")) {
                    // Splitting on "?" drops any query string, e.g. "clip.amr?t=1" becomes
                    // "clip.amr", while the extension test above runs on the full string.
                    urls.add(str.split("\\?")[0]);
                    viewHolder.frequency_consult.setVisibility(View.VISIBLE);
                } else if (str.contains(".jpg") || str.contains(".png")) {
                    urls.add(str.split("\\?")[0]);
                    viewHolder.images_consult.setVisibility(View.VISIBLE);
                    // The thumbnail loads the same stripped address that urls holds, and falls
                    // back to fail_1 if the load fails.
                    BitmapUtils.GLideLoadURLImage(context, str.split("\\?")[0], com.dorrevio.xwpatient.R.drawable.fail_1, viewHolder.images_consult, false);
                }
            }
            if (commentJson.getUserHeadUrl() != null) {
                // The avatar falls back to default_img if the load fails; when getUserHeadUrl() is
                // null the ImageView keeps its previous image.
                Glide.with(context).load(commentJson.getUserHeadUrl()).error(context.getResources().getDrawable(com.dorrevio.xwpatient.R.drawable.default_img)).into(viewHolder.icon_consult);
            }
            viewHolder.userName_consult.setText(commentJson.getUserName());
            viewHolder.time_consult.setText(commentJson.getCreateTime());
            viewHolder.frequency_consult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's tag, read as a String, decides the action: "true" starts playback
                    // and any other value stops it.
                    if (((String) v.getTag()).equals("true")) {
                        // Stops a clip already playing on the shared static player before this one
                        // starts, so only one clip sounds at a time.
                        if (AudioPlayerUtils.mPlayer.isPlaying()) {
                            AudioPlayerUtils.stop();
                        }
                        // urls.get(0) exists only for voice or image rows, and the button is
                        // visible only on voice rows.
                        playerUtils.startVoice(v, urls.get(0));
                    } else {
                        playerUtils.stopVoice(v);
                    }
                }
            });
            // getUserCode() and Config.userInfo must be non-null here; the logged-in user's own
            // comments get round_1 and everyone else's get round_5.
            if (commentJson.getUserCode().equals(Config.userInfo.getUserCode())) {
                viewHolder.image1_consult.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.round_1));
            } else {
                viewHolder.image1_consult.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.round_5));
            }
            viewHolder.images_consult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    Bundle bundle = new Bundle();
                    // Index 0 opens the viewer at the single image in urls.
                    bundle.putInt("img_item", 0);
                    // The ArrayList is passed as Serializable; it is empty for text rows, whose
                    // image view is hidden.
                    bundle.putSerializable("img_url", (Serializable) urls);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Returns the list size; the ternary gives 0 only for an empty list, which size() would
        // also give.
        return commentJsons.size() > 0 ? commentJsons.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image1_consult;
        ImageView icon_consult;
        TextView userName_consult, time_consult, desc_consult;
        ImageView frequency_consult;
        ImageView images_consult;

        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            // When isItem is false, no views are looked up and every field stays null.
            if (isItem) {
                image1_consult = (ImageView) itemView.findViewById(R.id.image1_consult);
                icon_consult = (ImageView) itemView.findViewById(R.id.icon_consult);
                userName_consult = (TextView) itemView.findViewById(R.id.userName_consult);
                time_consult = (TextView) itemView.findViewById(R.id.time_consult);
                desc_consult = (TextView) itemView.findViewById(R.id.desc_consult);
                frequency_consult = (ImageView) itemView.findViewById(R.id.frequency_consult);
                images_consult = (ImageView) itemView.findViewById(R.id.images_consult);
            }
        }
    }
}
