package com.daldavel.jumpiing.fragment;

import android.annotation.SuppressLint;

import com.daldavel.jumpiing.R;
import com.daldavel.jumpiing.controller.DisconnectingFlag;

/**
 * Runs after the disconnect delay. It acts only while its own flag is set, so a connect or a newer
 * disconnect cancels it by clearing that flag.
 */
class ReconnectTask implements Runnable
{
	public ReconnectTask(TrainingPatternFragment f, DisconnectingFlag f2)
	{
		this.f = f;
		this.f2 = f2;
	}

	final TrainingPatternFragment f;
	private DisconnectingFlag f2;

	@SuppressLint("NewApi")
	@Override
	public void run()
	{
		if(f2.isFlag())
		{
			f.rightButton.setBackground(f.getResources().getDrawable(R.drawable.selector_topbar_right_skip_unconnect));
			f.rightButton.setEnabled(true);
		}
	}
}
