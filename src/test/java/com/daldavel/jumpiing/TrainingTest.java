/*
 * Plays whole training sessions through MainActivity. Each test builds the activity, with or
 * without a saved user, feeds scan records and GATT callbacks by hand, and idles the paused main
 * looper after every step so the activity's posted work runs before any assertion. connect() is
 * the usual entry: an accepted record yields a new BluetoothGatt on the shadow device, and a
 * connected-state callback leads to service discovery. jumps() then sends count notifications. The
 * tests read the overlay texts, the top-bar colours and the daily totals stored through
 * TrainingDao.
 */
package com.daldavel.jumpiing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.daldavel.jumpiing.calendar.BleManager;
import com.daldavel.jumpiing.calendar.CalendarUtil;
import com.daldavel.jumpiing.controller.Counters;
import com.daldavel.jumpiing.controller.Vector3;
import com.daldavel.jumpiing.database.DatabaseHelper;
import com.daldavel.jumpiing.database.TrainingDao;
import com.daldavel.jumpiing.database.UserInfo;
import com.daldavel.jumpiing.definedview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The rope, played through Robolectric's Bluetooth shadows: scan records to DeviceScanCallback,
 * connection changes and count notifications to BleGattCallback.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TrainingTest {

	/**
	 * CONNECTED and UNCONNECT are the colours the top-bar right button's background is expected to
	 * show, compared through shown().
	 */
	private static final int CONNECTED = 0xFF43A047;
	private static final int UNCONNECT = 0xFF9E9E9E;
	/**
	 * The bytes expected as the latest write to the rope when a session starts, or restarts after
	 * a reconnection.
	 */
	private static final byte[] START = { 0x55, (byte) 0xAA };

	private BluetoothAdapter adapter;
	private BluetoothDevice rope;
	private TrainingDao dao;
	private int year, month, day;

	@Before
	public void setUp() {
		// Gives every media source a 1000 ms duration, so MediaPlayer calls made by the activity
		// have media info to work with under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// Bluetooth enabled and the BLE feature present are the defaults here; the dialog test
		// turns them off one by one.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// The single remote device that every record and gatt refers to; lastGatt() reads its
		// shadow.
		rope = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF");
		dao = new TrainingDao(RuntimeEnvironment.getApplication());
		Calendar today = Calendar.getInstance();
		year = today.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to match the 1-based months that the DAO
		// queries and plan saves take.
		month = today.get(Calendar.MONTH) + 1;
		day = today.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void ropeConnectsOnAValidRecordAndAfterADisconnectOrTimeoutTheScanGoesOn() {
		MainActivity main = start(false);
		// Right after setup the activity is scanning, and its callback is registered with the
		// adapter.
		assertEquals("searching", main.deviceManager.getState());
		assertTrue(shadowOf(adapter).getLeScanCallbacks().contains(main.getLeScanCallback()));
		// record(4) fails the check because (5 ^ 1) - 1 = 3, not 4. So no connection starts and
		// the state stays "searching".
		main.getLeScanCallback().onLeScan(rope, -50, record(4));
		ShadowLooper.idleMainLooper();
		assertEquals("searching", main.deviceManager.getState());

		BluetoothGatt gatt = connect(main);
		assertEquals("connected", main.deviceManager.getState());
		// On connection, the notification-enable value is the last thing written, into the count
		// characteristic's descriptor.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
		// Each of the three menu containers has its own top bar, and each must show the connected
		// colour.
		for (int menu : new int[] { R.id.fl_left_menu, R.id.fl_center, R.id.fl_right_menu })
			assertEquals(CONNECTED, shown(bar(main, menu)));
		// connected, a second record is ignored
		main.getLeScanCallback().onLeScan(rope, -50, record(3));
		ShadowLooper.idleMainLooper();
		// The second record created no new BluetoothGatt: the newest one on the device is still
		// the connected gatt.
		assertEquals(gatt, lastGatt());

		// A disconnect closes the gatt and switches every bar's background to the disconnected
		// animation drawable.
		main.getGattCallback().onConnectionStateChange(gatt, 0, BluetoothProfile.STATE_DISCONNECTED);
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(gatt).isClosed());
		for (int menu : new int[] { R.id.fl_left_menu, R.id.fl_center, R.id.fl_right_menu })
			assertEquals(R.anim.topbarright_disconnected_animation, shadowOf(bar(main, menu).getBackground()).getCreatedFromResId());
		// After 1.5 s of looper time, the bars settle on the unconnected colour.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		for (int menu : new int[] { R.id.fl_left_menu, R.id.fl_center, R.id.fl_right_menu })
			assertEquals(UNCONNECT, shown(bar(main, menu)));

		// still searching, so the rope is found again; without an answer in 10 s the scan goes on
		main.getLeScanCallback().onLeScan(rope, -50, record(3));
		ShadowLooper.idleMainLooper();
		// The scan kept running, so record(3) starts a new connection, and no connected callback
		// follows it.
		assertEquals("connecting", main.deviceManager.getState());
		// With no connection-state answer within 10 s of looper time, that attempt's gatt is
		// closed, the state returns to "searching" and the scan callback is registered again.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals("searching", main.deviceManager.getState());
		assertEquals(UNCONNECT, shown(bar(main, R.id.fl_center)));
		assertTrue(shadowOf(lastGatt()).isClosed());
		assertTrue(shadowOf(adapter).getLeScanCallbacks().contains(main.getLeScanCallback()));
	}

	@Test
	public void bluetoothOffMissingOrWithoutBleShowsBleManagersDialog() {
		// Each case builds a new activity and reads the newest alert dialog's message; each case
		// keeps the settings of the one before it.
		shadowOf(adapter).setEnabled(false);
		start(false);
		assertEquals("打开蓝牙来允许“Jumpiing”连接到配件", message());
		shadowOf(adapter).setEnabled(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
		start(false);
		assertEquals("该手机设备不支持BLE！", message());
		// BLE is still off here, so this message shows that missing Bluetooth support is reported
		// ahead of missing BLE.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		start(false);
		assertEquals("该手机设备不支持蓝牙！", message());
	}

	@Test
	public void plansAreChosenOnTheirWheelsSavedAndShown() {
		MainActivity main = start(true);
		click(main.findViewById(R.id.btn_target_setting));
		Intent asked = shadowOf(main).getNextStartedActivity();
		// The picker is built from the very intent the main page started, so answer() can return
		// its result against that request.
		SelectTrainingTargetActivity target = Robolectric.buildActivity(SelectTrainingTargetActivity.class, asked).setup().get();
		// Switches the target type and then takes row 4 on the times wheel. After answer(), the
		// main page holds "type_minute", and target training shows "300s".
		click(target.findViewById(R.id.btn_target_type));
		pick(target.findViewById(R.id.wv_jumpiing_times), 4);
		answer(main, asked, target);
		assertEquals("type_minute", main.targetConfig.getTargetType());
		click(main.findViewById(R.id.fl_target_training));
		assertEquals("300s", main.timesValueText.getText().toString());

		click(main.findViewById(R.id.btn_lose_weight_setting));
		asked = shadowOf(main).getNextStartedActivity();
		SelectTrainingLoseWeightActivity loseWeight = Robolectric.buildActivity(SelectTrainingLoseWeightActivity.class, asked).setup().get();
		// Row 2 of the months wheel and row 9 of the weights wheel give the plan text asserted
		// below.
		pick(loseWeight.findViewById(R.id.wv_loseweight_plan_months), 2);
		pick(loseWeight.findViewById(R.id.wv_loseweight_plan_weights), 9);
		assertEquals("3个月瘦10斤", text(loseWeight, R.id.tv_loseweight_plan));
		// Worked figures for today's target: 17349 * 10 / 60 = 2891.5, and ln(2.2) ≈ 0.7885, so
		// the product is ≈ 2279.8. It is shown as 2279, so the figure is cut to a whole number.
		answer(main, asked, loseWeight);
		// today's target: 17349 (three months) * 10 jin / 60 kg * ln(1 day / 5 + 2)
		assertEquals("3个月瘦10斤\n今天您需要完成2279下", text(main, R.id.tv_lose_weight_plan));
		// The end date is three 30-day periods from today, today included, as
		// CalendarUtil.advanceByPeriods computes it; neither side pads with zeros.
		assertEquals(advanced(3), main.loseWeightPlan.getEndYear() + "-" + main.loseWeightPlan.getEndMonth() + "-" + main.loseWeightPlan.getEndDay());
	}

	@Test
	public void freeTrainingCountsPausesAndIsSavedForTheDayWhenFinished() {
		MainActivity main = start(true);
		BluetoothGatt gatt = connect(main);
		// Free training opens the session overlay. The state button then starts counting and sends
		// START to the rope.
		click(main.findViewById(R.id.fl_free_training));
		assertEquals(View.VISIBLE, main.jumpiingLayout.getVisibility());
		assertEquals(CONNECTED, shown(main.topbarRightButton));
		click(main.stateButton);
		assertArrayEquals(START, shadowOf(gatt).getLatestWrittenBytes());

		// 5 jumps in 2.5 s: 120 a minute, 86 small calories a jump (weight 60)
		jumps(main, gatt, 1, 5);
		// Five jumps at 5 tenths each give 25 tenths, so 5 / 2.5 s * 60 = 120.0 a minute. Calories
		// are 5 * 86 = 430 small calories, shown as 0.43 kcal.
		assertEquals("5 2.5s 120.0/min 0.43kcal \u6682\u505c", overlay(main));
		// Two seconds with no notification switch the state button to its paused text.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals("继续", main.stateButton.getText().toString());

		// The top-bar left button asks for confirmation. Confirming closes the overlay, adds the
		// session to the day's totals and refreshes tv_times.
		click(main.findViewById(R.id.btn_topbar_left));
		confirm();
		assertEquals(View.GONE, main.jumpiingLayout.getVisibility());
		Vector3 totals = dao.getDailyTotals("u1", year, month, day);
		assertEquals(5f, totals.times, 0);
		assertEquals(0.43f, totals.calorie, 0.001);
		assertEquals("5", text(main, R.id.tv_times));
	}

	@Test
	public void aLostNotificationDoesNotStopTheSession() {
		MainActivity main = start(true);
		BluetoothGatt gatt = connect(main);
		click(main.findViewById(R.id.fl_free_training));
		click(main.stateButton);
		jumps(main, gatt, 1, 5);
		// the notification for 6 is lost: 7 records hold 8 jumps, so the session average goes on
		jumps(main, gatt, 7, 8);
		// Jump 8 carries 8 * 5 = 40 tenths, so 4.0 s and 8 / 4.0 * 60 = 120.0; the missing count 6
		// changes nothing. substring(0, 16) keeps the count, time and rate only.
		assertEquals("8 4.0s 120.0/min", overlay(main).substring(0, 16));
	}

	@Test
	public void caloriesFollowTheIntervalBetweenJumps() {
		MainActivity main = start(true);
		BluetoothGatt gatt = connect(main);
		click(main.findViewById(R.id.fl_target_training));
		click(main.stateButton);
		// 10 jumps, one every 0.4 s: 150 a minute
		jumps(main, gatt, 1, 10, 4);
		// whole small calories a jump, shown in kcal to two decimals
		long session = 10 * (long) BleManager.calculateCalorie(0.4f, 60);
		// session / 10 gives back the whole per-jump value, and / 100f prints it in kcal, so the
		// expected text follows calculateCalorie at a 0.4 s interval. Ten jumps at 4 tenths give
		// 40 tenths, and 10 / 4.0 * 60 = 150.0 a minute.
		assertEquals("150.0/min " + session / 10 / 100f + "kcal", main.rateText.getText() + " " + main.calorieText.getText());
	}

	@Test
	public void aReachedTargetShowsOnceAgainAndItsMessage() {
		MainActivity main = start(true);
		BluetoothGatt gatt = connect(main);
		click(main.findViewById(R.id.fl_target_training));
		// With no saved target, target training counts down from 100.
		assertEquals("100", main.timesValueText.getText().toString());
		click(main.stateButton);
		// Jump 101 at 5 tenths carries time 505, sent as the little-endian bytes 0xF9 and 0x01.
		jumps(main, gatt, 1, 101);
		// Going past the target leaves the remaining count at "0"; it does not go negative.
		assertEquals("0", main.timesValueText.getText().toString());
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals("再来一次", main.stateButton.getText().toString());
		assertEquals("您完成了目标训练！好强哦！", main.darkSayText.getText().toString());

		// Pressing the repeat label resets the button to its start text and stores the session.
		click(main.stateButton);
		assertEquals("开始", main.stateButton.getText().toString());
		// Only the target of 100 is stored, not the 101 jumps that were sent.
		assertEquals(100f, dao.getDailyTotals("u1", year, month, day).times, 0);
	}

	@Test
	public void aFinishedLoseWeightDayShowsItsMessageAndBackSavesIt() {
		UserInfo user = user();
		// six months, one jin, weight 60, day 1: 8696 / 60 * ln(1 / 5 + 2) = 114 jumps today
		dao.saveLoseWeightPlan(user.userId, year, month, day, year + 1, 1, 1, 6, 1, 114);
		MainActivity main = start(false);
		BluetoothGatt gatt = connect(main);
		click(main.findViewById(R.id.fl_lose_weight_training));
		// Today's target comes straight from the saved plan row.
		assertEquals("114", main.timesValueText.getText().toString());
		click(main.stateButton);
		jumps(main, gatt, 1, 115);
		assertEquals("0", main.timesValueText.getText().toString());
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals("您完成今天的塑身训练！记得明天也要来哦！", main.darkSayText.getText().toString());
		// Once the day's goal is met the state button is hidden, so the session can only end by
		// leaving it.
		assertEquals(View.GONE, main.stateButton.getVisibility());

		// The back key asks for the same confirmation as the top-bar left button.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirm();
		// Both the daily totals and the plan day's completed jumps hold 114, the target, although
		// 115 jumps were sent.
		assertEquals(114f, dao.getDailyTotals("u1", year, month, day).times, 0);
		assertEquals(114, dao.getLoseWeightData("u1", 60, year, month, day).getCompletedJumpTimes());
		assertEquals("114", text(main, R.id.tv_times));
	}

	@Test
	public void aGuestsSessionIsNotSaved() {
		MainActivity main = start(false);
		BluetoothGatt gatt = connect(main);
		click(main.findViewById(R.id.fl_free_training));
		click(main.stateButton);
		jumps(main, gatt, 1, 5);
		click(main.findViewById(R.id.btn_topbar_left));
		confirm();
		assertEquals(View.GONE, main.jumpiingLayout.getVisibility());
		// A session without a saved user leaves the free-training table empty.
		assertEquals(0, DatabaseUtils.queryNumEntries(new DatabaseHelper(main).getReadableDatabase(), "t_free_training_record"));
	}

	@Test
	public void aReconnectionDuringTrainingSavesAndResetsTheSession() {
		MainActivity main = start(true);
		BluetoothGatt gatt = connect(main);
		click(main.findViewById(R.id.fl_free_training));
		click(main.stateButton);
		jumps(main, gatt, 1, 5);
		main.getGattCallback().onConnectionStateChange(gatt, 0, BluetoothProfile.STATE_DISCONNECTED);
		ShadowLooper.idleMainLooper();
		// The extra 1.5 s lets the bar settle on its unconnected colour and disconnected text.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals("已断开\n点击连接", main.topbarStateText.getText().toString());
		assertEquals(UNCONNECT, shown(main.topbarRightButton));

		gatt = connect(main);
		// After reconnecting, 100 ms more of looper time lets the activity restart the session by
		// itself, which shows as START being written.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertArrayEquals(START, shadowOf(gatt).getLatestWrittenBytes());
		assertEquals(CONNECTED, shown(main.topbarRightButton));
		// The five jumps from before the drop were stored, and the overlay counters start again
		// from zero.
		assertEquals(5f, dao.getDailyTotals("u1", year, month, day).times, 0);
		assertEquals("0 0.0s 0.0/min 0.0kcal 开始", overlay(main));
	}

	/**
	 * With registered true, user u1 is saved before setup so the activity finds a current user;
	 * false saves none, which the guest test relies on.
	 */
	private MainActivity start(boolean registered) {
		if (registered)
			user();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return main;
	}

	/**
	 * Saves a current user with weight "60", the weight behind every calorie and target figure in
	 * these tests.
	 */
	private UserInfo user() {
		UserInfo user = new UserInfo();
		user.userId = "u1";
		user.gender = "male";
		user.nickName = "Tom";
		user.weight = "60";
		user.isCurrentUser = "Yes";
		dao.saveUser(user);
		return user;
	}

	// The rope advertises, is connected and offers its services.
	private BluetoothGatt connect(MainActivity main) {
		// record(3) passes the check, so the scan callback opens a gatt on the rope, and
		// lastGatt() then fetches it.
		main.getLeScanCallback().onLeScan(rope, -50, record(3));
		ShadowLooper.idleMainLooper();
		BluetoothGatt gatt = lastGatt();
		// The count service holds a notifying characteristic with the standard client
		// characteristic configuration descriptor (0x2902), which is where the enable value is
		// written. The command service holds a writable characteristic.
		BluetoothGattService counts = new BluetoothGattService(UUID.fromString("4FB988B6-ADA9-4969-8186-000000000000"), 0);
		BluetoothGattCharacteristic count = new BluetoothGattCharacteristic(UUID.fromString("4FB988B8-ADA9-4969-8186-000000000000"),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		count.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
		counts.addCharacteristic(count);
		BluetoothGattService command = new BluetoothGattService(UUID.fromString("005EA461-936A-4F64-8272-000000000000"), 0);
		command.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("005EA462-936A-4F64-8272-000000000000"),
				BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
		// Services must be registered before the connected callback, because discovery is
		// triggered from that callback.
		shadowOf(gatt).addDiscoverableService(counts);
		shadowOf(gatt).addDiscoverableService(command);
		// discoverServices answers with onServicesDiscovered
		main.getGattCallback().onConnectionStateChange(gatt, 0, BluetoothProfile.STATE_CONNECTED);
		ShadowLooper.idleMainLooper();
		return gatt;
	}

	/**
	 * Each connection attempt adds a gatt to the device's shadow list, so the newest is last. With
	 * none, get(-1) throws, so call this only after a record has been accepted.
	 */
	private BluetoothGatt lastGatt() {
		List<BluetoothGatt> gatts = shadowOf(rope).getBluetoothGatts();
		return gatts.get(gatts.size() - 1);
	}

	// bytes 19 to 30 are the packet: (byte 29 ^ byte 21) - byte 21 must equal byte 30, here 3
	private static byte[] record(int check) {
		// With byte 21 = 1 and byte 29 = 5, (5 ^ 1) - 1 = 4 - 1 = 3, so record(3) is the only
		// value that passes. All other bytes stay zero.
		byte[] record = new byte[31];
		record[21] = 1;
		record[29] = 5;
		record[30] = (byte) check;
		return record;
	}

	// one notification a jump, two jumps a second: the count, then the time in tenths of a second
	private static void jumps(MainActivity main, BluetoothGatt gatt, int first, int last) {
		// Uses a 5-tenths step per jump.
		jumps(main, gatt, first, last, 5);
	}

	/**
	 * Sends one notification per jump from first to last, each with the running totals. It idles
	 * after each one so the activity handles them in order.
	 */
	private static void jumps(MainActivity main, BluetoothGatt gatt, int first, int last, int tenths) {
		BluetoothGattCharacteristic value = new BluetoothGattCharacteristic(UUID.fromString("4FB988B8-ADA9-4969-8186-000000000000"),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		for (int jump = first; jump <= last; jump++) {
			// Two little-endian 16-bit values: the count, then the elapsed time jump * tenths. For
			// example, jump 5 at 5 tenths gives {5, 0, 25, 0}.
			value.setValue(new byte[] { (byte) jump, (byte) (jump >> 8), (byte) (jump * tenths), (byte) (jump * tenths >> 8) });
			// The characteristic passed here is a new object with the count UUID, not the one
			// registered in connect().
			main.getGattCallback().onCharacteristicChanged(gatt, value);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Moves the wheel to the row, then lets one second of looper time pass so its selection
	 * settles before the next step.
	 */
	private static void pick(View wheel, int row) {
		((WheelView) wheel).setSelectedPosition(row, true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static void answer(MainActivity main, Intent asked, Activity picker) {
		// The picker's right top-bar button sets its result. Robolectric does not hand that result
		// to main, so it is delivered with receiveResult against the original request intent.
		click(picker.findViewById(R.id.btn_topbar_right));
		shadowOf(main).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	private String advanced(int months) {
		// The end's first, second and third fields are joined as year-month-day without padding,
		// matching the plan's own end fields.
		Counters end = CalendarUtil.advanceByPeriods(year, month, day, months);
		return end.first + "-" + end.second + "-" + end.third;
	}

	private static void click(View view) {
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void confirm() {
		// Presses the positive button on the newest alert dialog, which must exist.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static View bar(MainActivity main, int menu) {
		// Each menu container has its own btn_topbar_right, so the lookup is scoped to that
		// container.
		return main.findViewById(menu).findViewById(R.id.btn_topbar_right);
	}

	// the colour the button's background shows now
	private static int shown(View button) {
		// getCurrent() returns the drawable now shown when the background wraps others, such as
		// the disconnected animation. It must be a GradientDrawable, and its colour list's default
		// colour is returned.
		return ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String overlay(MainActivity main) {
		// Joins five views with single spaces, for example "0 0.0s 0.0/min 0.0kcal" followed by
		// the state button's text.
		return main.timesValueText.getText() + " " + main.minutesValueText.getText() + " " + main.rateText.getText() + " "
				+ main.calorieText.getText() + " " + main.stateButton.getText();
	}
}
