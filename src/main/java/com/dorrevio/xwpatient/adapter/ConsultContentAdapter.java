/*
 * Shows the replies of a consultation: avatar loaded through Glide, user name, time, optional text
 * and a role badge, plus either a voice play button or an image grid taken from the entry's media
 * list. Rows are recycled through a ViewHolder whose fields getView fills on first inflation. One
 * AudioPlayerUtils instance serves every row, and a tap on a play button first stops any clip on
 * the static player before starting the new one.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.json.CommentJson;
import com.dorrevio.xwpatient.util.AudioPlayerUtils;
import com.dorrevio.xwpatient.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：app相应列表内容页的ListView
 */
public class ConsultContentAdapter extends BaseAdapter {

    /**
     * Shared by every row's play button and created once in the constructor.
     */
    private AudioPlayerUtils playerUtils;

    private Context context;

    private List<CommentJson> commentJsons;

    public ConsultContentAdapter(Context context, List<CommentJson> commentJsons) {
        this.context = context;
        this.commentJsons = commentJsons;
        playerUtils = new AudioPlayerUtils();
    }

    @Override
    public int getCount() {
        return commentJsons.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the comment object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return commentJsons.size() > 0 ? commentJsons.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommentJson commentJson = commentJsons.get(position);
        ViewHolder holder;
        holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_consult_reply,
                    null);
            holder.images = (NoScrollGridView) convertView.findViewById(R.id.images_consult);
            holder.userName = (TextView) convertView.findViewById(R.id.userName_consult);
            holder.time = (TextView) convertView.findViewById(R.id.time_consult);
            holder.desc = (TextView) convertView.findViewById(R.id.desc_consult);
            holder.user_img = (ImageView) convertView.findViewById(R.id.icon_consult);
            holder.image1 = (ImageView) convertView.findViewById(R.id.image1_consult);
            holder.frequency = (ImageView) convertView.findViewById(R.id.frequency_consult);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both are hidden on every bind before the media checks, so a reused row keeps neither the
        // button nor the grid of its previous entry.
        holder.frequency.setVisibility(View.GONE);
        holder.images.setVisibility(View.GONE);
        List<String> voice = commentJson.getImages();
        // Holds at most one URL, the first entry with any query string removed, e.g. "a.amr?x=1"
        // becomes "a.amr"; the click listener below reads it.
        final List<String> urls = new ArrayList<String>();
        // Only the first entry decides the row type. ".mp3" or ".amr" (recorded voice) shows the play button, and ".jpg" or
        // ".png" shows the grid with every entry. Anything else, or an empty list, shows neither.
        if (voice.size() > 0) {
            final String str = voice.get(0);
            if (str.contains(".mp3") || str.contains(".amr")) {
                urls.add(str.split("\\?")[0]);
            } else if (str.contains(".jpg") || str.contains(".png")) {
                urls.add(str.split("\\?")[0]);
            }

            if (voice.get(0).contains(".mp3") || voice.get(0).contains(".amr")) {
                holder.frequency.setVisibility(View.VISIBLE);
            } else if (voice.get(0).contains(".jpg") || voice.get(0).contains(".png")) {
                holder.images.setVisibility(View.VISIBLE);
                // The grid gets the full image list with query strings intact; only the first
                // entry copied into urls is stripped.
                holder.images.setAdapter(new ShowPictureAdapter(context, commentJsons.get(position).getImages()));
            }
        }
        holder.time.setText(commentJson.getCreateTime());

        Glide.with(context).load(commentJson.getUserHeadUrl()).into(holder.user_img);
        holder.userName.setText(commentJson.getUserName());

        // getContent must not be null here; empty text hides the description so a reused row shows
        // no stale text.
        if (!commentJson.getContent().isEmpty()) {
            holder.desc.setText(commentJson.getContent());
            holder.desc.setVisibility(View.VISIBLE);
        } else {
            holder.desc.setVisibility(View.GONE);
        }

        // Role 1 shows round_1 and role 2 shows round_5; any other role leaves the image
        // unchanged.
        if (commentJson.getUserRole() == 1) {
            holder.image1.setImageResource(R.mipmap.round_1);
        } else if (commentJson.getUserRole() == 2) {
            holder.image1.setImageResource(R.mipmap.round_5);
        }

        // The listener is attached on every bind, even when the button is hidden, and captures
        // this bind's urls list.
        holder.frequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((String) v.getTag()).equals("true")) {
                    //说明没有在播放状态，需要播放
                    if (AudioPlayerUtils.mPlayer.isPlaying()) {
                        // Stops through the static helper, so a clip playing from any row ends
                        // before the new one starts.
                        AudioPlayerUtils.stop();
                    }
                    // The button is visible only when the first entry contains ".mp3" or ".amr". That is
                    // also the only case in which urls holds its URL.
                    playerUtils.startVoice(v, urls.get(0));
                } else {
                    //正在播放，停止播放
                    playerUtils.stopVoice(v);
                }
            }
        });


        return convertView;

    }

    /**
     * Filled by direct field assignment in getView rather than through a constructor; images holds
     * a NoScrollGridView.
     */
    class ViewHolder {
        TextView desc;
        TextView userName;
        TextView time;
        GridView images;
        ImageView user_img, image1, frequency;

    }
}
