/*
 * Extends the base footer with a favorite button whose icon and label switch between a collected
 * and an uncollected look. The base constructor calls the overridden setupViews, so this class's
 * views are looked up during super(), after the favorite layout chosen by getLayoutResId has been
 * inflated. The favorite button shares the mislike button's click listener.
 */
package b.b.b.tbl.b.infostream.newscard.combox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.module.sdk.tbl.feed.infostream.R;
import app.module.sdk.tbl.feed.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.infostream.entity.TextSize;

/**
 * description : 资讯流信息流卡片底部静态布局
 */
public class ComBoxViewFavoriteImpl extends ComBoxViewImpl {

    /**
     * These fields are assigned from setupViews while the superclass constructor runs. They must
     * stay without initializers: an initializer such as = null would run after super() returns and
     * wipe the looked-up views.
     */
    private View mBtnFav;
    private View mIvFavStatus;
    private TextView mTvFavStatus;

    public ComBoxViewFavoriteImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public View getBtnFavorite() {
        return mBtnFav;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_favorite;
    }

    @Override
    public void setChildViewClickListener(@Nullable View.OnClickListener onClickListener) {
        super.setChildViewClickListener(onClickListener);
        // The same listener receives clicks from both the mislike view and the favorite button. It
        // must tell them apart, for example by comparing against getBtnFavorite().
        mBtnFav.setOnClickListener(onClickListener);
    }

    @Override
    public void setFavoriteStatus(boolean hasFavorite) {
        // Both the label text and the icon change together, so the two can never show different
        // states.
        if (hasFavorite) {
            mTvFavStatus.setText("已收藏");
            mIvFavStatus.setBackgroundResource(R.drawable.smart_info_ic_collected);
        } else {
            mTvFavStatus.setText("收藏");
            mIvFavStatus.setBackgroundResource(R.drawable.smart_info_ic_collect);
        }
    }

    @Override
    public void setTextSize(TextSize size) {
        super.setTextSize(size);
        CommonUtils.setTextSize(mTvFavStatus, size);
    }

    // region Override 初始化View

    @Override
    protected void setupViews(Context context, ViewGroup parentView) {
        // The base setupViews inflates the layout before the favorite ids below are looked up.
        super.setupViews(context, parentView);
        mBtnFav = parentView.findViewById(R.id.btnFavorite);
        mTvFavStatus = parentView.findViewById(R.id.tvFavorite);
        mIvFavStatus = parentView.findViewById(R.id.ivFavStatus);
    }

    // endregion
}
