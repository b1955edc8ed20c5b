package b.b.b.tbl.b.a.infostream.newscard.view;

import android.view.View;

import b.b.b.tbl.b.a.infostream.entity.NewsCardItem;

/**
 * One callback serves every card type. isHotWordHolder lets the receiver tell nested hot-word
 * clicks from plain card clicks.
 */
public interface OnRvItemClickListener {
    /**
     *
     * @param isHotWordHolder 是否是热词板块的卡片
     * @param view item点击事件返回的view
     * @param item 被点击的新闻卡片数据
     * @param position 被点击的item
     * @param outerPosition 嵌套的List类型卡片数据的被点击的item。例如热词板块内的热词点击事件
     */
    void onItemClick(boolean isHotWordHolder, View view, NewsCardItem item, int position, int outerPosition);
}
