/*
 * The contract for card footers. Callers push label, author and secondary text, favorite state and
 * text size, and fetch child views to bind images or listeners. Implementations return null for
 * views their layout does not contain, and some methods are no-ops in the base footer.
 */
package b.b.b.tbl.b.infostream.newscard.combox;

import android.view.View;

import androidx.annotation.Nullable;

import b.b.b.tbl.b.infostream.entity.TextSize;
import b.b.b.tbl.b.infostream.widget.AvatarImageView;

public interface IComBox {

    /**
     * Returns null except in ComBoxViewFavoriteImpl.
     */
    View getBtnFavorite();

    void setFavoriteStatus(boolean hasFavorite);

    void setAuthorText(String text);

    void setChildViewClickListener(@Nullable View.OnClickListener onClickListener);

    void setLabelText(String text);

    void setMisLikeVisibility(int visibility);

    /**
     * Implementations show "广告" when isAd is true. Otherwise they show params, and only the video
     * footers fall back to playCount when params is empty.
     */
    void setTextParams(String params, boolean isAd, int playCount);

    void setTextSize(TextSize size);

    AvatarImageView getIvAuthorIcon();

    View getTvMisLike();

    @Nullable View getIvCpLogo();

    @Nullable View getVgAuthor();

}
