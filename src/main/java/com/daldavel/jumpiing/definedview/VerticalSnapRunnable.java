/*
 * Smoothly scrolls the given scroll view to a saved vertical position, then reports the saved
 * value to the ruler's height listener, all in one deferred task.
 */
package com.daldavel.jumpiing.definedview;

import android.widget.ScrollView;

class VerticalSnapRunnable implements Runnable {

    final VerticalRulerScrollView ruler;
    private final ScrollView scrollView;
    private final int scrollY;
    private final int value;

    VerticalSnapRunnable(VerticalRulerScrollView ruler,ScrollView scrollView, int scrollY, int value) {
        this.ruler = ruler;
		this.scrollView = scrollView;
        this.scrollY = scrollY;
        this.value = value;
    }

    @Override
    public void run() {
        // Passing the current horizontal scroll leaves x unchanged, so only the vertical position
        // moves.
        scrollView.smoothScrollTo(scrollView.getScrollX(), scrollY);
        ruler.scrollListener.onHeightChanged(value);
    }
}
