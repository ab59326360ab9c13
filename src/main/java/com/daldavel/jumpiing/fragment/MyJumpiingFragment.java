/*
 * Shows a user's jump-rope training summary on two pager pages and keeps a BLE device scan running
 * while the screen is up. Page one shows today's calorie, minute and times totals and a row of
 * seven weekday check-in icons. Page two draws three LineView series (free, target and body
 * training records) over a week, month, quarter or year chosen by radio buttons, with arrow
 * buttons to step the range and a second radio group choosing which value is plotted. Every chart
 * refresh follows one order: pick the range, fill the three value lists and the y bounds (zeros in
 * demo mode, otherwise from TrainingDao), push labels and values into the lines, then redraw.
 * onCreate() reads the user, DAO, device manager and today's date from MainActivity and registers
 * a receiver; onCreateView() finds the widgets; onActivityCreated() draws the first data, wires
 * listeners and may start a scan; onDestroy() unregisters, ends a pending scan or connection and
 * recycles bitmaps.
 */
package com.daldavel.jumpiing.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCallback;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.daldavel.jumpiing.MainActivity;
import com.daldavel.jumpiing.R;
import com.daldavel.jumpiing.StatusCallback;
import com.daldavel.jumpiing.calendar.BleManager;
import com.daldavel.jumpiing.calendar.CalendarUtil;
import com.daldavel.jumpiing.controller.ConnectingFlag;
import com.daldavel.jumpiing.controller.Counters;
import com.daldavel.jumpiing.controller.DisconnectingFlag;
import com.daldavel.jumpiing.controller.Vector3;
import com.daldavel.jumpiing.database.TrainingDao;
import com.daldavel.jumpiing.database.UserInfo;
import com.daldavel.jumpiing.definedview.LineView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own listener for pager page changes, clicks and both radio groups, and tells the
 * sources apart by comparing view ids or group references.
 */
public class MyJumpiingFragment extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener
{

	// Top Bar
	private FrameLayout topBarLeft = null;
	/**
	 * Set in onActivityCreated() from the demo default, the cached avatar bitmap, or a default
	 * picked by gender.
	 */
	ImageView avatarView = null;
	/**
	 * Its background switches between the unconnected and connected selectors according to the
	 * device manager state when the fragment starts.
	 */
	Button topBarRight = null;

	// page view
	private ViewPager viewPager = null;
	/**
	 * Created in onActivityCreated() with this fragment, and set on viewPager only after pages has
	 * been filled.
	 */
	private ViewPagerAdapter pagerAdapter = null;
	/**
	 * Holds the pager views in order: index 0 is pageOne and index 1 is pageTwo. isOnFirstPage()
	 * and isOnLastPage() compare the current item against these positions.
	 */
	ArrayList pages = null;

	// Page One
	private View pageOne = null;
	// Page Two
	private View pageTwo = null;

	/**
	 * Tapping it calls shareListener.startJumpiing().
	 */
	private TextView letUsJumpiingText = null;
	/**
	 * Tapping it opens a three-item dialog whose choice goes to ShareClickListener.
	 */
	private FrameLayout shareLayout = null;
	/**
	 * Today's totals. refreshStats() writes calorie and minute truncated to two decimals, and
	 * times as a whole number.
	 */
	private TextView calorieText = null;
	private TextView minuteText = null;
	private TextView timesText = null;
	/**
	 * onActivityCreated() gives these table captions fixed sizes of 10, 14 and 12 sp.
	 */
	private TextView tableCalorieText = null;
	private TextView tableMinuteText = null;
	private TextView tableTimesText = null;
	/**
	 * Sunday comes first, so the seven icons line up with weekStates positions 0 to 6.
	 */
	private ImageView sunIcon = null;
	private ImageView monIcon = null;
	private ImageView tueIcon = null;
	private ImageView wedIcon = null;
	private ImageView thurIcon = null;
	private ImageView friIcon = null;
	private ImageView satIcon = null;

	/**
	 * Chooses the chart range. Exactly one of the four line layouts below is made visible for the
	 * checked radio.
	 */
	private RadioGroup dateTypeGroup = null;
	private RadioButton weekRadio = null;
	private RadioButton monthRadio = null;
	private RadioButton seasonRadio = null;
	private RadioButton yearRadio = null;
	/**
	 * The range label between the arrow buttons, always written by a CalendarUtil format method.
	 */
	private TextView dateMiddleText = null;
	private Button dateLeftButton = null;
	private Button dateRightButton = null;
	/**
	 * refreshDateView() and onCheckedChanged() switch these four x-axis layouts as a set, showing
	 * one and hiding three.
	 */
	private View weekLineLayout = null;
	private View monthLineLayout = null;
	private View seasonLineLayout = null;
	private View yearLineLayout = null;

	// Month
	private TextView oneToFiveText = null;
	/**
	 * The month axis has six five-day buckets; the end of the last bucket depends on the month's
	 * length.
	 */
	private TextView sixToTenText = null;
	private TextView elevenToFifteenText = null;
	private TextView sixteenToTwentyText = null;
	private TextView twentyOneToTwentyFiveText = null;
	private TextView twentySixToThirtyOneText = null;

	// Season
	private TextView firstMonthUpText = null;
	/**
	 * The quarter axis has two labels per month; updateSeasonLabels() fills them from string
	 * resources chosen by seasonRange.quarter.
	 */
	private TextView firstMonthDownText = null;
	private TextView secondMonthUpText = null;
	private TextView secondMonthDownText = null;
	private TextView thirdMonthUpText = null;
	private TextView thirdMonthDownText = null;

	// Line
	private TextView yValueTypeText = null;
	/**
	 * The three series share one y scale, because applyYValue01 to applyYValue03 give each line
	 * the same bounds.
	 */
	private LineView freeTrainingLine = null;
	private LineView targetTrainingLine = null;
	private LineView loseWeightTrainingLine = null;
	/**
	 * The y-axis labels, bottom to top, show yValueLow, yValueMid and yValueHigh cast to int.
	 */
	private TextView yValue01Text = null;
	private TextView yValue02Text = null;
	private TextView yValue03Text = null;

	/**
	 * Chooses valueType, which every TrainingDao chart query receives.
	 */
	private RadioGroup valueTypeGroup = null;
	private RadioButton calorieRadio = null;
	private RadioButton timesRadio = null;
	private RadioButton minuteRadio = null;

	/**
	 * Shared with MainActivity. Its state string ("unconnect", "searching", "connecting",
	 * "connected", "disconnected") decides what onActivityCreated() and onDestroy() do.
	 */
	BleManager deviceManager = null;
	BluetoothAdapter.LeScanCallback leScanCallback = null;
	BluetoothGattCallback gattCallback = null;

