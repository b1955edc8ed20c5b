/*
 * Single-method callback taking a hot-word card flag, a view, a NewsCardItem and two positions.
 */
package g.g.g.tbl.g.a.infostream.newscard.view;

import android.view.View;

import g.g.g.tbl.g.a.infostream.entity.NewsCardItem;

public interface OnRvItemClickListener {
    void onItemClick(boolean isHotWordCardView, View view, NewsCardItem newsCardItem, int clickPosition, int subPostion);
}
