/*
 * Base for the app's activities. It applies InfoStreamCompat's display configuration and reports
 * page starts and ends to TalkingData. Above Android N the display configuration goes into a
 * wrapped base context. At N and below it is applied to the Resources on every getResources call.
 */
package com.smart.app.jijia.xin.todayBigLook.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.smart.system.infostream.InfoStreamCompat;
import com.tendcloud.tenddata.TalkingDataSDK;

public class BaseActivity extends AppCompatActivity {
    /**
     * 用来区分一个activity的独有tag
     */
    protected String pageTag = getClass().getSimpleName() + "-" + Integer.toHexString(hashCode());
    private String pageName;

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = null;
        // Above API 24 the config goes in once through a wrapped context; at 24 and below,
        // getResources applies it instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            context = InfoStreamCompat.wrapContext(getClass().getSimpleName() + ".attachBaseContext", newBase, InfoStreamCompat.getInstance().getDisplayConfig(newBase));
        } else {
            context = newBase;
        }
        super.attachBaseContext(context);
    }

    protected final String getPageName() {
        // Computed lazily and cached, so subclasses always get their own simple class name.
        if (pageName == null) {
            pageName = getClass().getSimpleName();
        }
        return pageName;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            InfoStreamCompat.applyToResources(resources, InfoStreamCompat.getInstance().getDisplayConfig(this));
        }
        return resources;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as onPageBegin in onResume, so each begin is matched by its end.
        TalkingDataSDK.onPageEnd(this, getPageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TalkingDataSDK.onPageBegin(this, getPageName());
    }

    protected Activity getActivity() {
        return this;
    }

    protected Context getContext() {
        return this;
    }
}
