package com.daldavel.jumpiing.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;

import com.daldavel.jumpiing.MainActivity;
import com.daldavel.jumpiing.R;
import com.daldavel.jumpiing.controller.DisconnectingFlag;

/**
 * Routes the profile and connection broadcasts to PlayerListFragment by action string. Only the
 * fragment's views change here; the connection state itself is kept by the other receivers.
 */
class MainEventReceiver extends BroadcastReceiver {

    final PlayerListFragment owner;

    MainEventReceiver(PlayerListFragment playerlistfragment) {
        owner = playerlistfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("main_jumpiing_connected")) {
            // Clearing the flag turns the pending disconnect task into a no-op.
            owner.disconnectFlag.setFlag(false);
            if (owner.animation != null && owner.animation.isRunning()) {
                owner.animation.stop();
            }
            owner.topbarRight.setBackground(owner.getResources().getDrawable(R.drawable.selector_topbar_right_skip_connected));
            owner.topbarRight.setEnabled(true);

        } else if (intent.getAction().equals("main_jumpiing_disconnected")) {
            owner.topbarRight.setEnabled(false);
            owner.topbarRight.setBackground(owner.getResources().getDrawable(R.anim.topbarright_disconnected_animation));
            owner.animation = (AnimationDrawable) owner.topbarRight.getBackground();

            // Only the task of the latest disconnect may restyle the button.
            owner.disconnectFlag.setFlag(false);
            owner.disconnectFlag = new DisconnectingFlag();
            owner.disconnectFlag.setFlag(true);
            final DisconnectingFlag flag = owner.disconnectFlag;
            // After 1500 ms the button shows the unconnected style again, unless a connect
            // broadcast cleared the flag first.
            owner.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (flag.isFlag()) {
                        owner.animation.stop();
                        owner.topbarRight.setBackground(owner.getResources().getDrawable(R.drawable.selector_topbar_right_skip_unconnect));
                        owner.topbarRight.setEnabled(true);
                    }
                }
            }, 1500L);

            owner.animation.start();

        } else if (intent.getAction().equals("main_modify_userinfo")) {
            owner.userInfo = ((MainActivity) owner.getActivity()).getUserInfo();
            owner.guest = ((MainActivity) owner.getActivity()).isGuest();
            owner.avatarRef = ((MainActivity) owner.getActivity()).getAvatarRef();
            showAvatar();

            // Users may have been added, changed or removed elsewhere.
            owner.adapter.reload();

        } else if (intent.getAction().equals("main_modify_userinfo_avatar")) {
            // userInfo and guest keep the values from the last profile refresh.
            owner.avatarRef = ((MainActivity) owner.getActivity()).getAvatarRef();
            showAvatar();
            owner.adapter.notifyDataSetChanged();
        }
    }

    // Avatar order is guest default, then an unrecycled live bitmap, then the gender default.
    private void showAvatar() {
        if (owner.guest) {
            owner.avatarView.setImageDrawable(owner.getResources().getDrawable(R.drawable.default_avatar_male_80));
        } else if (owner.avatarRef.get() != null && !((Bitmap) owner.avatarRef.get()).isRecycled()) {
            owner.avatarView.setImageBitmap((Bitmap) owner.avatarRef.get());
        } else if (owner.userInfo.gender != null && owner.userInfo.gender.equals("male")) {
            owner.avatarView.setImageDrawable(owner.getResources().getDrawable(R.drawable.default_avatar_male_80));
        } else if (owner.userInfo.gender != null && owner.userInfo.gender.equals("female")) {
            owner.avatarView.setImageDrawable(owner.getResources().getDrawable(R.drawable.default_avatar_female_80));
        }
    }
}
