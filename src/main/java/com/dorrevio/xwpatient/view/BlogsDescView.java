/*
 * Inflates the blog detail comment layout once in the constructor, without a parent, and getView
 * returns that same root view on every call rather than building a new one.
 */
package com.dorrevio.xwpatient.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrevio.xwpatient.R;

/**
 * 患者博客详情页面
 */
public class BlogsDescView {

    private Context context;
    private View view;

    public BlogsDescView(Context context){
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_blogs_desc_comment, null);
    }

    public View getView() {
        return view;
    }
}
