/*
 * Gives the base deep-link handler the privacy-consent flag, read from "user_auth" and false when
 * unset, and the current main activity.
 */
package com.smart.app.jijia.xin.todayBigLook.activity;

import android.app.Activity;

import com.smart.system.commonlib.base.BaseDeepLinkHandlerActivity;

import app.startup.PrefsHelper;

public class DeepLinkHandlerActivity extends BaseDeepLinkHandlerActivity {
    @Override
    protected boolean isPrivacyAgreed() {
        return PrefsHelper.getBoolean("user_auth", false);
    }

    @Override
    protected Activity getMainActivity() {
        return MainActivity.getInstance();
    }
}
