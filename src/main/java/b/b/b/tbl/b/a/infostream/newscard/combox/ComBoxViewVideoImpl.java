/*
 * Video bottom bar from smart_info_combox_for_video that can show a formatted play count with an
 * icon in place of the source. setTextParams chooses the ad label, then the source, then the play
 * count, then empty text, and colors the count by its size. The default gray is read in the
 * constructor after super() returns, so it is not ready while setupViews runs.
 */
package b.b.b.tbl.b.a.infostream.newscard.combox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import sdk.news.core.tbl.module.impl.infostream.baiducpu.FeedParseHelper;
import sdk.news.core.tbl.module.infostream.R;

import com.smart.system.commonlib.ScreenUtils;

public class ComBoxViewVideoImpl extends ComBoxViewImpl {

    /**
     * Assigned in setupViews during base construction.
     */
    @NonNull
    private View mIvPlayCount;
    /**
     * The last color passed to the play-count text and icon; it starts at 0, so the first call
     * always applies a color.
     */
    protected int mCurPlayCountColor;
    protected int mDefTextColor;

    public ComBoxViewVideoImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
        mDefTextColor = context.getResources().getColor(R.color.smart_info_gray);
    }

    @Override
    public void setTextParams(String source, boolean isAd, int playCount) {
        if (isAd) {
            ScreenUtils.setText(mTvSecond, "广告");
            ScreenUtils.setTextColor(mTvSecond, mDefTextColor);
            ScreenUtils.setVisibility(mIvPlayCount, View.GONE);
        } else if (!TextUtils.isEmpty(source)) {
            ScreenUtils.setText(mTvSecond, source);
            ScreenUtils.setTextColor(mTvSecond, mDefTextColor);
            ScreenUtils.setVisibility(mIvPlayCount, View.GONE);
        } else if (playCount > 0) {
            ScreenUtils.setText(mTvSecond, FeedParseHelper.getFormatPlayCounts(playCount));
            ScreenUtils.setVisibility(mIvPlayCount, View.VISIBLE);
            final int color = playCount > 100000 ? 0xffef3737 : mDefTextColor;
            setPlayCountColor(mTvSecond, mIvPlayCount, color);
        } else {
            ScreenUtils.setText(mTvSecond, null);
            ScreenUtils.setVisibility(mIvPlayCount, View.GONE);
        }
        ScreenUtils.setVisibility(mIvAdLogo, isAd ? View.VISIBLE : View.GONE);
    }

    private void setPlayCountColor(@NonNull TextView textView, @NonNull View viewCount, int color) {
        // Also compares the text view's current color, because the ad and source branches reset
        // the text to gray without updating mCurPlayCountColor; with only the cache, a count after
        // such a reset could keep the gray text.
        if (mCurPlayCountColor != color || textView.getCurrentTextColor() != color) {
            mCurPlayCountColor = color;
            ScreenUtils.setTextColor(textView, color);
            // Tints the play-count icon background to match the text color.
            viewCount.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    @Override
    protected void setupViews(Context context, ViewGroup parentView) {
        super.setupViews(context, parentView);
        // Runs after the base has inflated smart_info_combox_for_video, so the play-count icon
        // exists.
        mIvPlayCount = parentView.findViewById(R.id.iv_play_count);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_for_video;
    }
}
