package com.daldavel.jumpiing.definedview;

/**
 * Receives the vertical ruler's reading: ticks from the top plus the ruler's base value 90.
 */
public interface HeightChangedListener {
	public void onHeightChanged(int height);
}
