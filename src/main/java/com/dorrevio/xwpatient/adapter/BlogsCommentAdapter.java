/*
 * Reuses CaseNullDataAdapter's single disabled row and changes only the hint text.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;

/**
 * 描    述：博客评论列表。调用方不提供数据，只显示空提示行
 */
public class BlogsCommentAdapter extends CaseNullDataAdapter {

    public BlogsCommentAdapter(Context context) {
        super(context, "暂无评论");
    }
}
