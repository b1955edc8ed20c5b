/*
 * Base footer for info-stream cards. It inflates a layout into the given parent and keeps
 * references to optional children: label, author text, secondary text, mislike button, ad logo,
 * author group, avatar and CP logo. The constructor calls setupViews, which uses getLayoutResId.
 * Subclasses override both, and their overrides run before their own constructor bodies do. Every
 * setter null-checks its view because a layout may lack an id. Setters hide text views whose text
 * is empty.
 */
package b.b.b.tbl.b.infostream.newscard.combox;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.module.sdk.tbl.feed.infostream.R;
import app.module.sdk.tbl.feed.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.infostream.entity.TextSize;
import b.b.b.tbl.b.infostream.widget.AvatarImageView;

import com.smart.system.commonlib.ScreenUtils;

/**
 * description : 资讯流信息流卡片底部静态布局
 */
public class ComBoxViewImpl implements IComBox {

    /**
     * The parent is both the inflation target and the root of every id lookup.
     */
    protected final ViewGroup mParentView;
    @Nullable
    protected TextView mTvLabel;
    @Nullable
    protected AvatarImageView mIvAuthorIcon;
    @Nullable
    protected TextView mTvFirst;
    @Nullable
    protected TextView mTvSecond;
    @Nullable
    protected View mTvMisLike;
    @Nullable
    protected ImageView mIvAdLogo;
    @Nullable
    protected View mVgAuthor;
    @Nullable
    protected View mIvCpLogo;

    public ComBoxViewImpl(Context context, ViewGroup parentView) {
        mParentView = parentView;
        // Because this runs inside the constructor, a subclass's setupViews executes before that
        // subclass's own fields are initialized. For example, ComBoxViewVideoImpl's mDefTextColor
        // is still 0 here.
        setupViews(context, parentView);
    }

    /**
     * Only ComBoxViewFavoriteImpl supplies a favorite button. Here the result is null, and
     * setFavoriteStatus below does nothing.
     */
    @Override
    public View getBtnFavorite() {
        return null;
    }

    @Override
    public void setFavoriteStatus(boolean hasFavorite) {

    }

    @Override
    public void setAuthorText(String text) {
        if (mTvFirst != null) {
            // Null and "" are treated alike. The view is cleared and set to GONE, so no earlier
            // text remains and it takes up no space.
            if (!TextUtils.isEmpty(text)) {
                mTvFirst.setText(text);
                mTvFirst.setVisibility(View.VISIBLE);
            } else {
                mTvFirst.setText(null);
                mTvFirst.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setChildViewClickListener(@Nullable View.OnClickListener onClickListener) {
        if (mTvMisLike != null) {
            mTvMisLike.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void setLabelText(String text) {
        if (mTvLabel != null) {
            if (!TextUtils.isEmpty(text)) {
                mTvLabel.setText(text);
                mTvLabel.setVisibility(View.VISIBLE);
            } else {
                mTvLabel.setText(null);
                mTvLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setMisLikeVisibility(int visibility) {
        if (mTvMisLike != null) {
            // Only calls setVisibility when the value actually changes.
            if (mTvMisLike.getVisibility() != visibility) {
                mTvMisLike.setVisibility(visibility);
            }
        }
    }

    @Override
    public void setTextParams(String params, boolean isAd, int playCounts) {
        // For ads the secondary text is always "广告", whatever params holds. playCounts is not read
        // in this class.
        if(isAd){
            ScreenUtils.setText(mTvSecond, "广告");
        }
        else {
            if (!TextUtils.isEmpty(params)) {
                ScreenUtils.setText(mTvSecond, params);
            } else {
                ScreenUtils.setText(mTvSecond, null);
            }
        }
        // The ad logo is VISIBLE only for ads and GONE otherwise.
        ScreenUtils.setVisibility(mIvAdLogo,isAd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTextSize(TextSize size) {
        CommonUtils.setTextSize(mTvLabel, size);
        CommonUtils.setTextSize(mTvFirst, size);
        CommonUtils.setTextSize(mTvSecond, size);
    }

    @Override
    @Nullable
    public AvatarImageView getIvAuthorIcon() {
        return mIvAuthorIcon;
    }

    @Override
    @Nullable
    public View getIvCpLogo() {
        return mIvCpLogo;
    }

    protected void setupViews(Context context, ViewGroup parentView) {
        // Uses getLayoutResId, so a subclass chooses its layout by overriding that method. The
        // lookups below must follow the inflation.
        LayoutInflater.from(context).inflate(getLayoutResId(), mParentView);
        // Any of these lookups may return null when the chosen layout lacks the id, which is why
        // the fields are @Nullable.
        mTvLabel = parentView.findViewById(R.id.bottom_00first_text);
        mTvFirst = parentView.findViewById(R.id.bottom_first_text);
        mTvSecond = parentView.findViewById(R.id.bottom_second_text);
        mTvMisLike = parentView.findViewById(R.id.bottom_container_mislike);
        mIvAdLogo = parentView.findViewById(R.id.bottom_container_adlogo);
        mVgAuthor = parentView.findViewById(R.id.vgAvatar);
        mIvAuthorIcon = parentView.findViewById(R.id.avatar);
        mIvCpLogo = parentView.findViewById(R.id.ivCpLogo);
    }

    @Override
    public View getTvMisLike() {
        return mTvMisLike;
    }

    @Override
    public @Nullable View getVgAuthor() {
        return mVgAuthor;
    }

    protected int getLayoutResId() {
        return R.layout.smart_info_combox;
    }
}
