/*
 * Callbacks a view holder fires for item clicks and exposures.
 */
package f.f.f.tbl.f.a.infostream.ui.adapter;

public interface OnRvItemEventListener {

    void onItemClick(boolean isLongClick, Object item, int position);

    void onItemExposure(Object item, int position);
}
