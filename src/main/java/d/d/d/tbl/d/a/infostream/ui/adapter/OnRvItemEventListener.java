/*
 * Receives item clicks and exposures with the item and its position.
 */
package d.d.d.tbl.d.a.infostream.ui.adapter;

public interface OnRvItemEventListener {
    void onItemClick(boolean doubleClick, Object item, int position);

    void onItemExposure(Object item, int position);
}
