package dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.app.jijia.xin.todayBigLook.databinding.TblDialogAuth2Binding;

/**
 * A confirm dialog drawn inside the activity's own layout (a layer over the content), as the basic-mode
 * screen asks for consent.
 */
public class DialogUtils {
    private DialogUtils() {
    }

    public static ViewGroup getDialogContainer(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Shows the consent text with confirmText and cancelText buttons over container; cancelable lets a
     * tap outside the panel close it. Only confirm reaches the callback.
     */
    public static void showConfirmDialog(Activity activity, String confirmText, String cancelText,
                                         ViewGroup container, boolean cancelable, DialogCallback callback) {
        TblDialogAuth2Binding binding = TblDialogAuth2Binding.inflate(LayoutInflater.from(activity), container, false);
        binding.title.setText("用户协议与隐私政策");
        binding.message.setText(R.string.tbl_privacy_agreement);
        binding.btnPositive.setText(confirmText);
        binding.btnNegative.setText(cancelText);
        View root = binding.getRoot();
        binding.btnPositive.setOnClickListener(v -> {
            container.removeView(root);
            callback.onConfirm();
        });
        binding.btnNegative.setOnClickListener(v -> container.removeView(root));
        root.setOnClickListener(v -> {
            if (cancelable) {
                container.removeView(root);
            }
        });
        container.addView(root);
    }

    public interface DialogCallback {
        void onConfirm();
    }
}
