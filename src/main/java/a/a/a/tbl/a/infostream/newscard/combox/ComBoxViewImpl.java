/*
 * Default bottom bar for feed cards: the constructor inflates a layout into the given parent and
 * looks up the label, two text lines, mis-like, ad logo, author group, avatar and cp logo views.
 * The setters then show, hide or fill them from the passed data. Subclasses change the layout
 * through getLayoutResId and add views by overriding setupViews, calling super first. A given
 * layout may lack some of these views, so the fields are nullable and most setters check for null.
 * Favorite support is a no-op here.
 */
package a.a.a.tbl.a.infostream.newscard.combox;

import sdk.shaded.lib.tbl.core.infostream.R;
import sdk.shaded.lib.tbl.core.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.infostream.entity.TextSize;
import a.a.a.tbl.a.infostream.widget.AvatarImageView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
    protected View mVgAuthor;
    @Nullable
    protected AvatarImageView mIvAuthorIcon;
    @Nullable
    protected ImageView mIvAdLogo; // 广告logo
    @Nullable
    protected View mIvCpLogo;

    /**
     * setupViews is overridable and runs here, before subclass constructor bodies and field
     * initializers. Overrides and getLayoutResId therefore must not rely on subclass state set in
     * a constructor.
     */
    public ComBoxViewImpl(Context context, ViewGroup parentView) {
        mParentView = parentView;
        setupViews(context, parentView);
    }

    protected int getLayoutResId() {
        return R.layout.smart_info_combox;
    }

    /**
     * The layout is attached to mParentView, which is the same object as parentView. The lookups
     * search the whole parent, so a view with a matching id elsewhere in it could be picked up as
     * well.
     */
    protected void setupViews(Context context, ViewGroup parentView) {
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

    @Override
    public void setChildViewClickListener(@Nullable View.OnClickListener listener) {
        if(mTvMisLike != null) {
            mTvMisLike.setOnClickListener(listener);
        }
    }

    @Override
    public void setTextParams(String text, boolean isAd, int playCounts) {
        if(isAd) {
            ScreenUtils.setText(mTvSecond, "广告");
        } else {
            if(!TextUtils.isEmpty(text)) {
                ScreenUtils.setText(mTvSecond, text);
            } else {
                ScreenUtils.setText(mTvSecond, null);
            }
        }
        ScreenUtils.setVisibility(mIvAdLogo, isAd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMisLikeVisibility(int visibility) {
        // Skips setVisibility when the view already has the requested value.
        if(mTvMisLike != null && mTvMisLike.getVisibility() != visibility) {
            mTvMisLike.setVisibility(visibility);
        }
    }

    @Override
    public void setFavoriteStatus(boolean isFavorited) {
    }

    @Override
    public View getBtnFavorite() {
        return null;
    }

    @Override
    public void setAuthorText(String authorText){
        if(mTvFirst != null) {
            if(!TextUtils.isEmpty(authorText)){
                mTvFirst.setText(authorText);
                mTvFirst.setVisibility(View.VISIBLE);
            }else {
                mTvFirst.setText(null);
                mTvFirst.setVisibility(View.GONE);
            }
        }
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
    public void setLabelText(String labelText){
        if(mTvLabel != null) {
            if(!TextUtils.isEmpty(labelText)){
                mTvLabel.setText(labelText);
                mTvLabel.setVisibility(View.VISIBLE);
            }else {
                mTvLabel.setText(null);
                mTvLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTextSize(TextSize textSize) {
        CommonUtils.setTextSize(mTvLabel, textSize);
        CommonUtils.setTextSize(mTvFirst, textSize);
        CommonUtils.setTextSize(mTvSecond, textSize);
    }
}
