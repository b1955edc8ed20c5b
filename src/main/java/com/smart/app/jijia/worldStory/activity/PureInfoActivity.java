/*
 * Shows a content screen built from a PureInfoFragment, together with a consent prompt that the
 * user opens from a button and that can also appear as soon as the screen is created. onCreate
 * reads the showDialogWhenCreate extra, configures PureInfoManager, inflates the layout and swaps
 * in a new fragment. Confirming the prompt finishes the screen, stores the consent flags in
 * PrefsStore and restarts the app.
 */
package com.smart.app.jijia.worldStory.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.app.jijia.worldStory.MyApplication;
import com.smart.app.jijia.worldStory.PrefsStore;
import com.smart.app.jijia.worldStory.databinding.ActivityPureInfoBinding;
import com.smart.app.jijia.worldStory.ui.dialog.PrivacyDialog;
import com.smart.system.commonlib.CommonUtils;
import com.smart.system.pureinfo.PureInfoConfig;
import com.smart.system.pureinfo.PureInfoFragment;
import com.smart.system.pureinfo.PureInfoManager;

public class PureInfoActivity extends BaseActivity {
    private ActivityPureInfoBinding binding;
    /**
     * Defaults to true, and onCreate also falls back to true when the extra is absent, so only an
     * explicit false passed to start suppresses the prompt.
     */
    private boolean showDialogWhenCreate = true;

    private void initPureInfo() {
        PureInfoManager pureInfoManager = PureInfoManager.getInstance();
        MyApplication app = MyApplication.getInstance();
        PureInfoConfig config = PureInfoConfig.create();
        config.setChannel(MyApplication.getChannel());
        config.setVersion("1.0.0.d");
        config.setPackageName("com.smart.app.jijia.xin.todayBigLook");
        pureInfoManager.init(app, config);
    }

    private void showAuthDialog() {
        // Only onConfirm is overridden here, so nothing in this class reacts to cancelling the
        // prompt.
        PrivacyDialog.show(getActivity(), "同意，立即关闭", "取消", PrivacyDialog.getContent(getActivity()), false, new PrivacyDialog.Callback() {

            @Override
            public void onConfirm() {
                finish();

                // These writes still run after finish(), because finish only schedules teardown
                // and does not leave the method.
                PrefsStore.putBoolean("user_auth", true);
                PrefsStore.putLong("new_user_version_code", 10000004L);
                CommonUtils.restartApp(getActivity());
            }
        });
    }

    public static void start(Activity activity, boolean showDialogWhenCreate) {
        Intent intent = new Intent(activity, PureInfoActivity.class);
        intent.putExtra("showDialogWhenCreate", showDialogWhenCreate);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.h0(this)
                .a0(0xFFEF3737)
                .b0(false)
                .K(0xFFFFFFFF)
                .A();

        showDialogWhenCreate = getIntent().getBooleanExtra("showDialogWhenCreate", true);

        // Runs before the fragment transaction below, so PureInfoManager is already configured
        // when PureInfoFragment is added.
        initPureInfo();

        binding = ActivityPureInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getSupportFragmentManager().beginTransaction()
                .replace(binding.fragmentContainer.getId(), PureInfoFragment.newInstance())
                .commitAllowingStateLoss();

        binding.authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAuthDialog();
            }
        });

        if(showDialogWhenCreate) {
            showAuthDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drops the fragment state saved under these keys, so a recreated screen has no old
        // fragment to restore and onCreate adds a fresh PureInfoFragment instead.
        outState.putParcelable("android:support:fragments", null);
        outState.putParcelable("android:fragments", null);
    }
}
