/*
 * Wraps a caller-supplied ViewGroup as a card's bottom bar: it inflates a layout into that parent
 * and keeps references to the optional children. The constructor calls getLayoutResId and
 * setupViews, and subclasses override both to choose another layout and find extra views. Because
 * these calls happen during base construction, overrides must not rely on subclass fields set in
 * their constructor bodies. Children may be absent from a given layout, so fields are nullable and
 * the setters check before use.
 */
package b.b.b.tbl.b.a.infostream.newscard.combox;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import sdk.news.core.tbl.module.impl.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.a.infostream.entity.TextSize;
import sdk.news.core.tbl.module.impl.infostream.widget.AvatarImageView;
import sdk.news.core.tbl.module.infostream.R;

import com.smart.system.commonlib.ScreenUtils;

public class ComBoxViewImpl implements IComBox {

    /**
     * The container that receives the inflated layout and is searched for every child; this object
     * does not create it.
     */
    protected final ViewGroup mParentView;

    @Nullable
    protected TextView mTvLabel;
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
    protected AvatarImageView mIvAuthorIcon;
    @Nullable
    protected View mIvCpLogo;

    public ComBoxViewImpl(Context context, ViewGroup parentView) {
        // Must be assigned before setupViews, which inflates into mParentView.
        mParentView = parentView;
        setupViews(context, parentView);
    }

    protected void setupViews(Context context, ViewGroup parentView) {
        // Inflating with a non-null root attaches the layout to mParentView, so the lookups below
        // search the new children through parentView.
        LayoutInflater.from(context).inflate(getLayoutResId(), mParentView);
        mTvLabel = parentView.findViewById(R.id.bottom_00first_text);
        mTvFirst = parentView.findViewById(R.id.bottom_first_text);
        mTvSecond = parentView.findViewById(R.id.bottom_second_text);
        mTvMisLike = parentView.findViewById(R.id.bottom_container_mislike);
        mIvAdLogo = parentView.findViewById(R.id.bottom_container_adlogo);
        mVgAuthor = parentView.findViewById(R.id.vgAvatar);
        // The cast assumes the view under the avatar id is an AvatarImageView; a lookup that finds
        // nothing leaves the field null.
        mIvAuthorIcon = (AvatarImageView) parentView.findViewById(R.id.avatar);
        mIvCpLogo = parentView.findViewById(R.id.ivCpLogo);
    }

    @Override
    public void setAuthorText(String author) {
        // A non-empty author is shown; null or "" clears the text and sets the view to GONE, so it
        // takes no space.
        if (mTvFirst != null) {
            if (!TextUtils.isEmpty(author)) {
                mTvFirst.setText(author);
                mTvFirst.setVisibility(View.VISIBLE);
            } else {
                mTvFirst.setText(null);
                mTvFirst.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getTvMisLike() {
        return mTvMisLike;
    }

    @Override
    public void setChildViewClickListener(@Nullable View.OnClickListener listener) {
        if (mTvMisLike != null) {
            mTvMisLike.setOnClickListener(listener);
        }
    }

    @Override
    public void setLabelText(String label) {
        // Same rule as the author text: an empty label hides the label view.
        if (mTvLabel != null) {
            if (!TextUtils.isEmpty(label)) {
                mTvLabel.setText(label);
                mTvLabel.setVisibility(View.VISIBLE);
            } else {
                mTvLabel.setText(null);
                mTvLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setMisLikeVisibility(int visibility) {
        // Sets the visibility only when it differs from the current value.
        if (mTvMisLike != null && mTvMisLike.getVisibility() != visibility) {
            mTvMisLike.setVisibility(visibility);
        }
    }

    @Override
    public void setTextParams(String source, boolean isAd, int playCount) {
        // An ad always shows the ad label even when a source is given; otherwise the source is
        // shown, or the text is cleared. playCount is not used here, and the ad logo is visible
        // only for ads.
        if (isAd) {
            ScreenUtils.setText(mTvSecond, "广告");
        } else if (!TextUtils.isEmpty(source)) {
            ScreenUtils.setText(mTvSecond, source);
        } else {
            ScreenUtils.setText(mTvSecond, null);
        }
        ScreenUtils.setVisibility(mIvAdLogo, isAd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTextSize(TextSize textSize) {
        // Null views can reach CommonUtils.setTextSize here, because these fields are nullable.
        CommonUtils.setTextSize(mTvLabel, textSize);
        CommonUtils.setTextSize(mTvFirst, textSize);
        CommonUtils.setTextSize(mTvSecond, textSize);
    }

    /**
     * Does nothing in the base bar; the favorite subclass overrides it.
     */
    @Override
    public void setFavoriteStatus(boolean isFavorite) {

    }

    protected int getLayoutResId() {
        return R.layout.smart_info_combox;
    }

    @Override
    @Nullable
    public View getIvCpLogo() {
        return mIvCpLogo;
    }

    @Override
    @Nullable
    public AvatarImageView getIvAuthorIcon() {
        return mIvAuthorIcon;
    }

    @Override
    @Nullable
    public View getVgAuthor() {
        return mVgAuthor;
    }

    @Override
    public View getBtnFavorite() {
        return null;
    }
}
