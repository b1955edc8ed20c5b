/*
 * Favorite-enabled variant of the bottom bar: it swaps in a layout with a favorite button and
 * extends the base lookups, click wiring and text sizing to that button and its status text and
 * icon. setFavoriteStatus changes the status text and the icon drawable together, so the two never
 * disagree.
 */
package a.a.a.tbl.a.infostream.newscard.combox;

import sdk.shaded.lib.tbl.core.infostream.R;
import sdk.shaded.lib.tbl.core.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.infostream.entity.TextSize;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class ComBoxViewFavoriteImpl extends ComBoxViewImpl {
    private View mBtnFav;
    private TextView mTvFavStatus;
    private View mIvFavStatus;

    @Override
    public void setChildViewClickListener(@Nullable View.OnClickListener listener) {
        super.setChildViewClickListener(listener);
        mBtnFav.setOnClickListener(listener);
    }

    @Override
    public void setFavoriteStatus(boolean isFavorited) {
        if(isFavorited) {
            mTvFavStatus.setText("已收藏");
            mIvFavStatus.setBackgroundResource(R.drawable.smart_info_ic_collected);
        } else  {
            mTvFavStatus.setText("收藏");
            mIvFavStatus.setBackgroundResource(R.drawable.smart_info_ic_collect);
        }
    }

    @Override
    public View getBtnFavorite() {
        return mBtnFav;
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

    public ComBoxViewFavoriteImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
}
