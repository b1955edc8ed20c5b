/*
 * Receives a tapped list row with its card item and two positions, plus whether the header adapter
 * raised it.
 */
package c.c.c.tbl.c.infostream.newscard.view;

import android.view.View;

import c.c.c.tbl.c.infostream.entity.NewsCardItem;

public interface OnRvItemClickListener {

    void onItemClick(boolean isHeaderAdapter, View view, NewsCardItem cardItem, int position, int insidePos);
}
