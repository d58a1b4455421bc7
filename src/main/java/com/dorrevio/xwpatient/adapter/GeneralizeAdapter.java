/*
 * Only passes the promotion-record prompt text to the CaseNullDataAdapter constructor; it declares
 * no methods of its own.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;

/**
 * 描    述：推广记录列表。调用方不提供数据，只显示空提示行
 */
public class GeneralizeAdapter extends CaseNullDataAdapter {

    public GeneralizeAdapter(Context context) {
        super(context, "暂无推广记录");
    }
}
