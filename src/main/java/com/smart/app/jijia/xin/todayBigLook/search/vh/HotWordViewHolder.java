/*
 * Binds a HotInfo's title and a 1-based rank taken from the adapter position. Clicks are forwarded
 * with the item and position to itemClickListener. onViewRecycled drops the click handler so a
 * recycled row keeps no old item.
 */
package com.smart.app.jijia.xin.todayBigLook.search.vh;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.system.infostream.search.data.HotInfo;

/** A hot-list row: its rank and title; a click goes to the list's listener. */
public class HotWordViewHolder extends BaseViewHolder<HotInfo> {
    private final TextView rank;
    private final TextView title;

    public HotWordViewHolder(@NonNull View itemView) {
        super(itemView);
        rank = itemView.findViewById(R.id.tv_rank);
        title = itemView.findViewById(R.id.tv_content);
    }

    @Override
    public void onBindViewHolder(HotInfo item, int position) {
        // Position 0 shows "1" and position 9 shows "10".
        rank.setText(String.valueOf(position + 1));
        title.setText(item.getTitle());
        // The lambda captures this bind's item and position but reads the listener at click time,
        // so a listener set later still receives clicks.
        itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, item, position);
            }
        });
    }

    @Override
    public void onViewRecycled() {
        itemView.setOnClickListener(null);
    }
}
