/*
 * Passes the group prompt text to the CaseNullDataAdapter constructor; it has no methods of its
 * own.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;

/**
 * 描    述：关注时选择分组的列表。调用方不提供分组数据，只显示空提示行，select 无可标记的项
 */
public class GroupingAdapter extends CaseNullDataAdapter {

    public GroupingAdapter(Context context, int select) {
        super(context, "暂无分组");
    }
}