	/**
	 * Source of all non-demo numbers; obtained from MainActivity in onCreate().
	 */
	private TrainingDao recordDao = null;
	UserInfo userInfo = null;
	/**
	 * True for a guest. Every stat and chart point is then zero and the DAO is never queried.
	 */
	boolean isDemo = false;
	/**
	 * Comes from MainActivity. The bitmap may be cleared or recycled, so onActivityCreated()
	 * checks both before showing it.
	 */
	SoftReference avatarRef = null;
	/**
	 * Today's totals from recordDao.getDailyTotals(), or all zero in demo mode.
	 */
	private Vector3 dailyStats = null;
	/**
	 * One string per weekday, Sunday at index 0. "not", "yes" and "being" pick an icon; any other
	 * text leaves that icon unchanged. It is only filled outside demo mode.
	 */
	private ArrayList weekStates = null;
	/**
	 * Today's date from onCreate(). The month is 1-based because Calendar.MONTH is shifted by one
	 * there.
	 */
	int currentYear = 0;
	int currentMonth = 0;
	int currentDay = 0;
	/**
	 * Calendar.DAY_OF_WEEK numbering, 1 for Sunday; replaced in onCreate() with today's weekday.
	 */
	int currentWeekday = 1;
	/**
	 * Screen density from DisplayMetrics, used as each chart line's stroke width so the thickness
	 * scales with the display.
	 */
	private float density = 1.0f;

	/**
	 * Current chart points for the three series. Each init or load method replaces the lists
	 * outright rather than editing them.
	 */
	private ArrayList freeTrainingValues = null;
	private ArrayList targetTrainingValues = null;
	private ArrayList bodyTrainingValues = null;

	/**
	 * Y-axis bounds: low is always 0, high is the largest point rounded up to an even whole
	 * number, and mid is half of high.
	 */
	private float yValueLow = 0f;
	private float yValueMid = 0f;
	private float yValueHigh = 0f;

	/**
	 * Replaced in onCreate() by ranges built from today's date.
	 */
	private Counters weekRange = new Counters();
	/**
	 * monthRange.first is the year and monthRange.second the 1-based month; seasonRange.quarter
	 * runs 1 to 4.
	 */
	private Counters monthRange = new Counters();
	private Counters seasonRange = new Counters();
	private Counters yearRange = new Counters();

	/**
	 * One of "calorie", "times" or "minute". It picks both the y-axis caption and the value the
	 * DAO returns.
	 */
	private String valueType = "calorie";
	AnimationDrawable loadingAnimation = null;

	/**
	 * Both handlers and both flags are created in onCreate(), on the thread that runs the fragment
	 * lifecycle.
	 */
	Handler handler = null;
	DisconnectingFlag disconnectFlag = null;
	DisconnectTask disconnectTask = null;
	Handler delayHandler = null;
	ConnectingFlag connectFlag = null;
	ConnectTimeoutTask connectTimeoutTask = null;

	/**
	 * Created in onCreate() through WXAPIFactory.
	 */
	IWXAPI wxApi = null;

	/**
	 * Share image state. onDestroy() recycles any bitmap still held here and nulls the two strong
	 * bitmap fields.
	 */
	View decorView = null;
	Bitmap screenshotBitmap = null;
	SoftReference previewBitmapRef = null;
	Bitmap shareBitmap = null;
	SoftReference shareBitmapRef = null;

	/**
	 * Host callbacks stored by the setters. onPageSelected() and onClick() call them without null
	 * checks, so they must be set before the user can page or tap.
	 */
	private PageSelectedListener pageListener = null;
	private StatusCallback topBarListener = null;
	/**
	 * Built with the fragment, registered in onCreate() and unregistered in onDestroy().
	 */
	private BroadcastReceiver stateReceiver = new StateReceiver(this);
	private Refreshable shareListener = null;

	/**
	 * Sets all seven icons to training_not. Demo mode uses it because it has no check-in data.
	 */
	private void resetWeekIcons()
	{
		sunIcon.setBackgroundResource(R.drawable.training_not);
		monIcon.setBackgroundResource(R.drawable.training_not);
		tueIcon.setBackgroundResource(R.drawable.training_not);
		wedIcon.setBackgroundResource(R.drawable.training_not);
		thurIcon.setBackgroundResource(R.drawable.training_not);
		friIcon.setBackgroundResource(R.drawable.training_not);
		satIcon.setBackgroundResource(R.drawable.training_not);
	}

	/**
	 * Maps each weekStates entry to its weekday icon. weekStates must hold at least seven strings;
	 * refreshStats() loads them from getCheckInStatus() just before calling this.
	 */
	private void showWeekIcons()
	{
		if (((String) weekStates.get(0)).equals("not"))
			sunIcon.setBackgroundResource(R.drawable.training_not);
		else if (((String) weekStates.get(0)).equals("yes"))
			sunIcon.setBackgroundResource(R.drawable.training_yes);
		else if (((String) weekStates.get(0)).equals("being"))
			sunIcon.setBackgroundResource(R.drawable.training_being);

		if (((String) weekStates.get(1)).equals("not"))
			monIcon.setBackgroundResource(R.drawable.training_not);
		else if (((String) weekStates.get(1)).equals("yes"))
			monIcon.setBackgroundResource(R.drawable.training_yes);
		else if (((String) weekStates.get(1)).equals("being"))
			monIcon.setBackgroundResource(R.drawable.training_being);

		if (((String) weekStates.get(2)).equals("not"))
			tueIcon.setBackgroundResource(R.drawable.training_not);
		else if (((String) weekStates.get(2)).equals("yes"))
			tueIcon.setBackgroundResource(R.drawable.training_yes);
		else if (((String) weekStates.get(2)).equals("being"))
			tueIcon.setBackgroundResource(R.drawable.training_being);

		if (((String) weekStates.get(3)).equals("not"))
			wedIcon.setBackgroundResource(R.drawable.training_not);
		else if (((String) weekStates.get(3)).equals("yes"))
			wedIcon.setBackgroundResource(R.drawable.training_yes);
		else if (((String) weekStates.get(3)).equals("being"))
			wedIcon.setBackgroundResource(R.drawable.training_being);

		if (((String) weekStates.get(4)).equals("not"))
			thurIcon.setBackgroundResource(R.drawable.training_not);
		else if (((String) weekStates.get(4)).equals("yes"))
			thurIcon.setBackgroundResource(R.drawable.training_yes);
		else if (((String) weekStates.get(4)).equals("being"))
			thurIcon.setBackgroundResource(R.drawable.training_being);

		if (((String) weekStates.get(5)).equals("not"))
			friIcon.setBackgroundResource(R.drawable.training_not);
		else if (((String) weekStates.get(5)).equals("yes"))
			friIcon.setBackgroundResource(R.drawable.training_yes);
		else if (((String) weekStates.get(5)).equals("being"))
			friIcon.setBackgroundResource(R.drawable.training_being);

		if (((String) weekStates.get(6)).equals("not"))
			satIcon.setBackgroundResource(R.drawable.training_not);
		else if (((String) weekStates.get(6)).equals("yes"))
			satIcon.setBackgroundResource(R.drawable.training_yes);
		else if (((String) weekStates.get(6)).equals("being"))
			satIcon.setBackgroundResource(R.drawable.training_being);
	}

