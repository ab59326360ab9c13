package com.daldavel.jumpiing;

public interface StatusCallback {

    public void onUpdateStart();
    public void onUpdateEnd();
}
