package com.komi.slider.position;

/**
 * Stand-in for the komi slider library's positions (com.komi.slider.position): the direction in
 * which a swipe closes the activity. VERTICAL: up or down.
 */
public enum SliderPosition {
    VERTICAL
}
