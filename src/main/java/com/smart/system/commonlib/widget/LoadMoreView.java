/*
 * Horizontal, centred load-more row holding a progress container and a message text, and it
 * carries out the LoadMoreIndicator start and end states. loadingMoreStart shows the progress and
 * the message. loadingMoreEnd hides the progress, then either shows the message, with an optional
 * fade-out, or hides it when the message is empty.
 */
package com.smart.system.commonlib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.R;
import com.smart.system.commonlib.databinding.CommonlibLoadMoreBinding;

import util.AppLogger;

import recycler.LoadMoreIndicator;

public class LoadMoreView extends LinearLayout implements LoadMoreIndicator {

    private CommonlibLoadMoreBinding binding;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The minimum height comes from a dimension resource, so the row keeps its height even
        // when both children are hidden.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.commonlib_loadMore_height));

        // Inflates the layout with this row as its parent, so the bound views end up inside this
        // LinearLayout.
        binding = CommonlibLoadMoreBinding.inflate(LayoutInflater.from(context), this);
    }

    @Override
    public void loadingMoreEnd(String msg, boolean auto) {
        AppLogger.logFormat("LoadMoreView", "loadingMoreEnd %s, autoDismiss:%s", msg, auto);
        binding.progressBarCntr.setVisibility(GONE);
        if (!TextUtils.isEmpty(msg)) {
            binding.tvMsg.setVisibility(VISIBLE);
            // Stops a fade still running from an earlier call, so it cannot lower the new
            // message's alpha or hide it.
            binding.tvMsg.animate().cancel();
            binding.tvMsg.setAlpha(1.0f);
            binding.tvMsg.setText(msg);
            if (auto) {
                binding.tvMsg.animate().alpha(0f).setDuration(200).setStartDelay(2000L).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        binding.tvMsg.setVisibility(GONE);
                    }
                }).start();
            }
        } else {
            binding.tvMsg.setVisibility(GONE);
        }
    }

    @Override
    public void loadingMoreStart(String msg) {
        AppLogger.logFormat("LoadMoreView", "loadingMoreStart %s", msg);
        binding.progressBarCntr.setVisibility(VISIBLE);
        // The text is shown even when msg is empty, and any pending fade is stopped first so the
        // message stays at full opacity.
        binding.tvMsg.animate().cancel();
        binding.tvMsg.setVisibility(VISIBLE);
        binding.tvMsg.setText(msg);
        binding.tvMsg.setAlpha(1.0f);
    }

    @Override
    public void loadingMoreEnd(String msg) {
        loadingMoreEnd(msg, false);
    }

    public void setTextColor(int color) {
        binding.tvMsg.setTextColor(color);
    }
}
