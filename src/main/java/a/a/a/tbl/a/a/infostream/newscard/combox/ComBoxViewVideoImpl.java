/*
 * Video bottom bar whose second text line shows, in priority order, an ad marker, the author text,
 * or a formatted play count with an icon. The play-count color is cached in mCurPlayCountColor so
 * the text color and icon tint are rewritten only when the color changes. Branches that repaint
 * the text in the default color reset the cache to 0, so the next play-count display reapplies its
 * color.
 */
package a.a.a.tbl.a.a.infostream.newscard.combox;

import shaded.vendor.sdk.tbl.module.core.infostream.baiducpu.FeedParseHelper;
import shaded.vendor.sdk.tbl.module.infostream.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.ScreenUtils;

/**
 * 短视频底部样式
 */
public class ComBoxViewVideoImpl extends ComBoxViewImpl {
    protected int mDefTextColor;
    protected int mCurPlayCountColor;
    @NonNull
    private View mIvPlayCount;

    public ComBoxViewVideoImpl(Context context, ViewGroup parentView) {
        super(context, parentView);

        // Read after super returns, so it is still 0 while setupViews runs during construction.
        mDefTextColor = context.getResources().getColor(R.color.smart_info_gray);
    }

    private void setPlayCountColor(@NonNull TextView tvPlayCount, @NonNull View ivPlayCount, int textColor) {
        if (mCurPlayCountColor != textColor) {
            mCurPlayCountColor = textColor;

            ScreenUtils.setTextColor(tvPlayCount, textColor);
            ivPlayCount.setBackgroundTintList(ColorStateList.valueOf(textColor));
        }
    }

    @Override
    public void setTextParams(String authorStr, boolean isAd, int playCount) {
        if (isAd) {
            ScreenUtils.setText(mTvSecond, "广告");
            ScreenUtils.setTextColor(mTvSecond, mDefTextColor);
            // Resetting to 0 drops the cache because the text was just recolored directly; without
            // it a later play count in the previously cached color would skip the recolor and keep
            // mDefTextColor.
            mCurPlayCountColor = 0;
            ScreenUtils.setVisibility(mIvPlayCount, View.GONE);
        } else {
            if (!TextUtils.isEmpty(authorStr)) {
                ScreenUtils.setText(mTvSecond, authorStr);
                ScreenUtils.setTextColor(mTvSecond, mDefTextColor);
                mCurPlayCountColor = 0;
                ScreenUtils.setVisibility(mIvPlayCount, View.GONE);
            } else {
                if (playCount <= 0) {
                    ScreenUtils.setText(mTvSecond, null);
                    ScreenUtils.setVisibility(mIvPlayCount, View.GONE);
                } else {
                    String desc = FeedParseHelper.getFormatPlayCounts(playCount);
                    ScreenUtils.setText(mTvSecond, desc);
                    ScreenUtils.setVisibility(mIvPlayCount, View.VISIBLE);
                    // Counts above 100000 use the fixed highlight color 0xFFEF3737: 150000 is
                    // highlighted, while exactly 100000 or 5000 stays mDefTextColor.
                    int color = playCount > 100000 ? 0xFFEF3737 : mDefTextColor;
                    setPlayCountColor(mTvSecond, mIvPlayCount, color);
                }
            }
        }

        ScreenUtils.setVisibility(mIvAdLogo, isAd ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_for_video;
    }

    @Override
    protected void setupViews(Context context, ViewGroup parentView) {
        super.setupViews(context, parentView);

        mIvPlayCount = parentView.findViewById(R.id.iv_play_count);
    }
}
