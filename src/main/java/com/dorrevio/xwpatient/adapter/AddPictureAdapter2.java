/*
 * Adds nothing to AddPictureAdapter and passes the context and bitmap list straight to that
 * constructor.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * 描    述：添加病历图片网格适配器，与 AddPictureAdapter 相同
 */
public class AddPictureAdapter2 extends AddPictureAdapter {

    public AddPictureAdapter2(Context context, List<Bitmap> bitmaps) {
        super(context, bitmaps);
    }
}
