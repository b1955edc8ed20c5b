/*
 * Callback for taps on feed list items, receiving the view, item, position and view type.
 */
package d.d.d.tbl.d.infostream.newscard.view;

import android.view.View;

import d.d.d.tbl.d.infostream.entity.NewsCardItem;

/**
 * 列表单击监听
 */
public interface OnRvItemClickListener {
    void onItemClick(boolean fromSceen,View view, NewsCardItem dataList, int position, int viewType);
}
