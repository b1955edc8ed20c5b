/*
 * Holds the footer row of the video card list and lets the list owner switch its loading state:
 * updateUi shows or hides the indicator and the content block and sets the message, and
 * setIndicatorProgress moves the indicator.
 */
package com.smart.system.infostream.ui.newscard.videocard;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.widget.ItemViewHolder;
import com.smart.system.infostream.databinding.SmartInfoVideoCardItemFooterBinding;

public class FooterViewHolder extends ItemViewHolder<Object> {

    private SmartInfoVideoCardItemFooterBinding mBinding;

    public FooterViewHolder(Context context, @NonNull SmartInfoVideoCardItemFooterBinding binding) {
        super(context, binding.getRoot());
        mBinding = binding;
    }

    /**
     * Both flags act independently, so the indicator can stay hidden while the content block
     * shows, or the reverse.
     */
    public void updateUi(boolean isLoading, boolean showIndicator, String message) {
        mBinding.indicator.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
        mBinding.content.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mBinding.tvMessage.setText(message);
    }

    public void setIndicatorProgress(float progress) {
        mBinding.indicator.setProgress(progress);
    }

}
