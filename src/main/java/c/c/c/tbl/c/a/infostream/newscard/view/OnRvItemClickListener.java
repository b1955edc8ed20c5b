/*
 * Callback for a news card row click, carrying the clicked view, the item, its adapter position
 * and the click details.
 */
package c.c.c.tbl.c.a.infostream.newscard.view;

import android.view.View;

import c.c.c.tbl.c.a.infostream.entity.NewsCardItem;

public interface OnRvItemClickListener {
    void onItemClick(boolean clickComment, View view, NewsCardItem cardItem, int adapterPosition, int heightRatio);
}
