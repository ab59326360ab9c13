/*
 * Keeps the single TextView of a number row so that getView can skip findViewById on reused views.
 */
package com.daldavel.jumpiing;

import android.widget.TextView;

class BirthdayNumberHolder {

	final BirthdayNumberAdapter owner;
	
	TextView textView = null;

	BirthdayNumberHolder(BirthdayNumberAdapter owner) {
		this.owner = owner;
	}
}
