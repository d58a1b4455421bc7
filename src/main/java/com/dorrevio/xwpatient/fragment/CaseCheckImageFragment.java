/*
 * Shows one image, loaded from a path set before the view is built, and finishes the host Activity
 * when the image is tapped. The path survives recreation because it is written to the saved state
 * and read back in onCreateView.
 */
package com.dorrevio.xwpatient.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrevio.xwpatient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CaseCheckImageFragment extends Fragment {

    private View view;
    private ImageView imageView;
    private String image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The saved path is used only when setImagePath has not run on this instance, so a path
        // set after recreation wins over the saved one.
        if (savedInstanceState != null && image == null) {
            image = savedInstanceState.getString("image");
        }
        view = inflater.inflate(R.layout.fragment_check_image,null);
        initView();
        return view;
    }

    private void initView() {
        imageView = (ImageView) view.findViewById(R.id.image);
        ImageLoader.getInstance().displayImage(image,imageView);
        // A tap finishes the screen; the cast assumes the fragment's context is an Activity.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setImagePath(String images) {
        this.image = images;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image", image);
    }

}
