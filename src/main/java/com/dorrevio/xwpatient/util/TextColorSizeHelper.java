/*
 * Builds styled text in which each chosen substring gets its own foreground color and absolute
 * pixel size.
 */
package com.dorrevio.xwpatient.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 文字中部分内容改颜色和大小
 */
public class TextColorSizeHelper {

    /**
     * text 中每个 subTexts（首次出现处）设为 color 颜色、size 像素大小
     */
    public static SpannableString getTextSpan(Context context, int color, int size, String text, String[] subTexts) {
        SpannableString span = new SpannableString(text);
        for (String sub : subTexts) {
            // indexOf finds only the first occurrence, and a substring not in text gives -1 and is
            // skipped; for text "共3项" and sub "3", characters 1 to 2 are styled.
            int start = text.indexOf(sub);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + sub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(size), start, start + sub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
