/*
 * Contract for a card's bottom bar. Setters bind author, label, tag or play-count text, mis-like
 * visibility, text size and favorite state. Getters expose child views so callers can attach
 * images or listeners.
 */
package a.a.a.tbl.a.infostream.newscard.combox;

import a.a.a.tbl.a.infostream.entity.TextSize;
import a.a.a.tbl.a.infostream.widget.AvatarImageView;

import android.view.View;

import androidx.annotation.Nullable;

public interface IComBox {
    void setAuthorText(String authorText);

    View getTvMisLike();

    View getVgAuthor();

    AvatarImageView getIvAuthorIcon();

    View getIvCpLogo();

    void setChildViewClickListener(@Nullable View.OnClickListener listener);

    void setLabelText(String labelText);

    void setTextParams(String tag, boolean isAd, int playCount);

    void setMisLikeVisibility(int visibility);

    void setTextSize(TextSize textSize);

    void setFavoriteStatus(boolean isFavorited);

    View getBtnFavorite();
}
