package com.komi.slider;

import android.graphics.Color;

import com.komi.slider.position.SliderPosition;

/**
 * Stand-in for the komi slider library's settings (com.komi.slider): the colour shown behind the
 * sliding screen, the swipe direction, and whether the swipe must start at the screen edge.
 */
public class SliderConfig {

    final int secondaryColor;
    final SliderPosition position;
    final boolean edge;

    private SliderConfig(Builder builder) {
        secondaryColor = builder.secondaryColor;
        position = builder.position;
        edge = builder.edge;
    }

    public static class Builder {
        private int secondaryColor = Color.TRANSPARENT;
        private SliderPosition position = SliderPosition.VERTICAL;
        private boolean edge = false;

        public Builder secondaryColor(int color) {
            this.secondaryColor = color;
            return this;
        }

        public Builder position(SliderPosition position) {
            this.position = position;
            return this;
        }

        /**
         * true：只有从屏幕边缘开始的滑动才关闭页面
         */
        public Builder edge(boolean edge) {
            this.edge = edge;
            return this;
        }

        public SliderConfig build() {
            return new SliderConfig(this);
        }
    }
}
