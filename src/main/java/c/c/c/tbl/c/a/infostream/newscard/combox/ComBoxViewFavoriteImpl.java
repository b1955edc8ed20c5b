/*
 * Extends the base bottom bar with a favorite button whose label and icon show whether the item is
 * saved. It swaps in its own layout through getLayoutResId and finds the three favorite views
 * after the base lookups in setupViews. It joins listener and text-size handling by calling the
 * base version first.
 */
package c.c.c.tbl.c.a.infostream.newscard.combox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.sdk.tbl.feed.impl.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.a.infostream.entity.TextSize;
import com.app.sdk.tbl.feed.infostream.R;

/**
 * 带收藏按钮的样式
 */
public class ComBoxViewFavoriteImpl extends ComBoxViewImpl {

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
    public void setChildViewClickListener(@Nullable View.OnClickListener l) {
        super.setChildViewClickListener(l);
        // Unlike the base mislike view, this has no null check, so the favorite layout must
        // contain btnFavorite or this call throws.
        mBtnFav.setOnClickListener(l);
    }

    @Override
    public void setFavoriteStatus(boolean collected) {
        // True shows 已收藏 with the collected drawable and false shows 收藏 with the collect drawable;
        // the icon is set as the view background.
        if (collected) {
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
        // Runs inside the base constructor, before this class's constructor body. These fields
        // have no initializers, which is what keeps these assignments from being overwritten
        // afterwards.
        mBtnFav = parentView.findViewById(R.id.btnFavorite);
        mTvFavStatus = parentView.findViewById(R.id.tvFavorite);
        mIvFavStatus = parentView.findViewById(R.id.ivFavStatus);
    }
}
