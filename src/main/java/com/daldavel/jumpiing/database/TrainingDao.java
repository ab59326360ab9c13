/*
 * Stores and reads a jump-rope app's SQLite data: user profiles, daily training totals in three
 * record tables (free, target and body), and two kinds of per-user plan (a target plan and a
 * weight-loss plan). Each training writer turns a session's raw counters into one row per user and
 * day. The row is keyed by user_id and a zero-padded "YYYY年MM月DD日" text date, and the writer adds
 * to any existing row by reading it, deleting it and inserting the sum. The readers sum one column
 * per day, per period or per month, or rebuild plan state from the same keys. The is_current_user
 * flag ("Yes" or "No") marks the active user: saveUser and setCurrentUser demote the first "Yes"
 * row they find, and deleteUser promotes the newest remaining user when the deleted one was
 * current. getLoseWeightData also writes: it moves the plan's current_date to today, and
 * addLoseWeightTrainingData uses that stored date as the key for body records.
 */
package com.daldavel.jumpiing.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldavel.jumpiing.calendar.BleManager;
import com.daldavel.jumpiing.calendar.CalendarUtil;
import com.daldavel.jumpiing.controller.ConnectionInfo;
import com.daldavel.jumpiing.controller.Counters;
import com.daldavel.jumpiing.controller.SessionInfo;
import com.daldavel.jumpiing.controller.Vector3;

import java.util.ArrayList;

/**
 * Each method asks dbHelper for a writable SQLiteDatabase, even for pure reads, and keeps no state
 * between calls beyond what is in the database.
 */
public class TrainingDao {

	private DatabaseHelper dbHelper = null;
	/**
	 * Used only to build the DatabaseHelper.
	 */
	private Context context;

	public TrainingDao(Context context) {
		this.context = context;
		// Each DAO owns one DatabaseHelper. Every method opens the database through it and closes
		// it before returning.
		dbHelper = new DatabaseHelper(this.context);
	}

	/**
	 * 返回指定日期的所有训练数据的合计
	 * 
	 * @param user_id 用户id标识
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 * @return 统计指定日期的训练数据
	 */
	public Vector3 getDailyTotals(String user_id,
			int year,
			int month,
			int day){
		
		// Each table's matching row is added on top of whatever the new Vector3 holds, so a day
		// with no rows anywhere returns it unchanged.
		Vector3 total = new Vector3();
		
		String date ="";
		date += year + "年";
		// month / 10 == 0 pads 1..9 the same way the add methods' month < 10 test does, so month 3
		// and day 7 give "year年03月07日", the exact text the writers store; any other spelling would
		// match no row.
		date += (month / 10 == 0) ? ("0" + month) : month;
		date += "月";
		date += (day / 10 == 0) ? ("0" + day) : day;
		date += "日";
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();			
		
		// 根据用户id和日期创建时间来查询记录
		Cursor cursor = db.query(
				"t_free_training_record",
				null,
				"user_id=? and create_time=?",
				new String[]{ user_id, date }, 
				null, null, null);

		// Only the first row of each table is read, since the add methods keep one row per user
		// and day. The totals sum calorie, minute and times across the free, target and body
		// tables. Null or empty columns count as 0; other non-numeric text makes parseFloat throw.
		if (cursor.moveToFirst()) { // 已经存在记录
									
			String calories = cursor.getString(
					cursor.getColumnIndex("calorie"));
			String minutes = cursor.getString(
					cursor.getColumnIndex("minute"));
			String times = cursor.getString(
					cursor.getColumnIndex("times"));
			
			// Example: free row calorie "12.5", target row "3", body row empty gives 12.5 + 3 + 0
			// = 15.5 in total.calorie.
			total.calorie = total.calorie 
					+ (((calories != null) && !calories.equals("")) ? 
							Float.parseFloat(calories) : 0);
			total.minute = total.minute 
					+ (((minutes != null) && !minutes.equals("")) ? 
							Float.parseFloat(minutes) : 0);
			total.times = total.times 
								+ (((times != null) && !times.equals("")) ? 
										Float.parseFloat(times) : 0);
		} else { // 不存在记录
			// Adding 0 leaves the totals as they are, so a table with no row for the day counts as
			// zero.
			total.calorie = total.calorie + 0;
			total.minute = total.minute + 0;
			total.times = total.times + 0;
		}
		
		// The cursor is closed before the variable is reused for the next table's query.
		cursor.close();
		cursor = db.query(
				"t_target_training_record", 
				null, 
				"user_id=? and create_time=?", 
				new String[]{ user_id, date }, 
				null, null, null);

		if (cursor.moveToFirst()) { // 已经存在记录
			
			String calories = cursor.getString(
					cursor.getColumnIndex("calorie"));
			String minutes = cursor.getString(
					cursor.getColumnIndex("minute"));
			String times = cursor.getString(
					cursor.getColumnIndex("times"));
			
			total.calorie = total.calorie 
					+ (((calories != null) && !calories.equals("")) ? 
							Float.parseFloat(calories) : 0);
			total.minute = total.minute 
					+ (((minutes != null) && !minutes.equals("")) ? 
							Float.parseFloat(minutes) : 0);
			total.times = total.times 
					+ (((times != null) && !times.equals("")) ? 
							Float.parseFloat(times) : 0);
		} else { // 不存在记录
			total.calorie = total.calorie + 0;
			total.minute = total.minute + 0;
			total.times = total.times + 0;
		}
		
		cursor.close();
		cursor = db.query(
				"t_body_training_record", 
				null, 
				"user_id=? and create_time=?", 
				new String[]{ user_id, date }, 
				null, null, null);

		if (cursor.moveToFirst()) { // 已经存在记录
			
			String calories = cursor.getString(
					cursor.getColumnIndex("calorie"));
			String minutes = cursor.getString(
					cursor.getColumnIndex("minute"));
			String times = cursor.getString(
					cursor.getColumnIndex("times"));
			
			total.calorie = total.calorie 
					+ (((calories != null) && !calories.equals("")) ? 
							Float.parseFloat(calories) : 0);
			total.minute = total.minute 
					+ (((minutes != null) && !minutes.equals("")) ? 
							Float.parseFloat(minutes) : 0);
			total.times = total.times 
					+ (((times != null) && !times.equals("")) ? 
							Float.parseFloat(times) : 0);
		} else { // 不存在记录
			total.calorie = total.calorie + 0;
			total.minute = total.minute + 0;
			total.times = total.times + 0;
		}
		
		cursor.close();
		// The database is closed only after all three cursors are closed, since all three queries
		// share it.
		db.close();
		
		return total;
	}
	
	/**
	 * 获取当前用户的资料
	 * 
	 * @return 返回当前用户的资料
	 */
	public UserInfo getCurrentUser() {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		UserInfo info = new UserInfo();

		// Takes the first row flagged "Yes". With no such row the returned UserInfo keeps whatever
		// its constructor set. The avatar column is not read here.
		Cursor m_cursor = db.query("t_user", null,
				"is_current_user=?", new String[] { "Yes" }, null, null, null);

		if (m_cursor.moveToFirst()) { // 已经存在记录
			info.userId = m_cursor.getString(m_cursor.getColumnIndex("user_id"));
			info.gender = m_cursor.getString(m_cursor.getColumnIndex("gender"));
			info.nickName = m_cursor.getString(m_cursor
					.getColumnIndex("nick_name"));
			info.birthday = m_cursor.getString(m_cursor
					.getColumnIndex("birthday"));
			info.year = m_cursor.getString(m_cursor.getColumnIndex("year"));
			info.month = m_cursor.getString(m_cursor.getColumnIndex("month"));
			info.day = m_cursor.getString(m_cursor.getColumnIndex("day"));
			info.height = m_cursor.getString(m_cursor.getColumnIndex("height"));
			info.weight = m_cursor.getString(m_cursor.getColumnIndex("weight"));
			info.isCurrentUser = m_cursor.getString(m_cursor
					.getColumnIndex("is_current_user"));
			info.createTime = m_cursor.getString(m_cursor
					.getColumnIndex("create_time"));
		}

		m_cursor.close();
		db.close();
		return info;
	}
	
