/*
 * Handles the dialog button that closes a workout. Registered users have the active mode's session
 * saved through userDatabase, and guests only have lose-weight progress kept in memory. The main
 * screen is then told to refresh, training is marked stopped and the panel rolls down.
 */
package com.daldavel.jumpiing;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

class FinishWorkoutListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	FinishWorkoutListener(MainActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//写数据库
		if(!activity.isGuest){
			if(activity.trainingMode.equals("free")){
				activity.userDatabase.addFreeTrainingData(
						activity.userInfo.userId,
						activity.startYear,activity.startMonth,activity.startDay,
						activity.freeJumpTimes,
						activity.freeJumpDuration,
						activity.freeCalorie);
			}else if(activity.trainingMode.equals("target")){
				activity.userDatabase.addTargetTrainingData(
						activity.userInfo.userId,
						activity.startYear,activity.startMonth,activity.startDay,
						activity.targetJumpTimes,
						activity.targetDuration,
						activity.targetCalorie);
	        }else if(activity.trainingMode.equals("loseweight")){
				// Adds this session's jumps to the stored total before persisting it; for example,
				// 200 done plus 50 jumped saves 250 as the finish count.
				activity.loseWeightPlan.setCompletedJumpTimes(activity.loseWeightPlan.getCompletedJumpTimes()+activity.loseWeightJumpTimes);
				activity.userDatabase.updateFinishTimes(
						activity.userInfo.userId,
						activity.loseWeightPlan.getCompletedJumpTimes());
				activity.userDatabase.addLoseWeightTrainingData(
						activity.userInfo.userId,
						activity.loseWeightJumpTimes,
						activity.loseWeightDuration,
						activity.loseWeightCalorie);
	        }
		}else{
			if(activity.trainingMode.equals("loseweight")){
				// A guest's completed count becomes just this session's jumps: 200 recorded and 50
				// jumped leaves 50.
				activity.loseWeightPlan.setCompletedJumpTimes(activity.loseWeightJumpTimes);
	        }
		}
		activity.sendBroadcast(new Intent("main_modify_userinfo"));//通知主界面刷新
		activity.trainingMode="nothing";
		// isTraining and trainingMode are both reset, so other handlers see the workout as
		// finished.
		activity.isTraining=false;
		activity.jumpiingLayout.startAnimation(AnimationUtils.loadAnimation(activity,R.anim.roll_down));
		activity.jumpiingLayout.setVisibility(View.GONE);
	}

}
