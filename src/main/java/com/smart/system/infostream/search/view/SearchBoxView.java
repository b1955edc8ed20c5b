/*
 * A tappable, pill-shaped search box that rotates its hint through hot search words and opens the
 * search home screen. setHotListEnabled(true) fetches the words asynchronously. updateHintText
 * then picks one at random, shows it and reposts itself every 10 seconds with a slide-and-fade
 * animation. The shown word is kept in hotInfo, which the click handler reads. Tapping the box
 * opens the search home with that word prefilled, while the search button searches it at once when
 * one is shown. Each click is reported to analytics with the box's source.
 */
package com.smart.system.infostream.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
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
import com.smart.system.infostream.databinding.SmartInfoSearchBoxBinding;
import com.smart.system.infostream.search.SearchHomeActivity;
import com.smart.system.infostream.search.data.HotInfo;
import com.smart.system.infostream.search.data.SearchSettings;

import java.util.List;

import app.log.Logger;

/**
 * 搜索框视图控件
 */
public class SearchBoxView extends BaseSearchBoxView implements View.OnClickListener {
    private SmartInfoSearchBoxBinding binding;
    /**
     * The word on display, or null while the fixed prompt shows. The click handler and the swap
     * animation both read it.
     */
    private HotInfo hotInfo;

    /**
     * Off by default, so a new box shows the fixed prompt until setHotListEnabled(true) is called.
     */
    private boolean hotListEnabled = false;

    public SearchBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        binding = SmartInfoSearchBoxBinding.inflate(LayoutInflater.from(context), this);

        // Integer.MAX_VALUE as the radius rounds the ends fully into a pill, drawn as a 1dp grey
        // stroke over a white fill.
        DrawableCreater.create(context)
                .strokeWidth(ScreenUtils.dp2px(context, 1))
                .strokeColor(0xFF666666)
                .solidColor(0xFFFFFFFF)
                .radius(Integer.MAX_VALUE)
                .into(this);
        // One ThrottledClickListener wrapping onClick serves both the box and the button. onClick
        // tells them apart by comparing the view.
        ThrottledClickListener listener = new ThrottledClickListener(this);
        this.setOnClickListener(listener);
        binding.btnSearch.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Tapping the box only prefills the shown word (execSearch false), even when a hot word is
        // displayed.
        if (v == this) {
            // 开启SearchHomeActivity
            startSearchActivity(hotInfo, false);
            InfoStreamAnalytics.reportSearchBoxClick(getContext(), mSource, "open_search_home");
        } else if (v == binding.btnSearch) {
            // 直接开启搜索结果页面，传hotInfo
            if (hotInfo != null) {
                // With a word shown, the button passes it with execSearch true so the screen
                // searches at once. With no word there is nothing to search, so it opens the home
                // screen just as the box does.
                startSearchActivity(hotInfo, true);
                InfoStreamAnalytics.reportSearchBoxClick(getContext(), mSource, "open_search_result");
            } else {
                // 开启SearchHomeActivity
                startSearchActivity(null, false);
                InfoStreamAnalytics.reportSearchBoxClick(getContext(), mSource, "open_search_home");
            }
        }
    }

    /**
     * hotWord is added only when a word exists, while execSearch is always set. The activity is
     * started from the view's context through CollectionUtils.startActivity.
     */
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
     * Runs 10 seconds after each hint update and always animates. Once the list is disabled or
     * empty, updateHintText returns before reposting, which ends the cycle.
     */
    private Callback<String> hintRefreshCallback = new Callback<String>() {
        @Override
        public void call(@Nullable String result) {
            updateHintText(true);
        }
    };

    /**
     * Picks a random word from SearchSettings' cached hot list, shows it either at once or
     * animated, then reschedules itself. With the list off or empty it clears hotInfo, shows the
     * fixed prompt and schedules nothing.
     */
    private void updateHintText(boolean withAnim) {
        TextView textView = binding.tvSearchHint;
        if (!hotListEnabled) {
            hotInfo = null;
            textView.setText("搜索感兴趣的内容");
            return;
        }

        List<HotInfo> hotList = SearchSettings.getInstance().getHotInfos();
        if (CollectionUtils.isEmpty(hotList)) {
            hotInfo = null;
            textView.setText("搜索感兴趣的内容");
            return;
        }
        int size = hotList.size();
        // The modulo keeps the index in range whatever randomInt's upper bound is. With size 3, a
        // returned 3 wraps to 0.
        int hotInfoIndex = CollectionUtils.randomInt(0, size) % size;
        hotInfo = hotList.get(hotInfoIndex);
        Logger.debug("SearchBoxView", "updateHintText mHotInfoIndex:" + hotInfoIndex + ", withAnim:" + withAnim);
        // outAnim moves the text up by its measured height while fading it out. inAnim starts one
        // height below at zero alpha and brings it back into place. Played in sequence at 500 ms
        // each, the swap takes 1 s. If the view has not been measured yet, the height is 0 and
        // only the fade shows.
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
                    // The text is swapped only when the in-animation starts, after the old text is
                    // fully hidden. A word cleared meanwhile leaves the prompt in place.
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
            // hotInfo is non-null here because the list was checked as non-empty above.
            textView.setText(hotInfo.getWord());
        }

        // Any queued refresh is dropped before posting the next one 10 s out. This keeps a single
        // pending refresh even when both setHotListEnabled and the timer call in.
        removeCallbacks(hintRefreshCallback);
        postDelayed(hintRefreshCallback, 10000);
    }

    /**
     * Only a change of state has any effect. Enabling fetches the list; the callback ignores its
     * result, rereads it through getHotInfos, shows a word without animation and so starts the
     * cycle. Disabling only flips the flag, and the next timed refresh then restores the prompt.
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
