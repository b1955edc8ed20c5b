/*
 * Drives the bottom bar of a feed card. The constructor inflates a layout chosen by getLayoutResId
 * into the given parent and caches its child views; the setters then show or hide the label,
 * author, secondary text, ad logo and mislike view. Subclasses change the layout and add views by
 * overriding getLayoutResId and setupViews, calling the base setupViews first. A layout may lack
 * any of these views, so the setters either check for null or hand the view to the ScreenUtils or
 * CommonUtils helpers.
 */
package c.c.c.tbl.c.a.infostream.newscard.combox;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.sdk.tbl.feed.impl.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.a.infostream.entity.TextSize;
import com.app.sdk.tbl.feed.impl.infostream.widget.AvatarImageView;
import com.app.sdk.tbl.feed.infostream.R;

import com.smart.system.commonlib.ScreenUtils;

public class ComBoxViewImpl implements IComBox {
    protected final ViewGroup mParentView;
    @Nullable
    protected TextView mTvLabel; // 标签文字
    @Nullable
    protected TextView mTvFirst; // 作者文字
    @Nullable
    protected TextView mTvSecond; // 广告或补充说明文字
    @Nullable
    protected View mTvMisLike; // 不感兴趣
    @Nullable
    protected ImageView mIvAdLogo; // 广告标识图标
    @Nullable
    protected View mVgAuthor;   // 头像 + 作者
    @Nullable
    protected AvatarImageView mIvAuthorIcon;
    @Nullable
    protected View mIvCpLogo; // cp图标


    public ComBoxViewImpl(Context context, ViewGroup parentView) {
        // This must be set before setupViews runs, because the inflation there attaches into
        // mParentView. With a null root the inflated views would stay detached and the lookups
        // would find nothing.
        this.mParentView = parentView;
        // This calls an overridable method from the constructor, so subclass overrides run before
        // subclass constructors and field initializers. Any subclass field assigned in setupViews
        // must therefore have no initializer.
        setupViews(context, parentView);
    }

    @Override
    public View getTvMisLike() {
        return mTvMisLike;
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

    @Override
    @Nullable
    public View getVgAuthor() {
        return mVgAuthor;
    }

    @Override
    public View getBtnFavorite() {
        // The base layouts have no favorite button, so this returns null, and callers must handle
        // that.
        return null;
    }

    @Override
    public void setChildViewClickListener(@Nullable View.OnClickListener l) {
        if (mTvMisLike != null) {
            // 布局中是否有不喜欢布局
            mTvMisLike.setOnClickListener(l);
        }
    }

    @Override
    public void setMisLikeVisibility(int visibility){
        // Skips the setVisibility call when the view already has the requested visibility.
        if (mTvMisLike != null && mTvMisLike.getVisibility() != visibility) {
            // 布局中是否有不喜欢布局
            mTvMisLike.setVisibility(visibility);
        }
    }


    @Override
    public void setFavoriteStatus(boolean collected) {

    }

    @Override
    public void setAuthorText(String text) {
        if (mTvFirst != null) {
            // Null or empty text clears the view and sets it to GONE so it takes no space, while
            // non-empty text shows it.
            if (!TextUtils.isEmpty(text)) {
                mTvFirst.setText(text);
                mTvFirst.setVisibility(View.VISIBLE);
            } else {
                mTvFirst.setText(null);
                mTvFirst.setVisibility(View.GONE);
            }
        }
    }

    protected void setupViews(Context context, ViewGroup parentView) {
        // Inflating with a non-null root attaches the children to mParentView, which is the same
        // object as parentView, so the lookups below find them.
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

    protected int getLayoutResId() {
        return R.layout.smart_info_combox;
    }

    @Override
    public void setLabelText(String labelText) {
        if (mTvLabel != null) {
            if (!TextUtils.isEmpty(labelText)) {
                mTvLabel.setText(labelText);
                mTvLabel.setVisibility(View.VISIBLE);
            } else {
                mTvLabel.setText(null);
                mTvLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTextParams(String str, boolean isAd, int playCount) {
        // The ad flag takes priority over str, so isAd true with str "x" still shows 广告. This base
        // version ignores playCount.
        if (isAd) {
            ScreenUtils.setText(mTvSecond, "广告");
        }
        else if (!TextUtils.isEmpty(str)){
            ScreenUtils.setText(mTvSecond, str);
        }
        else {
            ScreenUtils.setText(mTvSecond, null);
        }
        // The ad logo follows isAd alone, whichever text branch ran above.
        ScreenUtils.setVisibility(mIvAdLogo, isAd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTextSize(TextSize textSize) {
        // Only the three text views follow the chosen size; the mislike view, avatar and logos are
        // not resized here.
        CommonUtils.setTextSize(mTvLabel, textSize);
        CommonUtils.setTextSize(mTvFirst, textSize);
        CommonUtils.setTextSize(mTvSecond, textSize);
    }
}
