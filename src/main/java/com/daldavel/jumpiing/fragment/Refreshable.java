package com.daldavel.jumpiing.fragment;

/**
 * Called when the main page's "let us jump" text is tapped; opens the training menu.
 */
public interface Refreshable {

	public void startJumpiing();

}
