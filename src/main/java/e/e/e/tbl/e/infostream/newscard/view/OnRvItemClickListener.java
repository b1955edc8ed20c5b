/*
 * Callback for news item clicks, reporting the item and its list position and offset.
 */
package e.e.e.tbl.e.infostream.newscard.view;

import android.view.View;

import e.e.e.tbl.e.infostream.entity.NewsCardItem;

/**
 * 信息流Item点击回调
 */
public interface OnRvItemClickListener {

    void onItemClick(boolean isItemViewClick, View view, NewsCardItem newsCardItem, int firstPos, int offset);

}
