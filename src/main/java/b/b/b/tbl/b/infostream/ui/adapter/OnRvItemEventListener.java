/*
 * Callbacks through which holders report item clicks and exposures with positions.
 */
package b.b.b.tbl.b.infostream.ui.adapter;

public interface OnRvItemEventListener {
    void onItemClick(boolean isLongClick, Object item, int position);

    void onItemExposure(Object item, int position);
}
