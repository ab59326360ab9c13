package com.daldavel.jumpiing.fragment;

import com.daldavel.jumpiing.R;
import com.daldavel.jumpiing.controller.ConnectingFlag;

/**
 * Runs 10 s after a connect attempt. It acts only if its flag was not cleared by a connected or
 * disconnected broadcast, a refused connect, a newer attempt or onDestroy.
 */
class ConnectTimeoutTask implements Runnable {

    final MyJumpiingFragment owner;
    private ConnectingFlag flag;

    public ConnectTimeoutTask(MyJumpiingFragment myjumpiingfragment, ConnectingFlag connectingflag) {
        this.owner = myjumpiingfragment;
        this.flag = connectingflag;
    }

    @Override
    public void run() {
        if (flag.isFlag()) {
            owner.loadingAnimation.stop();
            owner.topBarRight.setBackground(owner.getResources().getDrawable(R.drawable.selector_topbar_right_skip_unconnect));
            owner.topBarRight.setEnabled(true);

            owner.deviceManager.disconnect();
            owner.deviceManager.close();
            // Passes through "disconnected" and ends at "unconnect", so a scan can restart, as in
            // the receiver's STATE_CHANGED branch.
            owner.deviceManager.setState("disconnected");
            owner.deviceManager.setState("unconnect");
            if (owner.deviceManager.isBluetoothEnabled() && owner.deviceManager.getState().equals("unconnect")) {
                owner.deviceManager.setState("searching");
                owner.deviceManager.startScan(owner.leScanCallback);
            }
        }
    }

}
