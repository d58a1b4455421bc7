/*
 * Plays audio from a URL through one MediaPlayer kept in a static field, so every instance shares
 * that player and the last view set by startVoice. startVoice switches the view to the playing
 * drawable and tags it "false". Completion or stopVoice restores the idle drawable and the tag
 * "true" and installs a fresh player. stop() releases the player and leaves the field null.
 */
package com.dorrevio.xwpatient.util;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.dorrevio.xwpatient.R;

import java.io.IOException;

/**
 * 音频播放工具类
 */

public class AudioPlayerUtils {
    private final String TAG = AudioPlayerUtils.class.getName();
    public static MediaPlayer mPlayer;
    private String httpUrl;
    private static View view;

    public AudioPlayerUtils() {
        // Each new instance replaces the shared static player for every other instance as well.
        mPlayer = new MediaPlayer();
    }

    /**
     * prepare() is synchronous, so this call blocks until the URL's data is ready. Any exception
     * is only logged, and false is returned on every path.
     */
    public boolean start(String httpUrl, final View v) {
        try {
            mPlayer.setDataSource(httpUrl);
            mPlayer.prepare();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    v.setBackgroundResource(R.drawable.phonetics_2);
                }
            });
            mPlayer.start();
        } catch (Exception e) {
            Log.e("this", "=============================" + e.toString());
        }
        return false;
    }

    public static boolean stop() {
        view.setBackgroundResource(R.drawable.phonetics_2);
        view.setTag("true");
        mPlayer.stop();
        mPlayer.release();
        mPlayer = null;
        return false;
    }

    public void startVoice(final View v, String url) {
        // The earlier player is released before a new one is made, so only one clip plays at a
        // time.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        view = v;
        v.setBackgroundResource(R.drawable.phonetics_3);
        //设置要播放的文件
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepare();
            //播放
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            v.setBackgroundResource(R.drawable.phonetics_2);
            v.setTag("true");
            return;
        }
        //播放结束监听
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The finished player is released and replaced with an unprepared one, so later
                // isPlaying() checks in stopVoice still have a live object.
                mp.release();
                //重新设置播放器
                mPlayer = new MediaPlayer();
                v.setBackgroundResource(R.drawable.phonetics_2);
                v.setTag("true");
            }
        });
        v.setTag("false");

    }

    public void stopVoice(View v) {
        // When nothing is playing, this does nothing, leaving the view's drawable and tag as they
        // are.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer=new MediaPlayer();
            v.setBackgroundResource(R.drawable.phonetics_2);
            v.setTag("true");
        }

    }
}
