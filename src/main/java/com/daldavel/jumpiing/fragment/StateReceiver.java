/*
 * Drives MyJumpiingFragment's device connection and profile display from broadcasts. A Bluetooth
 * change starts a scan from "unconnect"; a search broadcast stops scanning, animates the top-bar
 * button and connects under a 10 s timeout; a connected broadcast disarms that timeout and shows
 * the connected icon; a disconnected broadcast plays a 1.5 s animation and rescans. Before each
 * delayed task is posted, the previous flag is cleared and a new one armed, so only the newest
 * task can act. Profile broadcasts reload user data and the avatar, reset the date to today and
 * refresh stats and date view.
 */
package com.daldavel.jumpiing.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;

import com.daldavel.jumpiing.MainActivity;
import com.daldavel.jumpiing.R;
import com.daldavel.jumpiing.controller.ConnectingFlag;
import com.daldavel.jumpiing.controller.DisconnectingFlag;

import java.util.Calendar;

/**
 * Routes connection and profile broadcasts to MyJumpiingFragment by action string. Connection
 * progress is kept as deviceManager string states: "unconnect", "searching", "connecting",
 * "connected" and "disconnected".
 */
class StateReceiver extends BroadcastReceiver {

    /**
     * Reads and replaces the owner's fields directly, including its flags, tasks and
     * loadingAnimation.
     */
    final MyJumpiingFragment owner;

