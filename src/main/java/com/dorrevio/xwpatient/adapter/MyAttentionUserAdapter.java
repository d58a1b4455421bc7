/*
 * Passes the empty-group doctor prompt text to the CaseNullDataAdapter constructor, with no
 * methods of its own.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;

/**
 * 描    述：分组内的医生列表。调用方不提供数据，只显示空提示行
 */
public class MyAttentionUserAdapter extends CaseNullDataAdapter {

    public MyAttentionUserAdapter(Context context) {
        super(context, "该分组暂无医生");
    }
}
