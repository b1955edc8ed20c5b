/*
 * Receives taps on feed rows with the tapped item, its position, position id and realJumpAction
 * flag.
 */
package g.g.g.tbl.g.infostream.newscard.view;

import android.view.View;

import g.g.g.tbl.g.infostream.entity.NewsCardItem;

/**
 * 说明：item事件接口
 */
public interface OnRvItemClickListener {

    void onItemClick(boolean realJumpAction, View view, NewsCardItem newsCardData, int position, int positionId);
}
