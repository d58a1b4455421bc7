/*
 * Moves the decor view's first child into a FrameLayout panel, which goes back at index 0. The
 * panel takes over a move once it passes the touch slop, is more vertical than horizontal and,
 * with edge on, began within 24dp of the top or bottom. It then shifts the content by the vertical
 * drag and lowers the secondary colour's alpha by the share of the panel height moved. Only
 * VERTICAL starts a drag.
 */
package com.komi.slider;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.komi.slider.position.SliderPosition;

/**
 * Stand-in for the komi slider library (com.komi.slider): attachActivity wraps the activity's
 * window content in a panel that follows a swipe in the configured direction (VERTICAL: up or
 * down) and finishes the activity when the swipe goes past a quarter of the screen; a shorter
 * swipe springs back. Behind the sliding content the panel shows the secondary colour, fading as
 * the content leaves. Children that ask their parent not to intercept (a zoomed PhotoView, a
 * scrolling list) keep their drags.
 */
public class SliderUtils {

    public static void attachActivity(Activity activity, SliderConfig config) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeViewAt(0);
        SliderPanel panel = new SliderPanel(activity, config);
        panel.addView(content);
        decor.addView(panel, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static class SliderPanel extends FrameLayout {
        private final Activity activity;
        private final SliderConfig config;
        private final int touchSlop;
        private final int edgeSize;
        private float downX, downY;
        private boolean edgeStart;
        private boolean dragging;

        SliderPanel(Activity activity, SliderConfig config) {
            super(activity);
            this.activity = activity;
            this.config = config;
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            edgeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        }

        private boolean startsDrag(MotionEvent ev) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (config.position == SliderPosition.VERTICAL) {
                return edgeStart && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx);
            }
            return false;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    down(ev);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    dragging = startsDrag(ev);
                    return dragging;
            }
            return false;
        }

        private void down(MotionEvent ev) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            // 只从边缘开始时，按下点要在上下边缘内
            edgeStart = !config.edge || downY < edgeSize || downY > getHeight() - edgeSize;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            View content = getChildAt(0);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    down(ev);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging) {
                        dragging = startsDrag(ev);
                    }
                    if (dragging && content != null) {
                        float dy = ev.getY() - downY;
                        content.setTranslationY(dy);
                        float fraction = Math.min(1f, Math.abs(dy) / Math.max(1, getHeight()));
                        int alpha = (int) (Color.alpha(config.secondaryColor) * (1 - fraction));
                        setBackgroundColor((config.secondaryColor & 0x00FFFFFF) | (alpha << 24));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && content != null) {
                        dragging = false;
                        if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(ev.getY() - downY) > getHeight() / 4f) {
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        } else {
                            content.animate().translationY(0).start();
                            setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                    return true;
            }
            return super.onTouchEvent(ev);
        }
    }
}
