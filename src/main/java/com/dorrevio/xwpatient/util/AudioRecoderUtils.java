/*
 * Records microphone audio to an AMR-NB file and reports progress to a listener. startRecord
 * starts a MediaRecorder and then calls updateMicStatus. That method reposts itself every SPACE ms
 * to report the current dB level and the elapsed time. stopRecord cancels that loop, releases the
 * recorder, and reports the path only when stop succeeds. A null mMediaRecorder means nothing is
 * recording.
 */
package com.dorrevio.xwpatient.util;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.dorrevio.xwpatient.XWPatientApplication;

import java.io.File;

/**
 * 录音工具类：录成 AMR 文件，录音中回调分贝和时长，结束时回调文件路径
 */
public class AudioRecoderUtils {

    //刷新间隔
    private static final int SPACE = 100;

    private MediaRecorder mMediaRecorder;
    private String filePath;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    /**
     * Bound to the main looper, so every update after the first reaches the listener on the main
     * thread; the first runs on the thread that called startRecord.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    /**
     * 开始录音，失败（如没有录音权限）时不录
     */
    public void startRecord() {
        File folder = new File(XWPatientApplication.context.getCacheDir(), "record");
        folder.mkdirs();
        // Each recording gets a new file named by the current millisecond, so earlier files stay
        // until the cache directory is emptied.
        filePath = new File(folder, System.currentTimeMillis() + ".amr").getAbsolutePath();
        mMediaRecorder = new MediaRecorder();
        // The recorder calls must stay in this order: source, format, encoder, output, prepare,
        // start. On any failure the recorder is released and nulled, so stopRecord and
        // updateMicStatus do nothing.
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            startTime = System.currentTimeMillis();
            updateMicStatus();
        } catch (Exception e) {
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * 停止录音，录成功时回调 onStop(文件路径)
     */
    public void stopRecord() {
        // The callback is removed first, so updates stop even when startRecord failed and the
        // recorder is already null.
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        if (mMediaRecorder == null) {
            return;
        }
        try {
            mMediaRecorder.stop();
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onStop(filePath);
            }
        } catch (RuntimeException e) {
            // 按下即松开时没有录到内容
            new File(filePath).delete();
        } finally {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private void updateMicStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        // getMaxAmplitude gives the peak since the previous call, so each reading covers one
        // interval. For example, a peak of 1000 gives 20·log10(1000) = 60 dB, while 0 or 1 gives 0
        // instead of a negative or infinite log.
        double ratio = mMediaRecorder.getMaxAmplitude();
        double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
        }
        mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
    }

    public interface OnAudioStatusUpdateListener {
        /**
         * 录音中，db 为分贝，time 为已录毫秒数
         */
        void onUpdate(double db, long time);

        /**
         * 录音结束，filePath 为文件路径
         */
        void onStop(String filePath);
    }
}