	/**
	 * Must run after pageTwo is inflated. The month and season labels are looked up inside their
	 * own line layouts, not across the whole page.
	 */
	private void findDateViews()
	{
		dateTypeGroup = (RadioGroup) pageTwo.findViewById(R.id.rg_date_type);
		weekRadio = (RadioButton) pageTwo.findViewById(R.id.rb_week);
		monthRadio = (RadioButton) pageTwo.findViewById(R.id.rb_month);
		seasonRadio = (RadioButton) pageTwo.findViewById(R.id.rb_season);
		yearRadio = (RadioButton) pageTwo.findViewById(R.id.rb_year);

		dateMiddleText = (TextView) pageTwo.findViewById(R.id.tv_date_middle);
		dateLeftButton = (Button) pageTwo.findViewById(R.id.btn_date_left);
		dateRightButton = (Button) pageTwo.findViewById(R.id.btn_date_right);
		weekLineLayout = pageTwo.findViewById(R.id.layout_line_week);
		monthLineLayout = pageTwo
				.findViewById(R.id.layout_line_month);
		seasonLineLayout = pageTwo
				.findViewById(R.id.layout_line_season);
		yearLineLayout = pageTwo
				.findViewById(R.id.layout_line_year);

		// Month
		oneToFiveText = (TextView) monthLineLayout
				.findViewById(R.id.tv_date_one_to_five);
		sixToTenText = (TextView) monthLineLayout
				.findViewById(R.id.tv_date_six_to_ten);
		elevenToFifteenText = (TextView) monthLineLayout
				.findViewById(R.id.tv_date_eleven_to_fifteen);
		sixteenToTwentyText = (TextView) monthLineLayout
				.findViewById(R.id.tv_date_sixteen_to_twenty);
		twentyOneToTwentyFiveText = (TextView) monthLineLayout
				.findViewById(R.id.tv_date_twenty_one_to_thirty_five);
		twentySixToThirtyOneText = (TextView) monthLineLayout
				.findViewById(R.id.tv_date_twenty_six_to_thirty_one);

		// Season
		firstMonthUpText = (TextView) seasonLineLayout
				.findViewById(R.id.tv_date_first_month_up);
		firstMonthDownText = (TextView) seasonLineLayout
				.findViewById(R.id.tv_date_first_month_down);
		secondMonthUpText = (TextView) seasonLineLayout
				.findViewById(R.id.tv_date_second_month_up);
		secondMonthDownText = (TextView) seasonLineLayout
				.findViewById(R.id.tv_date_second_month_down);
		thirdMonthUpText = (TextView) seasonLineLayout
				.findViewById(R.id.tv_date_third_month_up);
		thirdMonthDownText = (TextView) seasonLineLayout
				.findViewById(R.id.tv_date_third_month_down);

		// Line
		yValueTypeText = (TextView) pageTwo
				.findViewById(R.id.tv_y_value_type);
		freeTrainingLine = (LineView) pageTwo
				.findViewById(R.id.dlv_free_training);
		targetTrainingLine = (LineView) pageTwo
				.findViewById(R.id.dlv_target_training);
		loseWeightTrainingLine = (LineView) pageTwo
				.findViewById(R.id.dlv_lose_weight_training);
		yValue01Text = (TextView) pageTwo.findViewById(R.id.tv_y_value_01);
		yValue02Text = (TextView) pageTwo.findViewById(R.id.tv_y_value_02);
		yValue03Text = (TextView) pageTwo.findViewById(R.id.tv_y_value_03);
		valueTypeGroup = (RadioGroup) pageTwo.findViewById(R.id.rg_value_type);
		calorieRadio = (RadioButton) pageTwo.findViewById(R.id.rb_calorie);
		timesRadio = (RadioButton) pageTwo.findViewById(R.id.rb_times);
		minuteRadio = (RadioButton) pageTwo.findViewById(R.id.rb_minute);
	}

	/**
	 * Rebuilds page two for whichever date radio is checked, using the current range fields and
	 * valueType. The caption is set first; if no date radio is checked, only the caption changes.
	 */
	final void refreshDateView()
	{
		if (valueType.equals("calorie"))
		{
			yValueTypeText.setText("卡路里/kcal");
		} else if (valueType.equals("times"))
		{
			yValueTypeText.setText("次数/times");
		} else if (valueType.equals("minute"))
		{
			yValueTypeText.setText("时间/min");
		}

		if (weekRadio.isChecked())
		{
			dateMiddleText.setText(CalendarUtil.formatWeekRange(weekRange));
			weekLineLayout.setVisibility(View.VISIBLE);
			monthLineLayout.setVisibility(View.GONE);
			seasonLineLayout.setVisibility(View.GONE);
			yearLineLayout.setVisibility(View.GONE);

			if(isDemo)
				initWeekValues();
			else
				loadWeekValues();

			// Labels and values are only stored here. redrawLines() comes last so each line draws
			// once with both in place.
			refreshYLabels();
			refreshLines();
			redrawLines();
		} else if (monthRadio.isChecked())
		{
			dateMiddleText.setText(CalendarUtil.formatYearMonth(monthRange));
			weekLineLayout.setVisibility(View.GONE);
			monthLineLayout.setVisibility(View.VISIBLE);
			seasonLineLayout.setVisibility(View.GONE);
			yearLineLayout.setVisibility(View.GONE);

			// The month labels are updated before loading because the last bucket's end depends on
			// monthRange.
			updateMonthLabels();
			if(isDemo)
				initMonthValues();
			else
				loadMonthValues();

			refreshLines();
			refreshYLabels();
			redrawLines();
		} else if (seasonRadio.isChecked())
		{
			dateMiddleText.setText(CalendarUtil.formatQuarter(seasonRange));
			weekLineLayout.setVisibility(View.GONE);
			monthLineLayout.setVisibility(View.GONE);
			seasonLineLayout.setVisibility(View.VISIBLE);
			yearLineLayout.setVisibility(View.GONE);

			updateSeasonLabels();
			if(isDemo)
				initSeasonValues();
			else
				loadSeasonValues();

			refreshLines();
			refreshYLabels();
			redrawLines();
		} else if (yearRadio.isChecked())
		{
			dateMiddleText.setText(CalendarUtil.formatYear(yearRange));
			weekLineLayout.setVisibility(View.GONE);
			monthLineLayout.setVisibility(View.GONE);
			seasonLineLayout.setVisibility(View.GONE);
			yearLineLayout.setVisibility(View.VISIBLE);

			if(isDemo)
				initYearValues();
			else
				loadYearValues();

			refreshLines();
			refreshYLabels();
			redrawLines();
		}
	}

	/**
	 * The first five labels are fixed string resources; only the sixth is computed.
	 */
	private void updateMonthLabels()
	{
		oneToFiveText.setText(getResources().getString(R.string.one_to_five));
		sixToTenText.setText(getResources().getString(R.string.six_to_ten));
		elevenToFifteenText.setText(getResources().getString(
				R.string.eleven_to_fifteen));
		sixteenToTwentyText.setText(getResources().getString(R.string.sixteen_to_twenty));
		twentyOneToTwentyFiveText.setText(getResources().getString(
				R.string.twenty_one_to_thirty_five));

		// monthRange.second counts from 1, so monthDays is read at month - 1. February is built
		// separately because its length depends on the year: a leap year gives "26-29", otherwise
		// "26-28".
		if (monthRange.second == 2)
		{
			twentySixToThirtyOneText.setText(new StringBuilder("26-")
					.append(CalendarUtil.isLeapYear(monthRange.first) ? "29"
							: "28").toString());
		} else
		{
			// For example, for September monthRange.second is 9, so the label is "26-" followed by
			// monthDays[8].
			twentySixToThirtyOneText.setText("26-"
					+ CalendarUtil.monthDays[monthRange.second - 1]);
		}

	}

