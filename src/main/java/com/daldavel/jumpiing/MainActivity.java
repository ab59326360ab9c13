/*
 * Runs the main screen: a SlideView with a player list on the left, the user's jumping pages in
 * the centre and training patterns on the right, plus a training overlay laid over them. onCreate
 * loads the views, builds the BLE manager with its scan and GATT callbacks and the per-mode
 * handlers, loads the current user through a ConnectionReceiver that stays registered for
 * connection and user-info broadcasts, and adds the three fragments. startTraining resets every
 * counter for a mode and shows the overlay, after which the state button moves trainingState
 * between start, pause, continue and once_again. An update can be downloaded on a worker thread
 * that reports to downloadHandler.
 */
package com.daldavel.jumpiing;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCallback;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldavel.jumpiing.calendar.BleManager;
import com.daldavel.jumpiing.controller.BoolToggle;
import com.daldavel.jumpiing.controller.ConnectingFlag;
import com.daldavel.jumpiing.controller.ConnectionInfo;
import com.daldavel.jumpiing.controller.DisconnectingFlag;
import com.daldavel.jumpiing.controller.SessionInfo;
import com.daldavel.jumpiing.database.TrainingDao;
import com.daldavel.jumpiing.database.UserInfo;
import com.daldavel.jumpiing.definedview.SlideView;
import com.daldavel.jumpiing.fragment.MyJumpiingFragment;
import com.daldavel.jumpiing.fragment.PageSelectedListener;
import com.daldavel.jumpiing.fragment.PlayerListFragment;
import com.daldavel.jumpiing.fragment.Refreshable;
import com.daldavel.jumpiing.fragment.TrainingPatternFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 主界面
 * 
 * 左菜单为用户列表，中间为我的跳绳，右菜单为训练模式；训练时显示训练浮层
 */
public class MainActivity extends FragmentActivity implements StatusCallback, PageSelectedListener, Refreshable, View.OnClickListener {

	private SlideView slideView = null;
	private View centerView = null;

	//训练浮层
	View jumpiingLayout = null;
	ImageView avatarView = null;
	TextView nicknameView = null;
	private Button finishButton = null;
	Button topbarRightButton = null;
	TextView topbarStateText = null;
	View darkBlockView = null;
	TextView darkSayText = null;
	TextView youNeedText = null;
	TextView timesTitleText = null;
	TextView timesValueText = null;
	TextView minuteTitleText = null;
	TextView minutesValueText = null;
	TextView rateText = null;
	TextView calorieText = null;
	Button stateButton = null;
	AnimationDrawable darkBlockAnimation = null;
	AnimationDrawable rightButtonAnimation = null;

	//用户
	TrainingDao userDatabase = null;
	UserInfo userInfo = null;
	boolean isGuest = false;
	int userWeight = 60;
	String userGender = "male";
	/**
	 * Soft references let the avatar bitmaps be reclaimed under memory pressure, so get() can
	 * return null and a reader must be ready to reload or skip the image.
	 */
	SoftReference<Bitmap> avatarRef = null;
	SoftReference<Bitmap> avatarCacheRef = null;
	ConnectionInfo targetConfig = null;
	SessionInfo loseWeightPlan = null;

	//蓝牙
	BleManager deviceManager = null;
	private BluetoothAdapter.LeScanCallback leScanCallback = null;
	private BluetoothGattCallback gattCallback = null;
	private ConnectionReceiver connectionReceiver = null;
	/**
	 * Each reconnect tap in onClick marks the current flag false and replaces it, so a timeout
	 * task built for an older attempt keeps a flag that is no longer true.
	 */
	ConnectingFlag connectFlag = new ConnectingFlag();
	DisconnectingFlag disconnectFlag = new DisconnectingFlag();
	/**
	 * Built during construction on the main thread, so its runnables, including the connection
	 * timeout, run on the UI thread.
	 */
	Handler timerHandler = new Handler();

