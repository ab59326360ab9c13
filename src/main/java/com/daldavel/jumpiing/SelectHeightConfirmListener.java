/*
 * On a click, returns the owner's height as a String extra named height with RESULT_OK, then
 * closes the screen with the roll transition.
 */
package com.daldavel.jumpiing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SelectHeightConfirmListener implements View.OnClickListener {

	final SelectHeightActivity owner;
	
	SelectHeightConfirmListener(SelectHeightActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The extra is a String, so the receiver has to read it with getStringExtra.
		intent.putExtra("height", "" + this.owner.height);
		this.owner.setResult(Activity.RESULT_OK, intent);

		// setResult runs before finish so that the result reaches the caller.
		this.owner.finish();
		this.owner.overridePendingTransition(R.anim.roll, R.anim.roll_down);
	}
}
