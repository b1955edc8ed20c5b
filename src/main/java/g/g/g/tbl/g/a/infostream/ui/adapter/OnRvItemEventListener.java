/*
 * Receives exposure and click events for adapter items, with the item and its position.
 */
package g.g.g.tbl.g.a.infostream.ui.adapter;

public interface OnRvItemEventListener {
    public void onItemExposure(Object item,int position);
    public void onItemClick(boolean isLongClick,Object item,int position);
}
