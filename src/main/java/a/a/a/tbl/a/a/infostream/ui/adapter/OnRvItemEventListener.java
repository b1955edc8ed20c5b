/*
 * Callbacks a view holder sends when its item is clicked or exposed.
 */
package a.a.a.tbl.a.a.infostream.ui.adapter;

public interface OnRvItemEventListener {

    void onItemClick(boolean longClick, Object item, int pos);

    void onItemExposure(Object item, int pos);
}
