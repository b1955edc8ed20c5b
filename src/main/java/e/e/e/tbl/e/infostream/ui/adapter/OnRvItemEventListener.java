/*
 * Callbacks that view holders fire for item clicks and item exposures.
 */
package e.e.e.tbl.e.infostream.ui.adapter;

public interface OnRvItemEventListener {
    void onItemClick(boolean isSwipe, Object value, int position);

    void onItemExposure(Object value, int position);
}
