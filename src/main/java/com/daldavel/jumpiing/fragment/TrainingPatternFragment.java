/*
 * Builds the right-hand menu page and keeps it in step with MainActivity. onCreate registers the
 * receiver for the four main_* actions and copies the user, guest flag, avatar reference,
 * database, device manager and lose-weight plan from MainActivity; onCreateView finds the views;
 * onActivityCreated then wires clicks and fills the avatar, the connection button and the plan
 * text, so it relies on both earlier steps. Clicks go to the StatusCallback from setListener, to
 * MainActivity, or open a plan screen for a result. onActivityResult stores the returned plan
 * through TrainingDao and broadcasts modify_userinfo so the shared state is reloaded.
 */
package com.daldavel.jumpiing.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldavel.jumpiing.AboutActivity;
import com.daldavel.jumpiing.MainActivity;
import com.daldavel.jumpiing.R;
import com.daldavel.jumpiing.SelectTrainingLoseWeightActivity;
import com.daldavel.jumpiing.SelectTrainingTargetActivity;
import com.daldavel.jumpiing.StatusCallback;
import com.daldavel.jumpiing.calendar.BleManager;
import com.daldavel.jumpiing.calendar.CalendarUtil;
import com.daldavel.jumpiing.controller.ConnectionInfo;
import com.daldavel.jumpiing.controller.Counters;
import com.daldavel.jumpiing.controller.DisconnectingFlag;
import com.daldavel.jumpiing.controller.SessionInfo;
import com.daldavel.jumpiing.database.TrainingDao;
import com.daldavel.jumpiing.database.UserInfo;

import java.lang.ref.SoftReference;
import java.util.Calendar;

/**
 * Right menu: the three training modes, the target and lose-weight plan settings, the update check
 * and the About page. MainReceiver keeps its top bar and plan text current.
 */
@SuppressLint("InflateParams")
public class TrainingPatternFragment extends Fragment implements View.OnClickListener
{

	/**
	 * The two request codes tell onActivityResult which settings screen answered; any other code
	 * returns before the broadcast.
	 */
	private static final int REQUEST_TARGET = 1;
	private static final int REQUEST_LOSE_WEIGHT = 2;

	/**
	 * The package-visible fields below are left open to the MainReceiver built with this fragment,
	 * which updates them outside this class.
	 */
	private FrameLayout topBarLeft = null;
	ImageView avatarImage = null;
	Button rightButton = null;

	private View freeTraining = null;
	private View targetTraining = null;
	private Button targetSetting = null;
	private View loseWeightTraining = null;
	private Button loseWeightSetting = null;
	TextView loseWeightText = null;
	private View checkUpdate = null;
	private View about = null;

	BleManager deviceManager = null;
	private TrainingDao trainingDao = null;
	UserInfo userProfile = null;
	boolean isGuestMode = false;
	/**
	 * Soft reference to the shared avatar bitmap; it may be cleared or the bitmap recycled, so
	 * every read checks both before use.
	 */
	SoftReference cachedAvatar = null;
	/**
	 * Plan object shared with MainActivity; hasPlan decides the plan text, whether lose-weight
	 * training starts and whether the setting screen gets extras.
	 */
	SessionInfo loseWeightPlan = null;

	AnimationDrawable connectionAnimation = null;
	/**
	 * Created in onCreate on the main thread, so delayed tasks posted to it run on the UI thread.
	 */
	Handler handler = null;
	/**
	 * Cleared in onDestroy so a delayed task holding it leaves the button alone.
	 */
	DisconnectingFlag disconnectFlag = null;
	ReconnectTask disconnectTask = null;