	/**
	 * Leaves the labels unchanged when quarter is outside 1 to 4.
	 */
	private void updateSeasonLabels()
	{
		if (seasonRange.quarter == 1)
		{
			firstMonthUpText.setText(getResources().getString(
					R.string.january_up));
			firstMonthDownText.setText(getResources().getString(
					R.string.january_down));
			secondMonthUpText.setText(getResources().getString(
					R.string.february_up));
			secondMonthDownText.setText(getResources().getString(
					R.string.february_down));
			thirdMonthUpText
					.setText(getResources().getString(R.string.march_up));
			thirdMonthDownText.setText(getResources().getString(
					R.string.march_down));
		} else if (seasonRange.quarter == 2)
		{
			firstMonthUpText
					.setText(getResources().getString(R.string.april_up));
			firstMonthDownText.setText(getResources().getString(
					R.string.april_down));
			secondMonthUpText.setText(getResources().getString(R.string.may_up));
			secondMonthDownText
					.setText(getResources().getString(R.string.may_down));
			thirdMonthUpText.setText(getResources().getString(R.string.june_up));
			thirdMonthDownText.setText(getResources().getString(
					R.string.june_down));
		} else if (seasonRange.quarter == 3)
		{
			firstMonthUpText
					.setText(getResources().getString(R.string.july_up));
			firstMonthDownText.setText(getResources().getString(
					R.string.july_down));
			secondMonthUpText.setText(getResources().getString(
					R.string.august_up));
			secondMonthDownText.setText(getResources().getString(
					R.string.august_down));
			thirdMonthUpText.setText(getResources().getString(
					R.string.september_up));
			thirdMonthDownText.setText(getResources().getString(
					R.string.september_down));
		} else if (seasonRange.quarter == 4)
		{
			firstMonthUpText.setText(getResources().getString(
					R.string.october_up));
			firstMonthDownText.setText(getResources().getString(
					R.string.october_down));
			secondMonthUpText.setText(getResources().getString(
					R.string.november_up));
			secondMonthDownText.setText(getResources().getString(
					R.string.november_down));
			thirdMonthUpText.setText(getResources().getString(
					R.string.december_up));
			thirdMonthDownText.setText(getResources().getString(
					R.string.december_down));
		}
	}
	
	/**
	 * Demo week: seven zeros per series and every y bound at zero, so the lines stay flat and all
	 * labels read 0.
	 */
	private void initWeekValues()
	{
		freeTrainingValues = new ArrayList();
		targetTrainingValues = new ArrayList();
		bodyTrainingValues = new ArrayList();
			
		// When weekRange.weekDay is from 1 to 7, the two loops together always add exactly seven
		// zeros, one per day of the week.
		for(int i = 1; i < weekRange.weekDay; ++i)
		{
			freeTrainingValues.add(0f);
			targetTrainingValues.add(0f);
			bodyTrainingValues.add(0f);
		}
		
		// For weekRange.weekDay 4, the first loop adds days 1 to 3 and this loop adds days 4 to 7.
		for(int i = weekRange.weekDay; i <= 7; ++i)
		{
			freeTrainingValues.add(0f);
			targetTrainingValues.add(0f);
			bodyTrainingValues.add(0f);
		}
		
		yValueHigh = 0f;
		yValueMid = 0f;
		yValueLow = 0f;
	}

	/**
	 * Queries getDayValues() once per record table. Each result holds the point list at index 0
	 * and that table's Float maximum at index 1.
	 */
	private void loadWeekValues()
	{
		Object[] objs = recordDao.getDayValues(userInfo.userId,
				weekRange, "t_free_training_record", valueType);
		freeTrainingValues = (ArrayList) objs[0];
		float maxFreeTrainingValue = (Float) objs[1];

		objs = recordDao.getDayValues(userInfo.userId,
				weekRange, "t_target_training_record", valueType);
		targetTrainingValues = (ArrayList) objs[0];
		float maxTargetTrainingValue = (Float) objs[1];

		objs = recordDao.getDayValues(userInfo.userId, weekRange,
				"t_body_training_record", valueType);
		bodyTrainingValues = (ArrayList) objs[0];
		float maxBodyTrainingValue = (Float) objs[1];

		// The !(a > b) test also takes b when the two are equal. For maxima 3.5, 7.0 and 5.0 the
		// result is 7.0.
		float value = maxFreeTrainingValue;
		if (!(value > maxTargetTrainingValue))
			value = maxTargetTrainingValue;
		if (!(value > maxBodyTrainingValue))
			value = maxBodyTrainingValue;

		// Round the maximum up to an even number for the top y label
		String valueStr = new StringBuilder(String.valueOf(value)).toString();
		// Takes the digits after the decimal point of String.valueOf(value); any nonzero digit
		// means the value has a fraction. Examples: 7.5 gives 8, 6.5 gives 8, 7.0 gives 8, 6.0
		// stays 6, and 0.0 stays 0.
		String fractionStr = valueStr.substring(valueStr.indexOf(".") + 1,
				valueStr.length());
		if (Long.parseLong(fractionStr) > 0)
		{
			yValueHigh = ((int) value % 2) > 0 ? (int) value + 1
					: ((int) value + 2);
		} else
		{
			yValueHigh = ((int) value % 2) > 0 ? (int) value + 1
					: ((int) value);
		}

		// Because high is even, half of it is whole, so the int cast in refreshYLabels() loses
		// nothing: 8 gives 4.
		yValueMid = yValueHigh / 2.0f;
		yValueLow = 0f;
	}

	/**
	 * Demo month: six zeros per series, one for each five-day bucket on the month axis.
	 */
	private void initMonthValues()
	{
		freeTrainingValues = new ArrayList();
		targetTrainingValues = new ArrayList();
		bodyTrainingValues = new ArrayList();
	
		for(int i = 1; i <= 6; ++i)
		{			
			freeTrainingValues.add(0f);
			targetTrainingValues.add(0f);
			bodyTrainingValues.add(0f);
		}
				
		yValueHigh = 0f;
		yValueMid = 0f;
		yValueLow = 0f;
	}
	
	/**
	 * Same steps as loadWeekValues(), but using getMonthTotals() over monthRange.
	 */
	private void loadMonthValues()
	{
		Object[] objs = recordDao.getMonthTotals(userInfo.userId,
				monthRange, "t_free_training_record", valueType);
		freeTrainingValues = (ArrayList) objs[0];
		float maxFreeTrainingValue = (Float) objs[1];

		objs = recordDao.getMonthTotals(userInfo.userId,
				monthRange, "t_target_training_record",
				valueType);
		targetTrainingValues = (ArrayList) objs[0];
		float maxTargetTrainingValue = (Float) objs[1];

		objs = recordDao.getMonthTotals(userInfo.userId, monthRange,
				"t_body_training_record", valueType);
		bodyTrainingValues = (ArrayList) objs[0];
		float maxBodyTrainingValue = (Float) objs[1];

		float value = maxFreeTrainingValue;
		if (!(value > maxTargetTrainingValue))
			value = maxTargetTrainingValue;
		if (!(value > maxBodyTrainingValue))
			value = maxBodyTrainingValue;

		// Round the maximum up to an even number for the top y label
		String valueStr = new StringBuilder(String.valueOf(value)).toString();
		String fractionStr = valueStr.substring(valueStr.indexOf(".") + 1,
				valueStr.length());
		// Example: a maximum of 3.25 has fraction "25" and an odd whole part, so high becomes 4
		// and mid 2.
		if (Long.parseLong(fractionStr) > 0)
		{
			yValueHigh = ((int) value % 2) > 0 ? (int) value + 1
					: ((int) value + 2);
		} else
		{
			yValueHigh = ((int) value % 2) > 0 ? (int) value + 1
					: ((int) value);
		}

		yValueMid = yValueHigh / 2.0f;
		yValueLow = 0f;
	}

