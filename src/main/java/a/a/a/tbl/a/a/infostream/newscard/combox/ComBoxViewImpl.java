/*
 * Default bottom bar of a news card: it inflates a layout into a given parent and keeps references
 * to the text and button views found there. The constructor calls setupViews, which inflates
 * getLayoutResId() and then looks up views, so subclasses change the layout by overriding the id
 * and add views by extending setupViews. The setters then fill or hide those views; text with
 * nothing to show is cleared and set GONE.
 */
package a.a.a.tbl.a.a.infostream.newscard.combox;

import shaded.vendor.sdk.tbl.module.core.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.a.infostream.entity.TextSize;
import a.a.a.tbl.a.a.infostream.widget.AvatarImageView;
import shaded.vendor.sdk.tbl.module.infostream.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.ScreenUtils;

public class ComBoxViewImpl implements IComBox {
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

    public ComBoxViewImpl(Context context, @NonNull ViewGroup parentView) {
        // mParentView must be set before setupViews runs, because setupViews inflates into
        // mParentView; with the field still null the inflated views would not be attached where
        // the lookups search.
        mParentView = parentView;
        // setupViews can be overridden and runs during construction, so subclass overrides run
        // before the subclass constructor body and its field initializers.
        setupViews(context, parentView);
    }

    @Override
    public View getBtnFavorite() {
        // The default layout has no favorite button; of the classes here only the favorite variant
        // returns one.
        return null;
    }

    @Nullable
    @Override
    public AvatarImageView getIvAuthorIcon() {
        return mIvAuthorIcon;
    }

    @Nullable
    @Override
    public View getIvCpLogo() {
        return mIvCpLogo;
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

    /**
     * 设置作者文字
     */
    public void setAuthorText(String authorStr) {
        if (mTvFirst != null) {
            if (!TextUtils.isEmpty(authorStr)) {
                mTvFirst.setText(authorStr);
                mTvFirst.setVisibility(View.VISIBLE);
            } else {
                mTvFirst.setText(null);
                mTvFirst.setVisibility(View.GONE);
            }
        }
    }

    public void setChildViewClickListener(@Nullable View.OnClickListener listener) {
        if (mTvMisLike != null) {
            mTvMisLike.setOnClickListener(listener);
        }
    }

    /**
     * 设置文字标签
     */
    public void setLabelText(String label) {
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

    public void setFavoriteStatus(boolean isFav) {
    }

    public void setMisLikeVisibility(int visibility) {
        // Checking the current visibility first means an unchanged value makes no call on the
        // view.
        if (mTvMisLike != null && mTvMisLike.getVisibility() != visibility) {
            mTvMisLike.setVisibility(visibility);
        }
    }

    /**
     * adContainerType is not used here; an ad shows the ad marker text and the ad logo, otherwise
     * the second line shows timeStr or is cleared when it is null or empty.
     */
    public void setTextParams(String timeStr, boolean isAd, int adContainerType) {
        if (isAd) {
            ScreenUtils.setText(mTvSecond, "广告");
        } else {
            if (!TextUtils.isEmpty(timeStr)) {
                ScreenUtils.setText(mTvSecond, timeStr);
            } else {
                ScreenUtils.setText(mTvSecond, null);
            }
        }

        ScreenUtils.setVisibility(mIvAdLogo, isAd ? View.VISIBLE : View.GONE);
    }

    public void setTextSize(@NonNull TextSize textSize) {
        CommonUtils.setTextSize(mTvLabel, textSize);
        CommonUtils.setTextSize(mTvFirst, textSize);
        CommonUtils.setTextSize(mTvSecond, textSize);
    }

    protected int getLayoutResId() {
        return R.layout.smart_info_combox;
    }

    protected void setupViews(Context context, ViewGroup parentView) {
        // parentView is the same object as mParentView, so lookups find the inflated children; an
        // id absent from a given layout leaves its field null, which the Nullable fields and null
        // checks allow for.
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
}
