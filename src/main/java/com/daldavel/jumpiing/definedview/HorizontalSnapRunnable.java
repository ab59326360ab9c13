/*
 * Posted by the horizontal ruler when a touch ends: smoothly scrolls to the already rounded pixel
 * offset and keeps the vertical position. It then passes the matching value to the ruler's
 * listener.
 */
package com.daldavel.jumpiing.definedview;

import android.widget.HorizontalScrollView;

class HorizontalSnapRunnable implements Runnable {

    final HorizontalRulerScrollView ruler;
    private final HorizontalScrollView scrollView;  
    private final int scrollX;  
    private final int value;  
    
    HorizontalSnapRunnable(HorizontalRulerScrollView ruler,HorizontalScrollView scrollView, int scrollX, int value) {  
        this.ruler = ruler;
		this.scrollView = scrollView;  
        this.scrollX = scrollX;  
        this.value = value;  
    }  
  
    @Override  
    public void run() {  
        scrollView.smoothScrollTo(scrollX, scrollView.getScrollY());
        ruler.scrollListener.onValueChanged(value);
    }  
}
