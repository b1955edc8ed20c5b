/*
 * Shows a standalone info feed screen with a close button. Tapping close, or creating the screen
 * when the intent flag asks for it, raises a confirm dialog. Confirming finishes the screen,
 * stores the user's consent in preferences and launches the main activity. start() passes the flag
 * as an intent extra, and onCreate reads it with a default of true.
 */
package com.smart.app.jijia.xin.todayBigLook.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.app.jijia.xin.todayBigLook.MyApplication;
import com.smart.app.jijia.xin.todayBigLook.databinding.TblActivityPureInfoBinding;
import com.smart.system.commonlib.CollectionUtils;

import infofeed.InfoFragment;
import infofeed.StatsParamsBuilder;
import infofeed.StatsReporter;

import app.startup.PrefsHelper;

import dialog.DialogUtils;

public class PureInfoActivity extends BaseActivity {
    /**
     * Overwritten in onCreate from the intent extra; it decides whether the consent dialog appears
     * as soon as the screen is built.
     */
    private boolean showDialogWhenCreate = true;
    private TblActivityPureInfoBinding binding;

    /**
     * Sends a single stats report carrying the channel, a fixed version string and the package
     * name; onCreate calls it once per creation.
     */
    private void initStatistics() {
        StatsReporter.getInstance().report(
                MyApplication.getInstance(),
                StatsParamsBuilder.builder()
                        .setChannel(MyApplication.getChannel())
                        .setVersion("1.5.8.a")
                        .setPackageName("com.smart.app.jijia.xin.todayBigLook")
        );
    }

    private void showAuthDialog() {
        DialogUtils.showConfirmDialog(getActivity(), "同意，立即关闭", "取消",
                DialogUtils.getDialogContainer(getActivity()),false,  new DialogUtils.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // The screen is finished first, but the preference writes and the
                        // main-activity launch still run in this callback, so the next launch sees
                        // the stored consent.
                        finish();
                        PrefsHelper.putBoolean("user_auth", true);
                        PrefsHelper.putLong("new_user_version_code", 10508001L);
                        CollectionUtils.startMainActivity(getActivity());
                    }
                });
    }

    public static void start(Activity activity, boolean showDialogWhenCreate) {
        // The extra key must match the one read in onCreate, or the flag falls back to true.
        Intent intent = new Intent(activity, PureInfoActivity.class)
                .putExtra("showDialogWhenCreate", showDialogWhenCreate);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColorInt(-1099977)
                .statusBarDarkFont(false)
                .navigationBarColorInt(Color.WHITE)
                .init();
        showDialogWhenCreate = getIntent().getBooleanExtra("showDialogWhenCreate", true);
        initStatistics();

        binding = TblActivityPureInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // commitAllowingStateLoss lets the fragment swap go through even after state was saved,
        // accepting that it may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(binding.contentView.getId(), InfoFragment.newInstance()).commitAllowingStateLoss();
        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAuthDialog();
            }
        });

        if (showDialogWhenCreate) {
            showAuthDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nulling both fragment state keys stops the system from restoring old fragments on
        // recreation, since onCreate always adds a fresh InfoFragment.
        outState.putParcelable("android:support:fragments", null);
        outState.putParcelable("android:fragments", null);
    }
}
