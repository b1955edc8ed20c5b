/*
 * Operations a news card uses on its bottom info bar: setting the author, label and source text,
 * text size, mis-like visibility and favorite state, and getting child views to bind images or
 * listeners. ComBoxViewImpl and its subclasses implement it; a getter may return null when the
 * layout has no such view.
 */
package b.b.b.tbl.b.a.infostream.newscard.combox;

import android.view.View;

import androidx.annotation.Nullable;

import b.b.b.tbl.b.a.infostream.entity.TextSize;
import sdk.news.core.tbl.module.impl.infostream.widget.AvatarImageView;

public interface IComBox {

    void setAuthorText(String author);

    void setChildViewClickListener(@Nullable View.OnClickListener listener);

    void setLabelText(String type);

    void setMisLikeVisibility(int visibility);

    /**
     * Implementations decide between the ad label, the source and, in video bars, the play count.
     */
    void setTextParams(String source, boolean isAd, int playCount);

    void setTextSize(TextSize textSize);

    void setFavoriteStatus(boolean isFavorite);

    View getTvMisLike();

    AvatarImageView getIvAuthorIcon();

    View getIvCpLogo();

    View getVgAuthor();

    /**
     * null when the bar has no favorite button.
     */
    View getBtnFavorite();
}
