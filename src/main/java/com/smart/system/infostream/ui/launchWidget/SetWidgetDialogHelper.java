/*
 * Builds and shows the confirm dialog for adding a widget: it inflates the layout, styles the
 * buttons and panel, sizes a preview image, shows the dialog, and then logs an exposure event.
 * Each button dismisses the dialog, logs a click event with its action, and only then calls the
 * matching DialogCallback method.
 */
package com.smart.system.infostream.ui.launchWidget;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.infostream.databinding.SmartInfoWidgetNewsDialogBinding;
import com.smart.system.uikit.dialog.CustomViewDialog;
import com.smart.system.commonlib.analysis.DataMap;
import analytics.Analytics;
import dialogs.DialogCallback;

public class SetWidgetDialogHelper {

    public static void show(Activity activity, String from, String widgetName, int imageRes,
                            Size size,
                            DialogCallback callback) {
        SmartInfoWidgetNewsDialogBinding binding = SmartInfoWidgetNewsDialogBinding
                .inflate(LayoutInflater.from(activity));

        // A corner radius of Integer.MAX_VALUE gives fully rounded pill ends whatever the button
        // height.
        DrawableCreater.create(activity)
                .setCornerRadius(Integer.MAX_VALUE)
                .setSolidColor(0xffea3636)
                .applyTo(binding.btnOk);

        DrawableCreater.create(activity)
                .setCornerRadius(Integer.MAX_VALUE)
                .setSolidColor(0xffffffff)
                .setStrokeColor(0xff707070).setStrokeWidth(ScreenUtils.dp2px(activity, 1))
                .applyTo(binding.btnCancel);

        DrawableCreater.create(activity)
                .setCornerRadiusDp(16)
                .setSolidColor(0xffffffff)
                .applyTo(binding.panel);

        // The preview takes the given Size as pixel layout params, overriding the size set in the
        // layout.
        ViewGroup.LayoutParams params = binding.preview.getLayoutParams();
        params.height = size.getHeight();
        params.width = size.getWidth();
        binding.preview.setLayoutParams(params);
        binding.preview.setImageResource(imageRes);


        // Outside touches don't close the dialog but back does. The dismiss listener is empty, so
        // a back press calls neither onConfirm nor onCancel and logs no click.
        CustomViewDialog dialog = new CustomViewDialog.Builder(activity).setContentView(binding.getRoot())
                .setCanceledOnTouchOutside(false).setCancelable(true).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                }).build();
        dialog .show();

        // Logged after show, so each shown dialog yields one exposure event with from and
        // widgetName.
        Analytics.onEvent(activity, "info_set_widget_exp", DataMap.create()
                .put("from", from)
                .put("widgetName", widgetName));

        // Listeners are attached after show. The anonymous classes can capture dialog because it
        // is effectively final.
        binding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Analytics.onEvent(activity, "info_set_widget_click", DataMap.create()
                        .put("from", from)
                        .put("action", "addWidget")
                        .put("widgetName", widgetName));
                // callback may be null, in which case the click is only logged.
                if(callback != null){
                    callback.onConfirm();
                }
            }
        });
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Analytics.onEvent(activity, "info_set_widget_click", DataMap.create()
                        .put("from", from)
                        .put("action", "cancel")
                        .put("widgetName", widgetName));
                if(callback != null){
                    callback.onCancel();
                }
            }
        });
    }
}
