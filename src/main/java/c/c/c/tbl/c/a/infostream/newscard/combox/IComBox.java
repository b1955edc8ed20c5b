/*
 * Contract for a feed card's bottom bar. It lets card code set the label, author, secondary text,
 * favorite state, text size and click listeners without knowing which layout variant was inflated.
 * The getters expose child views, and these can be null when a layout lacks them.
 */
package c.c.c.tbl.c.a.infostream.newscard.combox;

import android.view.View;

import androidx.annotation.Nullable;

import c.c.c.tbl.c.a.infostream.entity.TextSize;
import com.app.sdk.tbl.feed.impl.infostream.widget.AvatarImageView;

public interface IComBox {

    View getTvMisLike();

    AvatarImageView getIvAuthorIcon();

    View getIvCpLogo();

    View getVgAuthor();

    View getBtnFavorite();

    void setChildViewClickListener(@Nullable View.OnClickListener l);

    void setMisLikeVisibility(int visibility);

    void setFavoriteStatus(boolean collected);

    void setAuthorText(String text);

    void setLabelText(String labelText);

    /**
     * 设置播放数 或 标签内容
     * @param str  标签内容
     * @param isAd 是否是广告
     * @param playCount 播放数
     */
    void setTextParams(String str, boolean isAd, int playCount);

    void setTextSize(TextSize textSize);
}