	//训练状态："nothing"、"free"、"target"、"loseweight"
	String trainingMode = "nothing";
	//按钮状态："start"、"pause"、"continue"、"once_again"
	String trainingState = "start";
	/**
	 * Cleared by startTraining at the start of each session; not set elsewhere in this class.
	 */
	boolean isTraining = false;
	boolean isJumping = false;
	boolean isTargetReached = false;
	/**
	 * Date of the session start, filled by setStartDate with a month from 1 to 12; set again when
	 * the state button first starts a connected session.
	 */
	int startYear = 0;
	int startMonth = 0;
	int startDay = 0;
	FreeModeHandler freeModeHandler = null;
	TargetModeHandler targetModeHandler = null;
	LoseWeightModeHandler loseWeightModeHandler = null;
	BoolToggle pauseCancelled = new BoolToggle();
	PauseStateRunnable pauseCheck = null;
	Handler uiHandler = new Handler();
	/**
	 * startTraining swaps in a new list rather than clearing it, so a reader holding the old list
	 * keeps its contents.
	 */
	ArrayList<Long> recordTimes = new ArrayList<Long>();
	int recordCount = 0;
	/**
	 * One group of count, duration, calorie and last time-count values per mode; startTraining
	 * zeroes all twelve whatever the mode.
	 */
	long freeJumpTimes = 0;
	long freeJumpDuration = 0;
	long freeCalorie = 0;
	long freeLastTimeCount = 0;
	long targetJumpTimes = 0;
	long targetDuration = 0;
	long targetCalorie = 0;
	long targetLastTimeCount = 0;
	long loseWeightJumpTimes = 0;
	long loseWeightDuration = 0;
	long loseWeightCalorie = 0;
	long loseWeightLastTimeCount = 0;

	//音效
	MediaPlayer musicPlayer = null;
	MediaPlayer effectPlayer = null;

	//版本更新
	int versionCode = 0;
	AlertDialog downloadDialog = null;
	ProgressBar downloadProgress = null;
	TextView downloadProgressText = null;
	/**
	 * Target path for downloadUpdate; it must be set before downloadFile, because a null path
	 * makes the File constructor throw and the run ends on the error message.
	 */
	String updateFilePath = null;
	int totalBytes = 0;
	int downloadedBytes = 0;
	/**
	 * Setting it false stops the copy loop before the next read; downloadUpdate clears it itself
	 * when a copy completes.
	 */
	boolean isDownloading = false;
	Thread downloadThread = null;
	/**
	 * Created on the main thread, it receives downloadUpdate's messages: 0 once a content length
	 * is known, 1 after each chunk when the length is known, 2 on completion, and -1 with an error
	 * string in its data bundle.
	 */
	private Handler downloadHandler = new DownloadMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		slideView = (SlideView) findViewById(R.id.sv_main);
		centerView = findViewById(R.id.fl_center);
		jumpiingLayout = findViewById(R.id.fl_jumpiing);
		avatarView = (ImageView) jumpiingLayout.findViewById(R.id.iv_avatar);
		nicknameView = (TextView) jumpiingLayout.findViewById(R.id.tv_nickname);
		finishButton = (Button) jumpiingLayout.findViewById(R.id.btn_topbar_left);
		topbarRightButton = (Button) jumpiingLayout.findViewById(R.id.btn_topbar_right);
		topbarStateText = (TextView) jumpiingLayout.findViewById(R.id.tv_topbar_state);
		darkBlockView = jumpiingLayout.findViewById(R.id.v_dark_block);
		darkSayText = (TextView) jumpiingLayout.findViewById(R.id.tv_dark_say);
		youNeedText = (TextView) jumpiingLayout.findViewById(R.id.tv_you_need);
		timesTitleText = (TextView) jumpiingLayout.findViewById(R.id.tv_times_title);
		timesValueText = (TextView) jumpiingLayout.findViewById(R.id.tv_times_value);
		minuteTitleText = (TextView) jumpiingLayout.findViewById(R.id.tv_minute_title);
		minutesValueText = (TextView) jumpiingLayout.findViewById(R.id.tv_minutes_value);
		rateText = (TextView) jumpiingLayout.findViewById(R.id.tv_rate);
		calorieText = (TextView) jumpiingLayout.findViewById(R.id.tv_calorie);
		stateButton = (Button) jumpiingLayout.findViewById(R.id.btn_state);
		// 暂停时由PauseStateRunnable停止的动画，首次收到数据前也要有值
		darkBlockAnimation = (AnimationDrawable) getResources().getDrawable(R.anim.dark_animation);
		// Needs a value before any data arrives; the reconnect branch of onClick later replaces it
		// with the button's own background.
		rightButtonAnimation = (AnimationDrawable) getResources().getDrawable(R.anim.topbarright_connected_animation);

		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		//蓝牙
		deviceManager = new BleManager(this);
		leScanCallback = new DeviceScanCallback(this);
		gattCallback = new BleGattCallback(this);
		freeModeHandler = new FreeModeHandler(this);
		targetModeHandler = new TargetModeHandler(this);
		loseWeightModeHandler = new LoseWeightModeHandler(this);
		// Only the first failing check shows a dialog, in the order adapter, BLE support, enabled
		// state; the handlers above are created whatever the result.
		if (!deviceManager.isAdapterAvailable()) {
			deviceManager.showNoBluetoothDialog();
		} else if (!deviceManager.isBleSupported()) {
			deviceManager.showNoBleDialog();
		} else if (!deviceManager.isBluetoothEnabled()) {
			deviceManager.showEnableBluetoothDialog();
		}

