/*
 * Extends the standard bottom bar with a favorite button whose label and icon reflect a favorite
 * flag, inflated from smart_info_combox_favorite. The base constructor calls the overridden
 * getLayoutResId and setupViews, so the three favorite views are looked up during super(). The
 * click listener set on the bar also goes to the favorite button.
 */
package b.b.b.tbl.b.a.infostream.newscard.combox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import sdk.news.core.tbl.module.impl.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.a.infostream.entity.TextSize;
import sdk.news.core.tbl.module.infostream.R;

public class ComBoxViewFavoriteImpl extends ComBoxViewImpl {

    /**
     * Assigned in setupViews while the base constructor runs; these fields have no initializers,
     * because an initializer would run after super() and overwrite the looked-up views.
     */
    private View mBtnFav;
    private TextView mTvFavStatus;
    private View mIvFavStatus;

    @Override
    public void setChildViewClickListener(@Nullable View.OnClickListener listener) {
        // Keeps the base mis-like wiring, then gives the favorite button the same listener so one
        // handler serves both.
        super.setChildViewClickListener(listener);
        mBtnFav.setOnClickListener(listener);
    }

    @Override
    public void setFavoriteStatus(boolean isFavorite) {
        // true shows the favorited label with the collected drawable, false shows the plain label
        // with the collect drawable; both branches set the text and the background.
        if (isFavorite) {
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
        // Applies the size to the favorite label as well as to the three base text views.
        CommonUtils.setTextSize(mTvFavStatus, textSize);
    }

    @Override
    protected void setupViews(Context context, ViewGroup parentView) {
        // The base inflates the layout first, so the favorite views exist when they are looked up
        // here.
        super.setupViews(context, parentView);
        mBtnFav = parentView.findViewById(R.id.btnFavorite);
        mTvFavStatus = parentView.findViewById(R.id.tvFavorite);
        mIvFavStatus = parentView.findViewById(R.id.ivFavStatus);
    }

    public ComBoxViewFavoriteImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_favorite;
    }

    @Override
    public View getBtnFavorite() {
        return mBtnFav;
    }
}
