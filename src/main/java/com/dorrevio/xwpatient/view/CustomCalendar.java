/*
 * Draws one month as a grid: a weekday header row followed by week rows, each cell one seventh of
 * the view's width and height. The displayed month is a Calendar pinned to day 1; monthChange
 * moves it and setRenwu replaces the marked days, and both invalidate so onDraw recomputes the
 * first column and day count. Days present in renwu get a filled dot and today gets an outlined
 * circle, both drawn with one paint whose style is switched before each use.
 */
package com.dorrevio.xwpatient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorrevio.xwpatient.view.model.DayFinish;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历：星期表头加当月日期格，有日程的日期下方画圆点，今天画蓝圈
 */
public class CustomCalendar extends View {

    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    private Calendar month = Calendar.getInstance();    // 显示的月份
    private List<DayFinish> renwu = new ArrayList<>();  // 有日程的日期
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pinning to day 1 makes DAY_OF_WEEK in onDraw the weekday of the first, which places the
        // grid's first date.
        month.set(Calendar.DAY_OF_MONTH, 1);
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(Color.parseColor("#2E86DE"));
    }

    /**
     * 设置有日程的日期
     */
    public void setRenwu(List<DayFinish> renwu) {
        // The list is kept by reference, so later changes to it show on the next redraw; it must
        // not be null, since hasRenwu iterates it.
        this.renwu = renwu;
        invalidate();
    }

    /**
     * 前后翻月，-1 上个月，1 下个月
     */
    public void monthChange(int change) {
        month.add(Calendar.MONTH, change);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 表头一行加六行日期
        setMeasuredDimension(width, resolveSize(width / 7 * 7, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / 7f;
        // Text is 40% of the smaller cell side so it fits non-square cells too.
        textPaint.setTextSize(Math.min(cellWidth, cellHeight) * 0.4f);

        textPaint.setColor(Color.parseColor("#8A8A8A"));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEKS[i], cellWidth * (i + 0.5f), cellHeight * 0.6f, textPaint);
        }

        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == month.get(Calendar.MONTH);
        // DAY_OF_WEEK is 1 for Sunday, matching WEEKS starting with 日, so subtracting one gives
        // the first date's column.
        int firstColumn = month.get(Calendar.DAY_OF_WEEK) - 1;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            // index counts cells from the first grid cell: with the first in column 3, day 5 has
            // index 7, landing in column 0 of the second date row.
            int index = firstColumn + day - 1;
            float cx = cellWidth * (index % 7 + 0.5f);
            // The +1 skips the header row.
            float top = cellHeight * (index / 7 + 1);
            float cy = top + cellHeight * 0.5f;
            // Today is marked only when year and month both match, so the same day number in
            // another month is not circled.
            if (thisMonth && day == today.get(Calendar.DAY_OF_MONTH)) {
                markPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, markPaint);
            }
            textPaint.setColor(Color.parseColor("#333333"));
            // Moving the baseline down by 35% of the text size roughly centers the digits on cy.
            canvas.drawText(String.valueOf(day), cx, cy + textPaint.getTextSize() * 0.35f, textPaint);
            if (hasRenwu(day)) {
                markPaint.setStyle(Paint.Style.FILL);
                // The dot sits at 85% of the cell's height with a radius of 6% of it, below the
                // number.
                canvas.drawCircle(cx, top + cellHeight * 0.85f, cellHeight * 0.06f, markPaint);
            }
        }
    }

    private boolean hasRenwu(int day) {
        for (DayFinish dayFinish : renwu) {
            // getDay can be null, so it is checked before comparing; only the day number is
            // compared, so any entry with that number marks the day whatever month it came from.
            if (dayFinish.getDay() != null && dayFinish.getDay() == day) {
                return true;
            }
        }
        return false;
    }
}