	/**
	 * 获取最近一个自然周的签到状态
	 * 
	 * @param user_id 用户id
	 * @param year 当前的年
	 * @param month 当前的月
	 * @param day 当前的日
	 * @param cal_day 当前是星期几
	 * @return 返回7个数据，第一个数据表示一周的第一天，依次类推
	 */
	public ArrayList getCheckInStatus(String user_id,
			int year,
			int month,
			int day,
			int cal_day){
		
		// Holds plain Strings: "yes", "not" or "being", one per day in week order.
		ArrayList list = new ArrayList();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// 本周前最近calday天的签到状态
		for (int i = 1; i <= cal_day; i++) {
			
			// i runs from 1 to cal_day, and each pass adds one entry, so the first cal_day slots
			// are filled in order. The key from formatDateMinusDays must match the stored
			// "YYYY年MM月DD日" text to find rows.
			String create_time = CalendarUtil.formatDateMinusDays(
					year, month, day, cal_day, i);
			
			// 其中任意的一条记录不为0，则表示该天的签到状态为yes
			int total = 0;
			
			Cursor free_training_cursor = db.query(
					"t_free_training_record", 
					null, 
					"user_id=? and create_time=?", 
					new String[]{ user_id, create_time }, 
					null, null, null);
			
			// getCount counts every matching row, but only whether the sum over the three tables
			// is zero matters below.
			total += free_training_cursor.getCount();
			free_training_cursor.close();
			
			Cursor target_training_cursor = db.query(
					"t_target_training_record", 
					null, 
					"user_id=? and create_time=?", 
					new String[]{ user_id, create_time }, 
					null, null, null);
			
			total += target_training_cursor.getCount();
			target_training_cursor.close();
			
			Cursor body_training_cursor = db.query(
					"t_body_training_record", 
					null, 
					"user_id=? and create_time=?", 
					new String[]{ user_id, create_time }, 
					null, null, null);
			
			total += body_training_cursor.getCount();
			body_training_cursor.close();
			
			// Example: no free or target row but one body row gives total 1, so the day is "yes".
			// Zero rows in all three tables gives "not".
			if (total == 0) {
				list.add("not");
			} else {
				list.add("yes");
			}
		}
		
		// Days after cal_day are not queried and get "being". With cal_day = 3 the list has 3
		// queried entries and 4 "being", seven in all. cal_day = 0 gives seven "being", and a
		// cal_day above 7 gives cal_day queried entries and no "being".
		for (int i = cal_day + 1; i <= 7 ; i++) {
			list.add("being");
		}

		return list;
	}

	/**
	 * 向表中插入一条用户信息
	 * 
	 * @param info
	 *            用户资料对象
	 */
	public void insertUser(UserInfo info) {
		
		// Unlike saveUser, this leaves other users' is_current_user flags as they are.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("user_id", info.userId);
		cv.put("avatar", info.avatar);
		cv.put("gender", info.gender);
		cv.put("nick_name", info.nickName);
		cv.put("birthday", info.birthday);
		cv.put("year", info.year);
		cv.put("month", info.month);
		cv.put("day", info.day);
		cv.put("weight", info.weight);
		cv.put("height", info.height);
		cv.put("is_current_user", info.isCurrentUser);
		// create_time here is the current time in milliseconds as text. getUsers and deleteUser
		// order by this column with "create_time desc".
		cv.put("create_time", System.currentTimeMillis() + "");
		db.insert("t_user", null, cv);
		db.close();
	}
	
	/**
	 * 插入示例签到记录
	 * 
	 * @param user_id 用户id
	 */
	public void insertSampleRecords(String user_id) {
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Eight sample days, 11 to 18. Because i always has two digits, the padding branch below
		// adds no "0".
		for (int i = 11; i <= 18; i++) {
			
			// One ContentValues is reused for all three inserts of a day, so user_id and
			// create_time carry over to the target and body rows.
			ContentValues cv = new ContentValues();
			cv.put("user_id", user_id);
			cv.put("calorie", i * 20);
			cv.put("times", i * 10);
			cv.put("minute", 40);
			
			String create_time = "";
			create_time += "1970年01月";
			create_time += (i / 10 == 0) ? ("0" + i) : i;
			create_time += "日";
			
			cv.put("create_time", create_time);
			// SQLiteDatabase.insert returns the new row id, or -1 if the insert failed; the value
			// is only printed.
			long insert_id = db.insert("t_free_training_record", null, cv);
			System.out.println("insert_id==" + insert_id);
			
			// Only calorie, times and minute are overwritten. Example for i = 11: free 220/110/40,
			// target 20/4/140, body 30/24/600, so getDailyTotals for that day returns calorie 270,
			// minute 780, times 138.
			cv.put("calorie", 20);
			cv.put("times", 4);
			cv.put("minute", 140);
			db.insert("t_target_training_record", null, cv);
			
			cv.put("calorie", 30);
			cv.put("times", 24);
			cv.put("minute", 600);
			db.insert("t_body_training_record", null, cv);
		}
		db.close();
	}
	
	
	/**
	 * 设置燃脂课计划
	 * 
	 * @param user_id 用户的id
	 * @param start_year 开始的年
	 * @param start_month 开始的月
	 * @param start_day 开始的日
	 * @param end_year 结束的年
	 * @param end_month 结束的月
	 * @param end_day 结束的日
	 * @param target_months 目标月数
	 * @param target_weights 目标体重
	 * @param target_times 目标跳绳次数
	 */
	public void saveLoseWeightPlan(String user_id,
			int start_year,
			int start_month,
			int start_day,
			int end_year,
			int end_month,
			int end_day,
			int target_months,
			int target_weights,
			long target_times){
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Deleting first keeps a single plan row per user. getLoseWeightData and
		// addLoseWeightTrainingData read only the first row found for the user.
		db.delete("t_plan_lose_weight", "user_id=?", 
				new String[]{ user_id });
		
		System.out.println("+++setTrainingLoseWeightData --> start_year==" + 
				start_year);
		System.out.println("+++setTrainingLoseWeightData --> start_month==" + 
				start_month);
		System.out.println("+++setTrainingLoseWeightData --> start_day==" + 
				start_day);
		System.out.println("+++setTrainingLoseWeightData --> end_year==" + 
				end_year);
		System.out.println("+++setTrainingLoseWeightData --> end_month==" + 
				end_month);
		System.out.println("+++setTrainingLoseWeightData --> end_day==" + 
				end_day);
		
		// 添加一条新的记录
		ContentValues cv = new ContentValues();
		cv.put("user_id", user_id);
		cv.put("target_months", target_months);
		cv.put("target_weights", target_weights);
		// target_times is stored as text. getLoseWeightData overwrites target_times with a
		// computed value whenever the current date is within the plan range.
		cv.put("target_times", target_times + "");
		cv.put("start_year", start_year);
		cv.put("start_month", start_month);
		cv.put("start_day", start_day);
		cv.put("end_year", end_year);
		cv.put("end_month", end_month);
		cv.put("end_day", end_day);
		// current_date starts as the plan's start date. If that is not today, the first in-range
		// getLoseWeightData call sees a different day, moves it to today and resets finish_times.
		String current_date = "";
		current_date += start_year + "年";
		current_date += (start_month < 10) ?
				("0" + start_month) : start_month;
		current_date += "月"; 
		current_date += (start_day < 10) ? 
				("0" + start_day) : start_day;
		current_date += "日";
		cv.put("current_date", current_date);
		// Completed jumps start at "0". updateFinishTimes replaces this value and
		// getLoseWeightData resets it on a new day.
		cv.put("finish_times", "0");
		db.insert("t_plan_lose_weight", null, cv);
		
		db.close();
	}
	
