/*
 * Contract for a card's bottom bar: getters hand out child views so the card can bind clicks and
 * images, and setters fill text, visibility, favorite state and text size. View getters may return
 * null when an implementation's layout lacks that view.
 */
package a.a.a.tbl.a.a.infostream.newscard.combox;

import a.a.a.tbl.a.a.infostream.entity.TextSize;
import a.a.a.tbl.a.a.infostream.widget.AvatarImageView;

import android.view.View;

import androidx.annotation.Nullable;

public interface IComBox {
    View getBtnFavorite();
    AvatarImageView getIvAuthorIcon();
    @Nullable
    View getIvCpLogo();
    View getTvMisLike();
    View getVgAuthor();

    /**
     * 设置作者文字
     */
    void setAuthorText(String authorStr);
    void setChildViewClickListener(@Nullable View.OnClickListener listener);

    /**
     * 设置文字标签
     */
    void setLabelText(String label);

    void setFavoriteStatus(boolean isFav);

    void setMisLikeVisibility(int visibility);

    /**
     * 设置文字参数
     * @param authorStr 第二行文字
     * @param isAd 是否广告
     * @param adContainerType 视频样式下为播放次数
     */
    void setTextParams(String authorStr, boolean isAd, int adContainerType);
    /**
     * 设置文字大小
     */
    void setTextSize(TextSize textSize);
}
