/*
 * Click callback for list items, flagging dislike clicks and carrying view, item, position and
 * type.
 */
package f.f.f.tbl.f.infostream.newscard.view;

import android.view.View;

import f.f.f.tbl.f.infostream.entity.NewsCardItem;

public interface OnRvItemClickListener {

    public void onItemClick(boolean isDislikeItem, View view, NewsCardItem newsCardItem, int itemPosition, int type);
}
