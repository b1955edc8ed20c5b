/*
 * Callback for a tap on a feed item. It reports whether the item is an ad, the item, an id and a
 * sub-position.
 */
package a.a.a.tbl.a.a.infostream.newscard.view;

import a.a.a.tbl.a.a.infostream.entity.NewsCardItem;

import android.view.View;

public interface OnRvItemClickListener {
    void onItemClick(boolean isAd, View view, NewsCardItem newsCardItem, int id, int subPos);
}
