/*
 * Unlike the library, which scrolls the whole layout to uncover animated loading layouts with
 * icons and texts from resources, this stub changes the height of a plain TextView header or
 * footer with fixed labels.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the handmark Android-PullToRefresh library (com.handmark.pulltorefresh.library):
 * a vertical LinearLayout holding the refreshable view between a header and a footer indicator.
 * Pulling down while the view is at its start (modes PULL_FROM_START, BOTH) and releasing past the
 * threshold calls onPullDownToRefresh; pulling up at its end (PULL_FROM_END, BOTH) calls
 * onPullUpToRefresh. The indicator stays until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * The library's Mode also has DISABLED and MANUAL_REFRESH_ONLY; this stub offers only
         * these three.
         */
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int NONE = 0, FROM_START = 1, FROM_END = 2;

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int threshold;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing = false;

    private int drag = NONE;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        header = newIndicator(context);
        footer = newIndicator(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView newIndicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        view.setTextColor(Color.GRAY);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /**
     * 刷新结束，收起指示条
     */
    public final void onRefreshComplete() {
        // The library scrolls the indicator smoothly back when refreshing completes; this stub
        // sets both heights to zero at once.
        refreshing = false;
        setHeight(header, 0);
        setHeight(footer, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = NONE;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (drag == NONE && !refreshing) {
                    if (dy > touchSlop && mode != Mode.PULL_FROM_END && !refreshableView.canScrollVertically(-1)) {
                        drag = FROM_START;
                        cancelChildren(ev);
                    } else if (dy < -touchSlop && mode != Mode.PULL_FROM_START && !refreshableView.canScrollVertically(1)) {
                        drag = FROM_END;
                        cancelChildren(ev);
                    }
                }
                if (drag != NONE) {
                    int offset = (int) Math.max(0, (Math.abs(dy) - touchSlop) / 2);
                    TextView indicator = drag == FROM_START ? header : footer;
                    if (offset >= threshold) {
                        indicator.setText("松开刷新");
                    } else {
                        indicator.setText(drag == FROM_START ? "下拉刷新" : "上拉加载");
                    }
                    setHeight(indicator, offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int was = drag;
                drag = NONE;
                if (was != NONE) {
                    TextView indicator = was == FROM_START ? header : footer;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && indicator.getLayoutParams().height >= threshold) {
                        refreshing = true;
                        indicator.setText("正在加载...");
                        setHeight(indicator, threshold);
                        if (listener != null) {
                            if (was == FROM_START) {
                                listener.onPullDownToRefresh(this);
                            } else {
                                listener.onPullUpToRefresh(this);
                            }
                        }
                    } else {
                        setHeight(indicator, 0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void cancelChildren(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private static void setHeight(View view, int height) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
