package com.daldavel.jumpiing.fragment;

/**
 * Receives the position of the page that the main page's ViewPager selected.
 */
public interface PageSelectedListener {

	public void onPageSelected(int position);

}
