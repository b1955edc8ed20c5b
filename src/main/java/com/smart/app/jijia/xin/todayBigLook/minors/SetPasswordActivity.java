/*
 * Two-step password entry for turning minors mode on. The first completed code is held in
 * firstPassword, and the screen switches to a confirm step. A second code equal to the first
 * starts minors mode through MinorsModeManager, which stores the password and restarts
 * MainActivity. A different code clears the input and stays in the confirm step.
 */
package com.smart.app.jijia.xin.todayBigLook.minors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.app.jijia.xin.todayBigLook.activity.BaseActivity;
import com.smart.app.jijia.xin.todayBigLook.widget.VerifyCodeView;
import com.smart.system.commonlib.ScreenUtils;

import util.AppLogger;

import util.ClassUtils;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private VerifyCodeView codeView;
    /**
     * Code from the first step. It is kept across failed confirmations, so the user must enter
     * that same code again rather than choose a new one.
     */
    private String firstPassword;
    /**
     * False during the first entry and true once showConfirmStep has run; it is not reset while
     * this screen is open.
     */
    private boolean confirming;
    private TextView titleView;
    private TextView subtitleView;
    private Handler handler = new Handler(Looper.getMainLooper());

    private void showConfirmStep() {
        confirming = true;
        titleView.setText("确认密码");
        subtitleView.setText("请再次输入刚才的四位密码");
        codeView.clear();
    }

    /**
     * Example: entering a code and then the same code again starts the mode. Entering one code and
     * then a different one shows a mismatch toast and waits for another attempt, still checked
     * against the first code.
     */
    private void onPasswordEntered(String password) {
        if (!confirming) {
            firstPassword = password;
            showConfirmStep();
        } else if (password != null && password.equals(firstPassword)) {
            ClassUtils.showToast(getApplicationContext(), "青少年模式已开启", Toast.LENGTH_LONG, Gravity.CENTER);
            MinorsModeManager.getInstance().startMinorsMode(this, password);
            finish();
        } else {
            ClassUtils.showToast(getApplicationContext(), "与刚才输入的密码不一致", Toast.LENGTH_LONG, Gravity.CENTER);
            codeView.clear();
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SetPasswordActivity.class));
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
        setContentView(R.layout.tbl_act_minors_mode_set_password);

        codeView = findViewById(R.id.codeView);
        titleView = findViewById(R.id.tvTitle);
        subtitleView = findViewById(com.smart.system.webview.R.id.tvSubtitle);
        codeView.setListener(new VerifyCodeView.CodeCompleteListener() {
            @Override
            public void onComplete(String code) {
                AppLogger.log("SetPassword", "onComplete");
                onPasswordEntered(code);
            }
        });
    }
}
