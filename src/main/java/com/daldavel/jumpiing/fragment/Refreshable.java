package com.daldavel.jumpiing.fragment;

/**
 * One-method hook; refresh2 takes no arguments and returns nothing.
 */
public interface Refreshable {

	public void refresh2();

}