		//当前用户，与修改用户信息时的处理相同
		userDatabase = new TrainingDao(this);
		connectionReceiver = new ConnectionReceiver(this);
		// Called directly, before registration, so the current user is loaded without any
		// broadcast having been sent.
		connectionReceiver.onReceive(this, new Intent("modify_userinfo"));
		IntentFilter filter = new IntentFilter();
		filter.addAction("jumpiing_connected");
		filter.addAction("jumpiing_disconnected");
		filter.addAction("modify_userinfo");
		filter.addAction("modify_userinfo_avatar");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(connectionReceiver, filter);

		// create returns null when the player cannot be prepared, so looping is set only on a real
		// player.
		musicPlayer = MediaPlayer.create(this, R.raw.music);
		if (musicPlayer != null) {
			musicPlayer.setLooping(true);
		}

		//左中右三个页面
		DisplayMetrics dm = getResources().getDisplayMetrics();
		slideView.setMetrics(dm.density, dm.widthPixels);
		slideView.setLeftMenuView(findViewById(R.id.fl_left_menu));
		slideView.setRightMenuView(findViewById(R.id.fl_right_menu));
		slideView.setCenterContentView(centerView);
		PlayerListFragment playerListFragment = new PlayerListFragment();
		playerListFragment.setListener(this);
		MyJumpiingFragment myJumpiingFragment = new MyJumpiingFragment();
		myJumpiingFragment.setTopBarListener(this);
		myJumpiingFragment.setPageListener(this);
		myJumpiingFragment.setShareListener(this);
		TrainingPatternFragment trainingPatternFragment = new TrainingPatternFragment();
		trainingPatternFragment.setListener(this);
		// The three fragments go in one transaction, which commit schedules rather than runs at
		// once.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_left_menu, playerListFragment)
				//右菜单的广播接收器先关闭断开的连接，中间页面的再重新搜索
				.add(R.id.fl_right_menu, trainingPatternFragment)
				.add(R.id.fl_center, myJumpiingFragment)
				.commit();

