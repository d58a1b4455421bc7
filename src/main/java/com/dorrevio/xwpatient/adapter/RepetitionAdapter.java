/*
 * Hands five fixed repeat options and the selected position to CasePopAdapter. The select value
 * indexes this list, for example 2 for 每周.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;

import java.util.Arrays;

/**
 * 描    述：日程重复方式列表适配器，标出选中项
 */
public class RepetitionAdapter extends CasePopAdapter {

    public RepetitionAdapter(Context context, int select) {
        //重复方式
        super(context, Arrays.asList("不重复", "每天", "每周", "每月", "每年"), select);
    }
}
