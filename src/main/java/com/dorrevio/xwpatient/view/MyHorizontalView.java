/*
 * Shows every item of a CaseHorizontalPickerAdapter in one horizontally scrolling row. initDatas
 * builds all item views at once into an inner LinearLayout, the scroll view's only child, and
 * gives each a click listener that reports its position. notifyCurrentImageChanged clears the
 * selected look from every item; highlighting a chosen item is left to the caller.
 */
package com.dorrevio.xwpatient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.CaseHorizontalPickerAdapter;

/**
 * 横向滑动的分类选择条，显示 CaseHorizontalPickerAdapter 的所有项
 */
public class MyHorizontalView extends HorizontalScrollView {

    private LinearLayout mContainer;
    private OnItemClickListener mOnItemClickListener;

    public MyHorizontalView(Context context) {
        this(context, null);
    }

    public MyHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView holds only one direct child, so items go into this container.
        addView(mContainer);
    }

    /**
     * 用适配器的项重建整条
     */
    public void initDatas(CaseHorizontalPickerAdapter adapter) {
        // Clearing first lets initDatas be called again with new data without duplicating items.
        mContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // getView always gets null, so each item is created fresh and all stay in memory.
            View view = adapter.getView(i, null, mContainer);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after
                    // initDatas.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
            mContainer.addView(view);
        }
    }

    /**
     * 取消所有项的选中样式
     */
    public void notifyCurrentImageChanged() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View view = mContainer.getChildAt(i);
            // Each item layout must contain views with ids image and item, or findViewById returns
            // null and the calls below throw.
            ImageView image = (ImageView) view.findViewById(R.id.image);
            TextView item = (TextView) view.findViewById(R.id.item);
            image.setVisibility(View.GONE);
            item.setTextColor(getResources().getColor(R.color.color_gray03));
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