		avatarView.setOnClickListener(this);
		nicknameView.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		topbarRightButton.setOnClickListener(this);
		stateButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(connectionReceiver);
		if (musicPlayer != null) {
			musicPlayer.release();
		}
		if (effectPlayer != null) {
			effectPlayer.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//训练中按返回键，询问是否结束训练
		if (keyCode == KeyEvent.KEYCODE_BACK && !trainingMode.equals("nothing")) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确定结束本次训练吗？")
					.setPositiveButton("确定", new FinishWorkoutAltListener(this)).setNegativeButton("取消", null).show();
			// Returning true consumes Back so the activity stays; ending the session is left to
			// FinishWorkoutAltListener, while the overlay's finish button uses
			// FinishWorkoutListener.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Opens the player page with from_activity set and no uuid extra, unlike the first-run
		// guide, which passes an empty one.
		if (v.getId() == avatarView.getId() || v.getId() == nicknameView.getId()) {
			Intent intent = new Intent();
			intent.putExtra("from_activity", "MainActivity");
			intent.setClass(this, PlayerInfoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.roll_up, R.anim.roll);
		} else if (v.getId() == finishButton.getId()) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确定结束本次训练吗？")
					.setPositiveButton("确定", new FinishWorkoutListener(this)).setNegativeButton("取消", null).show();
		} else if (v.getId() == topbarRightButton.getId()) {
			//重新连接，超时后由DisconnectRunnable恢复按钮
			if (deviceManager.isAdapterAvailable()) {
				// The scan is stopped before connecting, but only when an adapter exists.
				deviceManager.stopScan(leScanCallback);
			}
			deviceManager.setState("connecting");
			topbarStateText.setText("");
			topbarRightButton.setEnabled(false);
			topbarRightButton.setBackground(getResources().getDrawable(R.anim.topbarright_connected_animation));
			// Read back from the button because setBackground keeps the drawable it was given, so
			// starting this instance animates what the button draws.
			rightButtonAnimation = (AnimationDrawable) topbarRightButton.getBackground();
			rightButtonAnimation.start();
			// The old attempt's flag goes false before a new one is made, and only the new one is
			// handed to this attempt's timeout task.
			connectFlag.setFlag(false);
			connectFlag = new ConnectingFlag();
			connectFlag.setFlag(true);
			DisconnectRunnable timeoutTask = new DisconnectRunnable(this, connectFlag);
			// When connect fails the timeout task runs at once, taking the same path as a
			// connection that gets no answer within 10000 ms.
			if (deviceManager.connect(gattCallback)) {
				timerHandler.postDelayed(timeoutTask, 10000);
			} else {
				timeoutTask.run();
			}
		} else if (v.getId() == stateButton.getId()) {
			if (trainingState.equals("start")) {
				//跳绳从0开始计数
				if (deviceManager.getState().equals("connected")) {
					deviceManager.sendStartCommand();
					setStartDate();
					trainingState = "pause";
					// Same label that the continue branch sets.
					stateButton.setText("\u6682\u505c");
					musicPlayer.start();
				}
			} else if (trainingState.equals("pause")) {
				// Marks the previous toggle as set before a new one replaces it, then runs the
				// pause check synchronously with the new toggle; the button turns to continue only
				// if trainingState is still pause after that run.
				pauseCancelled.setFlag(true);
				pauseCancelled = new BoolToggle();
				pauseCheck = new PauseStateRunnable(this, pauseCancelled);
				pauseCheck.run();
				if (trainingState.equals("pause")) {
					trainingState = "continue";
					stateButton.setText("继续");
				}
			} else if (trainingState.equals("continue")) {
				// Resuming restarts the music only; no command is sent to the device here.
				trainingState = "pause";
				stateButton.setText("\u6682\u505c");
				musicPlayer.start();
			} else if (trainingState.equals("once_again")) {
				//保存本次目标训练并重新开始，与重新连接后的处理相同
				if (deviceManager.getState().equals("connected")) {
					// Run directly rather than posted; when not connected the tap does nothing.
					new ResetStateRunnable(connectionReceiver).run();
				}
			}
		}
	}

	/**
	 * 打开训练浮层
	 * 
	 * @param mode "free"、"target"或"loseweight"
	 */
	public void startTraining(String mode) {
		// Closes whichever menu is open before the overlay slides in.
		slideView.closeMenu();
		// Connected: the start command is sent and the reconnect button is locked. Otherwise the
		// button stays tappable with a prompt, so the user can connect from the overlay.
		if (deviceManager.getState().equals("connected")) {
			deviceManager.sendStartCommand();
			topbarStateText.setText("");
			topbarRightButton.setBackground(getResources().getDrawable(R.drawable.selector_topbar_right_skip_connected));
			topbarRightButton.setEnabled(false);
		} else {
			topbarStateText.setText("已断开\n点击连接");
			topbarRightButton.setBackground(getResources().getDrawable(R.drawable.selector_topbar_right_skip_unconnect));
			topbarRightButton.setEnabled(true);
		}
		// setStartDate runs again on the first connected tap of the state button, so the stored
		// date is that of the actual start.
		trainingMode = mode;
		setStartDate();
		isTraining = false;
		isJumping = false;
		isTargetReached = false;
		recordTimes = new ArrayList<Long>();
		recordCount = 0;
		freeJumpTimes = 0;
		freeJumpDuration = 0;
		freeCalorie = 0;
		freeLastTimeCount = 0;
		targetJumpTimes = 0;
		targetDuration = 0;
		targetCalorie = 0;
		targetLastTimeCount = 0;
		loseWeightJumpTimes = 0;
		loseWeightDuration = 0;
		loseWeightCalorie = 0;
		loseWeightLastTimeCount = 0;

		timesTitleText.setText(getResources().getString(R.string.jumpiing_times));
		minuteTitleText.setText(getResources().getString(R.string.jumpiing_minutes));
		timesValueText.setText("0");
		minutesValueText.setText("0.0s");
		youNeedText.setVisibility(View.VISIBLE);
		// The mode picks what the value boxes show. Free hides the prompt; target by times shows
		// the count to reach; target by time swaps the two titles and shows minutes as seconds, so
		// 5 minutes gives 300s; loseweight shows remaining jumps, so 1000 planned and 400 done
		// gives 600. targetConfig is read only in target mode and loseWeightPlan only in
		// loseweight mode, and each must then be set.
		if (mode.equals("free")) {
			youNeedText.setVisibility(View.GONE);
		} else if (mode.equals("target") && targetConfig.getTargetType().equals("type_times")) {
			timesValueText.setText(String.valueOf(targetConfig.getTargetTimes()));
		} else if (mode.equals("target")) {
			timesTitleText.setText(getResources().getString(R.string.jumpiing_minutes));
			minuteTitleText.setText(getResources().getString(R.string.jumpiing_times));
			timesValueText.setText(targetConfig.getTargetMinutes() * 60 + "s");
			minutesValueText.setText("0");
		} else if (mode.equals("loseweight")) {
			timesValueText.setText("" + (loseWeightPlan.getTargetJumpTimes() - loseWeightPlan.getCompletedJumpTimes()));
		}
		rateText.setText("0.0/min");
		calorieText.setText("0.0kcal");
		darkBlockView.setBackground(getResources().getDrawable(R.drawable.dark_01));
		darkSayText.setText("准备好了吗？");
		darkSayText.setVisibility(View.VISIBLE);
		trainingState = "start";
		stateButton.setText("开始");
		stateButton.setVisibility(View.VISIBLE);

		jumpiingLayout.setVisibility(View.VISIBLE);
		jumpiingLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.roll_up));
	}

	private void setStartDate() {
		Calendar calendar = Calendar.getInstance();
		startYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March reads as 2 and is stored as 3.
		startMonth = calendar.get(Calendar.MONTH) + 1;
		startDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 检查版本更新
	 */
	public void checkUpdate() {
		new VersionCheckTask(this).execute();
	}

	/**
	 * Sets downloadProgress and downloadProgressText as a side effect, replacing those of any
	 * earlier dialog. With setCancelable(false) Back does not close it, so the cancel button is
	 * the way out.
	 */
	AlertDialog createDownloadDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_download, null);
		downloadProgress = (ProgressBar) view.findViewById(R.id.pb_download);
		downloadProgressText = (TextView) view.findViewById(R.id.tv_download_progress);
		return new AlertDialog.Builder(this).setTitle("正在下载").setView(view)
				.setNegativeButton("取消", new ResetDialogListener(this)).setCancelable(false).create();
	}

	void downloadFile(String url) {
		// Both are set before the thread starts, so its copy loop sees the download as active and
		// counts from zero.
		isDownloading = true;
		downloadedBytes = 0;
		downloadThread = new Thread(new DelayedCommandRunnable(this, url));
		downloadThread.start();
	}

	/**
	 * 在下载线程中执行，进度通过downloadHandler通知界面
	 */
	void downloadUpdate(String url) {
		// The path is read once so that cleanup deletes the file this run wrote even if the field
		// changes meanwhile.
		String filePath = updateFilePath;
		try {
			File file = new File(filePath);
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			// getContentLength gives -1 when the length is unknown; then no progress messages are
			// sent, only the completion one.
			totalBytes = conn.getContentLength();
			if (totalBytes > 0) {
				downloadHandler.sendEmptyMessage(0);
			}
			byte[] buffer = new byte[4096];
			int count;
			// The flags are checked before each read, so after a cancel or interrupt no further
			// chunk is read or written.
			while (isDownloading && !Thread.currentThread().isInterrupted() && (count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				downloadedBytes += count;
				if (totalBytes > 0) {
					downloadHandler.sendEmptyMessage(1);
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			// Success only when the loop ended at end of stream with no cancel or interrupt; the
			// flag is cleared before the completion message.
			if (isDownloading && !Thread.currentThread().isInterrupted()) {
				isDownloading = false;
				downloadHandler.sendEmptyMessage(2);
			} else {
				//取消时文件可能在取消之后才创建
				deleteUpdateFile(filePath);
			}
		} catch (Exception e) {
			// Any exception, including a failed connection or a null path, deletes the partial
			// file and sends message -1 with the error text.
			e.printStackTrace();
			deleteUpdateFile(filePath);
			Message msg = downloadHandler.obtainMessage(-1);
			msg.getData().putString("error", "文件下载失败");
			downloadHandler.sendMessage(msg);
		}
	}

	void deleteUpdateFile(String path) {
		// A null path or a missing file is ignored.
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	void playAddSpeedSound() {
		playEffect(R.raw.add_speed);
	}

	void playDeleteSpeedSound() {
		playEffect(R.raw.delete_speed);
	}

	void playEncourageSound() {
		playEffect(R.raw.target_done);
	}

	/**
	 * 暂停时停止正在播放的激励音效
	 */
	void stopEffectSound() {
		// Checked for null because no effect player may have been created yet.
		if (effectPlayer != null && effectPlayer.isPlaying()) {
			effectPlayer.stop();
		}
	}

	private void playEffect(int resId) {
		if (effectPlayer != null) {
			// The previous player is released first, so at most one effect player is held at a
			// time.
			effectPlayer.release();
		}
		effectPlayer = MediaPlayer.create(this, resId);
	}

	//左上角：菜单打开时关闭，否则打开左菜单
	@Override
	public void onTopBarLeftClick() {
		// A non-zero scroll of the centre view means a menu is open.
		if (centerView.getScrollX() != 0) {
			slideView.closeMenu();
		} else {
			slideView.openLeftMenu();
		}
	}

	//右上角：菜单打开时关闭，否则打开右菜单
	@Override
	public void onTopBarRightClick() {
		if (centerView.getScrollX() != 0) {
			slideView.closeMenu();
		} else {
			slideView.openRightMenu();
		}
	}

	//我的跳绳翻页：第一页向右拖打开左菜单，最后一页向左拖打开右菜单
	@Override
	public void onPageSelected(int position) {
		// Page 0 maps to 0 and every other page to 2, middle pages included.
		slideView.setPosition(position == 0 ? 0 : 2);
	}

	//“开始跳绳”打开训练模式菜单
	@Override
	public void startJumpiing() {
		slideView.openRightMenu();
	}

	public TrainingDao getUserDatabase() {
		return userDatabase;
	}

	public BleManager getDeviceManager() {
		return deviceManager;
	}

	public boolean isGuest() {
		return isGuest;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * The referent may already be reclaimed; callers check get() for null.
	 */
	public SoftReference<Bitmap> getAvatarRef() {
		return avatarRef;
	}

	public SessionInfo getLoseWeightPlan() {
		return loseWeightPlan;
	}

	public BluetoothAdapter.LeScanCallback getLeScanCallback() {
		return leScanCallback;
	}

	public BluetoothGattCallback getGattCallback() {
		return gattCallback;
	}
}
