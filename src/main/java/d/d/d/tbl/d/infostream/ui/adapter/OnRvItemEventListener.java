package d.d.d.tbl.d.infostream.ui.adapter;

/**
 * RecycleView的item事件
 *
 */
public interface OnRvItemEventListener {
    /**
     * Rv的Item点击
     *
     * @param longClick true：长按，false：单击
     * @param item      被点击的item数据
     * @param position  当前索引
     */
    void onItemClick(boolean longClick, Object item, int position);

    /**
     * Item曝光通知
     *
     * @param item     曝光的item数据
     * @param position 当前索引
     */
    void onItemExposure(Object item, int position);
}