	/**
	 * Demo quarter: six zeros per series, matching the six quarter labels (two per month).
	 */
	private void initSeasonValues()
	{
		freeTrainingValues = new ArrayList();
		targetTrainingValues = new ArrayList();
		bodyTrainingValues = new ArrayList();

		for(int i = 1; i <= 6; ++i)
		{
			freeTrainingValues.add(0f);
			targetTrainingValues.add(0f);
			bodyTrainingValues.add(0f);
		}	
		
		yValueHigh = 0f;
		yValueMid = 0f;
		yValueLow = 0f;
	}
	
	/**
	 * Same steps as loadWeekValues(), but using getSeasonTotals() over seasonRange.
	 */
	private void loadSeasonValues()
	{
		Object[] objs = recordDao.getSeasonTotals(userInfo.userId,
				seasonRange, "t_free_training_record",
				valueType);
		freeTrainingValues = (ArrayList) objs[0];
		float maxFreeTrainingValue = (Float) objs[1];

		objs = recordDao.getSeasonTotals(userInfo.userId,
				seasonRange, "t_target_training_record",
				valueType);
		targetTrainingValues = (ArrayList) objs[0];
		float maxTargetTrainingValue = (Float) objs[1];

		objs = recordDao.getSeasonTotals(userInfo.userId,
				seasonRange, "t_body_training_record",
				valueType);
		bodyTrainingValues = (ArrayList) objs[0];
		float maxBodyTrainingValue = (Float) objs[1];

		float value = maxFreeTrainingValue;
		if (!(value > maxTargetTrainingValue))
			value = maxTargetTrainingValue;
		if (!(value > maxBodyTrainingValue))
			value = maxBodyTrainingValue;

		// Round the maximum up to an even number for the top y label
		String valueStr = new StringBuilder(String.valueOf(value)).toString();
		String fractionStr = valueStr.substring(valueStr.indexOf(".") + 1,
				valueStr.length());
		// Example: 12.0 has fraction "0" and an even whole part, so high stays 12 and mid is 6.
		if (Long.parseLong(fractionStr) > 0)
		{
			yValueHigh = ((int) value % 2) > 0 ? (int) value + 1
					: ((int) value + 2);
		} else
		{
			yValueHigh = ((int) value % 2) > 0 ? (int) value + 1
					: ((int) value);
		}

		yValueMid = yValueHigh / 2.0f;
		yValueLow = 0f;
	}

	/**
	 * Demo year: twelve zeros per series, one per month.
	 */
	private void initYearValues()
	{
		freeTrainingValues = new ArrayList();
		targetTrainingValues = new ArrayList();
		bodyTrainingValues = new ArrayList();
			
		for(int i = 1; i <= 12; ++i)
		{
			freeTrainingValues.add(0f);
			targetTrainingValues.add(0f);
			bodyTrainingValues.add(0f);
		}
		
		yValueHigh = 0f;
		yValueMid = 0f;
		yValueLow = 0f;
	}
	
	/**
	 * Same steps as loadWeekValues(), but using getYearTotals() over yearRange.
	 */
	private void loadYearValues()
	{
		Object[] objs = recordDao.getYearTotals(userInfo.userId,
				yearRange, "t_free_training_record", valueType);
		freeTrainingValues = (ArrayList) objs[0];
		float maxFreeTrainingValue = (Float) objs[1];

		objs = recordDao.getYearTotals(userInfo.userId,
				yearRange, "t_target_training_record", valueType);
		targetTrainingValues = (ArrayList) objs[0];
		float maxTargetTrainingValue = (Float) objs[1];

		objs = recordDao.getYearTotals(userInfo.userId, yearRange,
				"t_body_training_record", valueType);
		bodyTrainingValues = (ArrayList) objs[0];
		float maxBodyTrainingValue = (Float) objs[1];

		float value = maxFreeTrainingValue;
		if (!(value > maxTargetTrainingValue))
			value = maxTargetTrainingValue;
		if (!(value > maxBodyTrainingValue))
			value = maxBodyTrainingValue;

		// Round the maximum up to an even number for the top y label
		String valueStr = new StringBuilder(String.valueOf(value)).toString();
		String fractionStr = valueStr.substring(valueStr.indexOf(".") + 1,
				valueStr.length());
		// Example: a small maximum of 0.5 has fraction "5" and whole part 0, which is even, so
		// high becomes 2 and mid 1.
		if (Long.parseLong(fractionStr) > 0)
		{
			yValueHigh = ((int) value % 2) > 0 ? (int) value + 1
					: ((int) value + 2);
		} else
		{
			yValueHigh = ((int) value % 2) > 0 ? (int) value + 1
					: ((int) value);
		}

		yValueMid = yValueHigh / 2.0f;
		yValueLow = 0f;
	}
	
	/**
	 * Hands the current lists to the lines. Nothing shows until redrawLines() runs.
	 */
	private void refreshLines()
	{
		freeTrainingLine.setXValue(freeTrainingValues);
		targetTrainingLine.setXValue(targetTrainingValues);
		loseWeightTrainingLine.setXValue(bodyTrainingValues);
	}

	/**
	 * Both the label text and the line bounds use the same int-cast values, so the drawn scale
	 * matches what the labels say.
	 */
	private void refreshYLabels()
	{
		yValue01Text.setText(new StringBuilder(
				String.valueOf((int) yValueLow)).toString());
		yValue02Text.setText(new StringBuilder(
				String.valueOf((int) yValueMid)).toString());
		yValue03Text.setText(new StringBuilder(
				String.valueOf((int) yValueHigh)).toString());

		applyYValue01((int) yValueLow);
		applyYValue02((int) yValueMid);
		applyYValue03((int) yValueHigh);
	}

	/**
	 * Must follow refreshLines() and refreshYLabels(), since it draws from the values and bounds
	 * those calls stored.
	 */
	private void redrawLines()
	{
		freeTrainingLine.redraw();
		targetTrainingLine.redraw();
		loseWeightTrainingLine.redraw();
	}

	/**
	 * Each applyYValue method gives the same bound to all three lines so they share one scale.
	 */
	private void applyYValue01(int value)
	{
		freeTrainingLine.setYValue01(value);
		targetTrainingLine.setYValue01(value);
		loseWeightTrainingLine.setYValue01(value);
	}

	private void applyYValue02(int value)
	{
		freeTrainingLine.setYValue02(value);
		targetTrainingLine.setYValue02(value);
		loseWeightTrainingLine.setYValue02(value);
	}