	/**
	 * 将自由训练数据累加保存到数据库中
	 * 
	 * @param user_id 用户的id
	 * @param year 年份
	 * @param month 月份
	 * @param day 日期
	 * @param times 完成多少次跳绳计数
	 * @param minute 跳绳计时时间（单位：100毫秒）
	 * @param calorie 运动消耗的热量
	 */
	public void addFreeTrainingData(String user_id,
			int year,
			int month,
			int day,
			long times,
			long minute,
			long calorie){
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// 根据已经格式化好的日期来创建时间
		String create_time = "";
		// Dates are stored as text "YYYY年MM月DD日" with month and day padded to two digits, so month
		// 3 becomes "03". The padding makes text order match date order, which the range queries
		// in getMonthTotals, getSeasonTotals and getYearTotals depend on.
		create_time += year + "年";
		create_time += (month < 10) ? ("0" + month) : month;
		create_time += "月";
		create_time += (day < 10) ? ("0" + day) : day;
		create_time += "日";

		System.out.println("addFreeTrainingJumpiingData --> create_time==" + 
				create_time);
		
		// 获取已经存在的记录
		// 根据用户id和日期创建时间来查询记录
		Cursor m_cursor = db.query(
				"t_free_training_record",
				null,
				"user_id=? and create_time=?",
				new String[]{ user_id, create_time }, 
				null, null, null);

		// The before values stay 0 when no row exists yet for this user and date, so the first
		// session of a day stores just its own amounts.
		long before_times = 0;
		float before_minute = 0;
		float before_calorie = 0;
		if (m_cursor.moveToFirst()) { // 已经存在记录
			// 进行累加操作
			String str_times = m_cursor.getString(
					m_cursor.getColumnIndex("times"));
			String str_minute = m_cursor.getString(
					m_cursor.getColumnIndex("minute"));
			String str_calorie = m_cursor.getString(
					m_cursor.getColumnIndex("calorie"));
			
			// Null or empty columns are replaced by zero text so the parses below don't fail on
			// them.
			str_times = 
					((str_times == null) || str_times.equals("")) ? "0" : str_times;
			str_minute = 
					((str_minute == null) || str_minute.equals("")) ? "0.0" : str_minute;
			str_calorie = 
					((str_calorie == null) || str_calorie.equals("")) ? "0.0" : str_calorie;
			
			// times must be integer text, because a stored value such as "12.0" makes
			// Long.parseLong throw.
			before_times = Long.parseLong(str_times);
			before_minute = Float.parseFloat(str_minute);
			before_calorie = Float.parseFloat(str_calorie);
		}
		
		m_cursor.close();
		
		System.out.println("addFreeTrainingJumpiingData --> times==" + 
				times);
		System.out.println("addFreeTrainingJumpiingData --> minute==" + 
				minute);
		System.out.println("addFreeTrainingJumpiingData --> calorie==" + 
				calorie);
		System.out.println("addFreeTrainingJumpiingData --> before_times==" + 
				before_times);
		System.out.println("addFreeTrainingJumpiingData --> before_minute==" + 
				before_minute);
		System.out.println("addFreeTrainingJumpiingData --> before_calorie==" + 
				before_calorie);

		// 对数据作累加操作，保留两位小数
		long after_times = before_times + times;
		// Minutes arrive in the rope's 100 ms units, the session's duration counter. The added
		// amount is 100 × minute / 60000, cut to two decimals. The sum is then cut to two decimals
		// again by scaling by 100, casting to long and dividing back. The cast truncates rather than
		// rounds. Example: minute = 900 (90 s) adds 100 × 900 / 60000 = 1.5.
		float after_minute = (float)((long)((before_minute 
				+ ((long)(100L * minute / 60000.0f * 100.0f) / 100f)) * 100)) / 100f;
		// Calorie arrives scaled by 1000 and is cut to two decimals before being added. Example:
		// calorie = 12345 gives 12.345, then 1234.5, truncated to 1234, which is 12.34.
		float after_calorie = (float)((long)((before_calorie 
				+ ((long)(calorie / 1000.0f * 100.0f) / 100f)) * 100)) / 100f;
		
		System.out.println("addFreeTrainingJumpiingData --> after_times==" + 
				after_times);
		System.out.println("addFreeTrainingJumpiingData --> after_minute==" + 
				after_minute);
		System.out.println("addFreeTrainingJumpiingData --> after_calorie==" +
				after_calorie);
		
		// 删除之前的记录，添加新的记录
		db.delete("t_free_training_record",
				"user_id=? and create_time=?", 
				new String[]{ user_id, create_time });
		
		// The old row is read before the delete because the delete removes the values being added
		// to. The delete removes every row for this user and date, so duplicates collapse into one
		// new row whose base came only from the first row read.
		ContentValues cv = new ContentValues();
		cv.put("user_id", user_id);
		cv.put("times", after_times);
		cv.put("minute", after_minute);
		cv.put("calorie", after_calorie);
		cv.put("create_time", create_time);
		db.insert("t_free_training_record", null, cv);
		
		db.close();
	}
		
	/**
	 * 根据用户id更新燃脂课计划完成跳绳次数
	 * 
	 * @param user_id 用户id
	 * @param current_finish_times 当前完成的跳绳次数
	 */
	public void updateFinishTimes(String user_id,
			long current_finish_times){
		
		// finish_times is replaced, not added to, so the caller passes the running total. The
		// update touches every plan row of the user, and nothing happens if the user has no plan.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put("user_id", user_id);
		cv.put("finish_times", current_finish_times);
		db.update("t_plan_lose_weight", 
				cv, "user_id=?", new String[]{ user_id });
		db.close();
	}
	
