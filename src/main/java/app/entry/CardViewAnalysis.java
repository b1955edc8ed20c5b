/*
 * Inspects a card view tree once, during construction, and records what later layout code needs:
 * the title and label TextViews, and whether an error message is showing. Work happens only when
 * the root is a ViewGroup whose runtime class name matches the one expected for the card code.
 * Otherwise both lists stay null and the error flag stays false. The two recursive collectors walk
 * every descendant, test each TextView's text against the failure messages, and sort it by the
 * resource entry name that getResourceName returns. The constructor also rewrites the padding of
 * the root or of its first child, so building an instance changes the view.
 */
package app.entry;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.system.infostream.R;

import app.log.Logger;
import util.ViewIdGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析卡片View
 */
public class CardViewAnalysis {
    /**
     * Prefix for log output, supplied by the owning widget.
     */
    final String tag;
    private View view;
    /**
     * Null until analyze matches a known card class; for code 1 the list stays empty because the
     * horizontal collector only fills labels.
     */
    private List<TextView> titleViews;
    private List<TextView> labelViews;
    /**
     * Set when any TextView shows one of the two failure messages; the owning widget then refuses
     * to use the view.
     */
    private boolean loadError = false;

    /**
     * A null view skips analysis, leaving both lists null and getTitleViews and getLabelViews
     * returning null.
     */
    public CardViewAnalysis(String tag, View view, long cardCode) {
        this.view = view;
        this.tag = tag;
        if (view != null) {
            analyze(view, cardCode);
        }
    }

    private void analyze(View view, long cardCode) {
        Resources resources = view.getResources();
        Logger.debugFormat(tag, "analysis %s, code:%d", view, cardCode);
        if (1L == cardCode) {
            // 1、横滑卡片
            String viewClassName = view.getClass().getName();
            // Matching is by exact class name, so a subclass or a different card view is left
            // untouched.
            if (view instanceof ViewGroup && "com.bytedance.awemeopen.apps.framework.card.view.AosHorScrollVideoCardView".equals(viewClassName)) {
                Logger.debug(tag, "analysisHorizontal_scroll_video_card");
                this.titleViews = new ArrayList<>();
                this.labelViews = new ArrayList<>();
                collectHorizontalViews(resources, view, this);
                // getChildAt(0) is null for an empty group, and the instanceof test below then
                // fails, so no padding is changed.
                View firstView = ((ViewGroup) view).getChildAt(0);
                // 首个子布局左边距为16dp时替换为卡片统一边距
                if (firstView instanceof LinearLayout && firstView.getPaddingLeft() == ViewIdGenerator.dip2px(view.getContext(), 16.0F)) {
                    firstView.setPadding(resources.getDimensionPixelSize(R.dimen.smart_info_card_item_paddingStartOrEnd), firstView.getPaddingTop(), firstView.getPaddingRight(), firstView.getPaddingBottom());
                }
            }
        } else if (2L == cardCode || 3L == cardCode) {
            // 2、横屏卡片
            // 3、竖屏卡片
            String viewClassName = view.getClass().getName();
            if (view instanceof ViewGroup && "com.bytedance.awemeopen.apps.framework.card.view.AosMiddleVideoCardView".equals(viewClassName)) {
                Logger.debug(tag, "analysisMiddle_horizontal_video_card");
                this.titleViews = new ArrayList<>();
                this.labelViews = new ArrayList<>();
                collectMiddleViews(resources, view, this);
                int horizontalPadding = ViewIdGenerator.dip2px(view.getContext(), 16.0F);
                // Both sides must equal 16 dp in pixels; if only one side does, the padding stays
                // as it is.
                if (view.getPaddingLeft() == horizontalPadding && view.getPaddingRight() == horizontalPadding) {
                    int newPadding = resources.getDimensionPixelSize(R.dimen.smart_info_card_item_paddingStartOrEnd);
                    // 左右边距均为16dp时替换为卡片统一边距
                    view.setPadding(newPadding, view.getPaddingTop(), newPadding, view.getPaddingBottom());
                }
            }
        }
    }

    /**
     * Depth-first walk: ViewGroups are only descended, and the error text and resource-name checks
     * run on TextView leaves only.
     */
    private void collectHorizontalViews(Resources resources, View view, CardViewAnalysis analysis) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                collectHorizontalViews(resources, child, analysis);
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence textChars = textView.getText();
            String text = textChars != null ? textChars.toString() : null;
            if (text != null) {
                // Exact string match, so a message that differs in spacing or wording does not set
                // the flag.
                if ("加载失败".equals(text) || "内容加载失败，请稍后重试".equals(text)) {
                    analysis.loadError = true;
                }
            }
            // Views with no id, or with an id these resources cannot name, get a null name and are
            // not collected.
            String resourceName = getResourceName(resources, textView.getId());
            if ("aos_card_hor_scroll_video_tag".equals(resourceName)) {
                if (analysis.labelViews != null) {
                    analysis.labelViews.add(textView);
                }
            }
        }
    }

    /**
     * Same walk as the horizontal one, but here the title id goes to the title list, and both the
     * author name and the comment/praise count go to the label list.
     */
    private void collectMiddleViews(Resources resources, View view, CardViewAnalysis analysis) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                collectMiddleViews(resources, child, analysis);
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence textChars = textView.getText();
            String text = textChars != null ? textChars.toString() : null;
            if (text != null) {
                if ("加载失败".equals(text) || "内容加载失败，请稍后重试".equals(text)) {
                    analysis.loadError = true;
                }
            }
            String resourceName = getResourceName(resources, textView.getId());
            if ("aos_card_middle_video_title".equals(resourceName)) {
                if (analysis.titleViews != null) {
                    analysis.titleViews.add(textView);
                }
            } else if ("aos_card_middle_video_author_name".equals(resourceName)) {
                if (analysis.labelViews != null) {
                    analysis.labelViews.add(textView);
                }
            } else if ("aos_card_middle_video_comment_or_praise_count".equals(resourceName)) {
                if (analysis.labelViews != null) {
                    analysis.labelViews.add(textView);
                }
            }
        }
    }

    /**
     * Returns the entry name of a resource id, or null for View.NO_ID, for non-positive ids, or
     * when the lookup throws, for example for an id unknown to these resources.
     */
    public static String getResourceName(Resources resources, int resId) {
        String result;
        if (resId == View.NO_ID || resId <= 0) {
            return null;
        }
        try {
            result = resources.getResourceEntryName(resId);
        } catch (Exception ex) {
            result = null;
        }
        return result;
    }

    /**
     * Null when analyze did not match a known card view, so callers must check it before
     * iterating.
     */
    public List<TextView> getLabelViews() {
        return labelViews;
    }

    public List<TextView> getTitleViews() {
        return titleViews;
    }

    public boolean hasLoadError() {
        return loadError;
    }

    @Override
    public String toString() {
        return "DouYinEntryViewAnalysis{" +
                "mTitleViews=" + titleViews +
                ", mLabelViews=" + labelViews +
                ", view=" + view +
                ", mIsLoadDataError=" + loadError +
                '}';
    }
}
