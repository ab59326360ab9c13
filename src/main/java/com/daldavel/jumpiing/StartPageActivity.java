/*
 * Shows the start screen and, after a 2000 ms delay on a Handler, runs a StartPageRouter built
 * with this activity. The back key does nothing in the meantime. A TrainingDao is created in
 * onCreate and kept in a package-visible field.
 */
package com.daldavel.jumpiing;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.daldavel.jumpiing.database.TrainingDao;

public class StartPageActivity extends Activity {
	
	TrainingDao trainingDao = null;
	
	private Runnable delayedStartTask = new StartPageRouter(this);
	
	@Override
	public void onBackPressed() {
		// Back is ignored while the start page is shown
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startpage);
		
		this.trainingDao = new TrainingDao(this);
		
		// A Handler created with no arguments uses the looper of the calling thread, here the main
		// thread, so the task runs there.
		Handler h = new Handler();
		h.postDelayed(this.delayedStartTask, 2000);
	}

}