	/**
	 * 将瘦身数据保存到数据库中
	 * 
	 * @param user_id 用户id
	 * @param times 跳绳次数
	 * @param minute 跳绳时间（单位：100毫秒）
	 * @param calorie 消耗的卡路里
	 */
	public void addLoseWeightTrainingData(String user_id,
			long times,
			long minute,
			long calorie){
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// 获取计划中的当前日期，没有设置，默认为0年0月0日
		String create_time = "0年0月0日";
		
		// The day key is the plan's stored current_date, not the calendar date. It only moves when
		// saveLoseWeightPlan or getLoseWeightData writes it, so calling getLoseWeightData first on
		// a new day files body data under today.
		Cursor p_cursor = db.query("t_plan_lose_weight", 
				null, "user_id=?", new String[]{ user_id }, 
				null, null, null);
		
		if (p_cursor.moveToFirst()){
			System.out.println("+++m_cursor.moveToFirst()+++");
			create_time = p_cursor.getString(
					p_cursor.getColumnIndex("current_date"));
			// No plan, or an empty current_date, leaves the fixed "0年0月0日" key, and body rows for
			// this user then pile up under that one key.
			create_time = ((create_time == null) 
					|| create_time.equals("")) ? 
							"0年0月0日" : create_time;
		}
		
		System.out.println("+++create_time==" + create_time);
		p_cursor.close();
		
		// 获取已经存在的记录
		Cursor m_cursor = db.query(
				"t_body_training_record",
				null, "user_id=? and create_time=?",
				new String[]{ user_id, create_time }, 
				null, null, null);

		long before_times = 0;
		float before_minute = 0;
		float before_calorie = 0;
		// An existing row supplies the base values, with empty columns read as zero, exactly as in
		// addFreeTrainingData.
		if (m_cursor.moveToFirst()) { // 已经存在记录
			// 进行累加操作
			String str_times = m_cursor.getString(
					m_cursor.getColumnIndex("times"));
			String str_minute = m_cursor.getString(
					m_cursor.getColumnIndex("minute"));
			String str_calorie = m_cursor.getString(
					m_cursor.getColumnIndex("calorie"));
			
			str_times = 
					((str_times == null) || str_times.equals("")) ? "0" : str_times;
			str_minute = 
					((str_minute == null) || str_minute.equals("")) ? "0.0" : str_minute;
			str_calorie = 
					((str_calorie == null) || str_calorie.equals("")) ? "0.0" : str_calorie;
			
			before_times = Long.parseLong(str_times);
			before_minute = Float.parseFloat(str_minute);
			before_calorie = Float.parseFloat(str_calorie);
		}
		
		m_cursor.close();
		
		System.out.println("addLoseWeightTrainingJumpiingData --> times==" + 
				times);
		System.out.println("addLoseWeightTrainingJumpiingData --> minute==" + 
				minute);
		System.out.println("addLoseWeightTrainingJumpiingData --> calorie==" + 
				calorie);
		System.out.println("addLoseWeightTrainingJumpiingData --> before_times==" + 
				before_times);
		System.out.println("addLoseWeightTrainingJumpiingData --> before_minute==" + 
				before_minute);
		System.out.println("addLoseWeightTrainingJumpiingData --> before_calorie==" + 
				before_calorie);

		// 对数据作累加操作，保留两位小数
		long after_times = before_times + times;
		// The rounding matches addFreeTrainingData: minute in 100 ms units becomes minutes,
		// calorie is divided by 1000, and both are truncated to two decimals.
		float after_minute = (float)((long)((before_minute
				+ ((long)(100L * minute / 60000.0f * 100.0f) / 100f)) * 100)) / 100f;
		float after_calorie = (float)((long)((before_calorie
				+ ((long)(calorie / 1000.0f * 100.0f) / 100f)) * 100)) / 100f;
		
		System.out.println("addLoseWeightTrainingJumpiingData --> after_times==" + 
				after_times);
		System.out.println("addLoseWeightTrainingJumpiingData --> after_minute==" + 
				after_minute);
		System.out.println("addLoseWeightTrainingJumpiingData --> after_calorie==" +
				after_calorie);
		
		// 删除之前的记录，添加新的记录
		db.delete("t_body_training_record",
				"user_id=? and create_time=?",
				new String[]{ user_id, create_time });
		
		// Delete-then-insert keeps one body row per user and key date.
		ContentValues cv = new ContentValues();
		cv.put("user_id", user_id);
		cv.put("times", after_times);
		cv.put("minute", after_minute);
		cv.put("calorie", after_calorie);
		cv.put("create_time", create_time);
		db.insert("t_body_training_record", null, cv);
		
		db.close();
	}
	
	/**
	 * 保存目标训练数据
	 * 
	 * @param user_id 用户id
	 * @param type 训练类型
	 * @param times 训练跳绳次数
	 * @param minute 训练时间
	 */
	public void saveTargetPlan(String user_id,
			String type,
			long times,
			long minute){
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Removing the old plan first leaves exactly one target plan row per user after the
		// insert.
		db.delete("t_plan_target", "user_id=?", new String[]{ user_id });
		
		ContentValues cv = new ContentValues();
		cv.put("user_id", user_id);
		
		// Example: type "type_minute" with minute = 5 stores target_times "100" and target_minute
		// "5". The unused field of either type is still filled with the default.
		if ((type != null) && type.equals("type_times")) { // 类型为次数
			
			cv.put("type", type);
			cv.put("target_times", times + "");
			cv.put("target_minute", 1 + "");
		} else if ((type != null) && type.equals("type_minute")) { // 类型为时间
			
			cv.put("type", type);
			cv.put("target_times", 100 + "");
			cv.put("target_minute", minute + "");
		} else { // 默认初始化为100次
			
			// A null or unknown type falls back to 100 jumps of type "type_times", the same values
			// getTargetPlan returns when no plan row exists.
			cv.put("type", "type_times");
			cv.put("target_times", 100 + "");
			cv.put("target_minute", 1 + "");
		}
		
		db.insert("t_plan_target", null, cv);
		db.close();
	}
	
	/**
	 * 根据传入的日期统计，获取本周各天的指定属性值
	 * 
	 * @param user_id 用户id
	 * @param counters 日期的计算
	 * @param table_name 指定统计的表名
	 * @param value_name 要获取表单中的键值的键名
	 * @return 返回指定的属性列表和该属性的最大值
	 */
	public Object[] getDayValues(String user_id,
			Counters counters,
			String table_name,
			String value_name){
		
		// Slot 0 gets the ArrayList of Float values for days 1..7 and slot 1 gets their Float
		// maximum.
		Object[] return_values = new Object[2];
		ArrayList result_list = new ArrayList();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// max starts at 0, so it stays 0 when every value is 0 or there are no rows.
		float max = 0.0f;
		
		// 本周前几天的跳绳情况
		for (int i = 1; i < counters.weekDay; i++) {
			// 获取已经存在的记录
			Cursor m_cursor = db.query(
					table_name,
					null,
					"user_id=? and create_time=?",
					new String[] { user_id, 
							CalendarUtil.formatWeekStartDate(counters, i) },
					null, null, null);

			// Days before counters.weekDay are keyed by formatWeekStartDate and the rest by
			// formatDateAdd. With weekDay = 3, days 1–2 come from the first loop and days 3–7 from
			// the second, seven values in all for weekDay in 1..8.
			if (m_cursor.moveToFirst()) { // 已经存在记录
				String values = m_cursor.getString(
						m_cursor.getColumnIndex(value_name));
				result_list.add(((values != null) && !values.equals("")) ? 
						Float.parseFloat(values) : 0.0f);
				// Each pass adds exactly one element, so get(i - 1) is the value just added for
				// day i.
				max = (max > (Float)result_list.get(i - 1)) ? max : (Float)result_list.get(i - 1);
			} else { // 不存在记录
				// A missing row adds 0 without touching max.
				result_list.add(0.0f);
			}
			
			m_cursor.close();
		}
		
		// 本周后几天的跳绳情况
		for (int i = counters.weekDay; i <= 7; i++) {
			// 获取已经存在的记录
			Cursor m_cursor = db.query(
					table_name,
					null,
					"user_id=? and create_time=?",
					new String[] { user_id, 
							CalendarUtil.formatDateAdd(counters, i) },
					null, null, null);

			// The second loop continues the same list, so index i - 1 still lines up with day i.
			if (m_cursor.moveToFirst()) { // 已经存在记录
				String values = m_cursor.getString(
						m_cursor.getColumnIndex(value_name));
				result_list.add(((values != null) && !values.equals("")) ? 
						Float.parseFloat(values) : 0.0f);
				max = (max > (Float)result_list.get(i - 1)) ? 
						max : (Float)result_list.get(i - 1);
			} else { // 不存在记录
				result_list.add(0.0f);
			}

			m_cursor.close();
		}
		
		// Callers cast slot 0 to a list of Float and slot 1 to Float.
		return_values[0] = result_list;
		return_values[1] = max;
		db.close();
		
		return return_values;
	}
	
