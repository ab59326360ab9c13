/*
 * Callback receiving the integer value a ruler settles on.
 */
package com.daldavel.jumpiing.definedview;

public interface OnScrollViewChangedListener {
	public void onValueChanged(int value);
}
