// Stand-in for the vendor's in-app upgrade SDK (com.ssui.appupgrade, private): checking for a new version
// always finds none, as no upgrade server exists here; it keeps the settings the app passes.
package com.ssui.appupgrade.impl;

import android.app.Activity;
import android.view.KeyEvent;

public class MyUpgrade {
    private static final MyUpgrade INSTANCE = new MyUpgrade();
    private Activity activity;
    private String channel;
    private String abi;
    private boolean incUpgrade;
    private int checkCount;

    public static MyUpgrade getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setIsIncUpgrade(boolean incUpgrade) {
        this.incUpgrade = incUpgrade;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    /** Starts a version check; with no upgrade server there is never a newer version, so nothing shows. */
    public void checVersion() {
        if (activity != null) {
            checkCount++;
        }
    }

    public int getCheckCount() {
        return checkCount;
    }

    /** No upgrade dialog is ever open, so no key is consumed. */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public void unInit(boolean force) {
        activity = null;
    }
}
