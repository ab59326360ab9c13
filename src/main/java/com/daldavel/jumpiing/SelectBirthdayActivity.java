/*
 * Birthday picker built from three wheels for year, month and day. onCreate takes the starting
 * date from the Intent extras, with today as the default, fills the year list from 1900 to 2050,
 * months 1 to 12 and the days of the starting month, then selects the matching wheel positions.
 * Fling-end listeners receive this activity and are attached to each wheel. The right button
 * returns the selected year, month and day as int extras with RESULT_OK, and the left button or
 * the back key closes without a result.
 */
package com.daldavel.jumpiing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.daldavel.jumpiing.calendar.CalendarUtil;
import com.daldavel.jumpiing.definedview.WheelEndFlingListener;
import com.daldavel.jumpiing.definedview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("InflateParams")
public class SelectBirthdayActivity extends Activity implements android.view.View.OnClickListener {

	private Button leftButton = null;
	private Button rightButton = null;
	/**
	 * Package-visible, as are dayWheel, days and dayAdapter, so classes in this package that hold
	 * this activity, such as the wheel listeners, can reach them; these three values are what
	 * confirm returns.
	 */
	int selectedDay = 0;//被选择的日
	int selectedMonth = 0;//被选择的月
	int selectedYear = 0;//被选择的年
	
	private WheelView yearWheel=null;
	private WheelView monthWheel=null;
	WheelView dayWheel=null;
	
	ArrayList years = null;
    ArrayList months = null;
    ArrayList days = null;
    
    private BirthdayNumberAdapter yearAdapter=null;
	private BirthdayNumberAdapter monthAdapter=null;
	BirthdayNumberAdapter dayAdapter=null;
	
	/**
	 * Field initializers run before onCreate, so these listeners get the activity before any wheel
	 * has been looked up.
	 */
	private WheelEndFlingListener dayScrollListener=new BirthdayDayListener(SelectBirthdayActivity.this);
	private WheelEndFlingListener monthScrollListener=new BirthdayMonthListener(SelectBirthdayActivity.this);
	private WheelEndFlingListener yearScrollListener=new BirthdayYearListener(SelectBirthdayActivity.this);
	
	/**
	 * 单击事件
	 * */
	@Override
	public void onClick(View v) {	
		if(v.getId()==leftButton.getId()){
			//返回普通的渐显退出效果
			SelectBirthdayActivity.this.finish();
			overridePendingTransition(R.anim.roll, R.anim.roll_down);//退出动画
		}else if(v.getId()==rightButton.getId()){
            Intent intent=new Intent();
            intent.putExtra("year", selectedYear);
            intent.putExtra("month", selectedMonth);
            intent.putExtra("day", selectedDay);
            // setResult is called before finish so the caller receives year, month and day, which
            // PlayerInfoActivity reads with getIntExtra.
            setResult(RESULT_OK,intent);
            
			SelectBirthdayActivity.this.finish();
			overridePendingTransition(R.anim.roll, R.anim.roll_down);//退出动画
		}
	}    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_birthday);
		
		Calendar cal=Calendar.getInstance();
    	int curYear=cal.get(Calendar.YEAR);
    	int curMonth=cal.get(Calendar.MONTH)+1;
    	int curDay=cal.get(Calendar.DAY_OF_MONTH);
    	
    	selectedDay = this.getIntent().getIntExtra("day", curDay);
    	selectedMonth = this.getIntent().getIntExtra("month", curMonth);
    	selectedYear = this.getIntent().getIntExtra("year", curYear);		
		
		leftButton = (Button)findViewById(R.id.btn_topbar_left);
		rightButton = (Button)findViewById(R.id.btn_topbar_right);
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		yearWheel=(WheelView)findViewById(R.id.wv_year);
		monthWheel=(WheelView)findViewById(R.id.wv_month);
		dayWheel=(WheelView)findViewById(R.id.wv_day);
		
		//初始化年历
		this.years = new ArrayList();
		this.months = new ArrayList();
		this.days = new ArrayList();
        // 151 years, inclusive at both ends; a year's position is year - 1900, e.g. 1990 is at
        // position 90.
        for (int i = 1900; i <= 2050; i++) {
            this.years.add(i);
        }

        //初始化月历
        for (int i = 1; i <= 12; i++) {
            this.months.add(i);
        }

        //初始化日历
        int maxDay=0;
        // February has 29 or 28 days by leap year; other months parse their day count from
        // CalendarUtil.monthDays at index month - 1, e.g. month 4 reads index 3.
        if(selectedMonth==2){
        	if(CalendarUtil.isLeapYear(selectedYear)){
        		maxDay=29;
        	}else{
        		maxDay=28;
        	}
        }else{
        	maxDay=Integer.parseInt(CalendarUtil.monthDays[selectedMonth-1]);
        }        
        for (int i = 1; i <= maxDay; i++) {
            this.days.add(i);
        }
        this.yearAdapter=new BirthdayNumberAdapter(this, SelectBirthdayActivity.this, this.years);
        this.monthAdapter=new BirthdayNumberAdapter(this, SelectBirthdayActivity.this, this.months);
        this.dayAdapter=new BirthdayNumberAdapter(this, SelectBirthdayActivity.this, this.days);
        
        yearWheel.setAdapter(yearAdapter);
        monthWheel.setAdapter(monthAdapter);
        dayWheel.setAdapter(dayAdapter);
             
        // Positions are zero-based offsets: year - 1900, month - 1, day - 1, e.g. 1990/5/3 gives
        // 90, 4, 2; the incoming year must lie in 1900..2050 for its position to exist.
        yearWheel.setSelectedPosition(selectedYear-1900, true);//选中年份对应的序号
        monthWheel.setSelectedPosition(selectedMonth-1, true);//选中月份对应的序号
        dayWheel.setSelectedPosition(selectedDay-1, true);//选中日对应的序号
        
        yearWheel.setOnEndFlingListener(yearScrollListener);
        yearWheel.setSoundEffectsEnabled(true);
        
        monthWheel.setOnEndFlingListener(monthScrollListener);
        monthWheel.setSoundEffectsEnabled(true);
        
        dayWheel.setOnEndFlingListener(dayScrollListener);
        dayWheel.setSoundEffectsEnabled(true);
	}


	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		//点击返回键后的操作
		if(keyCode == KeyEvent.KEYCODE_BACK){
			//返回普通的渐显退出效果
			SelectBirthdayActivity.this.finish();
			// Finishes without setResult, so the caller's onActivityResult gets no RESULT_OK and
			// keeps its old birthday.
			overridePendingTransition(R.anim.roll, R.anim.roll_down);//退出动画
		}
		return super.onKeyDown(keyCode, event);
	}
}
