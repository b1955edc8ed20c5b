/*
 * Extends the base bottom bar with a favorite button, a status text and a status icon, using its
 * own layout. The base constructor calls setupViews, so this override runs before the subclass
 * constructor body. The fields here have no initializers, so the lookups made during that call are
 * not overwritten afterwards.
 */
package c.c.c.tbl.c.infostream.newscard.combox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import c.c.c.tbl.c.infostream.R;
import c.c.c.tbl.c.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.infostream.entity.TextSize;

public class ComBoxViewFavoriteImpl extends ComBoxViewImpl {
    private TextView mTvFavStatus;
    private View mIvFavStatus;

    private View mBtnFav;

    public ComBoxViewFavoriteImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void setChildViewClickListener(@Nullable View.OnClickListener l) {
        // The mislike listener is wired by the base class first, then the same listener goes to
        // the favorite button. Callers tell the clicks apart by the view passed to it.
        super.setChildViewClickListener(l);
        mBtnFav.setOnClickListener(l);
    }

    @Override
    public void setFavoriteStatus(boolean isFavorite) {
        // The true state shows the collected icon and text. The false state restores the plain
        // collect text and icon, so repeated calls can toggle either way.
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
        CommonUtils.setTextSize(mTvFavStatus, textSize);
    }

    @Override
    protected void setupViews(Context context, ViewGroup parentView) {
        // The base call inflates the layout first. Without it, the three lookups below would find
        // nothing.
        super.setupViews(context, parentView);
        mBtnFav = parentView.findViewById(R.id.btnFavorite);
        mTvFavStatus = parentView.findViewById(R.id.tvFavorite);
        mIvFavStatus = parentView.findViewById(R.id.ivFavStatus);
    }

    @Override
    public View getBtnFavorite() {
        return mBtnFav;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.smart_info_combox_favorite;
    }
}
