/*
 * Drives MainActivity under Robolectric with a paused main looper, checking what a person sees
 * across the three menus, the player list, today's figures, the chart page and sharing. Each test
 * seeds users and records through TrainingDao, builds the activity with start(), then taps views,
 * drags the SlideView and reads texts, drawable resource ids and drawn chart points. Because the
 * looper is paused, settle() has to follow every action, or posted work and running scrolls would
 * not finish before the checks. Views are looked up by the menu container id and a view id inside
 * the fragment placed in that container.
 */
package com.daldavel.jumpiing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavel.jumpiing.calendar.FilePaths;
import com.daldavel.jumpiing.database.TrainingDao;
import com.daldavel.jumpiing.database.UserInfo;
import com.daldavel.jumpiing.definedview.LineView;
import com.daldavel.jumpiing.definedview.SlideView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The main page as a person uses it: its side menus, the player list, today's figures and the
 * chart, sharing, and coming back from other screens.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainPageTest {

	/**
	 * Uses the application context, so it writes the same database the activity reads after
	 * start().
	 */
	private final TrainingDao dao = new TrainingDao(RuntimeEnvironment.getApplication());
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() {
		// Every media source reports a 1000 ms duration and no preparation delay, so a MediaPlayer
		// created by the page can prepare under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Every saved user is marked current; the rows checked later show only the last one saved with
	 * the current marker.
	 */
	private void save(String id, String nickName, String gender) {
		UserInfo user = new UserInfo();
		user.userId = id;
		user.nickName = nickName;
		user.gender = gender;
		user.weight = "60";
		user.height = "170";
		user.isCurrentUser = "Yes";
		dao.saveUser(user);
		// create_time is in milliseconds and orders the users
		try {
			// Five milliseconds keep two saves in a row from sharing a create_time.
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private void start() {
		// setup() takes the activity through create, start and resume and makes it visible, so
		// views are laid out before settle() draws.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		settle();
	}

	/** Lets a second pass and draws a frame, as the screen would, so that running scrolls end. */
	private void settle() {
		// Advances the paused looper's clock by one second and runs what comes due, including
		// delayed tasks and scroll steps.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View root = main.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so this relies on the window having been
		// laid out by setup().
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private View find(int menu, int id) {
		// findFragmentById with a container id returns the fragment placed in that container, here
		// one of the three menus.
		return main.getSupportFragmentManager().findFragmentById(menu).getView().findViewById(id);
	}

	private void click(int menu, int id) {
		find(menu, id).performClick();
		settle();
	}

	private String text(int menu, int id) {
		return ((TextView) find(menu, id)).getText().toString();
	}

	/**
	 * Below zero means the left menu is open, above zero the right one, zero neither, as the first
	 * test checks.
	 */
	private int scroll() {
		return main.findViewById(R.id.fl_center).getScrollX();
	}

	private static int resId(View view, boolean background) {
		// Reads the resource id the shadow drawable was created from, for either the background or
		// an ImageView's image.
		return shadowOf(background ? view.getBackground() : ((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private void drag(float fromX, float toX) {
		drag(fromX, toX, 5);
	}

	/**
	 * Sends a down at fromX, evenly spaced moves 100 ms apart and an up 100 ms after the last, all
	 * at y 200; drag(20, 250) moves through x 66, 112, 158, 204 and 250.
	 */
	private void drag(float fromX, float toX, int moves) {
		SlideView slide = (SlideView) main.findViewById(R.id.sv_main);
		long t = SystemClock.uptimeMillis();
		slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int i = 1; i <= moves; i++) {
			slide.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / moves, 200, 0));
		}
		slide.dispatchTouchEvent(MotionEvent.obtain(t, t + moves * 100 + 100, MotionEvent.ACTION_UP, toX, 200, 0));
		settle();
	}

	/** The list's rows as "nick name" with a "*" on the one marked current, in order. */
	private String rows() {
		// Only children that are currently shown are read, and children without a nick name view,
		// such as header or footer rows, are skipped.
		ListView list = (ListView) find(R.id.fl_left_menu, R.id.list_view);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.findViewById(R.id.tv_nick_name) != null) {
				rows.append(rows.length() > 0 ? "," : "").append(((TextView) row.findViewById(R.id.tv_nick_name)).getText());
				rows.append(row.findViewById(R.id.iv_current).getVisibility() == View.VISIBLE ? "*" : "");
			}
		}
		return rows.toString();
	}

	private View row(String nickName) {
		ListView list = (ListView) find(R.id.fl_left_menu, R.id.list_view);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_nick_name);
			if (name != null && name.getText().toString().equals(nickName))
				return list.getChildAt(i);
		}
		// Fails with the nick name as message when no shown row has it.
		throw new AssertionError(nickName);
	}

	/** The avatar each of the three menus and the training overlay show. */
	private void assertAvatars(int small, int big) {
		// small is the resource expected in all three top bars, big the one on MainActivity's
		// avatarView.
		assertEquals(small, resId(find(R.id.fl_left_menu, R.id.iv_topbar_left_avatar), false));
		assertEquals(small, resId(find(R.id.fl_center, R.id.iv_topbar_left_avatar), false));
		assertEquals(small, resId(find(R.id.fl_right_menu, R.id.iv_topbar_left_avatar), false));
		assertEquals(big, resId(main.avatarView, false));
	}

	/** Ann's photo shows in her row, in the three menus and on the training overlay. */
	private void assertPhotoAvatars() {
		// A BitmapDrawable means a decoded bitmap rather than a default resource drawable.
		assertTrue(((ImageView) row("Ann").findViewById(R.id.iv_avatar)).getDrawable() instanceof BitmapDrawable);
		for (int menu : new int[] { R.id.fl_left_menu, R.id.fl_center, R.id.fl_right_menu })
			assertTrue(((ImageView) find(menu, R.id.iv_topbar_left_avatar)).getDrawable() instanceof BitmapDrawable);
		assertTrue(main.avatarView.getDrawable() instanceof BitmapDrawable);
	}

	/**
	 * Taps the row, then hands the activity it started the given result as RESULT_OK, as a picker
	 * screen returning would.
	 */
	private static void answer(Activity form, int row, Intent result) {
		form.findViewById(row).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, result);
	}

	/** The y of each point a chart line draws, the line laid out 70 x 101. */
	private String points(int id) {
		// Exact measure and layout fix the size, so the drawn y values do not depend on the screen
		// layout.
		LineView line = (LineView) find(R.id.fl_center, id);
		line.measure(View.MeasureSpec.makeMeasureSpec(70, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(101, View.MeasureSpec.EXACTLY));
		line.layout(0, 0, 70, 101);
		Canvas canvas = new Canvas(Bitmap.createBitmap(70, 101, Bitmap.Config.ARGB_8888));
		line.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		StringBuilder ys = new StringBuilder();
		for (int i = 0; i < drawn.getLinePaintHistoryCount(); i++)
			ys.append(drawn.getDrawnLine(i).startY).append(" ");
		// Each segment contributes its start y and the last one its end y as well, so n segments
		// give n + 1 values.
		return ys.append(drawn.getDrawnLine(drawn.getLinePaintHistoryCount() - 1).stopY).toString();
	}

	/** count points at the bottom (100), but the one at index at y. */
	private static String line(int count, int index, float y) {
		// line(3, 1, 1f) gives "100.0 1.0 100.0"; an index of -1 leaves every point at 100.0.
		StringBuilder ys = new StringBuilder();
		for (int i = 0; i < count; i++)
			ys.append(i > 0 ? " " : "").append(i == index ? y : 100f);
		return ys.toString();
	}

	/** The free line at the top, the target line at the middle and the lose-weight line at a quarter. */
	private void assertChart(int count, int index, String high) {
		// The labels are 0, half the top rounded down and the top; with "8" the middle one reads
		// "4".
		assertEquals("0", text(R.id.fl_center, R.id.tv_y_value_01));
		assertEquals(String.valueOf(Integer.parseInt(high) / 2), text(R.id.fl_center, R.id.tv_y_value_02));
		assertEquals(high, text(R.id.fl_center, R.id.tv_y_value_03));
		assertEquals(line(count, index, 1f), points(R.id.dlv_free_training));
		assertEquals(line(count, index, 50.5f), points(R.id.dlv_target_training));
		assertEquals(line(count, index, 75.75f), points(R.id.dlv_lose_weight_training));
	}

	/** Previous shows an earlier period without records, next comes back to this one. */
	private void assertSteps(int count, int index, String high) {
		// The period before has no records, so its top label is 0 and every free point sits at the
		// bottom.
		String period = text(R.id.fl_center, R.id.tv_date_middle);
		click(R.id.fl_center, R.id.btn_date_left);
		assertFalse(period.equals(text(R.id.fl_center, R.id.tv_date_middle)));
		assertEquals("0", text(R.id.fl_center, R.id.tv_y_value_03));
		assertEquals(line(count, -1, 0f), points(R.id.dlv_free_training));
		click(R.id.fl_center, R.id.btn_date_right);
		assertEquals(period, text(R.id.fl_center, R.id.tv_date_middle));
		assertChart(count, index, high);
	}

	/** Taps the share entry, then the dialog's entry; returns what was sent to WeChat, if anything. */
	private Intent share(int entry) {
		// The share entry opens a dialog; clicking an item must also close it.
		click(R.id.fl_center, R.id.fl_share);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(entry);
		settle();
		assertFalse(dialog.isShowing());
		// Null when the chosen entry started no activity.
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Registers the package under the given version code so the share check can find it.
	 */
	private void installWeChat(int versionCode) {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.versionCode = versionCode;
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.packageName = "com.tencent.mm";
		shadowOf(main.getPackageManager()).installPackage(wechat);
	}

	@Test
	public void topButtonsAndLetUsJumpiingOpenAndCloseTheMenusAndThePagePicksTheDragSide() {
		save("u1", "Tom", "male");
		start();
		View left = main.findViewById(R.id.fl_left_menu);
		View right = main.findViewById(R.id.fl_right_menu);

		click(R.id.fl_center, R.id.fl_topbar_left);
		assertTrue(scroll() < 0);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.GONE, right.getVisibility());
		click(R.id.fl_center, R.id.fl_topbar_left);
		assertEquals(0, scroll());

		click(R.id.fl_center, R.id.btn_topbar_right);
		assertTrue(scroll() > 0);
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals(View.GONE, left.getVisibility());
		click(R.id.fl_center, R.id.btn_topbar_right);
		assertEquals(0, scroll());

		click(R.id.fl_center, R.id.tv_let_us_jumpiing);
		assertTrue(scroll() > 0);
		click(R.id.fl_right_menu, R.id.fl_topbar_left);
		assertEquals(0, scroll());

		// on the first page a drag to the right opens the player list, one to the left turns the page
		ViewPager pager = (ViewPager) find(R.id.fl_center, R.id.view_pager);
		// A rightward drag of 230 px on the first page opens the player list instead of changing
		// page.
		drag(20, 250);
		assertTrue(scroll() < 0);
		click(R.id.fl_left_menu, R.id.btn_topbar_right);
		assertEquals(0, scroll());
		// so does a slow drag whose every move stays under the touch slop
		drag(20, 250, 60);
		assertTrue(scroll() < 0);
		click(R.id.fl_left_menu, R.id.btn_topbar_right);
		// A leftward drag turns the pager to the chart page and leaves the menus closed.
		drag(250, 20);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(0, scroll());

		// on the chart page it is the other way round
		drag(250, 20);
		assertTrue(scroll() > 0);
		drag(20, 250);
		assertEquals(0, scroll());
		drag(20, 250);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, scroll());
	}

	@Test
	public void playerListAddsChoosesAndDeletesUsersAndEveryMenuFollows() throws Exception {
		// Calendar.MONTH is zero-based; the dao takes months 1 to 12.
		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1, day = today.get(Calendar.DAY_OF_MONTH);
		save("u1", "Tom", "male");
		dao.addFreeTrainingData("u1", year, month, day, 30, 0, 3000);
		dao.saveTargetPlan("u1", "type_minute", 0, 5);
		// A plan from today to the same day next year, 3 months, 6 weight units and a target of
		// 500 jumps.
		dao.saveLoseWeightPlan("u1", year, month, day, year + 1, month, day, 3, 6, 500);
		save("u2", "Ann", "female");
		dao.addFreeTrainingData("u2", year, month, day, 20, 0, 2000);
		// Named after the user id under the avatar directory, the path PlayerListAdapter checks,
		// so Ann's row and menus show a bitmap.
		File photo = new File(FilePaths.appDataDir + "/avatar/u2.jpg");
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		start();
		click(R.id.fl_center, R.id.fl_topbar_left);
		// Newest user first; Ann, saved last, is the current one.
		assertEquals("Ann*,Tom", rows());
		assertPhotoAvatars();
		assertEquals("20", text(R.id.fl_center, R.id.tv_times));

		// add: the profile form, then the new user is current and first
		click(R.id.fl_left_menu, R.id.btn_add);
		IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PlayerInfoActivity.class.getName(), add.intent.getComponent().getClassName());
		// The form is told it was opened from the player list.
		assertEquals("PlayerListFragment", add.intent.getStringExtra("from_activity"));
		Activity form = Robolectric.buildActivity(PlayerInfoActivity.class, add.intent).setup().get();
		form.findViewById(R.id.rb_male).performClick();
		answer(form, R.id.fl_nick_name, new Intent().putExtra("nick_name", "Bob"));
		answer(form, R.id.fl_birthday, new Intent().putExtra("year", 1990).putExtra("month", 5).putExtra("day", 3));
		answer(form, R.id.fl_weight, new Intent().putExtra("weight", "70"));
		answer(form, R.id.fl_height, new Intent().putExtra("height", "180"));
		form.findViewById(R.id.btn_topbar_right).performClick();
		assertTrue(form.isFinishing());
		// The form's own result code and intent are handed back to the request MainActivity made.
		shadowOf(main).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		settle();
		assertEquals("Bob*,Ann,Tom", rows());
		assertEquals("Bob", main.nicknameView.getText().toString());
		assertAvatars(R.drawable.default_avatar_male_80, R.drawable.default_avatar_male_200);
		// Bob has no records, so today's count is 0.
		assertEquals("0", text(R.id.fl_center, R.id.tv_times));

		// choose another user
		row("Tom").performClick();
		settle();
		assertEquals("Tom*,Bob,Ann", rows());
		assertEquals("Tom", main.nicknameView.getText().toString());
		assertEquals("30", text(R.id.fl_center, R.id.tv_times));
		// Tom's plan text starts with its 3 months.
		assertTrue(text(R.id.fl_right_menu, R.id.tv_lose_weight_plan).startsWith("3"));
		row("Ann").performClick();
		settle();
		assertEquals("Ann*,Bob,Tom", rows());
		assertPhotoAvatars();
		assertEquals("20", text(R.id.fl_center, R.id.tv_times));

		// delete: records and plans go with the user; the newest remaining becomes current
		row("Tom").performClick();
		settle();
		row("Tom").findViewById(R.id.btn_delete).performClick();
		settle();
		assertEquals("Bob*,Ann", rows());
		assertEquals("Bob", main.nicknameView.getText().toString());
		assertEquals("0", text(R.id.fl_center, R.id.tv_times));
		// Deleting Tom also removed his record and both plans.
		assertEquals(0f, dao.getDailyTotals("u1", year, month, day).times, 0f);
		assertFalse(dao.getTargetPlan("u1").hasPlan());
		assertFalse(dao.getLoseWeightData("u1", 60, year, month, day).hasPlan());
		row("Ann").findViewById(R.id.btn_delete).performClick();
		settle();
		assertEquals("Bob*", rows());

		// without users the menus fall back to the guest
		row("Bob").findViewById(R.id.btn_delete).performClick();
		settle();
		assertEquals("", rows());
		// With no user left the name shows the guest text and both avatars the male defaults.
		assertEquals("暂无用户", main.nicknameView.getText().toString());
		assertAvatars(R.drawable.default_avatar_male_80, R.drawable.default_avatar_male_200);
	}

	@Test
	public void todaysFiguresCheckInsAndChartsComeFromTheDatabase() {
		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1, day = today.get(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK counts Sunday as 1, matching iv_sun at index 0.
		int weekday = today.get(Calendar.DAY_OF_WEEK);
		save("u1", "Tom", "male");
		dao.saveLoseWeightPlan("u1", year, month, day, year + 1, month, day, 3, 6, 500);
		dao.addFreeTrainingData("u1", year, month, day, 80, 60000, 8000);
		dao.addTargetTrainingData("u1", year, month, day, 40, 30000, 4000);
		dao.addLoseWeightTrainingData("u1", 20, 0, 2000);
		start();

		assertEquals("14.0", text(R.id.fl_center, R.id.tv_calorie));
		assertEquals("150.0", text(R.id.fl_center, R.id.tv_minute));
		// 140 is the sum of the three records' counts, 80 + 40 + 20.
		assertEquals("140", text(R.id.fl_center, R.id.tv_times));
		int[] icons = { R.id.iv_sun, R.id.iv_mon, R.id.iv_tue, R.id.iv_wed, R.id.iv_thur, R.id.iv_fri, R.id.iv_sat };
		for (int i = 0; i < 7; i++) {
			// On a Wednesday (weekday 4) Sunday to Tuesday show training_not, Wednesday
			// training_yes and Thursday to Saturday training_being.
			int expected = i < weekday - 1 ? R.drawable.training_not : i == weekday - 1 ? R.drawable.training_yes : R.drawable.training_being;
			assertEquals(expected, resId(find(R.id.fl_center, icons[i]), true));
		}

		// the chart page: calories by week, month, quarter and year, then jumps and minutes
		((ViewPager) find(R.id.fl_center, R.id.view_pager)).setCurrentItem(1);
		settle();
		assertChart(7, weekday - 1, "8");
		assertSteps(7, weekday - 1, "8");
		click(R.id.fl_center, R.id.rb_month);
		// One point per five days, capped at the sixth: day 12 gives index 2, day 28 gives 27 / 5
		// = 5.
		assertChart(6, Math.min((day - 1) / 5, 5), "8");
		assertSteps(6, Math.min((day - 1) / 5, 5), "8");
		click(R.id.fl_center, R.id.rb_season);
		// Two points per month of the quarter, the second from day 16; May 20 gives 1 * 2 + 1 = 3.
		int half = (month - 1) % 3 * 2 + (day > 15 ? 1 : 0);
		assertChart(6, half, "8");
		assertSteps(6, half, "8");
		click(R.id.fl_center, R.id.rb_year);
		assertChart(12, month - 1, "8");
		assertSteps(12, month - 1, "8");
		click(R.id.fl_center, R.id.btn_date_left);
		// One step back on the year view shows last year's label.
		assertEquals((year - 1) + "年", text(R.id.fl_center, R.id.tv_date_middle));
		click(R.id.fl_center, R.id.btn_date_right);
		click(R.id.fl_center, R.id.rb_times);
		// By jump count the top label is 80, the free record's count.
		assertChart(12, month - 1, "80");
		click(R.id.fl_center, R.id.rb_minute);
		assertEquals("100", text(R.id.fl_center, R.id.tv_y_value_03));
		assertEquals(line(12, month - 1, 1f), points(R.id.dlv_free_training));
		assertEquals(line(12, month - 1, 50.5f), points(R.id.dlv_target_training));
		// The lose-weight record was saved with 0 where the others have 60000 and 30000, so its
		// line stays at the bottom.
		assertEquals(line(12, -1, 0f), points(R.id.dlv_lose_weight_training));
	}

	@Test
	public void aGuestSeesZeros() {
		// No user saved, so the page runs as a guest.
		start();
		assertEquals("0.0", text(R.id.fl_center, R.id.tv_calorie));
		assertEquals("0.0", text(R.id.fl_center, R.id.tv_minute));
		assertEquals("0", text(R.id.fl_center, R.id.tv_times));
		assertEquals(R.drawable.training_not, resId(find(R.id.fl_center, R.id.iv_sun), true));
		assertEquals(R.drawable.training_not, resId(find(R.id.fl_center, R.id.iv_sat), true));
		click(R.id.fl_center, R.id.rb_year);
		assertEquals("0", text(R.id.fl_center, R.id.tv_y_value_03));
		assertEquals(line(12, -1, 0f), points(R.id.dlv_free_training));
	}

	@Test
	public void shareSendsTheScreenToWeChatOrSaysWhyNot() {
		save("u1", "Tom", "male");
		start();
		String missing = "当前手机还尚未安装微信app";
		// Entry 0 and entry 1 both toast the same message while the package is missing.
		assertNull(share(0));
		assertEquals(missing, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		assertNull(share(1));
		assertEquals(missing, ShadowToast.getTextOfLatestToast());

		// The lower version code is refused for both entries with separate messages; the next code
		// up is accepted.
		installWeChat(553779200);
		assertNull(share(0));
		assertEquals("当前手机安装的微信app版本不支持“分享到微信朋友圈”功能", ShadowToast.getTextOfLatestToast());
		assertNull(share(1));
		assertEquals("当前手机安装的微信app版本不支持“分享给微信好友”功能", ShadowToast.getTextOfLatestToast());

		installWeChat(553779201);
		ShadowToast.reset();
		for (int entry = 0; entry < 2; entry++) {
			Intent sent = share(entry);
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			assertEquals("com.tencent.mm", sent.getPackage());
			// Entry 0 sends scene 1 and entry 1 sends scene 0.
			assertEquals(entry == 0 ? 1 : 0, sent.getIntExtra("scene", -1));
			byte[] image = sent.getByteArrayExtra("image");
			// The image starts with the JPEG start-of-image marker bytes.
			assertEquals((byte) 0xFF, image[0]);
			assertEquals((byte) 0xD8, image[1]);
			assertTrue(sent.getByteArrayExtra("thumb").length > 0);
		}
		// Entry 2 starts nothing and shows no toast.
		assertNull(share(2));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void comingBackFromOtherScreensKeepsEveryMenuWorking() {
		save("u1", "Tom", "male");
		save("u2", "Ann", "female");
		// Counted before start, so the difference is what the page itself registers: four
		// receivers.
		int before = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		start();
		int registered = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		assertEquals(before + 4, registered);
		for (int i = 0; i < 3; i++) {
			click(R.id.fl_right_menu, R.id.fl_about);
			assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			// Each round trip through pause, save, stop and restart must leave the count
			// unchanged, neither adding nor dropping receivers.
			controller.pause().saveInstanceState(new Bundle()).stop();
			settle();
			controller.restart().start().resume();
			settle();
			assertEquals(registered, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
		}

		click(R.id.fl_center, R.id.fl_topbar_left);
		assertTrue(scroll() < 0);
		// After the round trips, choosing a user still updates the list, the name and every
		// avatar.
		row("Tom").performClick();
		settle();
		assertEquals("Tom*,Ann", rows());
		assertEquals("Tom", main.nicknameView.getText().toString());
		assertAvatars(R.drawable.default_avatar_male_80, R.drawable.default_avatar_male_200);
		click(R.id.fl_left_menu, R.id.fl_topbar_left);
		assertEquals(0, scroll());
		click(R.id.fl_center, R.id.btn_topbar_right);
		assertTrue(scroll() > 0);
		click(R.id.fl_right_menu, R.id.btn_topbar_right);
		assertEquals(0, scroll());

		controller.pause().stop().destroy();
		// Destroying the activity unregisters all four receivers.
		assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}
}
