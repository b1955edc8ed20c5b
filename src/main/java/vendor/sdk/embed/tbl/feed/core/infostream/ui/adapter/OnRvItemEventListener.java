/*
 * Callbacks that BaseViewHolder uses to report row clicks, with a button flag, and row exposures.
 */
package vendor.sdk.embed.tbl.feed.core.infostream.ui.adapter;

public interface OnRvItemEventListener {
    void onItemClick(boolean isButtonClick, Object item, int position);

    void onItemExposure(Object item, int position);
}
