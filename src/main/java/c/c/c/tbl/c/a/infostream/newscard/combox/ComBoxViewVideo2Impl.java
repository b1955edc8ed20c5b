/*
 * Adds a relation text view to the video bottom bar that is shown for normal items and hidden for
 * ads. It layers on the play-count logic by calling the superclass first in setupViews,
 * setTextParams and setTextSize.
 */
package c.c.c.tbl.c.a.infostream.newscard.combox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.sdk.tbl.feed.impl.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.a.infostream.entity.TextSize;
import com.app.sdk.tbl.feed.infostream.R;

import com.smart.system.commonlib.ScreenUtils;

public class ComBoxViewVideo2Impl extends ComBoxViewVideoImpl {

    private TextView mTvRelation;

    public ComBoxViewVideo2Impl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void setTextParams(String str, boolean isAd, int playCount) {
        super.setTextParams(str, isAd, playCount);

        // Depends on isAd only, so a non-ad with empty text and zero plays still shows the
        // relation view.
        ScreenUtils.setVisibility(mTvRelation, isAd ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTextSize(TextSize textSize) {
        super.setTextSize(textSize);
        CommonUtils.setTextSize(mTvRelation, textSize);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_for_video2;
    }

    @Override
    protected void setupViews(Context context, ViewGroup parentView) {
        super.setupViews(context, parentView);
        // Assigned during the base constructor; mTvRelation has no initializer, so this value
        // survives.
        mTvRelation = parentView.findViewById(R.id.tvRelation);
    }
}
