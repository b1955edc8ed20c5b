package g.g.g.tbl.g.infostream.ui.adapter;

/**
 * RecyclerView item事件监听器
 */
public interface OnRvItemEventListener {
    /**
     * item被点击
     *
     * @param isInside 是否点到点中具体的某一个item
     * @param item     item数据，有可能为null
     * @param position 列表位置
     */
    void onItemClick(boolean isInside, Object item, int position);

    /**
     * item曝光
     *
     * @param item     item数据，有可能为null
     * @param position 列表位置
     */
    void onItemExposure(Object item, int position);

}
