package d.d.d.tbl.d.a.infostream.newscard.view;

import android.view.View;

import d.d.d.tbl.d.a.infostream.entity.NewsCardItem;

/**
 * RecyclerView 的item的回调
 */
public interface OnRvItemClickListener {

    /**
     * 点击 Item 回调
     *
     * @param isLongPress     是否长按
     * @param view            视图
     * @param item            点击的卡片
     */
    void onItemClick(boolean isLongPress, View view, NewsCardItem item, int adapterPosition,
                     int actualPosition);
}
