package com.daldavel.jumpiing.fragment;

/**
 * Called when the main page's "let us jump" text is tapped, to start a training.
 */
public interface Refreshable {

	public void startJumpiing();

}
