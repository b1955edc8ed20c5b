/*
 * Video bottom bar: besides the base views it finds a play-count icon. For non-ad items without
 * text, it shows a formatted play count whose text and icon tint switch to a highlight color above
 * 100000 plays. setPlayCountColor remembers the last applied color in mCurPlayCountColor, so
 * repeated binds with the same color skip the view updates.
 */
package a.a.a.tbl.a.infostream.newscard.combox;

import sdk.shaded.lib.tbl.core.infostream.R;
import sdk.shaded.lib.tbl.core.infostream.baiducpu.FeedParseHelper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.ScreenUtils;

public class ComBoxViewVideoImpl extends ComBoxViewImpl {
    protected int mCurPlayCountColor;
    protected int mDefTextColor;
    @NonNull
    private View mIvPlayCount;

    public ComBoxViewVideoImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
        // Assigned after the base constructor has already run setupViews, so the default color is
        // not yet available there.
        mDefTextColor = context.getResources().getColor(R.color.smart_info_gray);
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

    /**
     * Precedence is ad, then non-empty text, then a positive play count, else the line is cleared.
     * For example, playCounts 150000 with no text shows the formatted count in the highlight
     * color. A count of 500 shows it in the default color. A count of 0 clears the line and hides
     * the icon.
     */
    @Override
    public void setTextParams(String text, boolean isAd, int playCounts) {
        if(isAd) {
            ScreenUtils.setText(mTvSecond, "广告");
            setPlayCountColor(mTvSecond, mIvPlayCount, mDefTextColor);
            ScreenUtils.setVisibility(mIvPlayCount, View.GONE);
        } else {
            if(!TextUtils.isEmpty(text)) {
                ScreenUtils.setText(mTvSecond, text);
                setPlayCountColor(mTvSecond, mIvPlayCount, mDefTextColor);
                ScreenUtils.setVisibility(mIvPlayCount, View.GONE);
            } else {
                if(playCounts > 0) {
                    ScreenUtils.setText(mTvSecond, FeedParseHelper.getFormatPlayCounts(playCounts));
                    ScreenUtils.setVisibility(mIvPlayCount, View.VISIBLE);
                    int color = playCounts > 100000 ? 0xffef3737 : mDefTextColor;
                    setPlayCountColor(mTvSecond, mIvPlayCount, color);
                } else {
                    ScreenUtils.setText(mTvSecond, null);
                    ScreenUtils.setVisibility(mIvPlayCount, View.GONE);
                }
            }
        }
        ScreenUtils.setVisibility(mIvAdLogo, isAd ? View.VISIBLE : View.GONE);
    }

    private void setPlayCountColor(@NonNull TextView tvCounts, @NonNull View ivCounts, int color) {
        if(mCurPlayCountColor != color) {
            mCurPlayCountColor = color;
            ScreenUtils.setTextColor(tvCounts, color);
            ivCounts.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }
}
