/*
 * A video bottom bar. When there is no source text, the second text shows a formatted play count
 * with an icon. High counts turn the text and icon tint red. setTextParams picks one of four
 * cases: ad, source text, positive count, or nothing. setPlayCountColor keeps the text color and
 * the icon tint in step.
 */
package c.c.c.tbl.c.infostream.newscard.combox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import c.c.c.tbl.c.infostream.R;
import c.c.c.tbl.c.infostream.baiducpu.FeedParseHelper;

import com.smart.system.commonlib.ScreenUtils;

public class ComBoxViewVideoImpl extends ComBoxViewImpl {
    @NonNull
    private View mIvPlayCount;
    /**
     * The last color applied, cached so that redundant text-color and tint updates are skipped. It
     * starts at 0.
     */
    protected int mCurPlayCountColor;
    protected int mDefTextColor;

    public ComBoxViewVideoImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
        // This is set after the base constructor has already run setupViews. That is safe because
        // no text is set during construction.
        mDefTextColor = context.getResources().getColor(R.color.smart_info_gray);
    }

    private void setPlayCountColor(@NonNull TextView textView, @NonNull View playCountView, @ColorInt int color) {
        // With the cache at 0, the first call applies any non-zero color. A second call with the
        // same color changes nothing.
        if (mCurPlayCountColor != color) {
            mCurPlayCountColor = color;
            ScreenUtils.setTextColor(textView, color);
            playCountView.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    @Override
    public void setTextParams(String sourceText, boolean isAd, int playCount) {
        // The ad and source-text branches reset the color to the default gray. This undoes a red
        // tint left over when the view is reused for another item.
        if (isAd) {
            ScreenUtils.setText(mTvSecond, "广告");
            setPlayCountColor(mTvSecond, mIvPlayCount, mDefTextColor);
            ScreenUtils.setVisibility(mIvPlayCount, View.GONE);
        } else {
            if (!TextUtils.isEmpty(sourceText)) {
                ScreenUtils.setText(mTvSecond, sourceText);
                setPlayCountColor(mTvSecond, mIvPlayCount, mDefTextColor);
                ScreenUtils.setVisibility(mIvPlayCount, View.GONE);
            } else {
                // The count is shown only when it is positive. For example, 150000 shows the
                // formatted count and the icon, tinted red. A count of exactly 100000 uses the
                // default gray, and 0 or a negative count clears the text.
                if (playCount > 0) {
                    ScreenUtils.setText(mTvSecond, FeedParseHelper.getFormatPlayCounts(playCount));
                    ScreenUtils.setVisibility(mIvPlayCount, View.VISIBLE);
                    setPlayCountColor(mTvSecond, mIvPlayCount, playCount > 100000 ? 0xffef3737 : mDefTextColor);
                } else {
                    ScreenUtils.setText(mTvSecond, null);
                    ScreenUtils.setVisibility(mIvPlayCount, View.GONE);
                }
            }
        }

        ScreenUtils.setVisibility(mIvAdLogo, isAd ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setupViews(Context context, ViewGroup parentView) {
        // The base call inflates this class's layout before the play-count icon is looked up.
        super.setupViews(context, parentView);
        mIvPlayCount = parentView.findViewById(R.id.iv_play_count);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_for_video;
    }
}
