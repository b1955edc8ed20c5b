/*
 * A video footer whose secondary text shows, in priority order, the ad label, the supplied params,
 * or a formatted play count next to a play icon. The play count turns red above 100000. The last
 * color applied to the play count is cached so repeated calls skip redundant text-color and tint
 * updates. Branches that set the default color directly reset that cache to 0, so the next
 * play-count call applies its color again.
 */
package b.b.b.tbl.b.infostream.newscard.combox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.module.sdk.tbl.feed.infostream.R;
import app.module.sdk.tbl.feed.infostream.baiducpu.FeedParseHelper;

import com.smart.system.commonlib.ScreenUtils;

/**
 * description : 资讯流信息流卡片底部静态布局
 */
public class ComBoxViewVideoImpl extends ComBoxViewImpl {

    /**
     * A value of 0 means no play-count color is currently known. Both colors in use are nonzero,
     * so the next setPlayCountColor call will always apply one.
     */
    protected int mCurPlayCountColor;
    protected int mDefTextColor;
    @NonNull
    private View mIvPlayCount;

    public ComBoxViewVideoImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
        // Assigned after super() returns, so the value is not available while setupViews runs.
        mDefTextColor = context.getResources().getColor(R.color.smart_info_gray);
    }

    private void setPlayCountColor(@NonNull TextView textView, @NonNull View playCountView, int color) {
        // Trace: a first call with red while the cache is 0 applies the color and tint. A second
        // call with red is skipped. This relies on every other color write resetting the cache.
        if (mCurPlayCountColor != color) {
            mCurPlayCountColor = color;
            ScreenUtils.setTextColor(textView,color);
            playCountView.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    @Override
    public void setTextParams(String params, boolean isAd, int playCount) {
        if(isAd){
            ScreenUtils.setText(mTvSecond, "广告");
            ScreenUtils.setTextColor(mTvSecond,mDefTextColor);
            // text color was changed directly, so the cached play count color is stale
            mCurPlayCountColor = 0;
            ScreenUtils.setVisibility(mIvPlayCount,View.GONE);
        }
        else {
            if (!TextUtils.isEmpty(params)) {
                ScreenUtils.setText(mTvSecond, params);
                ScreenUtils.setTextColor(mTvSecond,mDefTextColor);
                // The color was just set to the default without going through the cache, so the
                // cache is cleared.
                mCurPlayCountColor = 0;
                ScreenUtils.setVisibility(mIvPlayCount,View.GONE);
            } else if (playCount > 0) {
                ScreenUtils.setText(mTvSecond, FeedParseHelper.getFormatPlayCounts(playCount));
                ScreenUtils.setVisibility(mIvPlayCount,View.VISIBLE);
                // For example, 100000 keeps the default gray, because the test is strictly greater
                // than. 100001 turns the text and icon tint 0xFFEF3737.
                setPlayCountColor(mTvSecond, mIvPlayCount,playCount > 100000 ? 0xFFEF3737 : mDefTextColor);
            } else {
                ScreenUtils.setText(mTvSecond, null);
                ScreenUtils.setVisibility(mIvPlayCount,View.GONE);
            }
        }
        ScreenUtils.setVisibility(mIvAdLogo,isAd ? View.VISIBLE : View.GONE);
    }

    // region Override 初始化View

    @Override
    protected void setupViews(Context context, ViewGroup parentView) {
        super.setupViews(context, parentView);
        mIvPlayCount = parentView.findViewById(R.id.iv_play_count);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_for_video;
    }

    // endregion
}
