/*
 * Updates the TrainingPatternFragment's fields and views for four broadcast actions: connected,
 * disconnected, user info changed and avatar changed. On disconnect it closes the GATT connection,
 * starts the disconnected animation and posts a ReconnectTask 1500 ms later with a new
 * DisconnectingFlag. ReconnectTask acts only while its flag's isFlag() is true, and the receiver
 * calls setFlag(false) on the current flag both on connect and before replacing it on disconnect.
 */
package com.daldavel.jumpiing.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;

import com.daldavel.jumpiing.MainActivity;
import com.daldavel.jumpiing.R;
import com.daldavel.jumpiing.controller.DisconnectingFlag;

class MainReceiver extends BroadcastReceiver
{
	MainReceiver(TrainingPatternFragment f)
	{
		this.f = f;
	}

	final TrainingPatternFragment f;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(intent.getAction().equals("main_jumpiing_connected"))
		{
			f.deviceManager.setState("connected");
			f.disconnectFlag.setFlag(false);
			if(f.connectionAnimation != null)
			{
				if(f.connectionAnimation.isRunning())
					f.connectionAnimation.stop();
			}
			f.rightButton.setBackground(f.getResources().getDrawable(R.anim.topbarright_connected_animation));
			f.rightButton.setEnabled(true);
		}
		else if(intent.getAction().equals("main_jumpiing_disconnected"))
		{
			f.deviceManager.setState("unconnect");
			f.deviceManager.close();
			f.rightButton.setEnabled(false);
			f.rightButton.setBackground(f.getResources().getDrawable(R.anim.topbarright_disconnected_animation));
			// The cast requires the disconnected resource to inflate as an AnimationDrawable; the
			// reference is kept so the connected branch can stop it.
			f.connectionAnimation = (AnimationDrawable) f.rightButton.getBackground();
			f.disconnectFlag.setFlag(false);
			// A new flag object per disconnect means the task posted below holds only this one,
			// while an older pending task keeps the flag that setFlag(false) was just called on.
			f.disconnectFlag = new DisconnectingFlag();
			f.disconnectFlag.setFlag(true);
			f.disconnectTask = new ReconnectTask(f, f.disconnectFlag);
			f.handler.postDelayed(f.disconnectTask, 1500);
			f.connectionAnimation.start();
		}
		else if(intent.getAction().equals("main_modify_userinfo"))
		{
			// These casts require the fragment to be attached to MainActivity; the profile, guest
			// mode and avatar reference are reloaded from it on each user-info change.
			f.userProfile = ((MainActivity) f.getActivity()).getUserInfo();
			f.isGuestMode = ((MainActivity) f.getActivity()).isGuest();
			f.cachedAvatar = ((MainActivity) f.getActivity()).getAvatarRef();
			// Guest mode always shows the male default; otherwise a live, unrecycled cached bitmap
			// wins, then a default by gender, and a gender other than male or female leaves the
			// current image in place.
			if(f.isGuestMode)
				f.avatarImage.setImageDrawable(f.getResources().getDrawable(R.drawable.default_avatar_male_80));
			else
			{
				if(f.cachedAvatar.get() != null && !((Bitmap) f.cachedAvatar.get()).isRecycled())
					f.avatarImage.setImageBitmap((Bitmap) f.cachedAvatar.get());
				else
				{
					if(f.userProfile.gender != null && f.userProfile.gender.equals("male"))
						f.avatarImage.setImageDrawable(f.getResources().getDrawable(R.drawable.default_avatar_male_80));
					else if(f.userProfile.gender != null && f.userProfile.gender.equals("female"))
						f.avatarImage.setImageDrawable(f.getResources().getDrawable(R.drawable.default_avatar_female_80));
				}
			}
			f.loseWeightPlan = ((MainActivity) f.getActivity()).getLoseWeightPlan();
			if(f.loseWeightPlan.hasPlan())
			{
				// With getters returning 2, 10 and 35988 the label reads 2个月瘦10斤, a line break,
				// then 今天您需要完成35988下.
				f.loseWeightText.setText(new StringBuilder().append(f.loseWeightPlan.getTargetMonths()).append("个月瘦").append(f.loseWeightPlan.getTargetWeights())
						.append("斤").append("\n").append("今天您需要完成").append(f.loseWeightPlan.getTargetJumpTimes()).append("下").toString());
			}
			else
				f.loseWeightText.setText("暂无瘦身方案");
		}
		else if(intent.getAction().equals("main_modify_userinfo_avatar"))
		{
			// Only the avatar reference is reloaded; isGuestMode and userProfile keep whatever
			// values the fragment already holds.
			f.cachedAvatar = ((MainActivity) f.getActivity()).getAvatarRef();
			if(f.isGuestMode)
				f.avatarImage.setImageDrawable(f.getResources().getDrawable(R.drawable.default_avatar_male_80));
			else
			{
				if(f.cachedAvatar.get() != null && !((Bitmap) f.cachedAvatar.get()).isRecycled())
					f.avatarImage.setImageBitmap((Bitmap) f.cachedAvatar.get());
				else if(f.cachedAvatar.get() != null && !((Bitmap) f.cachedAvatar.get()).isRecycled())
					f.avatarImage.setImageBitmap((Bitmap) f.cachedAvatar.get());
				else
				{
					if(f.userProfile.gender != null && f.userProfile.gender.equals("male"))
						f.avatarImage.setImageDrawable(f.getResources().getDrawable(R.drawable.default_avatar_male_80));
					else if(f.userProfile.gender != null && f.userProfile.gender.equals("female"))
						f.avatarImage.setImageDrawable(f.getResources().getDrawable(R.drawable.default_avatar_female_80));
				}
			}
		}
	}
}
