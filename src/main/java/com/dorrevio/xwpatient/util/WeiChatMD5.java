/*
 * Builds a payment request signature from sorted parameters and a key, uppercasing the result of
 * MD5Util.encrypt.
 */
package com.dorrevio.xwpatient.util;

import java.util.Map;
import java.util.SortedMap;

/**
 * 微信支付签名
 */
public class WeiChatMD5 {

    /**
     * 按参数名排序拼成 k=v&...&key=KEY，空值和 sign 不参与，MD5 后转大写
     */
    public static String createMD5Sign(SortedMap<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            if (value != null && !value.isEmpty() && !"sign".equals(entry.getKey())) {
                sb.append(entry.getKey()).append("=").append(value).append("&");
            }
        }
        // The key goes last with no trailing separator: {appid=a, body=b} with key k signs
        // "appid=a&body=b&key=k", in the map's sort order.
        sb.append("key=").append(key);
        return MD5Util.encrypt(sb.toString()).toUpperCase();
    }
}
