/*
 * Second video bottom bar: it inflates its own layout and adds a relation text view, shown for
 * normal items and hidden for ads, on top of the play-count behavior of the video variant.
 */
package a.a.a.tbl.a.a.infostream.newscard.combox;

import shaded.vendor.sdk.tbl.module.core.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.a.infostream.entity.TextSize;
import shaded.vendor.sdk.tbl.module.infostream.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.ScreenUtils;

public class ComBoxViewVideo2Impl extends ComBoxViewVideoImpl {
    private TextView mTvRelation;

    public ComBoxViewVideo2Impl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_for_video2;
    }

    @Override
    public void setTextParams(String authorStr, boolean isAd, int adContainerType) {
        super.setTextParams(authorStr, isAd, adContainerType);

        // Runs after the parent call, so the relation view's visibility follows isAd whichever
        // second-line text the parent chose.
        ScreenUtils.setVisibility(mTvRelation, isAd ? View.GONE:View.VISIBLE);
    }

    @Override
    public void setTextSize(@NonNull TextSize textSize) {
        super.setTextSize(textSize);

        CommonUtils.setTextSize(mTvRelation, textSize);
    }

    @Override
    protected void setupViews(Context context, ViewGroup parentView) {
        super.setupViews(context, parentView);

        // Assigned during the superclass constructor through setupViews, so this field must keep
        // no initializer.
        mTvRelation = parentView.findViewById(R.id.tvRelation);
    }
}
