/*
 * Runs 1500 ms after a disconnect; if the flag captured when it was posted is still set, it swaps
 * the button to the unconnected skip selector and re-enables it, else it does nothing.
 */
package com.daldavel.jumpiing.fragment;

import android.annotation.SuppressLint;

import com.daldavel.jumpiing.R;
import com.daldavel.jumpiing.controller.DisconnectingFlag;

class ReconnectTask implements Runnable
{
	public ReconnectTask(TrainingPatternFragment owner, DisconnectingFlag flag)
	{
		this.owner = owner;
		this.flag = flag;
	}

	final TrainingPatternFragment owner;
	private DisconnectingFlag flag;

	@SuppressLint("NewApi")
	@Override
	public void run()
	{
		if(flag.isFlag())
		{
			owner.rightButton.setBackground(owner.getResources().getDrawable(R.drawable.selector_topbar_right_skip_unconnect));
			owner.rightButton.setEnabled(true);
		}
	}
}
