/*
 * Card view for one widget preview. It inflates its layout into itself, shows a title and a
 * drawable chosen by name from a WidgetPreviewBean, and forwards taps on the apply button to a
 * ClickCallback.
 */
package com.smart.system.infostream.ui.launchWidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.infostream.databinding.SmartInfoWidgetPreviewItemBinding;

import app.log.Logger;

public class WidgetPreviewItemView extends FrameLayout implements View.OnClickListener {

    public interface ClickCallback{
        void onClick();
    }

    private SmartInfoWidgetPreviewItemBinding binding;

    private WidgetPreviewBean widgetPreviewBean;

    private ClickCallback callback;

    public WidgetPreviewItemView(Context context) {
        super(context);
        // Passing this as the parent attaches the inflated layout directly into the FrameLayout.
        binding = SmartInfoWidgetPreviewItemBinding.inflate(LayoutInflater.from(context), this);
        binding.btnApply.setOnClickListener(this);
        DrawableCreater.create(context).setSolidColor(0xffef3737)
                .setCornerRadius(Integer.MAX_VALUE).applyTo(binding.btnApply);
    }

    @Override
    public void onClick(View v) {
        // Only the apply button is registered with this listener, so no other view reaches here.
        if(v == binding.btnApply){
            if(callback != null){
                callback.onClick();
            }
        }
    }

    public void setWidgetPreviewBean(WidgetPreviewBean widgetPreviewBean) {
        this.widgetPreviewBean = widgetPreviewBean;
        binding.label.setText(widgetPreviewBean.title);

        // Looks up a drawable by name in this app's package. getIdentifier returns 0 when nothing
        // matches, and then the previous image stays in place.
        int resourceId = getResources().getIdentifier(widgetPreviewBean.drawableName,"drawable", getContext().getPackageName());
        Logger.debugFormat("WidgetPreviewItemView", "setWidgetPreviewBean resourceId: %d", resourceId);
        if(resourceId != 0){
            binding.preview.setImageResource(resourceId);
        }
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }
}
