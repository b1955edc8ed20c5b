/*
 * Receives item clicks and exposures from holders, with positions.
 */
package c.c.c.tbl.c.infostream.ui.adapter;

public interface OnRvItemEventListener {

    void onItemClick(boolean longClick, Object item, int position);

    void onItemExposure(Object item, int position);
}
