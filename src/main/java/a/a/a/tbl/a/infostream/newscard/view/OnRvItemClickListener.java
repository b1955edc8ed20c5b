package a.a.a.tbl.a.infostream.newscard.view;

import a.a.a.tbl.a.infostream.entity.NewsCardItem;

import android.view.View;

/**
 * Callback for list item clicks. When one card holds several entries, subPositionInItem tells them
 * apart.
 */
public interface OnRvItemClickListener {

    /**
     * 点击事件
     *
     * @param isFromDetail 是否来自详情
     * @param view 点击View
     * @param item NewsCardItem数据
     * @param positionInSrpData 在列表中的位置
     * @param subPositionInItem item内子数据位置
     */
    void onItemClick(boolean isFromDetail, View view, NewsCardItem item, int positionInSrpData, int subPositionInItem);
}