    StateReceiver(MyJumpiingFragment myjumpiingfragment) {
        owner = myjumpiingfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction is assumed non-null; each branch compares it to one action string.
        if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            //蓝牙状态更改
            if (owner.deviceManager.isBluetoothEnabled() && owner.deviceManager.getState().equals("unconnect")) {
                // Only "unconnect" starts a scan, so a scan in progress or a live connection is
                // left alone.
                owner.deviceManager.setState("searching");
                owner.deviceManager.startScan(owner.leScanCallback);
            }

        } else if (intent.getAction().equals("main_jumpiing_search")) {
            //设置状态为"connecting"
            //并且修改右上角图标为动画
            owner.deviceManager.stopScan(owner.leScanCallback);
            // State becomes "connecting" and the button is disabled so it cannot be pressed during
            // the attempt.
            owner.deviceManager.setState("connecting");
            owner.topBarRight.setEnabled(false);
            owner.topBarRight.setBackground(owner.getResources().getDrawable(R.anim.topbarright_connected_animation));
            // The cast holds only while the background resource is an animation list.
            owner.loadingAnimation = (AnimationDrawable) owner.topBarRight.getBackground();

            //设置定时任务，用于一段时间内使连接状态无效并强制完成连接动画结束
            owner.connectFlag.setFlag(false);
            // The old flag is cleared first so an earlier timeout still pending does nothing; the
            // new flag belongs to this attempt's task alone.
            owner.connectFlag = new ConnectingFlag();
            owner.connectFlag.setFlag(true);
            owner.connectTimeoutTask = new ConnectTimeoutTask(owner, owner.connectFlag);
            // After 10000 ms (10 s) the timeout resets the button and connection, unless connectFlag
            // has been cleared by then.
            owner.delayHandler.postDelayed(owner.connectTimeoutTask, 10000L);

            //启动连接动画
            owner.loadingAnimation.start();

            //添加设备连接回传
            if (!owner.deviceManager.connect(owner.gattCallback)) {
                // connect returned false: the attempt is undone at once, the timeout disarmed and
                // the button restored, but no new scan starts.
                owner.deviceManager.setState("unconnect");
                owner.connectFlag.setFlag(false);
                owner.loadingAnimation.stop();
                owner.topBarRight.setBackground(owner.getResources().getDrawable(R.drawable.selector_topbar_right_skip_unconnect));
                owner.topBarRight.setEnabled(true);
            }

        } else if (intent.getAction().equals("main_jumpiing_connected")) {
            //停止动画
            //并且修改右上角图标为常态
            owner.connectFlag.setFlag(false);
            // connectFlag was cleared just above, so the pending 10 s timeout will not tear down this
            // connection.
            owner.loadingAnimation.stop();
            owner.topBarRight.setBackground(owner.getResources().getDrawable(R.drawable.selector_topbar_right_skip_connected));
            owner.topBarRight.setEnabled(true);

        } else if (intent.getAction().equals("main_jumpiing_disconnected")) {
            // Overwritten below by "searching" or "unconnect" depending on Bluetooth.
            owner.deviceManager.setState("unconnect");

            //设置定时任务，用于一段时间内使断开连接状态无效并强制完成断开连接动画结束
            owner.connectFlag.setFlag(false);
            // connectFlag is cleared too so a pending connect timeout does not also close and
            // rescan; the disconnect flag then follows the same fresh-flag pattern.
            owner.disconnectFlag.setFlag(false);
            owner.disconnectFlag = new DisconnectingFlag();
            owner.disconnectFlag.setFlag(true);
            owner.disconnectTask = new DisconnectTask(owner, owner.disconnectFlag);
            // Posted on owner.handler, not delayHandler; after 1500 ms DisconnectTask stops the
            // animation started below unless a newer disconnect replaced its flag.
            owner.handler.postDelayed(owner.disconnectTask, 1500L);

            //修改右上角图标为动画
            owner.topBarRight.setEnabled(false);
            owner.topBarRight.setBackground(owner.getResources().getDrawable(R.anim.topbarright_disconnected_animation));
            owner.loadingAnimation = (AnimationDrawable) owner.topBarRight.getBackground();

            //启动断开连接动画
            owner.loadingAnimation.start();

            // Scanning restarts at once while the animation still plays.
            if (owner.deviceManager.isBluetoothEnabled()) {
                owner.deviceManager.setState("searching");
                owner.deviceManager.startScan(owner.leScanCallback);

            } else {
                owner.deviceManager.setState("unconnect");
            }

        } else if (intent.getAction().equals("main_modify_userinfo")) {
            owner.userInfo = ((MainActivity) owner.getActivity()).getUserInfo();
            // Guest state lands in isDemo, which the avatar branch below and the avatar-only
            // broadcast both read.
            owner.isDemo = ((MainActivity) owner.getActivity()).isGuest();
            owner.avatarRef = ((MainActivity) owner.getActivity()).getAvatarRef();
            // Avatar order: guest default, then a live cached bitmap, then a gender default; a
            // null or other gender keeps the current image.
            if (owner.isDemo) {
                owner.avatarView.setImageDrawable(owner.getResources().getDrawable(R.drawable.default_avatar_male_80));
            } else if (owner.avatarRef.get() != null && !((Bitmap) owner.avatarRef.get()).isRecycled()) {
                owner.avatarView.setImageBitmap((Bitmap) owner.avatarRef.get());
            } else if (owner.userInfo.gender != null && owner.userInfo.gender.equals("male")) {
                owner.avatarView.setImageDrawable(owner.getResources().getDrawable(R.drawable.default_avatar_male_80));
            } else if (owner.userInfo.gender != null && owner.userInfo.gender.equals("female")) {
                owner.avatarView.setImageDrawable(owner.getResources().getDrawable(R.drawable.default_avatar_female_80));
            }

            Calendar calendar = Calendar.getInstance();
            owner.currentYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so March gives 2 and is stored as 3; DAY_OF_WEEK runs
            // from 1 for Sunday to 7.
            owner.currentMonth = calendar.get(Calendar.MONTH) + 1;
            owner.currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            owner.currentWeekday = calendar.get(Calendar.DAY_OF_WEEK);
            // Both refreshes run after the date fields are reset to today.
            owner.refreshStats();
            owner.refreshDateView();


        } else if (intent.getAction().equals("main_modify_userinfo_avatar")) {

            // Only the avatar reference is reloaded; isDemo and userInfo keep the values from the
            // last full update.
            owner.avatarRef = ((MainActivity) owner.getActivity()).getAvatarRef();
            if (owner.isDemo) {
                owner.avatarView.setImageDrawable(owner.getResources().getDrawable(R.drawable.default_avatar_male_80));
            } else if (owner.avatarRef.get() != null && !((Bitmap) owner.avatarRef.get()).isRecycled()) {
                owner.avatarView.setImageBitmap((Bitmap) owner.avatarRef.get());
            } else if (owner.avatarRef.get() != null && !((Bitmap) owner.avatarRef.get()).isRecycled()) {
                owner.avatarView.setImageBitmap((Bitmap) owner.avatarRef.get());
            } else if (owner.userInfo.gender != null && owner.userInfo.gender.equals("male")) {
                owner.avatarView.setImageDrawable(owner.getResources().getDrawable(R.drawable.default_avatar_male_80));
            } else if (owner.userInfo.gender != null && owner.userInfo.gender.equals("female")) {
                owner.avatarView.setImageDrawable(owner.getResources().getDrawable(R.drawable.default_avatar_female_80));
            }
        }
    }

}