	private StatusCallback listener = null;
	/**
	 * Built at field initialisation so the very instance registered in onCreate is the one
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver mainReceiver = new MainReceiver(this);

	/**
	 * Both top-bar clicks call this callback without a null check, so it has to be set before
	 * those controls can be tapped.
	 */
	public void setListener(StatusCallback statuscallback)
	{
		listener = statuscallback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with no parent, so the root view's layout_* attributes are not applied against
		// the container.
		View view = inflater.inflate(R.layout.fragment_trainingpattern, null);

		topBarLeft = (FrameLayout) view.findViewById(R.id.fl_topbar_left);
		avatarImage = (ImageView) view.findViewById(R.id.iv_topbar_left_avatar);
		rightButton = (Button) view.findViewById(R.id.btn_topbar_right);

		freeTraining = view.findViewById(R.id.fl_free_training);
		targetTraining = view.findViewById(R.id.fl_target_training);
		targetSetting = (Button) view.findViewById(R.id.btn_target_setting);
		loseWeightTraining = view.findViewById(R.id.fl_lose_weight_training);
		loseWeightSetting = (Button) view.findViewById(R.id.btn_lose_weight_setting);
		loseWeightText = (TextView) view.findViewById(R.id.tv_lose_weight_plan);
		checkUpdate = view.findViewById(R.id.fl_check_update);
		about = view.findViewById(R.id.fl_about);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// These four actions are the ones the receiver acts on; other broadcasts never reach it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("main_modify_userinfo");
		intentFilter.addAction("main_modify_userinfo_avatar");
		intentFilter.addAction("main_jumpiing_connected");
		intentFilter.addAction("main_jumpiing_disconnected");
		// Unregistered in onDestroy.
		getActivity().registerReceiver(mainReceiver, intentFilter);

		// The cast requires MainActivity as host; the fields copied here are the ones
		// onActivityCreated reads to fill the views.
		MainActivity activity = (MainActivity) getActivity();
		userProfile = activity.getUserInfo();
		isGuestMode = activity.isGuest();
		cachedAvatar = activity.getAvatarRef();
		trainingDao = activity.getUserDatabase();
		deviceManager = activity.getDeviceManager();
		loseWeightPlan = activity.getLoseWeightPlan();

		handler = new Handler();
		disconnectFlag = new DisconnectingFlag();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// Runs after onCreateView, so every view found there is non-null by now.
		super.onActivityCreated(savedInstanceState);

		topBarLeft.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		freeTraining.setOnClickListener(this);
		targetTraining.setOnClickListener(this);
		targetSetting.setOnClickListener(this);
		loseWeightTraining.setOnClickListener(this);
		loseWeightSetting.setOnClickListener(this);
		checkUpdate.setOnClickListener(this);
		about.setOnClickListener(this);

		// Same avatar order as MainReceiver: guest default, live bitmap, then gender.
		if (isGuestMode)
			avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar_male_80));
		else if (cachedAvatar.get() != null && !((Bitmap) cachedAvatar.get()).isRecycled())
			avatarImage.setImageBitmap((Bitmap) cachedAvatar.get());
		else if (userProfile.gender != null && userProfile.gender.equals("male"))
			avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar_male_80));
		else if (userProfile.gender != null && userProfile.gender.equals("female"))
			avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar_female_80));

		// Only the exact state string "connected" gives the connected style; any other state shows
		// the unconnected one.
		if (deviceManager.getState().equals("connected"))
			rightButton.setBackground(getResources().getDrawable(R.drawable.selector_topbar_right_skip_connected));
		else
			rightButton.setBackground(getResources().getDrawable(R.drawable.selector_topbar_right_skip_unconnect));

		if (loseWeightPlan.hasPlan())
		{
			// For example months 3, weights 6 and 500 jumps give "3个月瘦6斤", a line break, then
			// "今天您需要完成500下".
			loseWeightText.setText(new StringBuilder().append(loseWeightPlan.getTargetMonths()).append("个月瘦").append(loseWeightPlan.getTargetWeights())
					.append("斤").append("\n").append("今天您需要完成").append(loseWeightPlan.getTargetJumpTimes()).append("下").toString());
		}
		else
			loseWeightText.setText("暂无瘦身方案");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Pairs with the registration in onCreate; leaving it out would keep the receiver writing
		// to views of a destroyed fragment.
		getActivity().unregisterReceiver(mainReceiver);
		// A pending ReconnectTask must not touch the button after this.
		disconnectFlag.setFlag(false);
	}

	@Override
	public void onClick(View v)
	{
		// Views are told apart by id, so each clickable view in the layout needs a distinct id.
		if (v.getId() == topBarLeft.getId())
		{
			listener.onTopBarLeftClick();
		}
		else if (v.getId() == rightButton.getId())
		{
			listener.onTopBarRightClick();
		}
		else if (v.getId() == freeTraining.getId())
		{
			((MainActivity) getActivity()).startTraining("free");
		}
		else if (v.getId() == targetTraining.getId())
		{
			((MainActivity) getActivity()).startTraining("target");
		}
		else if (v.getId() == loseWeightTraining.getId())
		{
			// Without a plan there is no day's target, so the plan is asked for first.
			if (loseWeightPlan.hasPlan())
				((MainActivity) getActivity()).startTraining("loseweight");
			else
				openLoseWeightSetting();
		}
		else if (v.getId() == targetSetting.getId())
		{
			// Plans belong to a user, so a guest has nothing to set.
			if (isGuestMode)
			{
				Toast.makeText(getActivity(), "暂无用户", Toast.LENGTH_SHORT).show();
				return;
			}
			// The stored target plan is passed as extras so the setting screen opens on the user's
			// current values.
			ConnectionInfo targetPlan = trainingDao.getTargetPlan(userProfile.userId);
			Intent intent = new Intent();
			intent.putExtra("type", targetPlan.getTargetType());
			intent.putExtra("target_times", targetPlan.getTargetTimes());
			intent.putExtra("target_minute", targetPlan.getTargetMinutes());
			intent.setClass(getActivity(), SelectTrainingTargetActivity.class);
			startActivityForResult(intent, REQUEST_TARGET);
			// Runs after startActivityForResult so the roll transition applies to the screen just
			// started.
			getActivity().overridePendingTransition(R.anim.roll_up, R.anim.roll);
		}
		else if (v.getId() == loseWeightSetting.getId())
		{
			openLoseWeightSetting();
		}
		else if (v.getId() == checkUpdate.getId())
		{
			((MainActivity) getActivity()).checkUpdate();
		}
		else if (v.getId() == about.getId())
		{
			Intent intent = new Intent();
			intent.setClass(getActivity(), AboutActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.roll_up, R.anim.roll);
		}
	}

	/**
	 * Shared by the plan button and by lose-weight training when no plan exists; a guest only gets
	 * the toast.
	 */
	private void openLoseWeightSetting()
	{
		if (isGuestMode)
		{
			Toast.makeText(getActivity(), "暂无用户", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		// Without a plan the wheels start at their first option.
		if (loseWeightPlan.hasPlan())
		{
			intent.putExtra("months", loseWeightPlan.getTargetMonths());
			intent.putExtra("weights", loseWeightPlan.getTargetWeights());
		}
		intent.setClass(getActivity(), SelectTrainingLoseWeightActivity.class);
		startActivityForResult(intent, REQUEST_LOSE_WEIGHT);
		getActivity().overridePendingTransition(R.anim.roll_up, R.anim.roll);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled screen changes nothing: no save and no broadcast.
		if (resultCode != Activity.RESULT_OK)
			return;

		if (requestCode == REQUEST_TARGET)
		{
			// Missing extras fall back to 100 times and 1 minute.
			trainingDao.saveTargetPlan(userProfile.userId, data.getStringExtra("type"),
					data.getLongExtra("target_times", 100), data.getLongExtra("target_minute", 1));
		}
		else if (requestCode == REQUEST_LOSE_WEIGHT)
		{
			// Missing extras fall back to a one-month, one-unit plan.
			int months = data.getIntExtra("target_months", 1);
			int weights = data.getIntExtra("target_weights", 1);

			// The plan runs from today through the last day of its 30-day periods, one per month.
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so one is added to get the 1 to 12 month the other
			// date arguments use.
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// The three Counters fields are passed as the end year, month and day of the plan.
			Counters endDate = CalendarUtil.advanceByPeriods(year, month, day, months);

			// Today's target as TrainingDao.getLoseWeightData computes it from the user's weight.
			long targetTimes = BleManager.calculateTargetTimes(months, weights,
					Integer.parseInt(userProfile.weight),
					CalendarUtil.daysBetween(year, month, day, year, month, day));

			// Saves start date, end date, months, weights and today's target for the current user,
			// replacing what TrainingDao held.
			trainingDao.saveLoseWeightPlan(userProfile.userId, year, month, day,
					endDate.first, endDate.second, endDate.third, months, weights, targetTimes);
		}
		else
			return;

		// MainActivity's ConnectionReceiver reloads both plans, then sends main_modify_userinfo back
		// to the fragments.
		Intent intent = new Intent();
		// Sent only after a save, so a result with an unknown request code never triggers a
		// reload.
		intent.setAction("modify_userinfo");
		getActivity().sendBroadcast(intent);
	}
}
