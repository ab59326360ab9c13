/*
 * Defines callbacks for clicks on the top bar's left and right buttons.
 */
package com.daldavel.jumpiing;

public interface StatusCallback {

    public void onTopBarLeftClick();
    public void onTopBarRightClick();
}
