/*
 * A full-screen guide page that closes on the first touch anywhere on its root view; the static
 * start method opens it from any context.
 */
package com.smart.system.fontscale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.base.BaseActivity;

import databinding.GuideActivityBinding;

public class OverlayGuideActivity extends BaseActivity {

    public static void start(Context context) {
        FontScaleLogger.log("OverlayGuideActivity", "start");
        Intent intent = new Intent(context, OverlayGuideActivity.class);
        // NEW_TASK lets a non-activity context start it; CLEAR_TOP reuses an existing instance and
        // removes activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    private GuideActivityBinding binding;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontScaleLogger.log(TAG, "onCreate");
        binding = GuideActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.getRoot().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Finishes on the first ACTION_DOWN with no exit animation; returning false leaves
                // the event unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    finish();
                    overridePendingTransition(0, 0);
                }
                return false;
            }
        });
    }

}
