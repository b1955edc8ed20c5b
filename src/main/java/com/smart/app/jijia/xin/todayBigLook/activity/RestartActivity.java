package com.smart.app.jijia.xin.todayBigLook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by RestartService once the old process is gone: opens the home screen again and closes.
 */
public class RestartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class).putExtra("showSplashAd", false).putExtra("from", "restart"));
        finish();
    }
}
