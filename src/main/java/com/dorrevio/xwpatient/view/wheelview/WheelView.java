/*
 * Vertical picker that shows visibleItems rows from a CalendarTextAdapter and keeps the current
 * item in the middle row. Every change of adapter, row count, cyclic mode or current item goes
 * through layoutItems. layoutItems rebuilds the rows and reuses a row's view whenever the adapter
 * hands it back. Drags are turned into whole-row steps that call setCurrentItem. setCurrentItem
 * clamps or wraps the index, then notifies the listeners added with addChangingListener.
 * dispatchDraw draws two lines that frame the middle row after the children are drawn.
 */
package com.dorrevio.xwpatient.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrevio.xwpatient.adapter.CalendarTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：显示 visibleItems 行，中间一行为当前项；上下拖动每过一行高度换一项并通知监听
 */
public class WheelView extends LinearLayout {

    /**
     * The middle row is row visibleItems / 2. With the default 5 rows, rows 0 and 1 show earlier
     * items and rows 3 and 4 later ones. With an even count such as 4, the middle is row 2, so
     * there is one more row above the middle than below it.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    private boolean cyclic;
    private CalendarTextAdapter viewAdapter;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * Y position of the last whole step taken during a drag. It moves only by whole row heights,
     * so partial drags add up across MOVE events.
     */
    private float lastY;
    private Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        layoutItems();
    }

    public void setViewAdapter(CalendarTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // 旧行属于旧适配器，全部重建
        removeAllViews();
        // Keeps the old index but clamps it into the new adapter's range. An empty adapter gives
        // max(0, min(i, -1)) = 0.
        currentItem = Math.max(0, Math.min(currentItem, viewAdapter.getItemsCount() - 1));
        layoutItems();
    }

    /**
     * 循环滚动：越过最后一项回到第一项，越过第一项回到最后一项
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        layoutItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项（超出范围时取两端，循环时绕回另一端），改变时通知监听
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // With 10 items, index -1 becomes 9 when cyclic and 0 otherwise. Index 12 becomes 2 when
        // cyclic and 9 otherwise.
        index = cyclic ? wrap(index, count) : Math.max(0, Math.min(index, count - 1));
        int old = currentItem;
        currentItem = index;
        // Rows are rebuilt before the listeners run, so a listener already sees the new middle
        // row. No listener runs when clamping lands on the same index, for example when dragging
        // past the first item of a non-cyclic wheel.
        layoutItems();
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    //把任意下标绕回 0..count-1，如 -1 绕到最后一项
    private static int wrap(int index, int count) {
        // Java's % keeps the sign of the dividend, so count is added to make the result
        // non-negative. For index -12 with count 10: -12 % 10 = -2, then -2 + 10 = 8, and 8 % 10 =
        // 8.
        return (index % count + count) % count;
    }

    //按当前项重新填充每一行，中间一行是当前项
    private void layoutItems() {
        if (viewAdapter == null) {
            return;
        }
        // The adapter learns the current item before any row is requested, so every getItem call
        // below works from the same current item.
        viewAdapter.setCurrentItem(currentItem);
        // Drops trailing rows left over after visibleItems was reduced.
        while (getChildCount() > visibleItems) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < visibleItems; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            // With 5 rows and current item 7, this asks for indexes 5 to 9. In non-cyclic mode,
            // rows near either end ask for indexes below 0 or past the last item, and those
            // indexes go to the adapter unchanged.
            int index = currentItem - visibleItems / 2 + i;
            int count = viewAdapter.getItemsCount();
            // Wrapping is skipped when the adapter is empty, because % count would divide by zero.
            View view = viewAdapter.getItem(cyclic && count > 0 ? wrap(index, count) : index, old, this);
            // The adapter may hand back the view it was given to reuse it. Only a different view
            // replaces the row, at the same position.
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                // A height of 0 with weight 1 gives every row an equal share of the wheel's
                // height.
                addView(view, i, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the height is 0, which would make the row height 0 and the step division
        // meaningless.
        if (viewAdapter == null || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops scrolling parents from taking over the vertical drag until the finger
                // lifts or the gesture is cancelled.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float itemHeight = (float) getHeight() / visibleItems;
                // 向下拖显示前面的项，向上拖显示后面的项
                int steps = (int) ((event.getY() - lastY) / itemHeight);
                // The cast truncates toward zero. At height 500 with 5 rows, each row is 100 high,
                // so a 250-pixel drag gives 2 steps, lastY advances by 200, and the remaining 50
                // carries over to the next move.
                if (steps != 0) {
                    lastY += steps * itemHeight;
                    setCurrentItem(currentItem - steps);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning true claims the gesture, so the later MOVE and UP events are delivered here.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 中间一行上下画线
        float itemHeight = (float) getHeight() / visibleItems;
        // At height 500 with 5 rows, the two lines fall at 200 and 300, around row 2.
        float top = itemHeight * (visibleItems / 2);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