	private void applyYValue03(int value)
	{
		freeTrainingLine.setYValue03(value);
		targetTrainingLine.setYValue03(value);
		loseWeightTrainingLine.setYValue03(value);
	}

	/**
	 * Must run after pageOne is inflated in onCreateView().
	 */
	private void findTopViews()
	{
		letUsJumpiingText = (TextView) pageOne
				.findViewById(R.id.tv_let_us_jumpiing);
		shareLayout = (FrameLayout) pageOne.findViewById(R.id.fl_share);
		calorieText = (TextView) pageOne.findViewById(R.id.tv_calorie);
		minuteText = (TextView) pageOne.findViewById(R.id.tv_minute);
		timesText = (TextView) pageOne.findViewById(R.id.tv_times);

		tableCalorieText = (TextView) pageOne
				.findViewById(R.id.tv_tabel_calorie);
		tableMinuteText = (TextView) pageOne
				.findViewById(R.id.tv_tabel_minute);
		tableTimesText = (TextView) pageOne
				.findViewById(R.id.tv_tabel_times);
		sunIcon = (ImageView) pageOne.findViewById(R.id.iv_sun);
		monIcon = (ImageView) pageOne.findViewById(R.id.iv_mon);
		tueIcon = (ImageView) pageOne.findViewById(R.id.iv_tue);
		wedIcon = (ImageView) pageOne.findViewById(R.id.iv_wed);
		thurIcon = (ImageView) pageOne.findViewById(R.id.iv_thur);
		friIcon = (ImageView) pageOne.findViewById(R.id.iv_fri);
		satIcon = (ImageView) pageOne.findViewById(R.id.iv_sat);
	}

	/**
	 * Demo mode shows zeros and resets the icons without touching weekStates. Otherwise it reads
	 * today's totals and the week's check-ins for the stored date and weekday.
	 */
	final void refreshStats()
	{
		if(isDemo)
		{
			dailyStats = new Vector3();
			dailyStats.calorie = 0f;
			dailyStats.minute = 0f;
			dailyStats.times = 0f;
			
			// Truncates to two decimals rather than rounding: 12.345 becomes 1234, then 12.34.
			calorieText.setText(new StringBuilder(
					String.valueOf((long) (dailyStats.calorie * 100) / 100F)).toString());
			minuteText.setText(new StringBuilder(
					String.valueOf((long) (dailyStats.minute * 100) / 100F)).toString());
			timesText.setText(new StringBuilder(
					String.valueOf((long) dailyStats.times)).toString());
			
			resetWeekIcons();
		}
		else
		{		
			dailyStats = recordDao.getDailyTotals(userInfo.userId,
					currentYear, currentMonth, currentDay);
			weekStates = recordDao.getCheckInStatus(userInfo.userId,
					currentYear, currentMonth, currentDay, currentWeekday);
	
			calorieText.setText(new StringBuilder(
					String.valueOf((long) (dailyStats.calorie * 100) / 100F))
					.toString());
			minuteText.setText(new StringBuilder(
					String.valueOf((long) (dailyStats.minute * 100) / 100F))
					.toString());
			// The times count is cast to long, so any fraction is dropped.
			timesText.setText(new StringBuilder(
					String.valueOf((long) dailyStats.times)).toString());
	
			showWeekIcons();
		}
	}

	/**
	 * Inflates the frame and the two pager pages with no parent. The pages are attached later
	 * through the adapter, but their widgets are found here so onActivityCreated() can fill and
	 * wire them.
	 */
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View viewLayout = inflater.inflate(
				R.layout.fragment_myjumpiing, null);

		topBarLeft = (FrameLayout) viewLayout
				.findViewById(R.id.fl_topbar_left);
		avatarView = (ImageView) viewLayout
				.findViewById(R.id.iv_topbar_left_avatar);
		topBarRight = (Button) viewLayout.findViewById(R.id.btn_topbar_right);

		viewPager = (ViewPager) viewLayout.findViewById(R.id.view_pager);
		pageOne = inflater.inflate(R.layout.myjumpiing_01, null);
		pageTwo = inflater.inflate(R.layout.myjumpiing_02, null);

		// Find widgets
		findTopViews();
		findDateViews();

		return viewLayout;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	/**
	 * Forwards the new position to pageListener, which must already be set.
	 */
	@Override
	public void onPageSelected(int position)
	{
		pageListener.onPageSelected(position);
	}

	/**
	 * Stores the host callback; onClick() uses it when the start text is tapped.
	 */
	public void setShareListener(Refreshable listener)
	{
		shareListener = listener;
	}

	public void setPageListener(PageSelectedListener listener)
	{
		pageListener = listener;
	}

