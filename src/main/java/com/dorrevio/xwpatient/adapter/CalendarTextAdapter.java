/*
 * Produces centered gray TextViews for a wheel, one per index, and draws the current index larger
 * than the rest. It is not an Android adapter: callers ask getItem for each index and can read
 * back every view it has built.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮（WheelView）的文字适配器，当前项用大字
 */
public class CalendarTextAdapter {

    /**
     * These are public, static and non-final, so a change reaches every instance on its next
     * getItem call; setTextSize reads the value as sp.
     */
    public static int MAX_TEXT_SIZE = 18;
    public static int MIN_TEXT_SIZE = 14;

    private Context context;
    private ArrayList<String> list;
    private int currentItem;
    private ArrayList<View> testViews = new ArrayList<>();  // 创建过的所有文字行

    public CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem) {
        this.context = context;
        this.list = list;
        this.currentItem = currentItem;
    }

    public int getItemsCount() {
        return list.size();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    /**
     * 第 index 项的文字行，超出范围的行为空白；convertView 不为空时复用
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#333333"));
            testViews.add(textView);
        }
        // Indexes outside the list, such as -1 or size, get empty text so the wheel can show blank
        // rows.
        textView.setText(index >= 0 && index < list.size() ? list.get(index) : "");
        // With currentItem 2, index 2 is drawn at 18 and every other index at 14; setCurrentItem
        // affects only views produced after it is called.
        textView.setTextSize(index == currentItem ? MAX_TEXT_SIZE : MIN_TEXT_SIZE);
        return textView;
    }

    public ArrayList<View> getTestViews() {
        return testViews;
    }
}
