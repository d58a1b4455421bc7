/*
 * Runs pull-to-refresh by handling touches in dispatchTouchEvent. Once a move passes the touch
 * slop, the touch is fixed as pull-down, pull-up or, when enabled, horizontal. On a pull, the
 * children get a cancel and the header or footer height follows half the distance dragged beyond
 * the slop. On release, that height is checked against a 60dp threshold to decide whether to start
 * a refresh or a load. Each of these sets a flag that blocks new pulls and loads until stopRefresh
 * or stopLoadMore. When pinned, the header is drawn last with a negative bottom margin, so it
 * overlaps the content.
 */
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the XRefreshView library (com.andview.refreshview): a vertical LinearLayout around
 * its one content child (a RecyclerView or a list, given in XML), with a header above it and a
 * footer below it.
 * - Pulling down while the content is at its top grows the header; released past the threshold it
 *   calls onRefresh(true) and stays open until stopRefresh() (then it stays pinned for
 *   setPinnedTime ms). With setPinnedContent(true) the header is drawn over the content instead of
 *   pushing it down.
 * - With setPullLoadEnable(true): a RecyclerView scrolled to its end calls onLoadMore when
 *   setAutoLoadMore is on (the default); pulling up at the end of the content and releasing past
 *   the threshold calls it too (for a RecyclerView only while enableRecyclerViewPullUp is on).
 *   onLoadMore gets the setSilenceLoadMore flag; a silent load shows no footer. It stays loading
 *   until stopLoadMore(). setLoadComplete(true) stops further loads; a pull-up then only shows
 *   "没有更多数据了", and only while enablePullUpWhenLoadCompleted is on.
 * - setMoveForHorizontal(true): a drag that is mainly horizontal is left to the content.
 * - setOnRecyclerViewScrollListener: gets the content RecyclerView's scroll events.
 */
public class XRefreshView extends LinearLayout {

    private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

    private final TextView header;
    private final TextView footer;
    private View content;
    private final int touchSlop;
    private final int threshold;

    private SimpleXRefreshListener listener;
    private RecyclerView.OnScrollListener recyclerScrollListener;

    private boolean pullLoadEnable = false;
    private boolean autoLoadMore = true;
    private boolean recyclerViewPullUp = true;
    private boolean pullUpWhenLoadCompleted = false;
    private boolean loadComplete = false;
    private boolean moveForHorizontal = false;
    private boolean pinnedContent = false;
    private boolean silenceLoadMore = false;
    private int pinnedTime = 0;

    private boolean refreshing = false;
    private boolean loading = false;

    // 当前手势
    private int drag = NONE;
    private boolean horizontal = false;
    private float downX, downY;

