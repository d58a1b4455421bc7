/*
 * Shows a swipeable, full-screen gallery of images whose URLs arrive in the launching intent's
 * extras, opening at a given index. onCreate first attaches a vertical slide gesture, then reads
 * the extras, then builds the pager. That order matters because the adapter and the counter both
 * read img_url. Each page is a PhotoView filled by Glide, and tapping the photo closes the
 * activity. A TextView shows the 1-based position over the total and is refreshed from the
 * page-change listener.
 */
package com.dorrevio.xwpatient.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.view.HackyViewPager;
import com.komi.slider.SliderConfig;
import com.komi.slider.SliderUtils;
import com.komi.slider.position.SliderPosition;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends FragmentActivity {

    private HackyViewPager viewPager;
    private TextView textView;

    /**
     * Image URLs read from the "img_url" extra; must be set before initView runs, since getCount
     * and the counter both call size() on it.
     */
    private List<String> img_url;
    /**
     * Pages currently attached to the pager: each is added in instantiateItem and removed again in
     * destroyItem.
     */
    private ArrayList<ImageView> mList;
    private int index;// 记录点击的位置
    private boolean crop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);
        initSilder();
        initShowphoto();
        initView();
    }

    private void initShowphoto() {
        img_url = new ArrayList<>();

        // Expects extras to be present; the empty list made above is then replaced by whatever the
        // "img_url" extra holds.
        Bundle bundle = this.getIntent().getExtras();
        index = bundle.getInt("img_item", 0);
        crop = bundle.getBoolean("case", false);

        img_url = (List<String>) bundle.getSerializable("img_url");
    }

    private void initSilder() {
        // Attaches the Slider library's gesture to this activity: vertical direction, not limited
        // to the screen edge, with a transparent secondary colour.
        SliderConfig mConfig = new SliderConfig.Builder()
                .secondaryColor(Color.TRANSPARENT)
                .position(SliderPosition.VERTICAL)
                .edge(false)
                .build();
        SliderUtils.attachActivity(this, mConfig);
    }

    private void initView() {
        viewPager = (HackyViewPager) findViewById(R.id.ViewPager);
        textView = (TextView) findViewById(R.id.text);

        mList = new ArrayList<>();
        final PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return img_url.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new PhotoView is made for every page, and Glide loads the URL at this position
                // into it asynchronously.
                PhotoView imageView = new PhotoView(PhotoViewActivity.this);

                Glide.with(PhotoViewActivity.this)
                        .load(img_url.get(position))
                        .into(imageView);

                // A tap on the photo itself finishes the activity, while a tap outside the photo
                // is ignored.
                imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        finish();
                    }

                    @Override
                    public void onOutsidePhotoTap() {

                    }
                });

                // The view must be both added to the container and returned, because
                // isViewFromObject matches pages by identity.
                container.addView(imageView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mList.add(imageView);

                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                mList.remove(object);
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // The page is selected before the change listener is registered, so onPageSelected does
        // not fire for it and the counter is set by hand on the next line; e.g. index 2 with 5
        // URLs shows "3/5".
        setSelect(index);
        textView.setText((index+1)+ "/" + img_url.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelect(position);
                textView.setText((position + 1) + "/" + img_url.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setSelect(int position) {
        viewPager.setCurrentItem(position);
    }


}
