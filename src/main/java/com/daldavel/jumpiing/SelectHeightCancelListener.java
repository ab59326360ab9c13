/*
 * On a click, closes the height screen without setting a result and plays the roll and roll_down
 * transition.
 */
package com.daldavel.jumpiing;

import android.view.View;

class SelectHeightCancelListener implements View.OnClickListener {

	final SelectHeightActivity owner;
	
	SelectHeightCancelListener(SelectHeightActivity owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		this.owner.finish();
		this.owner.overridePendingTransition(R.anim.roll, R.anim.roll_down);
	}
}
