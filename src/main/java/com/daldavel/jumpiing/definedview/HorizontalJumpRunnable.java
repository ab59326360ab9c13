/*
 * Posted task that smoothly scrolls the horizontal ruler to the pixel offset of a value, then
 * hands that value to the ruler's listener.
 */
package com.daldavel.jumpiing.definedview;

class HorizontalJumpRunnable implements Runnable {  
	  
    final HorizontalRulerScrollView ruler;
	private final HorizontalRulerScrollView rulerView;  
    private final int scrollX;  
    private final int value;  
    
    HorizontalJumpRunnable(HorizontalRulerScrollView ruler,HorizontalRulerScrollView rulerView, int scrollX, int value) {  
        this.ruler = ruler;
		this.rulerView = rulerView;  
        this.scrollX = scrollX;  
        this.value = value;  
    }  
  
    @Override  
    public void run() {  
        // Value 10 sits at scroll 0, so value 25 with a 16 px pitch scrolls to 16 × 15 = 240.
        rulerView.smoothScrollTo(scrollX * (value-10), rulerView.getScrollY());  
        ruler.scrollListener.onValueChanged(value);  
    }  
  
}
