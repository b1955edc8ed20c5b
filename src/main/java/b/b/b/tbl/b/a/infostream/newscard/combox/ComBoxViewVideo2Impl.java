/*
 * Video bottom bar that adds a relation text, inflated from smart_info_combox_for_video2. The
 * relation view is shown for items that are not ads, hidden for ads, and scaled with the other
 * text.
 */
package b.b.b.tbl.b.a.infostream.newscard.combox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sdk.news.core.tbl.module.impl.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.a.infostream.entity.TextSize;
import sdk.news.core.tbl.module.infostream.R;

import com.smart.system.commonlib.ScreenUtils;

public class ComBoxViewVideo2Impl extends ComBoxViewVideoImpl {

    /**
     * Looked up in setupViews during base construction; it has no initializer, so it is not reset
     * after super().
     */
    private TextView mTvRelation;

    @Override
    public void setTextParams(String source, boolean isAd, int playCount) {
        // The video rules for source, play count and ad logo run first; the relation visibility
        // depends only on isAd, so it is visible even when source and playCount are empty.
        super.setTextParams(source, isAd, playCount);
        ScreenUtils.setVisibility(mTvRelation, isAd ? View.GONE : View.VISIBLE);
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

    public ComBoxViewVideo2Impl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_for_video2;
    }
}