	/**
	 * 获取减脂训练计划的数据
	 * 
	 * @param user_id 用户id
	 * @param weight the user's weight
	 * @param current_year 当前年份
	 * @param current_month 当前月份
	 * @param current_day 当前日期
	 * 
	 * @return 返回减脂训练计划对象
	 */
	public SessionInfo getLoseWeightData(
			String user_id,
			int weight,
			int current_year,
			int current_month,
			int current_day){
		
		SessionInfo loseWeightPlan = new SessionInfo();
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor m_cursor = db.query(
				"t_plan_lose_weight",
				null, 
				"user_id=?", 
				new String[] { user_id }, 
				null, null, null);
		
		if (m_cursor.moveToFirst()) { // 已经存在记录
			
			// All six date columns must hold integer text, as saveLoseWeightPlan writes them. A
			// null or empty value makes Integer.parseInt throw.
			int start_year = Integer.parseInt(
					m_cursor.getString(
							m_cursor.getColumnIndex("start_year")));
			int start_month = Integer.parseInt(
					m_cursor.getString(
							m_cursor.getColumnIndex("start_month")));
			int start_day = Integer.parseInt(
					m_cursor.getString(
							m_cursor.getColumnIndex("start_day")));
			int end_year = Integer.parseInt(
					m_cursor.getString(
							m_cursor.getColumnIndex("end_year")));
			int end_month = Integer.parseInt(
					m_cursor.getString(
							m_cursor.getColumnIndex("end_month")));
			int end_day = Integer.parseInt(
					m_cursor.getString(
							m_cursor.getColumnIndex("end_day")));
			
			System.out.println("+++getTrainingLoseWeightData --> start_year==" + 
					start_year);
			System.out.println("+++getTrainingLoseWeightData --> start_month==" + 
					start_month);
			System.out.println("+++getTrainingLoseWeightData --> start_day==" + 
					start_day);
			System.out.println("+++getTrainingLoseWeightData --> end_year==" + 
					end_year);
			System.out.println("+++getTrainingLoseWeightData --> end_month==" + 
					end_month);
			System.out.println("+++getTrainingLoseWeightData --> end_day==" + 
					end_day);
			
			// 获取以前缓存的日期					
			String current_date_before = m_cursor.getString(
					m_cursor.getColumnIndex("current_date"));
			
			// 本次缓存的日期
			String current_date_now = "";
			// Built in the same padded format as saveLoseWeightPlan's current_date, so equals()
			// can tell whether the stored day is today.
			current_date_now += current_year + "年";
			current_date_now += (current_month < 10) ?
					("0" + current_month) : current_month;
			current_date_now += "月"; 
			current_date_now += (current_day < 10) ? 
					("0" + current_day) : current_day;
			current_date_now += "日";
			
			// 判断当前日期是否在训练日期之内
			if (CalendarUtil.isDateInRange(start_year, start_month, 
					start_day, end_year, end_month, end_day, 
					current_year, current_month, current_day)) { // 在训练日期内
				
				System.out.println("+++getTrainingLoseWeightData --> isContainIn==true+++");
				// Inside the plan range the returned object carries the stored dates and targets,
				// and the row is updated below.
				loseWeightPlan.setHasPlan(true);
				loseWeightPlan.setStartDay(start_day);
				loseWeightPlan.setStartMonth(start_month);
				loseWeightPlan.setStartYear(start_year);
				loseWeightPlan.setEndDay(end_day);
				loseWeightPlan.setEndMonth(end_month);
				loseWeightPlan.setEndYear(end_year);
				
				// 获取当前的目标减脂月份和目标减重体重
				int target_months = Integer.parseInt(
						m_cursor.getString(
								m_cursor.getColumnIndex("target_months")));
				int target_weights = Integer.parseInt(
						m_cursor.getString(
								m_cursor.getColumnIndex("target_weights")));
				
				System.out.println("+++getTrainingLoseWeightData --> current_date_before==" + 
						current_date_before);
				System.out.println("+++getTrainingLoseWeightData --> current_date_now==" + 
						current_date_now);
				System.out.println("+++getTrainingLoseWeightData --> target_months==" + 
						target_months);
				System.out.println("+++getTrainingLoseWeightData --> target_weights==" + 
						target_weights);
				
				loseWeightPlan.setTargetMonths(target_months);
				loseWeightPlan.setTargetWeights(target_weights);
				
				// 以前和当前日期相同，保留已完成次数
				if (current_date_before.equals(current_date_now)) { // 同一天
					
					// 获取当前完成次数
					long finish_times = Long.parseLong(
							m_cursor.getString(
									m_cursor.getColumnIndex("finish_times")));
					
					// 计算目标跳绳次数
					long target_times = BleManager.calculateTargetTimes(
							target_months, 
							target_weights, 
							weight, 
							CalendarUtil.daysBetween(start_year, start_month, 
									start_day, 
									current_year, current_month, current_day));
									
					// 更新到数据库表中
					ContentValues cv = new ContentValues();
					// Same day: the completed count read above is kept, and the daily target is
					// recomputed from the plan targets, the given weight and the days since the
					// start, then written back.
					cv.put("user_id", user_id);
					cv.put("target_times", target_times);
					db.update("t_plan_lose_weight", 
							cv, "user_id=?", new String[]{ user_id });
					
					loseWeightPlan.setCompletedJumpTimes(finish_times);
					loseWeightPlan.setTargetJumpTimes(target_times);
				} else { // 不同天
					
					// 更新到数据库表中
					ContentValues cv = new ContentValues();
					// New day: current_date moves to today and finish_times goes back to "0" in
					// one update together with the new target. Later calls to updateFinishTimes
					// and addLoseWeightTrainingData then work against today.
					cv.put("user_id", user_id);
					cv.put("current_date", current_date_now);
					cv.put("finish_times", "0");
					long target_times = BleManager.calculateTargetTimes(
							target_months, 
							target_weights, 
							weight, 
							CalendarUtil.daysBetween(start_year, start_month, 
									start_day, 
									current_year, current_month, current_day));
					cv.put("target_times", target_times);
					db.update("t_plan_lose_weight", 
							cv, "user_id=?", new String[]{ user_id });
					
					// 不相等，则需要清空以前的跳绳数据，并更新目标跳绳次数
					loseWeightPlan.setCompletedJumpTimes(0L);
					loseWeightPlan.setTargetJumpTimes(target_times);
				}
				
				// Set in both in-range branches, and always equal to today's padded date.
				loseWeightPlan.setCurrentDate(current_date_now);
			} else { // 不在训练日期内
				System.out.println("+++getTrainingLoseWeightData --> isContainIn==false+++");
				// Outside the range the plan row stays in the table untouched; only the returned
				// object is zeroed.
				loseWeightPlan.setHasPlan(false);
				loseWeightPlan.setCurrentDate("");
				loseWeightPlan.setCompletedJumpTimes(0L);
				loseWeightPlan.setTargetJumpTimes(0L);
				loseWeightPlan.setStartDay(0);
				loseWeightPlan.setStartMonth(0);
				loseWeightPlan.setStartYear(0);
				loseWeightPlan.setEndDay(0);
				loseWeightPlan.setEndMonth(0);
				loseWeightPlan.setEndYear(0);
				loseWeightPlan.setTargetMonths(0);
				loseWeightPlan.setTargetWeights(0);
			}
		} else {
			System.out.println("+++getTrainingLoseWeightData --> cursor.getCount()==0+++");
			// No plan row: same zeroed result as an out-of-range plan.
			loseWeightPlan.setHasPlan(false);
			loseWeightPlan.setCurrentDate("");
			loseWeightPlan.setCompletedJumpTimes(0L);
			loseWeightPlan.setTargetJumpTimes(0L);
			loseWeightPlan.setStartDay(0);
			loseWeightPlan.setStartMonth(0);
			loseWeightPlan.setStartYear(0);
			loseWeightPlan.setEndDay(0);
			loseWeightPlan.setEndMonth(0);
			loseWeightPlan.setEndYear(0);
			loseWeightPlan.setTargetMonths(0);
			loseWeightPlan.setTargetWeights(0);
		}
		
		// The updates above run while this cursor is open, but every value needed was read before
		// they ran.
		m_cursor.close();
		db.close();
		return loseWeightPlan;
	}
	
