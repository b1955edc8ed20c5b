/*
 * Receives a list item click with the clicked view, its NewsCardItem, position, view type and a
 * page flag.
 */
package b.b.b.tbl.b.infostream.newscard.view;

import android.view.View;

import b.b.b.tbl.b.infostream.entity.NewsCardItem;

public interface OnRvItemClickListener {

    /**
     * item 点击事件
     */
    void onItemClick(boolean PageType, View view, NewsCardItem item, int position, int viewType);
}
