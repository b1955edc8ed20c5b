/*
 * A video bottom bar that adds a relation text view. That view is shown only for non-ad items, and
 * it follows the shared text size. Everything else, including play-count handling, comes from the
 * video parent.
 */
package c.c.c.tbl.c.infostream.newscard.combox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.c.c.tbl.c.infostream.R;
import c.c.c.tbl.c.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.infostream.entity.TextSize;

import com.smart.system.commonlib.ScreenUtils;

public class ComBoxViewVideo2Impl extends ComBoxViewVideoImpl {
    private TextView mTvRelation;

    public ComBoxViewVideo2Impl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void setTextParams(String sourceText, boolean isAd, int playCount) {
        super.setTextParams(sourceText, isAd, playCount);
        // Runs after the parent so that the source, play-count and ad-logo state is set first.
        // Then the relation text is shown for non-ads and hidden for ads.
        ScreenUtils.setVisibility(mTvRelation, !isAd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTextSize(TextSize textSize) {
        super.setTextSize(textSize);
        CommonUtils.setTextSize(mTvRelation, textSize);
    }

    @Override
    protected void setupViews(Context context, ViewGroup parentView) {
        // The parent calls must run first so the layout is inflated before the relation view is
        // looked up.
        super.setupViews(context, parentView);
        mTvRelation = parentView.findViewById(R.id.tvRelation);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_for_video2;
    }
}
