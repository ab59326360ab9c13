/*
 * Creates the local SQLite database Jumpiing.db with a user table, two plan tables and three
 * training-record tables, linked only by a text user_id column.
 */
package com.daldavel.jumpiing.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * onCreate runs only when the database file is first created and onUpgrade does nothing, so
	 * changed CREATE statements take effect only for databases created afterwards.
	 */
	private static final int databaseVersion = 1;

	public DatabaseHelper(Context context)
	{
		super(context, "Jumpiing.db", null, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Every column but id is text, so numbers such as height, weight and target_times are
		// stored as strings.
		db.execSQL("create table t_user(" + "id integer primary key asc autoincrement, " + "user_id text, avatar text, gender text, nick_name text, "
				+ "birthday text, year text, month text, day text, " + "height text, weight text, is_current_user text, create_time text);");
		db.execSQL("create table t_plan_target(" + "id integer primary key asc autoincrement, "
				+ "user_id text, type text, target_times text, target_minute text);");
		db.execSQL("create table t_plan_lose_weight(" + "id integer primary key asc autoincrement, "
				+ "user_id text, target_months text, target_weights text, target_times text, " + "current_date text, finish_times text, "
				+ "start_year text, start_month text, start_day text, end_year text, end_month text, end_day text);");
		// The three training-record tables have identical columns and differ only in name.
		db.execSQL("create table t_free_training_record(" + "id integer primary key asc autoincrement, "
				+ "user_id text, minute text, calorie text, times text, create_time text);");
		db.execSQL("create table t_target_training_record(" + "id integer primary key asc autoincrement, "
				+ "user_id text, minute text, calorie text, times text, create_time text);");
		db.execSQL("create table t_body_training_record(" + "id integer primary key asc autoincrement, "
				+ "user_id text, minute text, calorie text, times text, create_time text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{}
}
