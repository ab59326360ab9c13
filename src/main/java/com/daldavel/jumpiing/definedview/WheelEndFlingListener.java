package com.daldavel.jumpiing.definedview;

/**
 * Told when a wheel comes to rest on a row; the row is the wheel's selected item position.
 */
public interface WheelEndFlingListener {
	public void onItemSelected(AbstractWheelView wheelView);
}
