/*
 * A pill-shaped search box like SearchBoxView that can also rotate a page's own words in place of
 * the global hot list, and can take custom colours. setWords stores page words, which win over the
 * hot list whenever they are set. updateHintText draws a random entry from whichever list applies,
 * animates it in and reschedules itself every 10 seconds. The autoRefresh flag gates the timed
 * refresh, the word change and whether the search button searches the shown word directly.
 */
package com.smart.system.infostream.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import infostream.analytics.InfoStreamAnalytics;

import app.channel.ThrottledClickListener;

import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.infostream.databinding.SmartInfoSearchBox3Binding;
import com.smart.system.infostream.search.SearchHomeActivity;
import com.smart.system.infostream.search.data.HotInfo;
import com.smart.system.infostream.search.data.SearchSettings;

import java.util.List;

import app.log.Logger;

/**
 * 搜索框视图控件
 */
public class SearchBoxView3 extends BaseSearchBoxView implements View.OnClickListener {
    private SmartInfoSearchBox3Binding binding;
    private HotInfo hotInfo;

    private boolean hotListEnabled = false;
    /** The page's own search words (a detail page: its news' related words); they come before the hot list. */
    @Nullable
    private List<HotInfo> pageWords;

    public SearchBoxView3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // LayoutTransition animates changes to the box's children, such as views being added or
        // removed.
        setLayoutTransition(new LayoutTransition());
        int padding = ScreenUtils.dp2px(context, 5);
        // A 5dp inset on every side, converted from dp so it scales with screen density.
        setPadding(padding, padding, padding, padding);
        binding = SmartInfoSearchBox3Binding.inflate(LayoutInflater.from(context), this);

