/*
 * The contract the news-card code uses to drive a bottom bar without knowing which layout variant
 * is behind it. It sets source, author and label text, text size, mislike visibility, favorite
 * state and one click listener, and it returns child views for further binding. Nullable getters
 * may return null for variants whose layout lacks that view.
 */
package c.c.c.tbl.c.infostream.newscard.combox;

import android.view.View;

import androidx.annotation.Nullable;

import c.c.c.tbl.c.infostream.entity.TextSize;
import c.c.c.tbl.c.infostream.widget.AvatarImageView;

public interface IComBox {
    void setTextParams(String sourceText, boolean isAd, int playCount);

    void setAuthorText(String text);

    void setChildViewClickListener(@Nullable View.OnClickListener l);

    void setLabelText(String text);

    void setMisLikeVisibility(int visibility);

    void setTextSize(TextSize textSize);

    void setFavoriteStatus(boolean isFavorite);

    View getTvMisLike();

    /**
     * The base bar returns null here. Only the favorite variant returns a view.
     */
    View getBtnFavorite();

    @Nullable
    AvatarImageView getIvAuthorIcon();

    @Nullable
    View getVgAuthor();

    @Nullable
    View getIvCpLogo();
}
