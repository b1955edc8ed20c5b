/*
 * Video bottom bar whose secondary text shows 广告 for ads, then the supplied text, then a formatted
 * play count with a play icon. mCurPlayCountColor caches the last play-count color, so the text
 * color and icon tint are reapplied only when that color changes.
 */
package c.c.c.tbl.c.a.infostream.newscard.combox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.sdk.tbl.feed.impl.infostream.baiducpu.FeedParseHelper;
import com.app.sdk.tbl.feed.infostream.R;

import com.smart.system.commonlib.ScreenUtils;

/**
 * 视频样式
 * 没有广告和补充说明时显示播放次数
 */
public class ComBoxViewVideoImpl extends ComBoxViewImpl {

    @NonNull
    private View mIvPlayCount;
    protected int mCurPlayCountColor;   // 当前显示颜色
    protected int mDefTextColor;    // 默认颜色 灰色

    public ComBoxViewVideoImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
        // Read after super returns, so setupViews cannot rely on it; setTextParams is where it is
        // used.
        mDefTextColor = context.getResources().getColor(R.color.smart_info_gray);
    }

    /**
     * 播放次数颜色
     */
    private void setPlayCountColor(@NonNull TextView tvPlayCount, @NonNull View ivPlayCount, int color) {
        // Skips repeated work. For example, calls with 150000 and then 200000 both pick red, so
        // the second call leaves the colors as they are.
        if (mCurPlayCountColor != color) {
            mCurPlayCountColor = color;
            ScreenUtils.setTextColor(tvPlayCount, color);
            ivPlayCount.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    @Override
    public void setTextParams(String str, boolean isAd, int playCount) {
        if (isAd) {
            ScreenUtils.setText(mTvSecond, "广告");
            ScreenUtils.setTextColor(mTvSecond, mDefTextColor);
            // The text was just forced to gray, so resetting the cache to 0 makes the next
            // play-count call reapply its own color.
            mCurPlayCountColor = 0;
            ScreenUtils.setVisibility(mIvPlayCount, View.GONE);
        }
        else if (!TextUtils.isEmpty(str)){
            ScreenUtils.setText(mTvSecond, str);
            ScreenUtils.setTextColor(mTvSecond, mDefTextColor);
            mCurPlayCountColor = 0;
            ScreenUtils.setVisibility(mIvPlayCount, View.GONE);
        }
        else if (playCount > 0) {
            ScreenUtils.setText(mTvSecond, FeedParseHelper.getFormatPlayCounts(playCount));
            ScreenUtils.setVisibility(mIvPlayCount, View.VISIBLE);
            // 10万以上显示为红色
            int color = playCount > 100000 ? 0xffEF3737 : mDefTextColor;
            setPlayCountColor(mTvSecond, mIvPlayCount, color);
        }
        else {
            ScreenUtils.setText(mTvSecond, null);
            ScreenUtils.setVisibility(mIvPlayCount, View.GONE);
        }
        // As in the base class, the ad logo is shown only when isAd is true.
        ScreenUtils.setVisibility(mIvAdLogo, isAd ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setupViews(Context context, ViewGroup parentView) {
        super.setupViews(context, parentView);
        mIvPlayCount = parentView.findViewById(R.id.iv_play_count);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_for_video;
    }
}
