package com.daldavel.jumpiing.database;

/**
 * One row of t_user. Every value is kept as text, as DatabaseHelper stores it; isCurrentUser is
 * "Yes" or "No".
 */
public class UserInfo {
	public String userId;
	public String avatar;
	public String gender;
	public String nickName;
	public String birthday;
	public String year;
	public String month;
	public String day;
	public String height;
	public String weight;
	public String isCurrentUser;
	public String createTime;
}
