/*
 * Bottom bar variant that adds a favorite button whose label and icon show whether the item is
 * saved. It overrides the layout id so the base setup inflates the favorite layout, then extends
 * setupViews to find the three extra views in the same pass. Click handling and text sizing reuse
 * the base behavior and add the favorite views on top.
 */
package a.a.a.tbl.a.a.infostream.newscard.combox;

import shaded.vendor.sdk.tbl.module.core.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.a.infostream.entity.TextSize;
import shaded.vendor.sdk.tbl.module.infostream.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class ComBoxViewFavoriteImpl extends ComBoxViewImpl {
    /**
     * These fields are assigned from setupViews, which runs inside the superclass constructor;
     * they must keep no initializer, or it would overwrite them with null after super returns.
     */
    private View mBtnFav;
    private TextView mTvFavStatus;
    private View mIvFavStatus;

    public ComBoxViewFavoriteImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public View getBtnFavorite() {
        return mBtnFav;
    }

    @Override
    public void setChildViewClickListener(@Nullable View.OnClickListener listener) {
        super.setChildViewClickListener(listener);

        // One listener serves both the mislike view and this button, so it must tell them apart by
        // the clicked view.
        mBtnFav.setOnClickListener(listener);
    }

    @Override
    public void setFavoriteStatus(boolean isFav) {
        if (isFav) {
            mTvFavStatus.setText("已收藏");
            mIvFavStatus.setBackgroundResource(R.drawable.smart_info_ic_collected);
        } else {
            mTvFavStatus.setText("收藏");
            mIvFavStatus.setBackgroundResource(R.drawable.smart_info_ic_collect);
        }
    }

    @Override
    public void setTextSize(TextSize textSize) {
        super.setTextSize(textSize);

        CommonUtils.setTextSize(mTvFavStatus, textSize);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_favorite;
    }

    @Override
    protected void setupViews(Context context, ViewGroup parentView) {
        super.setupViews(context, parentView);

        mBtnFav = parentView.findViewById(R.id.btnFavorite);
        mTvFavStatus = parentView.findViewById(R.id.tvFavorite);
        mIvFavStatus = parentView.findViewById(R.id.ivFavStatus);
    }
}
