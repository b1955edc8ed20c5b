/*
 * The base bottom bar for a news card. It inflates a layout chosen by getLayoutResId into the
 * given parent and keeps references to the label, author, source, mislike, ad logo and avatar
 * views. The setters hide text views when given empty text and show the ad logo only for ads.
 * Subclasses change the layout and add views by overriding getLayoutResId and setupViews. Both run
 * during this constructor, before any subclass field initializers or constructor body.
 */
package c.c.c.tbl.c.infostream.newscard.combox;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import c.c.c.tbl.c.infostream.R;
import c.c.c.tbl.c.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.infostream.entity.TextSize;
import c.c.c.tbl.c.infostream.widget.AvatarImageView;

import com.smart.system.commonlib.ScreenUtils;

public class ComBoxViewImpl implements IComBox {
    /**
     * The container the layout is inflated into. It is also the root for every view lookup.
     */
    protected final ViewGroup mParentView;

    @Nullable
    protected TextView mTvFirst;
    @Nullable
    protected TextView mTvSecond;
    @Nullable
    protected TextView mTvLabel;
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
        mParentView = parentView;
        // This is a virtual call made from the constructor. Overrides must not rely on subclass
        // fields that are set in the subclass constructor.
        setupViews(context, parentView);
    }

    @Override
    public void setAuthorText(String text) {
        // The view can be null when the chosen layout lacks that id. The same null guard protects
        // the other setters here.
        if (mTvFirst != null) {
            // Null or "" clears the text and uses GONE, so the author slot takes no space.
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
    public void setChildViewClickListener(@Nullable View.OnClickListener l) {
        if (mTvMisLike != null) {
            mTvMisLike.setOnClickListener(l);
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
            // The view is updated only when the visibility actually changes, so repeated calls
            // with the same value do nothing.
            if (mTvMisLike.getVisibility() != visibility) {
                mTvMisLike.setVisibility(visibility);
            }
        }
    }

    @Override
    public void setTextParams(String sourceText, boolean isAd, int playCount) {
        // For ads, the second text is always the fixed ad label and sourceText is ignored. For
        // non-ads, empty source text clears the field. playCount is unused at this level.
        if (isAd) {
            ScreenUtils.setText(mTvSecond, "广告");
        } else {
            if (!TextUtils.isEmpty(sourceText)) {
                ScreenUtils.setText(mTvSecond, sourceText);
            } else {
                ScreenUtils.setText(mTvSecond, null);
            }
        }
        ScreenUtils.setVisibility(mIvAdLogo, isAd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTextSize(TextSize textSize) {
        CommonUtils.setTextSize(mTvLabel, textSize);
        CommonUtils.setTextSize(mTvFirst, textSize);
        CommonUtils.setTextSize(mTvSecond, textSize);
    }

    protected void setupViews(Context context, ViewGroup parentView) {
        // Inflating with a non-null root attaches the result to mParentView. The lookups then use
        // parentView, which is that same container.
        LayoutInflater.from(context).inflate(getLayoutResId(), mParentView);
        mTvLabel = parentView.findViewById(R.id.bottom_00first_text);
        mTvFirst = parentView.findViewById(R.id.bottom_first_text);
        mTvSecond = parentView.findViewById(R.id.bottom_second_text);
        mTvMisLike = parentView.findViewById(R.id.bottom_container_mislike);
        mIvAdLogo = parentView.findViewById(R.id.bottom_container_adlogo);
        mVgAuthor = parentView.findViewById(R.id.vgAvatar);
        mIvAuthorIcon = parentView.findViewById(R.id.avatar);
        mIvCpLogo = parentView.findViewById(R.id.ivCpLogo);
    }

    /**
     * The base layout has no favorite button, so this returns null. Callers must null-check it
     * unless the bar is the favorite variant.
     */
    @Override
    public View getBtnFavorite() {
        return null;
    }

    @Nullable
    @Override
    public AvatarImageView getIvAuthorIcon() {
        return mIvAuthorIcon;
    }

    @Override
    public View getTvMisLike() {
        return mTvMisLike;
    }

    @Nullable
    @Override
    public View getVgAuthor() {
        return mVgAuthor;
    }

    @Nullable
    public View getIvCpLogo() {
        return mIvCpLogo;
    }

    /**
     * Subclasses override this to swap layouts. The value is read once, inside setupViews, during
     * construction.
     */
    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.smart_info_combox;
    }

    @Override
    public void setFavoriteStatus(boolean isFavorite) {}
}
