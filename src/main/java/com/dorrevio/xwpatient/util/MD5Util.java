/*
 * Hashes text to an MD5 hex string.
 */
package com.dorrevio.xwpatient.util;

import java.security.MessageDigest;

/**
 * MD5 加密
 */
public class MD5Util {

    /**
     * 返回 32 位小写十六进制 MD5（UTF-8）
     */
    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff turns each signed byte into 0–255 so it prints as exactly two hex digits,
                // e.g. -1 → ff; 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
