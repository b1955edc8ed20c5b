/*
 * Shows a news title, underlined, in a list row that collapses to zero height until it has both a
 * news item and an on flag. setBaseNews and setVisible change that shared state, and each calls
 * updateVisibility to show or hide the row. An exposure is reported when the row becomes shown
 * while the user can see it, or when the user comes to see a shown row. Clicks and exposures both
 * go to the row-event listener with a "mainTextNews" flag in their extra params.
 */
package com.smart.system.infostream.ui.webNativeDetail.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.data.EventParams;
import com.smart.system.commonlib.widget.OnRvItemEventListener;
import com.smart.system.infostream.databinding.SmartInfoNewsPureTxt2Binding;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import app.channel.CardConfigBuilder;
import app.channel.ThrottledClickListener;
import app.infostream.news.GenericNewsHolder;

public class MainTextNewsViewHolder extends GenericNewsHolder<Object> {
    private SmartInfoNewsPureTxt2Binding mBinding;
    private InfoStreamNewsBean mBaseNews;
    /**
     * On flag set through setVisible; the row is shown only while this is true and mBaseNews is
     * non-null.
     */
    private boolean mVisible = false;
    /**
     * Local copy of the listener given to setOnRvItemEventListener, read by the exposure and click
     * paths.
     */
    private OnRvItemEventListener mOnRvItemEventListener;

    public MainTextNewsViewHolder(Context context, @NonNull SmartInfoNewsPureTxt2Binding binding, MultiChannel channel, CardConfigBuilder cardParams) {
        super(context, binding.getRoot(), channel, cardParams);
        this.mBinding = binding;
        // Row clicks go through ThrottledClickListener, which is built with this holder as its
        // target, and so reach onClick below.
        itemView.setOnClickListener(new ThrottledClickListener(this));
    }

    /**
     * Needs all four conditions: news set, on flag true, user-visible per the base class, and a
     * listener. The custom "exposure" event is sent first, then onItemExposure, with the same
     * extra params. It is called both when the row becomes shown and when it becomes user-visible,
     * so the order of binding, toggling and scrolling does not matter.
     */
    private void notifyExposure() {
        if (this.mBaseNews != null && mVisible && isUserVisible() && this.mOnRvItemEventListener != null) {
            EventParams extraParams = new EventParams().put("mainTextNews", Boolean.TRUE);
            this.mOnRvItemEventListener.onCustomEvent("exposure", itemView, mBaseNews, position, getItemViewType(), extraParams);
            this.mOnRvItemEventListener.onItemExposure(itemView, this.mBaseNews, this.position, getItemViewType(), extraParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the row itself count, and only once news and a listener are present.
        if (v == itemView && this.mBaseNews != null && this.mOnRvItemEventListener != null) {
            this.mOnRvItemEventListener.onItemClick(itemView, this.mBaseNews, this.position, getItemViewType(), new EventParams().put("mainTextNews", Boolean.TRUE));
        }
    }

    @Override
    public void setOnRvItemEventListener(@Nullable OnRvItemEventListener listener) {
        // Super is called so the base class also keeps the listener.
        super.setOnRvItemEventListener(listener);
        mOnRvItemEventListener = listener;
    }

    //新闻卡片相对于屏幕显示区域的可见情况发生变化时回调
    @Override
    protected void onUserVisibleChanged(boolean visibleToUser) {
        super.onUserVisibleChanged(visibleToUser);
        // Only becoming visible matters; a change to hidden sends nothing.
        if (visibleToUser) {
            notifyExposure();
        }
    }

    public void setBaseNews(@Nullable InfoStreamNewsBean newsBean) {
        // A null bean or an empty title leaves tvTitle untouched.
        if (newsBean != null) {
            String title = newsBean.getTitle();
            if (!TextUtils.isEmpty(title)) {
                SpannableString content = new SpannableString(title);
                // The underline covers the whole title; a 12-character title gets a span from 0 to
                // 12.
                content.setSpan(new UnderlineSpan(), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBinding.tvTitle.setText(content);
            }
        }

        // Stored even when null, so a null bean hides the row in updateVisibility.
        mBaseNews = newsBean;
        updateVisibility();
    }

    /**
     * Acts only on a change. Any visibility other than VISIBLE counts as hidden, so an INVISIBLE
     * row is treated as not shown.
     */
    private void updateVisibility() {
        boolean preVisible = itemView.getVisibility() == View.VISIBLE;
        boolean newVisible = false;

        if (mBaseNews != null && mVisible) {
            newVisible = true;
        }
        if (preVisible != newVisible) {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (newVisible) {
                // WRAP_CONTENT restores the height that the hidden state set to 0.
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
                // Becoming shown is one of the two points where an exposure can fire.
                notifyExposure();
            } else {
                // Zero height together with GONE makes the row take no space in its parent.
                lp.height = 0;
                itemView.setVisibility(View.GONE);
            }
            // Applying the params again makes the height change take effect.
            itemView.setLayoutParams(lp);
        }
    }

    public void setVisible(boolean visible) {
        // Setting the same value again is ignored, which avoids a needless layout pass.
        if (visible != mVisible) {
            mVisible = visible;
            updateVisibility();
        }
    }

    @Override
    public void onBindViewHolder(Object itemData, int position) {
        super.onBindViewHolder(itemData, position);
    }
}
