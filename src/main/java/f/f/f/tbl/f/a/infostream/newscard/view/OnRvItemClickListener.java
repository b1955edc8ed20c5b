/*
 * Callback for a tap on a list row, reporting header or not, the view, the item, its position and
 * a sub-position.
 */
package f.f.f.tbl.f.a.infostream.newscard.view;

import android.view.View;

import f.f.f.tbl.f.a.infostream.entity.NewsCardItem;

public interface OnRvItemClickListener {
    void onItemClick(boolean isHeader, View view, NewsCardItem newsCardItem, int position, int subPosition);
}
