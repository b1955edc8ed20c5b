/*
 * Shows a confirmation dialog that previews a widget and asks whether to add it. It styles the
 * buttons and panel, sizes the preview image, builds and shows the dialog, and logs an exposure
 * event. Each button then dismisses the dialog, logs a click event naming its action, and reports
 * the choice to the optional listener.
 */
package com.smart.system.infostream.ui.launchWidget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;

import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.commonlib.DensityUtils;
import com.smart.system.infostream.databinding.SmartInfoWidgetNewsDialogBinding;
import com.smart.system.uikit.dialog.CustomViewDialog;
import com.smart.system.commonlib.analysis.DataMap;

import dialog.DialogClickListener;

import analytics.Analytics;

public class NewsWidgetDialog {
    public static void show(final Activity activity,
                            final String from,
                            final String widgetShortName,
                            @DrawableRes int previewResId,
                            Size size,
                            final DialogClickListener listener) {
        final SmartInfoWidgetNewsDialogBinding binding = SmartInfoWidgetNewsDialogBinding.inflate(LayoutInflater.from(activity));
        // Integer.MAX_VALUE is passed as the corner radius to request the largest rounding for the
        // confirm button.
        DrawableCreater.create(activity).cornerRadius(Integer.MAX_VALUE).solidColor(0xffea3636).into(binding.btnOk);
        // The 1dp stroke is converted to pixels so the cancel button's border keeps the same
        // visual width across screen densities.
        DrawableCreater.create(activity).cornerRadius(Integer.MAX_VALUE).solidColor(Color.WHITE).strokeColor(0xff707070).strokeWidth(DensityUtils.dp2px(activity, 1)).into(binding.btnCancel);
        DrawableCreater.create(activity).radius(16).solidColor(Color.WHITE).into(binding.panel);

        // The preview takes the caller's Size in pixels before the image is set, so size must not
        // be null.
        ViewGroup.LayoutParams layoutParams = binding.preview.getLayoutParams();
        layoutParams.height = size.getHeight();
        layoutParams.width = size.getWidth();
        binding.preview.setLayoutParams(layoutParams);
        binding.preview.setImageResource(previewResId);

        // Touching outside does not close the dialog, but the back key can, and that path logs no
        // click and calls neither listener method; the dismiss listener does nothing.
        final CustomViewDialog dialog = new CustomViewDialog.Builder(activity)
                .setContentView(binding.getRoot())
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                })
                .build();
        dialog.show();
        Analytics.onEvent(activity, "info_set_widget_exp", DataMap.create().put("from", from).put("widgetName", widgetShortName));
        // Both buttons dismiss first, then log, then notify; a null listener is allowed and only
        // skips the notification.
        binding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Analytics.onEvent(activity, "info_set_widget_click", DataMap.create().put("from", from).put("action", "addWidget").put("widgetName", widgetShortName));
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Analytics.onEvent(activity, "info_set_widget_click", DataMap.create().put("from", from).put("action", "cancel").put("widgetName", widgetShortName));
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
    }
}
