/*
 * Drives the start page twice under Robolectric with a paused main looper. With no saved user, the
 * next activity it starts is the guide page. Once a current user is stored through TrainingDao,
 * the next one is the main page. That intent then builds MainActivity, whose three fragment
 * containers and nickname view are checked against the saved user.
 */
package com.daldavel.jumpiing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daldavel.jumpiing.database.TrainingDao;
import com.daldavel.jumpiing.database.UserInfo;
import com.daldavel.jumpiing.fragment.MyJumpiingFragment;
import com.daldavel.jumpiing.fragment.PlayerListFragment;
import com.daldavel.jumpiing.fragment.TrainingPatternFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartPageTest {

	/**
	 * Builds and sets up a fresh start page on each call. It then lets two seconds of main-looper
	 * time pass so posted and delayed work runs, and returns the intent the page asked to start.
	 */
	private Intent startAndWait() {
		StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void firstRunReachesTheGuideAndASavedUserReachesTheMainPageWithItsMenus() {
		assertEquals(GuidePageActivity.class.getName(), startAndWait().getComponent().getClassName());

		UserInfo user = new UserInfo();
		user.userId = "u1";
		user.gender = "male";
		user.nickName = "Tom";
		user.weight = "60";
		user.isCurrentUser = "Yes";
		// A row with isCurrentUser "Yes" is what sends the second run to MainActivity, so the
		// guide check must run before this save.
		new TrainingDao(RuntimeEnvironment.getApplication()).saveUser(user);
		Intent next = startAndWait();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Runs what setup posted to the main looper before the fragment containers are read.
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_left_menu) instanceof PlayerListFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_center) instanceof MyJumpiingFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_right_menu) instanceof TrainingPatternFragment);
		assertEquals("Tom", main.nicknameView.getText().toString());
	}
}
