/*
 * Callbacks that view holders use to report clicks (long or short) and exposures of an item, with
 * its position.
 */
package a.a.a.tbl.a.infostream.ui.adapter;

public interface OnRvItemEventListener {
    void onItemClick(boolean longClick, Object item, int position);

    void onItemExposure(Object item, int position);
}
