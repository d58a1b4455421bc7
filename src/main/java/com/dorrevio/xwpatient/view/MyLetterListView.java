/*
 * Draws a vertical index column of # and A to Z, each letter centered in an equal-height slot
 * spanning the whole view. It draws only and handles no touch events itself.
 */
package com.dorrevio.xwpatient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 城市列表右侧的字母索引
 */
public class MyLetterListView extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyLetterListView(Context context) {
        this(context, null);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 27 slots: a 540 px tall view gives 20 px slots and text of 16 px or 12sp, whichever is
        // smaller.
        float itemHeight = (float) getHeight() / LETTERS.length;
        // 字高不超过每格高度，也不超过 12sp
        paint.setTextSize(Math.min(itemHeight * 0.8f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits 80% down each slot, so slot i's text ends near (i + 1) *
            // itemHeight.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 0.8f), paint);
        }
    }
}
