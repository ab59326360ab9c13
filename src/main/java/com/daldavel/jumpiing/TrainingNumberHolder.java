/*
 * Keeps the single TextView of a training number row so that getView can skip findViewById on
 * reused views.
 */
package com.daldavel.jumpiing;

import android.widget.TextView;

class TrainingNumberHolder {

	final TrainingNumberAdapter owner;
	
	TextView textView = null;

	TrainingNumberHolder(TrainingNumberAdapter owner) {
		this.owner = owner;
	}
}
