/*
 * Introduction shown before minors mode is turned on. MinorsModeManager opens it when the prompt's
 * start choice is picked. Its start button closes this screen, opens SetPasswordActivity and
 * reports the click.
 */
package com.smart.app.jijia.xin.todayBigLook.minors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.app.jijia.xin.todayBigLook.activity.BaseActivity;
import com.smart.app.jijia.xin.todayBigLook.ui.BaseHostDialog;
import com.smart.system.commonlib.ScreenUtils;

import active.ActiveEvents;

public class ReadMeActivity extends BaseActivity implements View.OnClickListener {
    private TextView startButton;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ReadMeActivity.class));
    }

    @Override
    public void onClick(View v) {
        if (R.id.btnBack == v.getId()) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtils.setStatusBarColor(this, Color.WHITE, Color.WHITE, true);
        setContentView(R.layout.tbl_act_minors_mode_read_me);

        startButton = findViewById(R.id.btnGet);
        ScreenUtils.setGradientDrawable(startButton, Integer.MAX_VALUE, 0xFF0CCF1F, Color.WHITE, Color.WHITE);
        // finish() runs before the next screen starts, so backing out of the password screen does
        // not return here.
        startButton.setOnClickListener(new BaseHostDialog() {
            @Override
            public void onViewClick(View v) {
                finish();

                SetPasswordActivity.start(ReadMeActivity.this);
                ActiveEvents.reportMinorsModeButton("start_minors_mode");
            }
        });
    }
}