	public void setTopBarListener(StatusCallback listener)
	{
		topBarListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Everything set here is read later by onCreateView(), onActivityCreated() and
		// onDestroy().
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(getActivity(),
				"YOUR_WECHAT_APP_ID", true);
		// Starts empty, so onDestroy() finds nothing to recycle until a preview bitmap is stored.
		previewBitmapRef = new SoftReference<Bitmap>(null);

		// Register broadcast
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("main_modify_userinfo");
		intentFilter.addAction("main_modify_userinfo_avatar");
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction("main_jumpiing_search");
		intentFilter.addAction("main_unsearch");
		intentFilter.addAction("main_jumpiing_connected");
		intentFilter.addAction("main_jumpiing_disconnected");
		// stateReceiver is unregistered in onDestroy(), so this registration and that call must stay
		// paired.
		getActivity().registerReceiver(stateReceiver, intentFilter);

		// Get records DAO
		recordDao = ((MainActivity) getActivity()).getUserDatabase();
		// These casts require the host activity to be MainActivity.
		userInfo = ((MainActivity) getActivity()).getUserInfo();
		isDemo = ((MainActivity) getActivity()).isGuest();
		avatarRef = ((MainActivity) getActivity()).getAvatarRef();
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday.
		currentWeekday = calendar.get(Calendar.DAY_OF_WEEK);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		freeTrainingValues = new ArrayList();
		targetTrainingValues = new ArrayList();
		bodyTrainingValues = new ArrayList();
		valueType = "calorie";

		// Each chart range starts at today, so page two first shows the current week, month,
		// quarter and year.
		weekRange = CalendarUtil.createDateMinusDays(currentYear,
				currentMonth, currentDay, currentWeekday);
		monthRange = CalendarUtil.createDateWithDay(currentYear, currentMonth,
				currentDay);
		seasonRange = CalendarUtil.createDate(currentYear, currentMonth);
		yearRange = CalendarUtil.createYear(currentYear);

		deviceManager = ((MainActivity) this.getActivity()).getDeviceManager();
		// The same callback instances are passed to startScan() and stopScan(), so a scan started
		// here can be stopped in onDestroy().
		leScanCallback = ((MainActivity) getActivity()).getLeScanCallback();
		gattCallback = ((MainActivity) getActivity()).getGattCallback();
		handler = new Handler();
		disconnectFlag = new DisconnectingFlag();
		delayHandler = new Handler();
		connectFlag = new ConnectingFlag();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Done before refreshStats() so the table captions have their sizes before the first data
		// appears.
		tableCalorieText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		tableMinuteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tableTimesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		// refreshStats needs the page-one views found by findTopViews, and recordDao and userInfo
		// set in onCreate().
		refreshStats();

		// Line
		freeTrainingLine.setColor(0xFF8FC31F);
		// Each line gets its own colour and a stroke width equal to the screen density.
		freeTrainingLine.setWidth(density);

		targetTrainingLine.setColor(0xFF00A0E9);
		targetTrainingLine.setWidth(density);

		loseWeightTrainingLine.setColor(0xFFE4003B);
		loseWeightTrainingLine.setWidth(density);

		// Reset so the first chart plots calories whatever valueType held before.
		valueType = "calorie";
		// Draws the checked date range. If no date radio is checked, only the caption is set.
		refreshDateView();

		// Listeners are attached after the first draw, so the initial data comes only from
		// refreshStats() and refreshDateView().
		topBarLeft.setOnClickListener(this);
		topBarRight.setOnClickListener(this);
		letUsJumpiingText.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		dateTypeGroup.setOnCheckedChangeListener(this);
		valueTypeGroup.setOnCheckedChangeListener(this);
		dateLeftButton.setOnClickListener(this);
		dateRightButton.setOnClickListener(this);

		pages = new ArrayList();// 使用ArrayList来管理ViewPager里的组件
		pages.add(pageOne);
		pages.add(pageTwo);

		// 创建适配器
		pagerAdapter = new ViewPagerAdapter(this);
		// 为ViewPager设置适配器
		viewPager.setAdapter(pagerAdapter);
		// 为ViewPager绑定监听器
		viewPager.setOnPageChangeListener(this);
		
		// Demo mode always shows the male default. Otherwise the cached avatar is used if it is
		// alive and not recycled.
		if(isDemo)
		{
			this.avatarView.setImageDrawable(this.getResources().getDrawable(R.drawable.default_avatar_male_80));
		}
		else if (avatarRef.get() != null && !((Bitmap) avatarRef.get()).isRecycled())
		{
			this.avatarView.setImageBitmap((Bitmap) avatarRef.get());
		} 
		else
		{
			// A gender that is null or neither "male" nor "female" leaves whatever image the
			// layout gave avatarView.
			if (this.userInfo.gender != null
					&& this.userInfo.gender.equals("male"))
			{
				this.avatarView.setImageDrawable(this.getResources().getDrawable(
						R.drawable.default_avatar_male_80));
			} 
			else if (this.userInfo.gender != null
					&& this.userInfo.gender.equals("female"))
			{
				this.avatarView.setImageDrawable(this.getResources().getDrawable(
						R.drawable.default_avatar_female_80));
			}
		}

		// Scanning starts only when Bluetooth and BLE are supported and Bluetooth is on. Both
		// "unconnect" and "disconnected" start a new scan. The state is set to "searching" so that
		// onDestroy() knows to stop the scan. "connected" shows the connected button; any other
		// state leaves the button and the scan as they are.
		if (deviceManager.isAdapterAvailable() && deviceManager.isBleSupported()
				&& deviceManager.isBluetoothEnabled())
		{
			if (deviceManager.getState().equals("unconnect"))
			{
				topBarRight.setBackground(getResources().getDrawable(
						R.drawable.selector_topbar_right_skip_unconnect));
				deviceManager.setState("searching");
				deviceManager.startScan(leScanCallback);
			} else if (deviceManager.getState().equals("disconnected") )
			{
				topBarRight.setBackground(getResources().getDrawable(
						R.drawable.selector_topbar_right_skip_unconnect));
				deviceManager.setState("searching");
				deviceManager.startScan(leScanCallback);
			} else if (deviceManager.getState().equals("connected") )
			{
				topBarRight.setBackground(getResources().getDrawable(
						R.drawable.selector_topbar_right_skip_connected));
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		// Teardown order: receiver first, then the scan or connection, then the bitmaps.
		super.onDestroy();

		// Pairs with the registerReceiver() call in onCreate().
		getActivity().unregisterReceiver(stateReceiver);

		// Only a scan or connection still in progress is torn down here; a "connected" device
		// stays connected. Both paths end at "unconnect", which makes onActivityCreated() start a fresh scan next
		// time.
		if (deviceManager.getState().equals("searching"))
		{
			// Uses the same leScanCallback instance that onActivityCreated() passed to
			// startScan().
			deviceManager.stopScan(leScanCallback);
			deviceManager.setState("unconnect");
		} 
		else if (deviceManager.getState().equals("connecting"))
		{
			// Clears connectFlag before disconnecting and closing, while a connection is still
			// being made.
			connectFlag.setFlag(false);
			loadingAnimation.stop();
			deviceManager.disconnect();
			deviceManager.close();
			deviceManager.setState("disconnected");
			deviceManager.setState("unconnect");
		}

		// Soft references may already be cleared, so each is checked for null and for an earlier
		// recycle before recycle() is called.
		if (previewBitmapRef != null && previewBitmapRef.get() != null
				&& !((Bitmap) previewBitmapRef.get()).isRecycled())
		{
			((Bitmap) previewBitmapRef.get()).recycle();
		}

		if (shareBitmapRef != null && shareBitmapRef.get() != null
				&& !((Bitmap) shareBitmapRef.get()).isRecycled())
		{
			((Bitmap) shareBitmapRef.get()).recycle();
		}

		if (screenshotBitmap != null && !screenshotBitmap.isRecycled())
		{
			screenshotBitmap.recycle();
		}

		if (shareBitmap != null && !shareBitmap.isRecycled())
		{
			shareBitmap.recycle();
		}

		// Dropping the strong references lets the recycled bitmaps be collected.
		screenshotBitmap = null;
		shareBitmap = null;
	}

	/**
	 * A date change reloads the new range with the current valueType. A value-type change sets
	 * valueType first, then reloads whichever date range is checked.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (group == dateTypeGroup)
		{
			if (checkedId == weekRadio.getId())
			{
				dateMiddleText.setText(CalendarUtil.formatWeekRange(weekRange));
				weekLineLayout.setVisibility(View.VISIBLE);
				monthLineLayout.setVisibility(View.GONE);
				seasonLineLayout.setVisibility(View.GONE);
				yearLineLayout.setVisibility(View.GONE);
				
				if(isDemo)
					initWeekValues();
				else
					loadWeekValues();
				
				refreshYLabels();
				refreshLines();
				redrawLines();
			} else if (checkedId == monthRadio.getId())
			{
				dateMiddleText
						.setText(CalendarUtil.formatYearMonth(monthRange));
				weekLineLayout.setVisibility(View.GONE);
				monthLineLayout.setVisibility(View.VISIBLE);
				seasonLineLayout.setVisibility(View.GONE);
				yearLineLayout.setVisibility(View.GONE);

				updateMonthLabels();
				if(isDemo)
					initMonthValues();
				else
					loadMonthValues();
				
				refreshLines();
				refreshYLabels();
				redrawLines();
			} else if (checkedId == seasonRadio.getId())
			{
				dateMiddleText.setText(CalendarUtil.formatQuarter(seasonRange));
				weekLineLayout.setVisibility(View.GONE);
				monthLineLayout.setVisibility(View.GONE);
				seasonLineLayout.setVisibility(View.VISIBLE);
				yearLineLayout.setVisibility(View.GONE);

				updateSeasonLabels();
				if(isDemo)
					initSeasonValues();
				else
					loadSeasonValues();		
				
				refreshLines();
				refreshYLabels();
				redrawLines();
			} else if (checkedId == yearRadio.getId())
			{
				dateMiddleText.setText(CalendarUtil.formatYear(yearRange));
				weekLineLayout.setVisibility(View.GONE);
				monthLineLayout.setVisibility(View.GONE);
				seasonLineLayout.setVisibility(View.GONE);
				yearLineLayout.setVisibility(View.VISIBLE);

				if(isDemo)
					initYearValues();
				else
					loadYearValues();
				
				refreshLines();
				refreshYLabels();
				redrawLines();
			}
		} 
		else if (group == valueTypeGroup)
		{
			if (checkedId == calorieRadio.getId())
			{
				// valueType must change before the load call, because the load passes it to the
				// DAO.
				valueType = "calorie";
				yValueTypeText.setText("卡路里/kcal");
				
				// Demo mode still rebuilds the zero lists, so the lines always get fresh lists.
				if (weekRadio.isChecked())
				{
					if(isDemo)
						initWeekValues();
					else
						loadWeekValues();
				}
				else if (monthRadio.isChecked())
				{
					if(isDemo)
						initMonthValues();
					else
						loadMonthValues();
				}
				else if (seasonRadio.isChecked())
				{
					if(isDemo)
						initSeasonValues();
					else
						loadSeasonValues();
				}
				else if (yearRadio.isChecked())
				{
					if(isDemo)
						initYearValues();
					else
						loadYearValues();
				}
				
				refreshLines();
				refreshYLabels();
				redrawLines();
			} else if (checkedId == timesRadio.getId())
			{
				valueType = "times";
				yValueTypeText.setText("次数/times");
			
				if (weekRadio.isChecked())
				{
					if(isDemo)
						initWeekValues();
					else
						loadWeekValues();
				}
				else if (monthRadio.isChecked())
				{
					if(isDemo)
						initMonthValues();
					else
						loadMonthValues();
				}
				else if (seasonRadio.isChecked())
				{
					if(isDemo)
						initSeasonValues();
					else
						loadSeasonValues();
				}
				else if (yearRadio.isChecked())
				{
					if(isDemo)
						initYearValues();
					else
						loadYearValues();
				}
				
				refreshLines();
				refreshYLabels();
				redrawLines();
			} else if (checkedId == minuteRadio.getId())
			{
				valueType = "minute";
				yValueTypeText.setText("时间/min");

				if (weekRadio.isChecked())
				{
					if(isDemo)
						initWeekValues();
					else
						loadWeekValues();
				}
				else if (monthRadio.isChecked())
				{
					if(isDemo)
						initMonthValues();
					else
						loadMonthValues();
				}
				else if (seasonRadio.isChecked())
				{
					if(isDemo)
						initSeasonValues();
					else
						loadSeasonValues();
				}
				else if (yearRadio.isChecked())
				{
					if(isDemo)
						initYearValues();
					else
						loadYearValues();
				}
				
				refreshLines();
				refreshYLabels();
				redrawLines();
			}
		}
	}

	/**
	 * Finds the tapped view by comparing ids with each known widget; ids that match none are
	 * ignored.
	 */
	@Override
	public void onClick(View v)
	{
		if (v.getId() == topBarLeft.getId())
		{
			topBarListener.onTopBarLeftClick();
		} 
		else if (v.getId() == topBarRight.getId())
		{
			topBarListener.onTopBarRightClick();
		} 
		else if (v.getId() == letUsJumpiingText.getId())
		{
			shareListener.startJumpiing();
		} 
		else if (v.getId() == shareLayout.getId())
		{
			// The three items are the two share targets and cancel; ShareClickListener receives
			// this fragment so it can act on its state.
			new AlertDialog.Builder(getActivity())
					.setTitle("提示")
					.setItems(
							new String[] { "分享到微信朋友圈", "分享给微信好友", "取消" },
							new ShareClickListener(this)).show();
		} 
		else if (v.getId() == dateLeftButton.getId())
		{
			// The label comes from a CalendarUtil formatPrevious method, and the values are then
			// loaded for the same range field, so both read one Counters object.
			if (weekRadio.isChecked())
			{
				dateMiddleText.setText(CalendarUtil
						.formatPreviousWeek(weekRange));
				
				if(isDemo)
					initWeekValues();
				else
					loadWeekValues();	
				
				refreshYLabels();
				refreshLines();
				redrawLines();
			} 
			else if (monthRadio.isChecked())
			{
				dateMiddleText.setText(CalendarUtil
						.formatPreviousMonth(monthRange));
				updateMonthLabels();
				
				if(isDemo)
					initMonthValues();
				else
					loadMonthValues();	
			
				refreshYLabels();
				refreshLines();
				redrawLines();
			} 
			else if (seasonRadio.isChecked())
			{
				dateMiddleText.setText(CalendarUtil
						.formatPreviousQuarter(seasonRange));
				updateSeasonLabels();
	
				if(isDemo)
					initSeasonValues();
				else
					loadSeasonValues();	
			
				refreshYLabels();
				refreshLines();
				redrawLines();
			} 
			else if (yearRadio.isChecked())
			{
				dateMiddleText.setText(CalendarUtil
						.formatPreviousYear(yearRange));
				
				if(isDemo)
					initYearValues();
				else
					loadYearValues();	
			
				refreshLines();
				refreshYLabels();
				redrawLines();
			}
		} else if (v.getId() == dateRightButton.getId())
		{
			// Mirrors the left-button branch, using the formatNext methods.
			if (weekRadio.isChecked())
			{
				dateMiddleText.setText(CalendarUtil.formatNextWeek(weekRange));
			
				if(isDemo)
					initWeekValues();
				else
					loadWeekValues();	
			
				refreshLines();
				refreshYLabels();
				redrawLines();
			} 
			else if (monthRadio.isChecked())
			{
				dateMiddleText.setText(CalendarUtil.formatNextMonth(monthRange));
				updateMonthLabels();
	
				if(isDemo)
					initMonthValues();
				else
					loadMonthValues();	
			
				refreshLines();
				refreshYLabels();
				redrawLines();
			} 
			else if (seasonRadio.isChecked())
			{
				dateMiddleText.setText(CalendarUtil
						.formatNextQuarter(seasonRange));
				updateSeasonLabels();
								
				if(isDemo)
					initSeasonValues();
				else
					loadSeasonValues();	
			
				refreshLines();
				refreshYLabels();
				redrawLines();
			} 
			else if (yearRadio.isChecked())
			{
				dateMiddleText.setText(CalendarUtil.formatNextYear(yearRange));
				
				if(isDemo)
					initYearValues();
				else
					loadYearValues();	
			
				refreshLines();
				refreshYLabels();
				redrawLines();
			}
		}
	}

	/**
	 * Item 0 is pageOne.
	 */
	public boolean isOnFirstPage()
	{
		return viewPager.getCurrentItem() == 0;
	}

	/**
	 * With the two pages in pages, this is true when item 1, pageTwo, is shown.
	 */
	public boolean isOnLastPage()
	{
		// pages is filled in onActivityCreated() and is null before then.
		return viewPager.getCurrentItem() == pages.size() - 1;
	}
}
