/*
 * Binds one topic list row that shows a title and an optional summary line. The base holder binds
 * the shared fields, and this subclass only shows or hides the summary view for the bound item.
 */
package com.smart.system.infostream.ui.topic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoTopicItemTextBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;
import app.channel.CardConfigBuilder;
import app.infostream.news.NewsItemHolder;

public class TitleSummaryViewHolder extends NewsItemHolder {
    private SmartInfoTopicItemTextBinding mBinding;

    public TitleSummaryViewHolder(Context context, @NonNull SmartInfoTopicItemTextBinding binding, MultiChannel channelInfo, CardConfigBuilder newsCardParams) {
        super(context, binding.getRoot(), channelInfo, newsCardParams);
        mBinding = binding;

    }

    @Override
    public void onBindViewHolder(IBaseNews newsItem, int position) {
        super.onBindViewHolder(newsItem, position);

        // Empty or null summary text hides the view with GONE, so the row collapses instead of
        // leaving a blank gap. The else branch matters for recycled holders, so that an earlier
        // item's summary does not linger.
        if (!TextUtils.isEmpty(newsItem.getSummaryCharSequence())) {
            mBinding.tvSummary.setVisibility(View.VISIBLE);
            mBinding.tvSummary.setText(newsItem.getSummaryCharSequence());
        } else {
            mBinding.tvSummary.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();

    }
}
