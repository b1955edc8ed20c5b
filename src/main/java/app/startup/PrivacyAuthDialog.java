package app.startup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.app.jijia.xin.todayBigLook.databinding.TblDialogAuth2Binding;

/**
 * The first-run privacy consent (pref "user_auth"). Agreeing stores the consent and reports
 * onAuthorized(true); a later start with consent stored reports onAuthorized(false) at once. Declining
 * offers the basic mode (onPureMode(true)) or leaving the app (onError).
 */
public class PrivacyAuthDialog {
    private PrivacyAuthDialog() {
    }

    public static void requireAuth(Activity activity, PrivacyAuthCallback callback) {
        if (PrefsHelper.getBoolean("user_auth", false)) {
            callback.onAuthorized(false);
            return;
        }
        ViewGroup container = activity.findViewById(android.R.id.content);
        if (container == null) {
            callback.onError("no content view");
            return;
        }
        TblDialogAuth2Binding binding = TblDialogAuth2Binding.inflate(LayoutInflater.from(activity), container, false);
        View root = binding.getRoot();
        root.setClickable(true);
        binding.title.setText("用户协议与隐私政策");
        showAgreement(binding);
        binding.btnPositive.setOnClickListener(v -> {
            container.removeView(root);
            PrefsHelper.putBoolean("user_auth", true);
            PrefsHelper.putLong("new_user_version_code", 10508001L);
            callback.onAuthorized(true);
        });
        binding.btnNegative.setOnClickListener(v -> {
            if (binding.btnExit.getVisibility() != View.VISIBLE) {
                // first refusal: explain the basic mode, and offer it beside leaving
                binding.message.setText(R.string.tbl_privacy_declined);
                binding.btnNegative.setText("进入基本模式");
                binding.btnExit.setVisibility(View.VISIBLE);
            } else {
                container.removeView(root);
                callback.onPureMode(true);
            }
        });
        binding.btnExit.setText("退出应用");
        binding.btnExit.setOnClickListener(v -> {
            container.removeView(root);
            callback.onError("user refused the agreement");
        });
        container.addView(root);
    }

    private static void showAgreement(TblDialogAuth2Binding binding) {
        binding.message.setText(R.string.tbl_privacy_agreement);
        binding.btnPositive.setText("同意");
        binding.btnNegative.setText("不同意");
        binding.btnExit.setVisibility(View.GONE);
    }

    public interface PrivacyAuthCallback {
        /** first: the consent was given just now. */
        void onAuthorized(boolean first);

        /** isSupportPage: the user chose the basic mode from the dialog itself. */
        void onPureMode(boolean isSupportPage);

        void onError(String errMsg);
    }
}