	/**
	 * 根据用户id获取自由训练的目标训练数据
	 * 
	 * @param user_id 用户id
	 * @return 返回目标训练数据的对象
	 */
	public ConnectionInfo getTargetPlan(String user_id){
		
		ConnectionInfo targetTraining = new ConnectionInfo();
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor m_cursor = db.query(
				"t_plan_target",
				null, 
				"user_id=?", 
				new String[] { user_id }, 
				null, null, null);
		System.out.println("+++cursor.getCount()==" + m_cursor.getCount());
		
		if (m_cursor.moveToFirst()) { // 已经存在记录
			
			String type = m_cursor.getString(
					m_cursor.getColumnIndex("type"));
			String target_times = m_cursor.getString(
					m_cursor.getColumnIndex("target_times"));
			String target_minute = m_cursor.getString(
					m_cursor.getColumnIndex("target_minute"));
			
			targetTraining.setHasPlan(true);
			targetTraining.setTargetType(type);
			// Both targets must be integer text, which saveTargetPlan always writes.
			targetTraining.setTargetTimes(Long.parseLong(target_times));
			targetTraining.setTargetMinutes(Long.parseLong(target_minute));
		} else {
			// These defaults equal saveTargetPlan's fallback, so callers see 100 jumps whether or
			// not a plan was saved.
			targetTraining.setHasPlan(false);
			targetTraining.setTargetType("type_times");
			targetTraining.setTargetTimes(100L);
			targetTraining.setTargetMinutes(1L);
		}

		System.out.println("+++getTrainingTargetData --> targetTraining.getTargetTimes()==" + 
				targetTraining.getTargetTimes());
		System.out.println("+++getTrainingTargetData --> targetTraining.getTargetMinutes()==" + 
				targetTraining.getTargetMinutes());
		m_cursor.close();
		db.close();
		return targetTraining;
	}
	
	/**
	 * 保存新用户并设为当前用户，原来的当前用户改为非当前用户
	 * 
	 * @param userInfo
	 *            用户资料对象
	 */
	public void saveUser(UserInfo userInfo){
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put("user_id", userInfo.userId);
		cv.put("avatar", userInfo.avatar);
		cv.put("gender", userInfo.gender);
		cv.put("nick_name", userInfo.nickName);
		cv.put("birthday", userInfo.birthday);
		cv.put("year", userInfo.year);
		cv.put("month", userInfo.month);
		cv.put("day", userInfo.day);
		cv.put("weight", userInfo.weight);
		cv.put("height", userInfo.height);
		cv.put("is_current_user", userInfo.isCurrentUser);
		
		// 获取活跃度为Yes的用户，将其改为No
		Cursor m_cursor = db.query(
				"t_user", 
				null, 
				"is_current_user=?",
				new String[]{"Yes"},
				null, null, null);
		
		// Only the first "Yes" row is demoted, by its user_id.
		if (m_cursor.moveToFirst()) { // 存在一条此种记录
			// 获取user_id
			String user_id = m_cursor.getString(
					m_cursor.getColumnIndex("user_id"));
			
			ContentValues m_cv = new ContentValues();
			m_cv.put("is_current_user", "No");
			db.update("t_user", m_cv, 
					"user_id=?", new String[]{ user_id });
		}
		
		m_cursor.close();
		// create_time is set just before the insert, so this user becomes the newest for getUsers'
		// and deleteUser's ordering. The new row's flag is whatever userInfo.isCurrentUser holds.
		cv.put("create_time", System.currentTimeMillis() + "");
		db.insert("t_user", null, cv);
		db.close();
	}
	
	/**
	 * 添加目标训练数据
	 * 
	 * @param user_id 添加目标训练数据的对应用户id
	 * @param year 目标训练年份
	 * @param month 目标训练月份
	 * @param day 目标训练日期
	 * @param times 跳绳次数
	 * @param minute 跳绳时间（单位：100毫秒）
	 * @param calorie 消耗的卡路里
	 */
	public void addTargetTrainingData(String user_id,
			int year,
			int month,
			int day,
			long times,
			long minute,
			long calorie){
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// 根据已经格式化好的日期来创建时间
		String create_time = "";
		// Same padded key as addFreeTrainingData, so getDailyTotals and the range totals find
		// these rows.
		create_time += year + "年";
		create_time += (month < 10) ? ("0" + month) : month;
		create_time += "月";
		create_time += (day < 10) ? ("0" + day) : day;
		create_time += "日";

		System.out.println("addTargetTrainingJumpiingData --> create_time==" + 
				create_time);
		
		// 获取已经存在的记录
		// 根据用户id和日期创建时间来查询记录
		Cursor m_cursor = db.query(
				"t_target_training_record", 
				null, "user_id=? and create_time=?",
				new String[]{ user_id, create_time }, 
				null, null, null);

		long before_times = 0;
		float before_minute = 0;
		float before_calorie = 0;
		// A row already stored for this user and date supplies the base that the session is added
		// to.
		if (m_cursor.moveToFirst()) { // 已经存在记录
			// 进行累加操作
			String str_times = m_cursor.getString(
					m_cursor.getColumnIndex("times"));
			String str_minute = m_cursor.getString(
					m_cursor.getColumnIndex("minute"));
			String str_calorie = m_cursor.getString(
					m_cursor.getColumnIndex("calorie"));
			
			str_times = 
					((str_times == null) || str_times.equals("")) ? "0" : str_times;
			str_minute = 
					((str_minute == null) || str_minute.equals("")) ? "0.0" : str_minute;
			str_calorie = 
					((str_calorie == null) || str_calorie.equals("")) ? "0.0" : str_calorie;

			before_times = Long.parseLong(str_times);
			before_minute = Float.parseFloat(str_minute);
			before_calorie = Float.parseFloat(str_calorie);				
		}
		
		m_cursor.close();
		
		System.out.println("addTargetTrainingJumpiingData --> times==" + 
				times);
		System.out.println("addTargetTrainingJumpiingData --> minute==" + 
				minute);
		System.out.println("addTargetTrainingJumpiingData --> calorie==" + 
				calorie);
		System.out.println("addTargetTrainingJumpiingData --> before_times==" + 
				before_times);
		System.out.println("addTargetTrainingJumpiingData --> before_minute==" + 
				before_minute);
		System.out.println("addTargetTrainingJumpiingData --> before_calorie==" +
				before_calorie);
		// 对数据作累加操作，保留两位小数
		long after_times = before_times + times;
		// Same rounding as the other two add methods. Example: minute = 600 (60 s) adds 1.0
		// minute.
		float after_minute = (float)((long)((before_minute 
				+ ((long)(100L * minute / 60000.0f * 100.0f) / 100f)) * 100)) / 100f;
		float after_calorie = (float)((long)((before_calorie
				+ ((long)(calorie / 1000.0f * 100.0f) / 100f)) * 100)) / 100f;
		
		System.out.println("addTargetTrainingJumpiingData --> after_times==" + 
				after_times);
		System.out.println("addTargetTrainingJumpiingData --> after_minute==" + 
				after_minute);
		System.out.println("addTargetTrainingJumpiingData --> after_calorie==" + 
				after_calorie);
		
		// 删除之前的记录，添加新的记录
		db.delete("t_target_training_record", 
				"user_id=? and create_time=?", 
				new String[]{ user_id, create_time });
		
		// One row per user and date is kept by deleting all matches and inserting the summed row.
		ContentValues cv = new ContentValues();
		cv.put("user_id", user_id);
		cv.put("times", after_times);
		cv.put("minute", after_minute);
		cv.put("calorie", after_calorie);
		cv.put("create_time", create_time);
		db.insert("t_target_training_record", null, cv);
		
		db.close();
	}
	
