/*
 * Hands the group prompt text to the CaseNullDataAdapter constructor and adds nothing else.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;

/**
 * 描    述：我的分组列表。调用方不提供数据，只显示空提示行
 */
public class Grouping2Adapter extends CaseNullDataAdapter {

    public Grouping2Adapter(Context context) {
        super(context, "暂无分组");
    }
}
