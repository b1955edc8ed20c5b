/*
 * Callbacks for item clicks and exposures, each with its item and position.
 */
package b.b.b.tbl.b.a.infostream.ui.adapter;

public interface OnRvItemEventListener {

    void onItemClick(boolean isPlaceholder, Object item, int position);

    void onItemExposure(Object item, int position);

}
