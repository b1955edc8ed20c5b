/*
 * Callbacks for item clicks, short or long, and exposures with positions.
 */
package c.c.c.tbl.c.a.infostream.ui.adapter;

public interface OnRvItemEventListener {
    void onItemClick(boolean isLongClick, Object object, int position);

    void onItemExposure(Object object, int position);
}
