/*
 * Screen for leaving minors mode by entering the password in a VerifyCodeView. When entry
 * completes, the code is checked through MinorsModeManager. A match quits the mode, which restarts
 * MainActivity in a fresh task, and a mismatch clears the input for another try. A forgot-password
 * button closes this screen and opens ForgotPasswordActivity instead.
 */
package com.smart.app.jijia.xin.todayBigLook.minors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.app.jijia.xin.todayBigLook.activity.BaseActivity;
import com.smart.app.jijia.xin.todayBigLook.ui.BaseHostDialog;
import com.smart.app.jijia.xin.todayBigLook.widget.VerifyCodeView;
import com.smart.system.commonlib.ScreenUtils;

import util.AppLogger;

import active.ActiveEvents;

import util.ClassUtils;

public class QuitMinorsModeActivity extends BaseActivity implements View.OnClickListener {
    private VerifyCodeView codeView;

    /**
     * Reacts only to btnForgetPassword: it calls finish first, then starts the next screen from
     * this activity and reports the click.
     */
    private BaseHostDialog forgetPasswordListener = new BaseHostDialog() {
        @Override
        public void onViewClick(View view) {
            int id = view.getId();
            if (R.id.btnForgetPassword == id) {
                AppLogger.log("QuitMinorsMode", "点击[忘记密码]");
                finish();

                ForgotPasswordActivity.start(QuitMinorsModeActivity.this);
                ActiveEvents.reportMinorsModeButton("forgot_password");
            }
        }
    };

    private void verifyPassword(String password) {
        MinorsModeManager mmManager = MinorsModeManager.getInstance();

        // checkPassword and quitMinorsMode each compare the code with the stored password; the
        // quit call clears the stored values and launches MainActivity.
        if (mmManager.checkPassword(password)) {
            mmManager.quitMinorsMode(this, password);
            // The application context is used for the toast because this activity finishes right
            // after.
            ClassUtils.showToast(getApplicationContext(), "青少年模式已退出", Toast.LENGTH_LONG, Gravity.CENTER);
            finish();
        } else {
            ClassUtils.showToast(getApplicationContext(), "密码错误，请重试", Toast.LENGTH_LONG, Gravity.CENTER);
            // Empties the input so that a new code can be entered.
            codeView.clear();
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, QuitMinorsModeActivity.class));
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
        setContentView(R.layout.tbl_act_minors_mode_quit);

        findViewById(R.id.btnForgetPassword).setOnClickListener(forgetPasswordListener);

        codeView = findViewById(R.id.codeView);
        // Completing the code is what triggers verification.
        codeView.setListener(new VerifyCodeView.CodeCompleteListener() {
            @Override
            public void onComplete(String code) {
                AppLogger.log("QuitMinorsMode", "onComplete");
                verifyPassword(code);
            }
        });
    }
}
