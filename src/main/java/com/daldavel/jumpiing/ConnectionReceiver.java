/*
 * Handles broadcasts for MainActivity: device connected, device disconnected, user info changed
 * and avatar changed. Each branch updates shared fields on the activity, such as device state,
 * flags, profile, avatar references and plans. It then rebroadcasts a main_-prefixed action, so
 * listeners refresh only after that state is current. On a connect during a workout it posts
 * ResetStateRunnable after 100 ms to close out the session. On a disconnect during a workout it
 * starts the connecting animation and posts a DisconnectCheckRunnable for 1500 ms later.
 */
package com.daldavel.jumpiing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

import com.daldavel.jumpiing.calendar.BitmapUtils;
import com.daldavel.jumpiing.calendar.FilePaths;
import com.daldavel.jumpiing.controller.ConnectionInfo;
import com.daldavel.jumpiing.controller.DisconnectingFlag;
import com.daldavel.jumpiing.controller.SessionInfo;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Calendar;

class ConnectionReceiver extends BroadcastReceiver
{
	final MainActivity activity;	
	ConnectionReceiver(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("jumpiing_connected")){
			activity.deviceManager.setState("connected");
			// Clears the connecting flag, so any pending DisconnectRunnable holding this flag
			// object skips its timeout handling.
			activity.connectFlag.setFlag(false);
			Intent connectedIntent=new Intent();
			connectedIntent.setAction("main_jumpiing_connected");
			activity.sendBroadcast(connectedIntent);
			// trainingMode "nothing" means no workout is active; only an active workout gets the
			// delayed reset, on a Handler bound to the receiving thread.
			if(!activity.trainingMode.equals("nothing")){
				Handler resetHandler=new Handler();
				resetHandler.postDelayed(new ResetStateRunnable(this),100);
			}
		}else if(intent.getAction().equals("jumpiing_disconnected")){
			activity.deviceManager.setState("disconnected");
			activity.connectFlag.setFlag(false);
			Intent disconnectedIntent=new Intent();
			disconnectedIntent.setAction("main_jumpiing_disconnected");
			activity.sendBroadcast(disconnectedIntent);
			if(!activity.trainingMode.equals("nothing")){
				activity.deviceManager.sendStartCommand();
				activity.topbarRightButton.setBackground(activity.getResources().getDrawable(R.anim.topbarright_disconnected_animation));
				// The old flag is switched off before it is replaced, so a check still queued from
				// an earlier disconnect does nothing. Only the newest check, holding the fresh
				// flag, can show the reconnect button.
				activity.disconnectFlag.setFlag(false);
				activity.disconnectFlag=new DisconnectingFlag();
				activity.disconnectFlag.setFlag(true);
				DisconnectCheckRunnable disconnectCheckRunnable=new DisconnectCheckRunnable(activity,activity.disconnectFlag);
				activity.timerHandler.postDelayed(disconnectCheckRunnable, 1500);
				// The background was just set to an animation resource, which is why getBackground
				// is cast to AnimationDrawable. DisconnectCheckRunnable or ResetStateRunnable
				// stops it later.
				activity.rightButtonAnimation=(AnimationDrawable) activity.topbarRightButton.getBackground();
				activity.rightButtonAnimation.start();
	        }
		}
		else if(intent.getAction().equals("modify_userinfo")){
			// Guest mode comes from the database having no users at all, not from the current user
			// being missing.
			activity.userInfo=activity.userDatabase.getCurrentUser();
			activity.isGuest=!activity.userDatabase.hasUsers();
			// Guests get fixed defaults: weight 60, male, no avatar bitmaps, and a plan-less
			// target config of 100 jumps or 1 minute.
			if(activity.isGuest){	
				activity.userWeight=60;
				activity.userGender="male";
				activity.avatarRef = new SoftReference<Bitmap>(null);
				activity.avatarCacheRef = new SoftReference<Bitmap>(null);
				activity.avatarView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_avatar_male_200));
				activity.nicknameView.setText("暂无用户");
				activity.targetConfig=new ConnectionInfo();
				activity.targetConfig.setHasPlan(false);
				activity.targetConfig.setTargetType("type_times");
				activity.targetConfig.setTargetTimes(100);
				activity.targetConfig.setTargetMinutes(1);
			}else{
				// Weight is stored as text; a non-numeric value such as "60.5" makes parseInt
				// throw NumberFormatException.
				activity.userWeight=Integer.parseInt(activity.userInfo.weight);
				activity.userGender=activity.userInfo.gender;
				// The avatar lives at appDataDir/avatar/<userId>.jpg. Two separate round bitmaps
				// are built, and the one in avatarCacheRef is the one displayed.
				if(new File(FilePaths.appDataDir+"/avatar"+"/"+activity.userInfo.userId+".jpg").exists()){
					activity.avatarRef = BitmapUtils.createRoundAvatar(FilePaths.appDataDir+"/avatar"+"/"+activity.userInfo.userId+".jpg");
					activity.avatarCacheRef = BitmapUtils.createRoundAvatar(FilePaths.appDataDir+"/avatar"+"/"+activity.userInfo.userId+".jpg");
				}else{
					activity.avatarCacheRef = new SoftReference<Bitmap>(null);
					activity.avatarRef = new SoftReference<Bitmap>(null);
				}
			
				// If the soft reference was cleared or the bitmap recycled, the default drawable
				// for the gender is shown. A gender other than male or female leaves the current
				// image as it is.
				if(activity.avatarCacheRef.get()!=null && !activity.avatarCacheRef.get().isRecycled()){
					activity.avatarView.setImageBitmap(activity.avatarCacheRef.get());
				}else{
					if(activity.userInfo.gender!=null && activity.userInfo.gender.equals("male")){
						activity.avatarView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_avatar_male_200));
					}else if(activity.userInfo.gender!=null && activity.userInfo.gender.equals("female")){
						activity.avatarView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_avatar_female_200));
					}
				}
				activity.nicknameView.setText(activity.userInfo.nickName);
				// Registered users get their saved target plan instead of the guest defaults.
				activity.targetConfig=activity.userDatabase.getTargetPlan(activity.userInfo.userId);
			}
			Calendar calendar=Calendar.getInstance();
			int currentYear=calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; for example, March gives
			// 2+1 = 3.
			int currentMonth=calendar.get(Calendar.MONTH)+1;
			int currentDay=calendar.get(Calendar.DAY_OF_MONTH);
			// Guests get an empty lose-weight plan with every count and date set to zero.
			if(activity.isGuest){
				activity.loseWeightPlan = new SessionInfo();
				activity.loseWeightPlan.setHasPlan(false);
				activity.loseWeightPlan.setCurrentDate("");
				activity.loseWeightPlan.setCompletedJumpTimes(0);
				activity.loseWeightPlan.setTargetJumpTimes(0);
				activity.loseWeightPlan.setStartDay(0);
				activity.loseWeightPlan.setStartMonth(0);
				activity.loseWeightPlan.setStartYear(0);
				activity.loseWeightPlan.setEndDay(0);
				activity.loseWeightPlan.setEndMonth(0);
				activity.loseWeightPlan.setEndYear(0);
				activity.loseWeightPlan.setTargetMonths(0);
				activity.loseWeightPlan.setTargetWeights(0);
			}else{
			   // Registered users load the plan for today's date, together with their parsed
			   // weight.
			   activity.loseWeightPlan = 
					activity.userDatabase.getLoseWeightData(
							activity.userInfo.userId,
							Integer.parseInt(activity.userInfo.weight),
							currentYear, 
							currentMonth,
							currentDay);
			}
            //通知主界面刷新
            Intent refreshIntent=new Intent();
    		// Sent only after every field above is updated, so receivers of main_modify_userinfo
    		// read the new values.
    		refreshIntent.setAction("main_modify_userinfo");
    		activity.sendBroadcast(refreshIntent);
		}else if(intent.getAction().equals("modify_userinfo_avatar")){
			// Uses the same avatar logic as the modify_userinfo branch, but leaves the user,
			// nickname and plans untouched.
			if(activity.isGuest){
				activity.avatarRef = new SoftReference<Bitmap>(null);
				activity.avatarCacheRef = new SoftReference<Bitmap>(null);
				activity.avatarView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_avatar_male_200));
			}else{
				if(new File(FilePaths.appDataDir+"/avatar"+"/"+activity.userInfo.userId+".jpg").exists()){
					activity.avatarRef = BitmapUtils.createRoundAvatar(FilePaths.appDataDir+"/avatar"+"/"+activity.userInfo.userId+".jpg");
					activity.avatarCacheRef = BitmapUtils.createRoundAvatar(FilePaths.appDataDir+"/avatar"+"/"+activity.userInfo.userId+".jpg");
				}else{
					activity.avatarCacheRef = new SoftReference<Bitmap>(null);
					activity.avatarRef = new SoftReference<Bitmap>(null);
				}
			
				if(activity.avatarCacheRef.get()!=null && !activity.avatarCacheRef.get().isRecycled()){
					activity.avatarView.setImageBitmap(activity.avatarCacheRef.get());
				}else{
					if(activity.userInfo.gender!=null && activity.userInfo.gender.equals("male")){
						activity.avatarView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_avatar_male_200));
					}else if(activity.userInfo.gender!=null && activity.userInfo.gender.equals("female")){
						activity.avatarView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_avatar_female_200));
					}
				}
			}
			Intent refreshIntent=new Intent();
    		refreshIntent.setAction("main_modify_userinfo_avatar");
    		activity.sendBroadcast(refreshIntent);
		}
	}
	
}
