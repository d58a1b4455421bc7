/*
 * Supplies the consult-specific prompt text to the CaseNullDataAdapter constructor and declares no
 * methods of its own.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;

/**
 * 描    述：首页咨询列表。调用方不提供数据，只显示空提示行
 */
public class ConsultItemAdapter extends CaseNullDataAdapter {

    public ConsultItemAdapter(Context context) {
        super(context, "暂无咨询");
    }
}
