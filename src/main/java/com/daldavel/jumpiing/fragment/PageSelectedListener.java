package com.daldavel.jumpiing.fragment;

/**
 * Receives the selected page as an int; the caller defines what the value means.
 */
public interface PageSelectedListener {

	public void onPageSelected(int _state);

}
