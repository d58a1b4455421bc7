/*
 * Looks up the remind-time strings for the given type from UtilConfig and hands them, with the
 * selected position, to the CasePopAdapter constructor.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;

import com.dorrevio.xwpatient.util.UtilConfig;

/**
 * 描    述：日程提醒时间列表适配器，文字来自 UtilConfig.getRemindList(type)，标出选中项
 */
public class RemindAdapter extends CasePopAdapter {

    public RemindAdapter(Context context, int type, int select) {
        //提醒时间文字，与 RemindActivity 中按位置取的时间列表一一对应
        super(context, UtilConfig.getRemindList(type), select);
    }
}
