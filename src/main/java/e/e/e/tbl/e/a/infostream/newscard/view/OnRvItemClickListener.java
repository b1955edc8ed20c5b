/*
 * Receives clicks on list items, with a flag telling a long press from a tap, the clicked view,
 * its NewsCardItem, the item's data position and its view type.
 */
package e.e.e.tbl.e.a.infostream.newscard.view;

import android.view.View;

import e.e.e.tbl.e.a.infostream.entity.NewsCardItem;

public interface OnRvItemClickListener {
    void onItemClick(boolean isLongClick, View view, NewsCardItem newsCardItem, int dataPos, int viewType);
}