    private final Runnable hideHeader = new Runnable() {
        @Override
        public void run() {
            setHeaderHeight(0);
        }
    };
    private final Runnable hideFooter = new Runnable() {
        @Override
        public void run() {
            setFooterHeight(0);
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        header = newIndicator(context);
        footer = newIndicator(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // 固定内容时头部画在内容上面
        setChildrenDrawingOrderEnabled(true);
    }

    private static TextView newIndicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        view.setTextColor(Color.GRAY);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // XML 里的子控件排在头部之后，底部移到最后
        removeView(footer);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                content = child;
                break;
            }
        }
        if (content == null) {
            return;
        }
        // 内容占满头部和底部之间的空间
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (recyclerScrollListener != null) {
                        recyclerScrollListener.onScrollStateChanged(recyclerView, newState);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (recyclerScrollListener != null) {
                        recyclerScrollListener.onScrolled(recyclerView, dx, dy);
                    }
                    // 滑到底部自动加载
                    if (dy > 0 && autoLoadMore && canLoadMore() && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int headerIndex = indexOfChild(header);
        if (!pinnedContent || headerIndex < 0) {
            return i;
        }
        // 头部最后画
        if (i == childCount - 1) {
            return headerIndex;
        }
        return i >= headerIndex ? i + 1 : i;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                drag = NONE;
                horizontal = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drag == NONE && !horizontal) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (moveForHorizontal && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        horizontal = true;
                    } else if (dy > touchSlop && canPullDown()) {
                        drag = PULL_DOWN;
                        cancelChildren(ev);
                    } else if (dy < -touchSlop && canPullUp()) {
                        drag = PULL_UP;
                        cancelChildren(ev);
                    }
                }
                if (drag == PULL_DOWN) {
                    int offset = (int) Math.max(0, (ev.getY() - downY - touchSlop) / 2);
                    header.setText(offset >= threshold ? "松开刷新" : "下拉刷新");
                    setHeaderHeight(offset);
                    return true;
                }
                if (drag == PULL_UP) {
                    int offset = (int) Math.max(0, (downY - ev.getY() - touchSlop) / 2);
                    if (loadComplete) {
                        footer.setText("没有更多数据了");
                    } else {
                        footer.setText(offset >= threshold ? "松开加载更多" : "上拉加载更多");
                    }
                    setFooterHeight(offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int was = drag;
                drag = NONE;
                if (was == PULL_DOWN) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && header.getLayoutParams().height >= threshold) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                if (was == PULL_UP) {
                    boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && footer.getLayoutParams().height >= threshold;
                    setFooterHeight(0);
                    if (release && !loadComplete) {
                        startLoadMore();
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
        removeCallbacks(hideHeader);
        removeCallbacks(hideFooter);
    }

    private boolean canPullDown() {
        return !refreshing && !loading && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        if (refreshing || loading || !pullLoadEnable) {
            return false;
        }
        if (content instanceof RecyclerView && !recyclerViewPullUp) {
            return false;
        }
        if (loadComplete && !pullUpWhenLoadCompleted) {
            return false;
        }
        return content == null || !content.canScrollVertically(1);
    }

    private boolean canLoadMore() {
        return pullLoadEnable && !loadComplete && !loading && !refreshing;
    }

    private void startRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        setHeaderHeight(threshold);
        if (listener != null) {
            listener.onRefresh(true);
        }
    }

    private void startLoadMore() {
        if (!canLoadMore()) {
            return;
        }
        loading = true;
        if (!silenceLoadMore) {
            footer.setText("正在加载...");
            setFooterHeight(threshold);
        }
        if (listener != null) {
            listener.onLoadMore(silenceLoadMore);
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.height = height;
        // 固定内容时头部不推开内容
        lp.bottomMargin = pinnedContent ? -height : 0;
        header.setLayoutParams(lp);
    }

    private void setFooterHeight(int height) {
        LayoutParams lp = (LayoutParams) footer.getLayoutParams();
        lp.height = height;
        footer.setLayoutParams(lp);
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnRecyclerViewScrollListener(RecyclerView.OnScrollListener listener) {
        this.recyclerScrollListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void enableRecyclerViewPullUp(boolean enable) {
        this.recyclerViewPullUp = enable;
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
        this.pullUpWhenLoadCompleted = enable;
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    public void setPinnedContent(boolean pinnedContent) {
        this.pinnedContent = pinnedContent;
    }

    public void setSilenceLoadMore(boolean silenceLoadMore) {
        this.silenceLoadMore = silenceLoadMore;
    }

    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    /**
     * 数据已全部加载：不再回调 onLoadMore；传 false 恢复加载
     */
    public void setLoadComplete(boolean complete) {
        this.loadComplete = complete;
        if (complete && loading) {
            loading = false;
            setFooterHeight(0);
        }
    }

    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        header.setText("刷新完成");
        removeCallbacks(hideHeader);
        postDelayed(hideHeader, pinnedTime);
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    /**
     * @param hideFooter true 立即收起底部，false 先显示“加载完成”再收起
     */
    public void stopLoadMore(boolean hideFooter) {
        if (!loading) {
            return;
        }
        loading = false;
        removeCallbacks(this.hideFooter);
        if (hideFooter || silenceLoadMore) {
            setFooterHeight(0);
        } else {
            footer.setText("加载完成");
            postDelayed(this.hideFooter, pinnedTime);
        }
    }

    /**
     * 刷新和加载更多的回调，按需覆写
     */
    public static class SimpleXRefreshListener {
        public void onRefresh(boolean isPullDown) {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }
}
