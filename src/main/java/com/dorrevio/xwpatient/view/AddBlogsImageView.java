/*
 * Inflates the add-blog-image layout once in the constructor, without a parent, and getView
 * returns that same root view on every call rather than inflating anew.
 */
package com.dorrevio.xwpatient.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrevio.xwpatient.R;

/**
 * 添加博客图片的视图
 */
public class AddBlogsImageView {

    private Context context;
    private View view;

    public AddBlogsImageView(Context context){
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_add_blogs_image, null);
    }

    public View getView() {
        return view;
    }
}
