/*
 * Callbacks a holder sends for row clicks and exposures, giving the bound item and its position.
 */
package f.f.f.tbl.f.infostream.ui.adapter;

public interface OnRvItemEventListener {

    void onItemClick(boolean isLongClick, Object data, int position);

    void onItemExposure(Object data, int position);
}
