/*
 * Builds one reply entry of a consultation thread as a standalone View. The constructor inflates
 * view_consult_reply and caches its children, and getView fills them from a CommentJson and
 * returns that same View. Attachments show either as a single tappable voice icon that toggles
 * playback of voice_url, or as a picture grid whose items open PhotoViewActivity. voice_url stays
 * on the instance between getView and the icon's click. Playback goes through AudioPlayerUtils,
 * whose static player and stop() are shared by every reply view.
 */
package com.dorrevio.xwpatient.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.PhotoViewActivity;
import com.dorrevio.xwpatient.adapter.ShowPictureAdapter;
import com.dorrevio.xwpatient.json.CommentJson;
import com.dorrevio.xwpatient.util.AudioPlayerUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConsultReplyView {

    public Context context;
    private View view;
    private TextView txt_time, txt_userName, txt_desc;
    private ImageView imageView_icon, image, frequencyImageView;
    private NoScrollGridView noScrollGridView_images;
    private AudioPlayerUtils playerUtils;
    private String voice_url;

    public ConsultReplyView(Context context) {
        this.context = context;
        // Each reply view owns its own AudioPlayerUtils, but the check before playing uses the
        // static AudioPlayerUtils.mPlayer and stop(), which all instances share.
        playerUtils = new AudioPlayerUtils();
        // Inflated with no parent, so the caller must attach the returned View itself.
        view = LayoutInflater.from(context).inflate(R.layout.view_consult_reply, null);
        txt_time = (TextView) view.findViewById(R.id.time_consult);
        txt_userName = (TextView) view.findViewById(R.id.userName_consult);
        txt_desc = (TextView) view.findViewById(R.id.desc_consult);
        imageView_icon = (ImageView) view.findViewById(R.id.icon_consult);
        image = (ImageView) view.findViewById(R.id.image1_consult);
        frequencyImageView = (ImageView) view.findViewById(R.id.frequency_consult);
        noScrollGridView_images = (NoScrollGridView) view.findViewById(R.id.images_consult);
    }

    /**
     * Any attachment URL containing ".mp3" or ".amr" becomes voice_url with its query removed, e.g.
     * "a/b.mp3?t=1" gives "a/b.mp3". If several match, the last one wins.
     */
    public View getView(final CommentJson data) {
        List<String> voice = data.getImages();
        if (voice != null && voice.size() > 0) {
            for (String url : voice) {
                if (url.contains(".mp3") || url.contains(".amr")) {
                    voice_url = url.split("\\?")[0];
                }
            }
        }
        txt_time.setText(data.getCreateTime());
        Glide.with(context).load(data.getUserHeadUrl()).into(imageView_icon);
        txt_userName.setText(data.getUserName());
        // The description becomes visible only for non-empty content; empty content leaves the
        // layout's own visibility in place.
        if (!data.getContent().isEmpty()) {
            txt_desc.setText(data.getContent());
            txt_desc.setVisibility(View.VISIBLE);
        }
        // Role 1 and role 2 each get their own badge image; any other role keeps whatever image
        // the layout sets.
        if (data.getUserRole() == 1) {
            image.setImageResource(R.mipmap.round_1);
        } else if (data.getUserRole() == 2) {
            image.setImageResource(R.mipmap.round_5);
        }
        if (data.getImages() != null && data.getImages().size() > 0) {
            // Only the first attachment decides the type. If it is an mp3 or amr, the whole list is
            // treated as voice and the picture grid stays hidden.
            if (data.getImages().get(0).contains(".mp3") || data.getImages().get(0).contains(".amr")) {
                frequencyImageView.setVisibility(View.VISIBLE);
            } else {
                noScrollGridView_images.setVisibility(View.VISIBLE);
                noScrollGridView_images.setAdapter(new ShowPictureAdapter(context, data.getImages()));
                noScrollGridView_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The list handed to PhotoViewActivity holds only the tapped picture with
                        // its query string cut off, while img_item still carries the grid
                        // position. For example, tapping the third picture sends position 2 with a
                        // one-element list.
                        List<String> imgs = new ArrayList<>();
                        imgs.add(data.getImages().get(position).split("\\?")[0]);
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("img_item", position);
                        bundle.putSerializable("img_url", (Serializable) imgs);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
        }
        // The listener is set even when there is no voice attachment. The icon's tag chooses the
        // action: "true" stops anything the shared player is playing and then starts voice_url,
        // and any other tag stops playback on this icon.
        frequencyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frequencyImageView.getTag().equals("true")) {
                    if (AudioPlayerUtils.mPlayer.isPlaying()) { //先将正在播放的停止
                        AudioPlayerUtils.stop();
                    }
                    playerUtils.startVoice(v, voice_url);
                } else {
                    playerUtils.stopVoice(frequencyImageView);
                }
            }
        });
        return view;
    }


}