        drawBackground(0xFFFFFFFF);
        ThrottledClickListener listener = new ThrottledClickListener(this);
        this.setOnClickListener(listener);
        binding.btnSearch.setOnClickListener(listener);
    }

    /**
     * The whole background drawable is rebuilt on each call, so a colour change keeps the 1dp red
     * stroke and full rounding and swaps only the fill.
     */
    private void drawBackground(int solidColor) {
        DrawableCreater.create(getContext())
                .strokeWidth(ScreenUtils.dp2px(getContext(), 1))
                .strokeColor(0xFFFF0000)
                .solidColor(solidColor)
                .radius(Integer.MAX_VALUE)
                .into(this);
    }

    /** The hint's colour and the box's fill, e.g. grey on light grey on an article, light on a dark video page. */
    public void setColors(int hintTextColor, int backgroundColor) {
        binding.tvSearchHint.setTextColor(hintTextColor);
        drawBackground(backgroundColor);
    }

    /** Shows these words in turn as the hint (and searches the shown one); null or empty goes back to the hot list. */
    public void setWords(@Nullable List<String> words) {
        // Each word is wrapped in a HotInfo so the selection, display and search code serves both
        // lists. An empty list is stored as null because updateHintText tests pageWords against
        // null to pick its source.
        pageWords = CollectionUtils.isEmpty(words) ? null : CollectionUtils.map(words, HotInfo::ofWord);
        // The hint redraws at once without animation, which also restarts the 10 s timer when a
        // word gets shown.
        updateHintText(false);
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            // 开启SearchHomeActivity
            startSearchActivity(hotInfo, false);
            InfoStreamAnalytics.reportSearchBoxClick(getContext(), mSource, "open_search_home");
        } else if (v == binding.btnSearch) {
            // 直接开启搜索结果页面，传hotInfo
            if (hotInfo != null && autoRefresh) {
                // The button searches directly only when a word is shown and autoRefresh is on.
                // Otherwise it opens the search home without a word.
                startSearchActivity(hotInfo, true);
                InfoStreamAnalytics.reportSearchBoxClick(getContext(), mSource, "open_search_result");
            } else {
                // 开启SearchHomeActivity
                startSearchActivity(null, false);
                InfoStreamAnalytics.reportSearchBoxClick(getContext(), mSource, "open_search_home");
            }
        }
    }

    private void startSearchActivity(HotInfo hotInfo, boolean execSearch) {
        Intent intent = new Intent();
        intent.setClass(getContext(), SearchHomeActivity.class);
        if (hotInfo != null) {
            intent.putExtra("hotWord", hotInfo.getWord());
        }
        intent.putExtra("execSearch", execSearch);
        CollectionUtils.startActivity(getContext(), intent);
    }

    /**
     * search_hint的刷新策略控制
     */
    private boolean autoRefresh = true;
    /**
     * Fires 10 s after a word is shown. It animates in a new word only while autoRefresh holds;
     * otherwise the hint stays and nothing is reposted.
     */
    private Callback<String> hintRefreshCallback = new Callback<String>() {
        @Override
        public void call(@Nullable String result) {
            if (autoRefresh) {
                updateHintText(true);
            }
        }
    };

    private void updateHintText(boolean withAnim) {
        TextView textView = binding.tvSearchHint;
        // Page words alone are enough to rotate, even while the hot list is disabled.
        if (!hotListEnabled && pageWords == null) {
            hotInfo = null;
            textView.setText("搜索感兴趣的内容");
            return;
        }

        // For example, with page words set and the hot list enabled, only page words are drawn.
        // After setWords(null), getHotInfos supplies the words again.
        List<HotInfo> hotList = pageWords != null ? pageWords : SearchSettings.getInstance().getHotInfos();
        if (CollectionUtils.isEmpty(hotList)) {
            hotInfo = null;
            textView.setText("搜索感兴趣的内容");
            return;
        }
        // With autoRefresh off, the current word and hotInfo stay and nothing is rescheduled. The
        // disabled and empty cases above still reset the hint to the prompt.
        if (!autoRefresh) {
            return;
        }
        int size = hotList.size();
        // The modulo keeps the index in range whatever randomInt's upper bound is. With size 3, a
        // returned 3 wraps to 0.
        int hotInfoIndex = CollectionUtils.randomInt(0, size) % size;
        hotInfo = hotList.get(hotInfoIndex);
        Logger.debug("SearchBoxView", "updateHintText mHotInfoIndex:" + hotInfoIndex + ", withAnim:" + withAnim);
        // Each 500 ms animator moves the text by its measured height: the old text goes up and out
        // while fading, and the new one rises from below while fading in. Unmeasured, the height
        // is 0 and only the fade shows.
        if (withAnim) {
            ObjectAnimator outAnim = ObjectAnimator.ofPropertyValuesHolder(textView,
                    PropertyValuesHolder.ofFloat("translationY", 0, -textView.getMeasuredHeight()),
                    PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f)
            ).setDuration(500);
            ObjectAnimator inAnim = ObjectAnimator.ofPropertyValuesHolder(textView,
                    PropertyValuesHolder.ofFloat("translationY", textView.getMeasuredHeight(), 0),
                    PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f)
            ).setDuration(500);
            inAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // A word cleared meanwhile (setWords(null)) leaves the prompt in place.
                    if (hotInfo != null) {
                        textView.setText(hotInfo.getWord());
                    }
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(outAnim);
            animatorSet.play(inAnim).after(outAnim);
            animatorSet.start();
        } else {
            // hotInfo is non-null here because the chosen list was checked as non-empty.
            textView.setText(hotInfo.getWord());
        }

        // Any queued refresh is dropped before posting the next one, so only one stays pending.
        removeCallbacks(hintRefreshCallback);
        postDelayed(hintRefreshCallback, 10000);
    }

    /**
     * Enabling fetches the hot list and shows a word without animation once it arrives. Disabling
     * drops only the hot list; page words, if set, keep rotating.
     */
    public void setHotListEnabled(boolean hotListEnabled) {
        if (this.hotListEnabled != hotListEnabled) {
            this.hotListEnabled = hotListEnabled;
            if (hotListEnabled) {
                SearchSettings.getInstance().getHotInfosAsync(new Callback<List<HotInfo>>() {
                    @Override
                    public void call(List<HotInfo> result) {
                        updateHintText(false);
                    }
                });
            }
        }
    }
}
