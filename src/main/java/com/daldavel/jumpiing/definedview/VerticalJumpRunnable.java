/*
 * Scrolls the vertical ruler smoothly to the tick for value and tells the listener of ruler about
 * value at once, before the scroll ends.
 */
package com.daldavel.jumpiing.definedview;

/**
 * scrollY is one tick's height in pixels, and value 90 maps to scroll 0.
 */
class VerticalJumpRunnable implements Runnable {

    final VerticalRulerScrollView ruler;
	private final VerticalRulerScrollView rulerView;
    private final int scrollY;
    private final int value;

    VerticalJumpRunnable(VerticalRulerScrollView ruler,VerticalRulerScrollView rulerView, int scrollY, int value) {
        this.ruler = ruler;
		this.rulerView = rulerView;
        this.scrollY = scrollY;
        this.value = value;
    }

    @Override
    public void run() {
        // For scrollY 20 and value 100 the target is 20 * 10 = 200 pixels; value 90 gives 0.
        rulerView.smoothScrollTo(rulerView.getScrollX(), scrollY * (value-90));
        ruler.scrollListener.onHeightChanged(value);
    }

}
