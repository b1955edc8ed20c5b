/*
 * Extends the video footer with a relation text view that follows the footer text size.
 * setTextParams runs the parent's logic first, then shows the relation view for non-ads and hides
 * it for ads.
 */
package b.b.b.tbl.b.infostream.newscard.combox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.module.sdk.tbl.feed.infostream.R;
import app.module.sdk.tbl.feed.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.infostream.entity.TextSize;

import com.smart.system.commonlib.ScreenUtils;

/**
 * description : 资讯流信息流卡片底部静态布局
 */
public class ComBoxViewVideo2Impl extends ComBoxViewVideoImpl {

    /**
     * Assigned from setupViews during the superclass constructor, so it must stay without an
     * initializer.
     */
    private TextView mTvRelation;

    public ComBoxViewVideo2Impl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }


    @Override
    public void setTextParams(String params, boolean isAd, int playCount) {
        super.setTextParams(params, isAd, playCount);
        // Runs after super so that the relation view's visibility is applied on top of the
        // parent's ad and play-count handling.
        ScreenUtils.setVisibility(mTvRelation,isAd ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTextSize(TextSize size) {
        super.setTextSize(size);
        CommonUtils.setTextSize(mTvRelation, size);
    }

    // region Override 初始化View

    @Override
    protected void setupViews(Context context, ViewGroup parentView) {
        super.setupViews(context, parentView);
        mTvRelation = parentView.findViewById(R.id.tvRelation);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_for_video2;
    }

    // endregion
}
