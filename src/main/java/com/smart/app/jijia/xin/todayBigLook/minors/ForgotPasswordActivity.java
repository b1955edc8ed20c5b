/*
 * Screen that lets a user in minors mode ask to leave it after forgetting the password. The action
 * button works in two clicks. The first click switches the screen into an apply state. The second
 * shows a toast, closes the screen and has MinorsModeManager stamp today's date on the request;
 * MinorsModeManager.init ends the mode when it finds that stamp on a later day.
 */
package com.smart.app.jijia.xin.todayBigLook.minors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.app.jijia.xin.todayBigLook.activity.BaseActivity;
import com.smart.app.jijia.xin.todayBigLook.ui.BaseHostDialog;
import com.smart.system.commonlib.ScreenUtils;

import active.ActiveEvents;

import util.ClassUtils;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView subtitleView;
    private TextView applyButton;
    /**
     * False until the first button click, and it decides which of the two click branches runs.
     */
    boolean applied = false;

    /**
     * Routes button clicks through BaseHostDialog's onViewClick into this activity's onClick.
     */
    private BaseHostDialog clickListener = new BaseHostDialog() {
        @Override
        public void onViewClick(View view) {
            ForgotPasswordActivity.this.onClick(view);
        }
    };

    /**
     * Changes the button label and subtitle text and sets applied, so the next click submits the
     * request.
     */
    private void showApplyState() {
        applied = true;
        applyButton.setText("申请退出青少年模式");
        subtitleView.setText(R.string.tbl_minors_mode_forgot_password_apply_state);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ForgotPasswordActivity.class));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            finish();
        } else if (view.getId() == R.id.btnGet) {
            // The first click only reveals the apply state; nothing is saved yet.
            if (!applied) {
                showApplyState();
                ActiveEvents.reportMinorsModeButton("too_complex");
            } else {
                ClassUtils.showToast(this, "申请已发送，请于次日再来", Toast.LENGTH_LONG, null);
                finish();

                // finish() does not end this method, so the request is still saved and reported
                // after the screen is asked to close.
                MinorsModeManager.getInstance().applyForgotPasswordQuit();
                ActiveEvents.reportMinorsModeButton("apply_quit_minors_mode");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarColor(this, Color.WHITE, Color.WHITE, true);
        setContentView(R.layout.tbl_act_minors_mode_forgot_password);

        // The subtitle ID comes from the webview library's R class, and the app name is inserted
        // into the text as a format argument.
        subtitleView = findViewById(com.smart.system.webview.R.id.tvSubtitle);
        subtitleView.setText(getString(R.string.tbl_minors_mode_forgot_password_subtitle,
                getString(R.string.app_name)));

        applyButton = findViewById(R.id.btnGet);
        ScreenUtils.setGradientDrawable(applyButton, Integer.MAX_VALUE, 0xFFDFFFE8, Color.WHITE, Color.WHITE);

        applyButton.setOnClickListener(clickListener);
    }
}
