/*
 * Shows an about screen whose buttons either close the page or open policy documents in the in-app
 * browser. onCreate sets white status and navigation bars with dark status icons, inflates the
 * view binding and registers the activity as the binding's click listener. onClick matches the
 * clicked view against the binding's buttons by reference.
 */
package com.smart.app.jijia.xin.todayBigLook.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.app.jijia.xin.todayBigLook.databinding.TblActivityAbloutBinding;
import com.smart.system.commonlib.browser.BrowserActivity;
import com.smart.system.commonlib.browser.BrowserActivityParams;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TblActivityAbloutBinding binding;

    @Override
    public void onClick(View v) {
        // Views are compared by identity, and a view that matches no branch does nothing.
        if (v == binding.btnBack) {
            finish();
        } else if (v == binding.btnPrivacyPolicy) {
            // Title means "privacy policy"; the following branches open the user agreement, the
            // list of personal data collected and the list of data shared with third parties.
            BrowserActivity.start(this, BrowserActivityParams.newInstance()
                    .setUrl("https://docs.example/static/privacy/privacy.html?pkg=com.smart.app.jijia.xin.todayBigLook")
                    .setTitle("隐私政策"));
        } else if (v == binding.btnUserAgreement) {
            BrowserActivity.start(this, BrowserActivityParams.newInstance()
                    .setUrl("http://docs.example/static/privacy/videoprotocol.html")
                    .setTitle("用户协议"));
        } else if (v == binding.btnPersonalInfoList) {
            BrowserActivity.start(this, BrowserActivityParams.newInstance()
                    .setUrl("https://docs.example/static/privacy/collection.html?pkg=com.smart.app.jijia.xin.todayBigLook")
                    .setTitle("收集个人信息明示清单"));
        } else if (v == binding.btnPersonalInfoSharedList) {
            BrowserActivity.start(this, BrowserActivityParams.newInstance()
                    .setUrl("https://docs.example/static/privacy/infoshare.html?pkg=com.smart.app.jijia.xin.todayBigLook")
                    .setTitle("个人信息第三方共享清单"));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bar styling runs before setContentView, so it is in place when the layout first
        // appears.
        ImmersionBar.with(getActivity())
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true)
                .navigationBarColorInt(Color.WHITE)
                .init();

        binding = TblActivityAbloutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // onClick reads binding, so the listener is attached only after binding is assigned.
        binding.setClickListener(this);
    }
}
