/*
 * A row of five star images whose rating is kept in starStep, clamped to 0 to 5. setStar redraws
 * every star from starStep as full, half through a clipped layer, or empty. Each star's click
 * listener ignores taps unless the whole view is clickable, then calls setStar and reports the
 * clamped value to the listener. Calling setStar from code does not notify the listener.
 */
package com.dorrevio.xwpatient.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrevio.xwpatient.R;

/**
 * 星级评分：一排五颗星，点击评分（需 setClickable(true)），可整星或半星
 */
public class RatingBarView extends LinearLayout {

    private static final int STAR_COUNT = 5;

    public enum StepSize {
        Full, Half
    }

    private float starStep;             // 当前星数
    private StepSize stepSize = StepSize.Full;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Converts 4 dp to pixels: on a density-2 screen this is 8 px.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int index = i;
            ImageView imageView = new ImageView(context);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The parent layout's clickability, not the star's, decides whether taps rate.
                    if (!isClickable()) {
                        return;
                    }
                    // 半星模式下再点同一颗满星变成半颗
                    float star = index + 1;
                    // In Half mode, tapping the third star at rating 3 gives 2.5 and tapping it
                    // again gives 3, since 2.5 != 3; in Full mode each tap sets index + 1.
                    if (stepSize == StepSize.Half && starStep == star) {
                        star = index + 0.5f;
                    }
                    setStar(star);
                    if (onRatingChangeListener != null) {
                        // Passes starStep rather than star so the listener sees the clamped value.
                        onRatingChangeListener.onRatingChange(starStep);
                    }
                }
            });
            addView(imageView);
        }
        // Runs only after all five children are added, since setStar casts each child.
        setStar(0);
    }

    /**
     * 设置星数，带小数的那颗星显示半颗
     */
    public void setStar(float star) {
        // Out-of-range values are clamped: 7 becomes 5 and -1 becomes 0.
        starStep = Math.max(0, Math.min(STAR_COUNT, star));
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            // For 3.2, stars 0 to 2 are full, star 3 is half because 3.2 > 3, and star 4 is empty;
            // any fraction, not only .5, shows as half.
            if (starStep >= i + 1) {
                imageView.setImageResource(R.mipmap.xin3);
            } else if (starStep > i) {
                imageView.setImageDrawable(halfStar());
            } else {
                imageView.setImageResource(R.mipmap.xin4);
            }
        }
    }

    public float getStarStep() {
        return starStep;
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    //左半边满星叠在空星上
    private Drawable halfStar() {
        ClipDrawable half = new ClipDrawable(getResources().getDrawable(R.mipmap.xin3), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // ClipDrawable levels run 0 to 10000, so 5000 shows the left half.
        half.setLevel(5000);
        // Later layers draw on top, so the half full star covers the empty one; a new drawable is
        // built on each call.
        return new LayerDrawable(new Drawable[]{getResources().getDrawable(R.mipmap.xin4), half});
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
