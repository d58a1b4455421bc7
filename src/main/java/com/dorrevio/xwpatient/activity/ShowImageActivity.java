/*
 * Displays one image full screen with zoom. The "image" extra is loaded through ImageLoader into a
 * PhotoView. A tap on the photo closes the screen, while taps outside it are ignored.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowImageActivity extends BaseActivity {

    private String image;
    private PhotoView mPhotoView;
    private PhotoViewAttacher mAttacher;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgmatrix);
        image=getIntent().getStringExtra("image");
        Log.e("this", "===============================ShowImageActivity:"+image);
        mPhotoView = (PhotoView) findViewById(R.id.photoView);
        // The attacher adds zoom and tap handling to mPhotoView, and update refreshes it after the
        // image is set.
        mAttacher = new PhotoViewAttacher(mPhotoView);

        ImageLoader.getInstance().displayImage(image, mPhotoView);
        mAttacher.update();
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                ShowImageActivity.this.finish();
            }

            @Override
            public void onOutsidePhotoTap() {
            }
        });


    }
}
