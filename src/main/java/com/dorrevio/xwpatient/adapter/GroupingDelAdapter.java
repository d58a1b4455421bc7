/*
 * Gives the CaseNullDataAdapter constructor the group prompt text and declares nothing else.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;

/**
 * 描    述：我的分组管理（删除）列表。调用方不提供数据，只显示空提示行
 */
public class GroupingDelAdapter extends CaseNullDataAdapter {

    public GroupingDelAdapter(Context context) {
        super(context, "暂无分组");
    }
}
