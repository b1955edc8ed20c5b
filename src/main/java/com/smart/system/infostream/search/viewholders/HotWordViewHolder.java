/*
 * Shows one hot-search entry as a numbered row and highlights the first three positions. The
 * constructor attaches a ThrottledClickListener, built from this holder, to the row's root view.
 * Each bind writes a one-based rank and the entry's title, then picks the text colors by adapter
 * position.
 */
package com.smart.system.infostream.search.viewholders;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.widget.BaseViewHolder;
import com.smart.system.infostream.databinding.SmartInfoSearchHotItemBinding;
import com.smart.system.infostream.search.data.HotInfo;
import app.channel.ThrottledClickListener;

public class HotWordViewHolder extends BaseViewHolder<HotInfo> {
    private SmartInfoSearchHotItemBinding mBinding;
    /**
     * Colors for positions 0, 1 and 2 in that order; the bind code indexes this array directly, so
     * it must keep at least three entries.
     */
    private static final int[] mRankColor = {0xffff0000, 0xffff7700, 0xffffbb00};

    public HotWordViewHolder(Context context, @NonNull SmartInfoSearchHotItemBinding binding) {
        super(context, binding.getRoot());
        mBinding = binding;
        mBinding.getRoot().setOnClickListener(new ThrottledClickListener(this));
    }

    @Override
    public void onBindViewHolder(HotInfo item, int position) {
        super.onBindViewHolder(item, position);
        // The position is zero-based, so position 0 shows rank "1" and position 9 shows "10".
        mBinding.tvRank.setText(String.valueOf(position + 1));
        mBinding.tvTitle.setText(item.getTitle());

        if (position == 0) {
            mBinding.tvRank.setTextColor(mRankColor[0]);
            mBinding.tvTitle.setTextColor(mRankColor[0]);
        } else if (position == 1) {
            mBinding.tvRank.setTextColor(mRankColor[1]);
            mBinding.tvTitle.setTextColor(mRankColor[1]);
        } else if (position == 2) {
            mBinding.tvRank.setTextColor(mRankColor[2]);
            mBinding.tvTitle.setTextColor(mRankColor[2]);
        } else {
            // Both colors are set again for every other position, so a recycled row that once
            // showed a top-three entry does not keep its highlight.
            mBinding.tvRank.setTextColor(0xff656565);
            mBinding.tvTitle.setTextColor(0xff000000);
        }

    }
}