	/**
	 * 判断表中是否有用户
	 * 
	 * @return 返回true表示有用户，否则没有用户
	 */
	public boolean hasUsers(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// 查询所有的用户
		Cursor m_cursor = db.query("t_user", null, null,
				null, null, null, null);
		
		// Any row counts, whatever its is_current_user value.
		boolean result = (m_cursor.getCount() > 0) ? true : false;
		m_cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * 根据用户id和传入的日期统计，返回六个时间段各自的跳绳次数、跳绳时间或消耗的卡路里总和
	 * 
	 * @param user_id 用户id
	 * @param counters 日期的统计
	 * @param table_name 指定统计的表名
	 * @param value_name 要获取表单中的键值的键名
	 *
	 * @return 返回指定的属性列表和该属性的最大值
	 */
	public Object[] getMonthTotals(String user_id,
			Counters counters,
			String table_name,
			String value_name){
		
		Object[] return_values = new Object[2];
		ArrayList result_list = new ArrayList();
		float max = 0.0f;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		for (int i = 1; i <= 6; i++) {
			// 根据用户id和日期创建时间来查询记录
			Cursor m_cursor = db.query(
					table_name,
					null, 
					"user_id=? and create_time>=? and create_time<=?",
					new String[]{ user_id, 
								  CalendarUtil.formatDekadStart(counters, i),  // 开始日期
								  CalendarUtil.formatDekadEnd(counters, i) },  // 结束日期
								  null, null, "create_time asc");

			// Each of the six periods sums value_name over every row in its inclusive date range,
			// bounded by formatDekadStart and formatDekadEnd. Example: rows "12.5" and "7" in
			// period 2 give 19.5 at index 1. The "create_time asc" order does not change the sum.
			float total = 0.0f; 

			while (m_cursor.moveToNext()) { // 已经存在记录

				String values = m_cursor.getString(
						m_cursor.getColumnIndex(value_name));

				total += ((values != null) && !values.equals("")) ? 
						Float.parseFloat(values) : 0;
			}
			
			m_cursor.close();

			result_list.add(total);
			// Index i - 1 is the total just added, because each period adds exactly one element.
			max = (max > (Float)result_list.get(i - 1)) ? 
					max : (Float)result_list.get(i - 1);
		}
		
		return_values[0] = result_list;
		return_values[1] = max;
		db.close();
		
		return return_values;
	}
	

	/**
	 * 获取当前数据库中的所有的用户信息：包括当前用户和其他用户
	 * 
	 * @return 返回一个ArrayList集合，里面包含有UserInfo的对象
	 */
	public ArrayList getUsers(){
		
		ArrayList list = new ArrayList();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// 首先获取活跃用户
		Cursor cursor01 = db.query(
				"t_user", 
				null, 
				"is_current_user=?",
				new String[]{ "Yes" },
				null , null, null);
		
		System.out.println("cursor01.count==" + cursor01.getCount());
		
		// The current user comes first in the list. year, month and day are not read here, so
		// those UserInfo fields are not filled from the table.
		if (cursor01.moveToFirst()) {
			UserInfo user = new UserInfo();
			user.userId = cursor01.getString(
					cursor01.getColumnIndex("user_id"));
			user.avatar = cursor01.getString(
					cursor01.getColumnIndex("avatar"));
			user.gender = cursor01.getString(
					cursor01.getColumnIndex("gender"));
			user.nickName = cursor01.getString(
					cursor01.getColumnIndex("nick_name"));
			user.birthday = cursor01.getString(
					cursor01.getColumnIndex("birthday"));
			user.height = cursor01.getString(
					cursor01.getColumnIndex("height"));
			user.weight = cursor01.getString(
					cursor01.getColumnIndex("weight"));
			user.isCurrentUser = cursor01.getString(
					cursor01.getColumnIndex("is_current_user"));
			user.createTime = cursor01.getString(
					cursor01.getColumnIndex("create_time"));
			
			list.add(user);
		}
		
		cursor01.close();
		
		// 获取其他用户
		Cursor cursor02 = db.query(
				"t_user", 
				null, 
				"is_current_user=?",
				new String[]{ "No" },
				null, null, "create_time desc");
		
		System.out.println("cursor02.count==" + cursor02.getCount());
		
		// The remaining "No" users follow, newest create_time first. Rows with any other flag
		// value are not returned.
		while (cursor02.moveToNext()) {

			UserInfo user = new UserInfo();
			user.userId = cursor02.getString(
					cursor02.getColumnIndex("user_id"));
			user.avatar = cursor02.getString(
					cursor02.getColumnIndex("avatar"));
			user.gender = cursor02.getString(
					cursor02.getColumnIndex("gender"));
			user.nickName = cursor02.getString(
					cursor02.getColumnIndex("nick_name"));
			user.birthday = cursor02.getString(
					cursor02.getColumnIndex("birthday"));
			user.height = cursor02.getString(
					cursor02.getColumnIndex("height"));
			user.weight = cursor02.getString(
					cursor02.getColumnIndex("weight"));
			user.isCurrentUser = cursor02.getString(
					cursor02.getColumnIndex("is_current_user"));
			user.createTime = cursor02.getString(
					cursor02.getColumnIndex("create_time"));
			
			list.add(user);
		}
		
		cursor02.close();
		db.close();
		return list;
	}
	
	/**
	 * 首先将以前的默认用户改为非活跃用户，然后将传入的用户的活跃度设置为默认
	 * @param user 要设为当前用户的用户对象
	 */
	public void setCurrentUser(UserInfo user){
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// 获取活跃度为Yes的用户，将其改为No
		Cursor m_cursor = db.query("t_user", null, "is_current_user=?",
				new String[]{"Yes"}, null, null, null);
		
		if (m_cursor.moveToFirst()) { // 存在一条此种记录
			// 获取user_id
			String user_id = m_cursor.getString(
					m_cursor.getColumnIndex("user_id"));
			
			ContentValues cv = new ContentValues();
			cv.put("is_current_user", "No");
			db.update("t_user", cv, 
					"user_id=?", new String[]{ user_id });
		}
		
		m_cursor.close();

		// 将要设置成默认用户的活跃度改为Yes
		ContentValues m_cv = new ContentValues();
		m_cv.put("is_current_user", "Yes");
		// Promoting after demoting matters: if user is already current, it is first set to "No"
		// and then back to "Yes". If user.userId has no row, no user is current afterwards.
		db.update("t_user", m_cv, 
				"user_id=?", new String[]{ user.userId });

		db.close();
	}

	/**
	 * 根据用户id和传入的日期统计，返回六个时间段各自的跳绳次数、跳绳时间或消耗的卡路里总和
	 * 
	 * @param user_id
	 *            用户id
	 * @param counters
	 * 			  年月日的统计
	 * @param table_name
	 * 			  指定统计的表名
	 * @param value_name
	 * 			  要获取表单中的键值的键名
	 *
	 * @return 返回指定的属性列表和该属性的最大值
	 */
	public Object[] getSeasonTotals(String user_id,
			Counters counters,
			String table_name,
			String value_name){
				
		Object[] return_values = new Object[2];
		ArrayList result_list = new ArrayList();
		float max = 0.0f;
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Same as getMonthTotals, but the six periods come from formatHalfMonthStart and
		// formatHalfMonthEnd.
		for (int i = 1; i <= 6; i++) {
			// 根据用户id和日期创建时间来查询记录
			Cursor m_cursor = db.query(
					table_name,
					null, 
					"user_id=? and create_time>=? and create_time<=?",
					new String[]{ user_id, 
								  CalendarUtil.formatHalfMonthStart(counters, i), // 开始日期
								  CalendarUtil.formatHalfMonthEnd(counters, i) }, // 结束日期
								  null, null, "create_time asc");

			float total = 0.0f; 

			while (m_cursor.moveToNext()) { // 已经存在记录

				String values = m_cursor.getString(
						m_cursor.getColumnIndex(value_name));

				total += ((values != null) && !values.equals("")) ? 
						Float.parseFloat(values) : 0;
			}
			
			m_cursor.close();

			// Index i - 1 holds the sum for half-month period i, and max tracks the largest of
			// them.
			result_list.add(total);
			
			max = (max > (Float)result_list.get(i - 1)) ? 
					max : (Float)result_list.get(i - 1);
		}
		
		return_values[0] = result_list;
		return_values[1] = max;
		db.close();
		
		return return_values;
	}
	
	/**
	 * 根据传入的user参数，更新到数据库中指定记录
	 * 
	 * @param user 要更新的用户对象
	 */
	public void updateUser(UserInfo user){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// avatar and create_time are not in the values, so the update leaves them as stored.
		ContentValues cv = new ContentValues();
		cv.put("user_id", user.userId);
		cv.put("gender", user.gender);
		cv.put("nick_name", user.nickName);
		cv.put("birthday", user.birthday);
		cv.put("year", user.year);
		cv.put("month", user.month);
		cv.put("day", user.day);
		cv.put("height", user.height);
		cv.put("weight", user.weight);
		// The flag is written as given, without demoting another "Yes" row as setCurrentUser does.
		cv.put("is_current_user", user.isCurrentUser);
		
		db.update("t_user", cv, "user_id=?", 
				new String[]{ user.userId });
		
		db.close();
	}
	
	/**
	 * 根据用户id和传入的日期统计，返回当前年中的所有的月的跳绳次数、跳绳时间或消耗的卡路里总和
	 * 
	 * @param user_id
	 *            用户id
	 * @param counters
	 * 			  年月日的统计
	 * @param table_name
	 * 			  指定统计的表名
	 * @param value_name
	 * 			  要获取表单中的键值的键名
	 *
	 * @return 返回指定的属性列表和该属性的最大值
	 */
	public Object[] getYearTotals(String user_id,
			Counters counters,
			String table_name,
			String value_name){
		
		Object[] return_values = new Object[2];
		ArrayList result_list = new ArrayList();
		float max = 0.0f;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		for (int i = 1; i <= 12; i++) {
			// 根据用户id和日期创建时间来查询记录
			Cursor m_cursor = db.query(
					table_name,
					null, 
					"user_id=? and create_time>=? and create_time<=?",
					new String[]{ user_id,  
								  CalendarUtil.formatMonthFirst(counters, i), // 开始日期
								  CalendarUtil.formatMonthEnd(counters, i) }, // 结束日期
								  null, null, "create_time asc");

			// Twelve sums, one per month, keyed by formatMonthFirst and formatMonthEnd for i =
			// 1..12. Month i lands at index i - 1, so get(0) is the first month.
			float total = 0.0f; 

			while (m_cursor.moveToNext()) { // 已经存在记录

				String values = m_cursor.getString(
						m_cursor.getColumnIndex(value_name));

				total += ((values != null) && !values.equals("")) ? 
						Float.parseFloat(values) : 0;
			}
			
			m_cursor.close();

			result_list.add(total);
			max = (max > (Float)result_list.get(i - 1)) ? max : (Float)result_list.get(i - 1);
		}
		
		return_values[0] = result_list;
		return_values[1] = max;
		db.close();
		
		return return_values;
	}
	
	/**
	 * 删除指定的用户信息
	 * 
	 * @param user
	 * 			  要删除的用户对象
	 */
	public void deleteUser(UserInfo user){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// 删除指定用户信息
		db.delete("t_user", "user_id=?", new String[]{ user.userId });	
		
		// The user's training records and both plans are removed too, so a user re-added with the
		// same id starts with no data.
		db.delete("t_free_training_record", 
				"user_id=?", new String[]{ user.userId });
		db.delete("t_target_training_record", 
				"user_id=?", new String[]{ user.userId });
		db.delete("t_body_training_record", 
				"user_id=?", new String[]{ user.userId });
		
		// 删除随之而来的一切和该用户有关的数据
		db.delete("t_plan_target", "user_id=?", new String[]{ user.userId });
		db.delete("t_plan_lose_weight", "user_id=?", new String[]{ user.userId });

		// 如果用户删除的是活跃用户
		if (user.isCurrentUser.equals("Yes")) {
			// 获取创建时间为最新的一位用户
			Cursor cursor = db.query("t_user", null, null,
					null, null, null, "create_time desc");
			
			// The query runs after the user row is deleted, so the deleted user can't be picked.
			// The newest remaining create_time is promoted, and if no users remain, nobody is. The
			// decision uses the flag on the passed object, not the stored row.
			if (cursor.moveToFirst()) {
				
				// 获取user_id
				String newCurrentUserId = cursor.getString(
						cursor.getColumnIndex("user_id"));
				
				ContentValues newcv = new ContentValues();
				newcv.put("is_current_user", "Yes");
				db.update("t_user", newcv, "user_id=?", 
						new String[]{newCurrentUserId});
			}
			
			cursor.close();
		}
		
		db.close();
	}
}
