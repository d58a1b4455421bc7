/*
 * Formats a millisecond duration as zero-padded minutes and seconds, so 125000 becomes 02:05;
 * minutes are not capped at 59.
 */
package com.dorrevio.xwpatient.util;

/**
 * 录音时长格式化
 */
public class TimeUtils {

    //毫秒转 "mm:ss"
    public static String long2String(long time) {
        long second = time / 1000;
        return String.format("%02d:%02d", second / 60, second % 60);
    }
}
