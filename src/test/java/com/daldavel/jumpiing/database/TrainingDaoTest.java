/*
 * Tests TrainingDao on the Robolectric application's storage: training records per user and day,
 * read back as daily totals and a week of check-ins, then the target plan, the lose-weight plan
 * and a user list with one current user. Each test's first reads show it starts with nothing
 * stored, and all of them work through the one dao field.
 */
package com.daldavel.jumpiing.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldavel.jumpiing.calendar.BleManager;
import com.daldavel.jumpiing.controller.ConnectionInfo;
import com.daldavel.jumpiing.controller.SessionInfo;
import com.daldavel.jumpiing.controller.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TrainingDaoTest {

	private final TrainingDao dao = new TrainingDao(RuntimeEnvironment.getApplication());

	@Test
	public void dayRecordsAddUpAndAreReadBackByDailyTotalsAndCheckIns() {
		// The lose-weight records go to the plan's current date, here its start day.
		dao.saveLoseWeightPlan("u1", 2014, 3, 2, 2014, 4, 3, 1, 4, 999);
		// Each free record adds 100 times, 30000 ms (50 in minute) and 2500 calorie thousandths
		// (2.5).
		dao.addFreeTrainingData("u1", 2014, 3, 2, 100, 30000, 2500);
		dao.addFreeTrainingData("u1", 2014, 3, 2, 100, 30000, 2500);
		dao.addTargetTrainingData("u1", 2014, 3, 2, 10, 60000, 1250);
		// Adds seven times but no minutes or calories, so times reach 100 + 100 + 10 + 7 = 217.
		dao.addLoseWeightTrainingData("u1", 7, 0, 0);
		// This record is on another day, so the 2 March totals leave it out, but the check-in week
		// counts it as a trained day.
		dao.addFreeTrainingData("u1", 2014, 2, 28, 1, 0, 0);
		// This record is for another user on the same day, and u1's totals must not include it.
		dao.addFreeTrainingData("u2", 2014, 3, 2, 1000, 60000, 1000);

		// calorie is kept in thousandths, minute as 100 per minute of milliseconds
		Vector3 total = dao.getDailyTotals("u1", 2014, 3, 2);
		assertEquals(2.5f + 2.5f + 1.25f, total.calorie, 0.001f);
		assertEquals(50f + 50f + 100f, total.minute, 0.001f);
		assertEquals(217f, total.times, 0.001f);

		// a week whose fourth day is today, 2 March: 28 February and today trained, the others not
		ArrayList status = dao.getCheckInStatus("u1", 2014, 3, 2, 4);
		// 2014 is not a leap year, so the week runs from 27 February to 5 March; 1 March has no
		// record, and the days after 2 March read "being".
		assertEquals(Arrays.asList("not", "yes", "not", "yes", "being", "being", "being"), status);
	}

	@Test
	public void targetPlanHasDefaultsAndKeepsTheValueOfItsType() {
		// With no plan saved, the plan reads as none, with the times type, 100 times and 1 minute.
		ConnectionInfo plan = dao.getTargetPlan("u1");
		assertFalse(plan.hasPlan());
		assertEquals("type_times", plan.getTargetType());
		assertEquals(100L, plan.getTargetTimes());
		assertEquals(1L, plan.getTargetMinutes());

		// Only the value of the saved type is kept, and the other reads back as its default: 300
		// times is dropped here, and 5 minutes is dropped when the type switches back.
		dao.saveTargetPlan("u1", "type_minute", 300, 5);
		plan = dao.getTargetPlan("u1");
		assertTrue(plan.hasPlan());
		assertEquals("type_minute", plan.getTargetType());
		assertEquals(100L, plan.getTargetTimes());
		assertEquals(5L, plan.getTargetMinutes());

		dao.saveTargetPlan("u1", "type_times", 300, 5);
		plan = dao.getTargetPlan("u1");
		assertEquals("type_times", plan.getTargetType());
		assertEquals(300L, plan.getTargetTimes());
		assertEquals(1L, plan.getTargetMinutes());
	}

	@Test
	public void loseWeightPlanCountsInsideItsDatesAndResetsOnANewDay() {
		dao.saveLoseWeightPlan("u1", 2014, 3, 1, 2014, 3, 30, 2, 4, 0);

		SessionInfo plan = dao.getLoseWeightData("u1", 60, 2014, 3, 1);
		assertTrue(plan.hasPlan());
		assertEquals(2, plan.getTargetMonths());
		assertEquals(4, plan.getTargetWeights());
		assertEquals(Arrays.asList(2014, 3, 1, 2014, 3, 30), Arrays.asList(plan.getStartYear(),
				plan.getStartMonth(), plan.getStartDay(), plan.getEndYear(), plan.getEndMonth(), plan.getEndDay()));
		// The last argument counts days into the plan, 1 on 1 March and 2 on 2 March.
		assertEquals(BleManager.calculateTargetTimes(2, 4, 60, 1), plan.getTargetJumpTimes());
		assertEquals(0L, plan.getCompletedJumpTimes());
		// The date is the year, then the zero-padded month and day, joined by 年, 月 and 日.
		assertEquals("2014年03月01日", plan.getCurrentDate());

		dao.updateFinishTimes("u1", 50);
		assertEquals(50L, dao.getLoseWeightData("u1", 60, 2014, 3, 1).getCompletedJumpTimes());

		// the next day starts from 0 with that day's target, and its records go to that day
		plan = dao.getLoseWeightData("u1", 60, 2014, 3, 2);
		assertEquals(0L, plan.getCompletedJumpTimes());
		assertEquals(BleManager.calculateTargetTimes(2, 4, 60, 2), plan.getTargetJumpTimes());
		assertEquals("2014年03月02日", plan.getCurrentDate());
		// Lose-weight records add to the day's totals but leave the completed count at 0, as the
		// next two lines check; only updateFinishTimes changes it.
		dao.addLoseWeightTrainingData("u1", 9, 0, 0);
		assertEquals(9f, dao.getDailyTotals("u1", 2014, 3, 2).times, 0.001f);
		assertEquals(0L, dao.getLoseWeightData("u1", 60, 2014, 3, 2).getCompletedJumpTimes());
		dao.updateFinishTimes("u1", 20);

		// outside the dates the plan reads as none and the stored plan stays as it was
		plan = dao.getLoseWeightData("u1", 60, 2014, 3, 31);
		assertFalse(plan.hasPlan());
		assertEquals(0, plan.getTargetMonths());
		assertEquals(0L, plan.getTargetJumpTimes());
		assertEquals(0, plan.getStartYear());
		assertEquals("", plan.getCurrentDate());
		// Reading the plan on 31 March, past its end date, did not clear the count stored on 2
		// March.
		assertEquals(20L, dao.getLoseWeightData("u1", 60, 2014, 3, 2).getCompletedJumpTimes());
	}

	@Test
	public void savingSwitchingAndDeletingUsersKeepsOneCurrentUser() {
		assertFalse(dao.hasUsers());
		dao.saveUser(user("a"));
		dao.saveUser(user("b"));
		assertEquals("b", dao.getCurrentUser().userId);
		assertUsers("b", "a");

		dao.setCurrentUser(user("a"));
		assertEquals("a", dao.getCurrentUser().userId);
		assertUsers("a", "b");

		// deleting the current user takes its records and makes the other one current
		dao.addFreeTrainingData("a", 2014, 3, 5, 100, 0, 0);
		// The current user comes first in getUsers, so this deletes a.
		dao.deleteUser((UserInfo) dao.getUsers().get(0));
		assertEquals("b", dao.getCurrentUser().userId);
		assertUsers("b");
		assertEquals(0f, dao.getDailyTotals("a", 2014, 3, 5).times, 0f);
		assertTrue(dao.hasUsers());
	}

	/**
	 * Each user is built as current, yet saving a new user leaves only that one "Yes", as
	 * assertUsers checks.
	 */
	private static UserInfo user(String id) {
		UserInfo info = new UserInfo();
		info.userId = id;
		info.nickName = id;
		info.weight = "60";
		info.isCurrentUser = "Yes";
		return info;
	}

	// The current user first, then the others; exactly one of them current.
	private void assertUsers(String... ids) {
		ArrayList users = dao.getUsers();
		assertEquals(ids.length, users.size());
		for (int i = 0; i < ids.length; i++) {
			UserInfo info = (UserInfo) users.get(i);
			assertEquals(ids[i], info.userId);
			assertEquals(i == 0 ? "Yes" : "No", info.isCurrentUser);
		}
	}
}
