/*
 * Ends the disconnect animation on the owner's top-bar right button, restoring its unconnected
 * background and re-enabling it; StateReceiver posts it 1500 ms after a disconnect broadcast.
 */
package com.daldavel.jumpiing.fragment;

import com.daldavel.jumpiing.R;
import com.daldavel.jumpiing.controller.DisconnectingFlag;

class DisconnectTask implements Runnable {

    final MyJumpiingFragment owner;
    private DisconnectingFlag flag;

    public DisconnectTask(MyJumpiingFragment myjumpiingfragment, DisconnectingFlag disconnectingflag) {
        this.owner = myjumpiingfragment;
        this.flag = disconnectingflag;
    }

    @Override
    public void run() {
        // A cleared or replaced flag makes this a no-op.
        if (flag.isFlag()) {
            owner.loadingAnimation.stop();
            owner.topBarRight.setBackground(owner.getResources().getDrawable(R.drawable.selector_topbar_right_skip_unconnect));
            owner.topBarRight.setEnabled(true);
        }
    }

}
