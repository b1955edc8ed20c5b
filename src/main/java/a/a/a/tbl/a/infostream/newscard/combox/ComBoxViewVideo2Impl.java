/*
 * Video variant that adds a relation text view to the video bottom bar. The view follows the ad
 * flag, hidden for ads and shown otherwise, and it follows the text size.
 */
package a.a.a.tbl.a.infostream.newscard.combox;

import sdk.shaded.lib.tbl.core.infostream.R;
import sdk.shaded.lib.tbl.core.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.infostream.entity.TextSize;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.system.commonlib.ScreenUtils;

public class ComBoxViewVideo2Impl extends ComBoxViewVideoImpl {
    private TextView mTvRelation;

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_for_video2;
    }

    public ComBoxViewVideo2Impl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void setTextParams(String text, boolean isAd, int playCounts) {
        // The parent sets the second line, play count and ad logo first. Only the relation view's
        // visibility is decided here, whatever the text or playCounts.
        super.setTextParams(text, isAd, playCounts);
        if(isAd) {
            ScreenUtils.setVisibility(mTvRelation, View.GONE);
        } else {
            ScreenUtils.setVisibility(mTvRelation, View.VISIBLE);
        }
    }

    @Override
    public void setTextSize(TextSize textSize) {
        super.setTextSize(textSize);
        CommonUtils.setTextSize(mTvRelation, textSize);
    }

    @Override
    protected void setupViews(Context context, ViewGroup parentView) {
        super.setupViews(context, parentView);
        mTvRelation = parentView.findViewById(R.id.tvRelation);
    }
}
