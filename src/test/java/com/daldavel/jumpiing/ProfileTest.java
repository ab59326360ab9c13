/*
 * Drives the player-profile screens end to end under Robolectric. A new user reaches the form
 * through the start and guide pages, and an existing user reaches it from the main page's top bar.
 * Each picker (nickname, birthday wheels, weight and height rulers) is started for a result, and
 * answer feeds that result back into the form by hand. Because the looper is paused, helpers idle
 * it after each click or launch so posted work and delays run. The TrainingDao is read to check
 * what a save stored, and the avatar test follows camera and gallery pictures through cropping and
 * preview.
 */
package com.daldavel.jumpiing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldavel.jumpiing.calendar.FilePaths;
import com.daldavel.jumpiing.database.TrainingDao;
import com.daldavel.jumpiing.database.UserInfo;
import com.daldavel.jumpiing.definedview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

	/**
	 * Reads the application database that the screens save into, so tests can check stored users
	 * without going through the UI.
	 */
	private TrainingDao dao;

	@Before
	public void setUp() {
		// Every media source reports a 1000 ms length and no preparation delay, so media players
		// the screens create can prepare under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		dao = new TrainingDao(RuntimeEnvironment.getApplication());
	}

	@Test
	public void aNewUserRegistersFieldByFieldAndReachesTheMainPage() {
		PlayerInfoActivity form = formFromGuide();
		// In a fresh database the start page's next screen is the form, marked as opened from the
		// start page.
		Intent fromStart = startPage();
		assertEquals(PlayerInfoActivity.class.getName(), fromStart.getComponent().getClassName());
		assertEquals("StartPageActivity", fromStart.getStringExtra("from_activity"));

		// Saving while a field is empty shows a prompt for the first missing field and saves
		// nothing. Fields are asked in the order gender, nickname, birthday, weight, height, and
		// filling one moves the prompt to the next.
		saveAsks(form, "请选择您的性别");
		click(form, R.id.rb_female);
		saveAsks(form, "请填写您的昵称");
		writeNickname(form, "Ann");
		saveAsks(form, "请选择您的生日");
		// Confirming an untouched picker still sets its field, with the starting values 50 and 170
		// for weight and height.
		confirm(openPicker(form, R.id.fl_birthday, SelectBirthdayActivity.class), form);
		saveAsks(form, "请选择您的体重");
		confirm(openPicker(form, R.id.fl_weight, SelectWeightActivity.class), form);
		saveAsks(form, "请选择您的身高");
		confirm(openPicker(form, R.id.fl_height, SelectHeightActivity.class), form);

		click(form, R.id.btn_topbar_right);
		UserInfo user = dao.getCurrentUser();
		// The saved user id equals the form's avatar name, which is also the avatar file's name,
		// as u1.jpg shows below.
		assertEquals(form.avatarName, user.userId);
		assertEquals("Ann/female/50/170/Yes", user.nickName + "/" + user.gender + "/" + user.weight + "/" + user.height + "/" + user.isCurrentUser);
		MainActivity main = open(MainActivity.class, started(form, MainActivity.class));
		assertTrue(form.isFinishing());
		assertEquals("Ann", main.nicknameView.getText().toString());
		// With no picture chosen, a female user gets the female default avatar resource.
		assertEquals(R.drawable.default_avatar_female_200, shadowOf(main.avatarView.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void thePickersHandTheirValuesToTheFormAndCancelOrBackKeepsThem() {
		PlayerInfoActivity form = formFromGuide();
		writeNickname(form, "Ann");
		WriteNickNameActivity nick = openPicker(form, R.id.fl_nick_name, WriteNickNameActivity.class);
		// The nickname picker opens with the form's current text; its left top-bar button leaves
		// without passing "Bob" back, so the form keeps Ann.
		assertEquals("Ann", nick.nickNameEdit.getText().toString());
		nick.nickNameEdit.setText("Bob");
		click(nick, R.id.btn_topbar_left);
		answer(form, nick);
		assertEquals("Ann", text(form, R.id.tv_nick_name));

		SelectBirthdayActivity birthday = openPicker(form, R.id.fl_birthday, SelectBirthdayActivity.class);
		// Wheel positions count from zero and years from 1900, so positions 90, 4 and 2 give
		// 1990/5/3.
		spinTo(birthday, R.id.wv_year, 90);
		spinTo(birthday, R.id.wv_month, 4);
		spinTo(birthday, R.id.wv_day, 2);
		confirm(birthday, form);
		assertEquals("1990/5/3", text(form, R.id.tv_birthday));

		SelectWeightActivity weight = openPicker(form, R.id.fl_weight, SelectWeightActivity.class);
		assertEquals("50", text(weight, R.id.tv_weight));
		// Ruler offsets map to whole ticks, and weight is 10 plus the tick count: 53 ticks give
		// 63, 10 ticks give 20, and the extra 3 px is dropped.
		release(weight.findViewById(R.id.hrsv_weight), 53 * tick(weight) + 3, 0);
		confirm(weight, form);
		assertEquals("63", text(form, R.id.tv_weight));
		weight = openPicker(form, R.id.fl_weight, SelectWeightActivity.class);
		assertEquals("63", text(weight, R.id.tv_weight));
		release(weight.findViewById(R.id.hrsv_weight), 10 * tick(weight), 0);
		assertEquals("20", text(weight, R.id.tv_weight));
		// Back closes the picker without handing over 20, so the form still shows 63.
		weight.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(form, weight);
		assertEquals("63", text(form, R.id.tv_weight));

		SelectHeightActivity height = openPicker(form, R.id.fl_height, SelectHeightActivity.class);
		assertEquals("170", text(height, R.id.tv_height));
		// Height is 90 plus the tick count; stopping 3 px short of 92 ticks still gives 182, so a
		// part tick snaps to the nearest whole one.
		release(height.findViewById(R.id.vrsv_height), 0, 92 * tick(height) - 3);
		confirm(height, form);
		assertEquals("182", text(form, R.id.tv_height));
	}

	@Test
	public void theBirthdayWheelsClampTheDayToTheMonthAndTheYear() {
		PlayerInfoActivity form = formFromGuide();
		SelectBirthdayActivity picker = openPicker(form, R.id.fl_birthday, SelectBirthdayActivity.class);
		spinTo(picker, R.id.wv_year, 100);
		// Month position 4 is May and day position 30 the 31st; moving to April (position 3) cuts
		// the wheel to 30 rows and pulls the selection back to the 30th.
		spinTo(picker, R.id.wv_month, 4);
		spinTo(picker, R.id.wv_day, 30);
		spinTo(picker, R.id.wv_month, 3);
		dayWheelShows(picker, 30, "30");
		confirm(picker, form);
		assertEquals("2000/4/30", text(form, R.id.tv_birthday));
		picker = openPicker(form, R.id.fl_birthday, SelectBirthdayActivity.class);
		// The picker reopens on 2000/4/30. February 2000 has 29 days, so the 30th clamps to 29,
		// and switching to 2001 clamps it again to 28.
		spinTo(picker, R.id.wv_month, 1);
		dayWheelShows(picker, 29, "29");
		spinTo(picker, R.id.wv_year, 101);
		dayWheelShows(picker, 28, "28");
		confirm(picker, form);
		assertEquals("2001/2/28", text(form, R.id.tv_birthday));
		// a leap year keeps the 28th
		picker = openPicker(form, R.id.fl_birthday, SelectBirthdayActivity.class);
		spinTo(picker, R.id.wv_year, 100);
		// The wheel grows back to 29 rows, but the chosen day does not move.
		dayWheelShows(picker, 29, "28");
	}

	@Test
	public void editingFromTheMainPageSavesTheFirstUserThenUpdatesIt() {
		MainActivity main = open(MainActivity.class, new Intent());
		// With no user saved, the main page's nickname shows a placeholder text.
		assertEquals("暂无用户", main.nicknameView.getText().toString());
		PlayerInfoActivity form = formFromMain(main);
		click(form, R.id.rb_male);
		writeNickname(form, "Ann");
		confirm(openPicker(form, R.id.fl_birthday, SelectBirthdayActivity.class), form);
		confirm(openPicker(form, R.id.fl_weight, SelectWeightActivity.class), form);
		confirm(openPicker(form, R.id.fl_height, SelectHeightActivity.class), form);
		click(form, R.id.btn_topbar_right);
		String userId = dao.getCurrentUser().userId;
		assertEquals(form.avatarName, userId);
		// The first save from here also leaves a daily total of 270 calories for 1970/1/11 under
		// the new id.
		assertEquals(270f, dao.getDailyTotals(userId, 1970, 1, 11).calorie, 0.01f);
		assertEquals("Ann", main.nicknameView.getText().toString());

		form = formFromMain(main);
		// When reopened, the form is filled from the saved user.
		assertTrue(((RadioButton) form.findViewById(R.id.rb_male)).isChecked());
		assertEquals("Ann", text(form, R.id.tv_nick_name));
		assertEquals("50", text(form, R.id.tv_weight));
		writeNickname(form, "Bea");
		click(form, R.id.btn_topbar_right);
		assertTrue(form.isFinishing());
		// A second save updates the same record: there is still one user with the same id and the
		// new nickname, and the main page shows it without being reopened.
		assertEquals(1, dao.getUsers().size());
		assertEquals(userId + " Bea", dao.getCurrentUser().userId + " " + dao.getCurrentUser().nickName);
		assertEquals("Bea", main.nicknameView.getText().toString());
	}

	@Test
	public void anAvatarFromTheCameraIsSavedAndShownRoundAndARetakenAlbumPictureIsDropped() throws Exception {
		// The user is written straight to the database, so the main page starts with a current
		// user whose id u1 names the avatar file.
		UserInfo user = new UserInfo();
		user.userId = "u1";
		user.gender = "female";
		user.nickName = "Ann";
		user.weight = "50";
		user.isCurrentUser = "Yes";
		dao.saveUser(user);
		MainActivity main = open(MainActivity.class, new Intent());
		main.nicknameView.performClick();
		// buildActivity keeps the controller here, so the form can later be paused and resumed.
		ActivityController<PlayerInfoActivity> formScreen = Robolectric.buildActivity(PlayerInfoActivity.class,
				started(main, PlayerInfoActivity.class)).setup();
		PlayerInfoActivity form = formScreen.get();

		click(form, R.id.iv_modify_avatar_click);
		// Item 0 of the avatar dialog leads to the camera screen; item 1 leads to the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ActivityController<TakePhotoActivity> cameraScreen = Robolectric.buildActivity(TakePhotoActivity.class,
				started(form, TakePhotoActivity.class)).setup();
		ShadowActivity.IntentForResult shot = shadowOf(cameraScreen.get()).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// a rotation while the camera app is open waits for that capture
		shadowOf(cameraScreen.get()).getNextStartedActivity();
		Activity camera = cameraScreen.recreate().get();
		assertNull(shadowOf(camera).getNextStartedActivity());
		// The test writes a 400 by 300 JPEG at the file path named in the capture intent's output
		// URI, then returns RESULT_OK to the recreated screen.
		File photo = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(jpeg(400, 300));
		}
		shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
		PhotoPreviewActivity preview = throughCrop(camera);
		click(preview, R.id.buttonUpload);
		File avatar = new File(FilePaths.appDataDir + "/avatar/u1.jpg");
		Bitmap saved = BitmapFactory.decodeFile(avatar.getPath());
		// The landscape photo comes out square after cropping, and the camera's file is removed.
		assertEquals(saved.getWidth(), saved.getHeight());
		assertFalse(photo.exists());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "modify_userinfo_avatar".equals(i.getAction())));
		// The form is cycled through pause and resume before its avatar is checked. The form, the
		// main page and the training fragment's top bar must all show the round picture.
		formScreen.pause().resume();
		round(((ImageView) form.findViewById(R.id.iv_modify_avatar)).getDrawable());
		round(main.avatarView.getDrawable());
		round(((ImageView) main.getSupportFragmentManager().findFragmentById(R.id.fl_center).getView()
				.findViewById(R.id.iv_topbar_left_avatar)).getDrawable());

		Activity gallery = chooseAvatarSource(form, 1, LocalGalleryActivity.class);
		ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// The gallery pick arrives as a content URI whose stream is a 300 by 400 JPEG.
		shadowOf(gallery.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg(300, 400)));
		shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		preview = throughCrop(gallery);
		// The preview receives the cropped file's path as an extra. Retaking deletes that file and
		// closes the preview, and the avatar's unchanged width shows that the saved file was not
		// replaced.
		File temp = new File(preview.getIntent().getStringExtra("temp_file_path"));
		assertTrue(temp.exists());
		click(preview, R.id.buttonReTake);
		assertFalse(temp.exists());
		assertTrue(preview.isFinishing());
		assertEquals(saved.getWidth(), BitmapFactory.decodeFile(avatar.getPath()).getWidth());
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Creates, starts and resumes the screen, then runs one second of the paused main looper
		// so posted work and short delays finish before any checks.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return activity;
	}

	private static Intent started(Activity from, Class<?> type) {
		// Pops the next plain startActivity intent of from and fails unless it targets type; the
		// intent is returned so the next screen can be launched with it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs the main-thread work the click queued, without moving the clock.
		ShadowLooper.idleMainLooper();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent startPage() {
		StartPageActivity start = open(StartPageActivity.class, new Intent());
		// Two more seconds let the start page's delayed launch fire before its started intent is
		// read.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return shadowOf(start).getNextStartedActivity();
	}

	private static PlayerInfoActivity formFromGuide() {
		GuidePageActivity guide = open(GuidePageActivity.class, startPage());
		// The start button sits on the last guide page.
		guide.pageViews.get(guide.pageViews.size() - 1).findViewById(R.id.btn_start).performClick();
		Intent intent = started(guide, PlayerInfoActivity.class);
		assertEquals("GuidePageActivity", intent.getStringExtra("from_activity"));
		return open(PlayerInfoActivity.class, intent);
	}

	// the avatar and nickname sit in the training screen's top bar
	private static PlayerInfoActivity formFromMain(MainActivity main) {
		// The right menu's free-training entry is clicked first, and the form's intent must carry
		// MainActivity as its origin.
		main.getSupportFragmentManager().findFragmentById(R.id.fl_right_menu).getView()
				.findViewById(R.id.fl_free_training).performClick();
		assertTrue(main.nicknameView.isShown());
		main.nicknameView.performClick();
		Intent intent = started(main, PlayerInfoActivity.class);
		assertEquals("MainActivity", intent.getStringExtra("from_activity"));
		return open(PlayerInfoActivity.class, intent);
	}

	private void saveAsks(Activity form, String message) {
		// This only holds before the first user exists, since hasUsers must stay false; the form
		// must also stay open.
		click(form, R.id.btn_topbar_right);
		assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(dao.hasUsers());
		assertFalse(form.isFinishing());
	}

	private static <T extends Activity> T openPicker(Activity form, int row, Class<T> type) {
		click(form, row);
		// Pickers are started for a result, so their intent comes from the for-result queue rather
		// than the one started reads.
		return open(type, shadowOf(form).getNextStartedActivityForResult().intent);
	}

	private static void answer(Activity form, Activity picker) {
		assertTrue(picker.isFinishing());
		// After checking that the picker finished, the picker's intent, result code and result
		// data are passed to the form's result handler.
		shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static void confirm(Activity picker, Activity form) {
		click(picker, R.id.btn_topbar_right);
		answer(form, picker);
	}

	private static void writeNickname(Activity form, String name) {
		WriteNickNameActivity picker = openPicker(form, R.id.fl_nick_name, WriteNickNameActivity.class);
		((EditText) picker.findViewById(R.id.et_nick_name)).setText(name);
		confirm(picker, form);
		assertEquals(name, text(form, R.id.tv_nick_name));
	}

	// drags a wheel until the row at `position` sits at its centre, then lets go
	private static void spinTo(Activity picker, int id, int position) {
		WheelView wheel = (WheelView) picker.findViewById(id);
		// Pitch is the row height, taken as the gap between the tops of the first two rows; the
		// drag starts at the wheel's centre y0.
		int pitch = wheel.getChildAt(1).getTop() - wheel.getChildAt(0).getTop();
		int y0 = wheel.getHeight() / 2;
		// Example: with a 40 px pitch, selection 2 and target 5, the finger ends 120 px above the
		// centre, pulling three rows up.
		int y = y0 - (position - wheel.getSelectedItemPosition()) * pitch;
		long t = SystemClock.uptimeMillis();
		touch(wheel, t, t, MotionEvent.ACTION_DOWN, y0);
		// The finger rests 300 ms at y before lifting, so the release carries no speed and the
		// wheel settles instead of flinging; two seconds of idle let it finish.
		touch(wheel, t, t + 300, MotionEvent.ACTION_MOVE, y);
		touch(wheel, t, t + 600, MotionEvent.ACTION_MOVE, y);
		touch(wheel, t, t + 600, MotionEvent.ACTION_UP, y);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(position, wheel.getSelectedItemPosition());
	}

	private static void touch(View view, long down, long time, int action, int y) {
		MotionEvent event = MotionEvent.obtain(down, time, action, view.getWidth() / 2, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void dayWheelShows(SelectBirthdayActivity picker, int days, String day) {
		WheelView wheel = (WheelView) picker.findViewById(R.id.wv_day);
		// Checks the day wheel's row count and the selected row's label.
		assertEquals(days, wheel.getAdapter().getCount());
		assertEquals(day, ((TextView) wheel.getSelectedView()).getText().toString());
	}

	private static int tick(Activity ruler) {
		// One ruler tick is 8 dp in pixels, cut to an int.
		return (int) (8 * ruler.getResources().getDisplayMetrics().density);
	}

	// a drag that leaves the ruler at (x, y), then the finger lifts
	private static void release(View ruler, int x, int y) {
		// Jumps straight to the offset, then sends a bare ACTION_UP so the ruler runs its
		// end-of-drag handling; the second of idle lets that settle.
		ruler.scrollTo(x, y);
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
		ruler.dispatchTouchEvent(up);
		up.recycle();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static Activity chooseAvatarSource(PlayerInfoActivity form, int which, Class<? extends Activity> type) {
		click(form, R.id.iv_modify_avatar_click);
		// Picks item which from the avatar dialog; the chosen screen must be started plainly, not
		// for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		return open(type, started(form, type));
	}

	private static PhotoPreviewActivity throughCrop(Activity source) {
		Activity crop = open(CropImageActivity.class, started(source, CropImageActivity.class));
		// The source screen closes once it hands the picture to cropping, and the preview is
		// started by the crop screen.
		assertTrue(source.isFinishing());
		return open(PhotoPreviewActivity.class, started(crop, PhotoPreviewActivity.class));
	}

	private static byte[] jpeg(int width, int height) {
		// Builds a solid red bitmap of the given size and encodes it as JPEG at quality 90; the
		// tests use 400 by 300 and 300 by 400, so cropping must square both shapes.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private static void round(Drawable drawable) {
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// A circular clip leaves the top-left corner transparent and the centre opaque, which a
		// square picture would not.
		assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
		assertEquals(255, Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)));
	}
}
