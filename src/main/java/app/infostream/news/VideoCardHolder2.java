/*
 * Wraps a HorizontalVideoCardView as a list item. Binding hands the bean and channel to the card
 * view. Visibility changes are forwarded to the view, with an exposure report each time it becomes
 * visible. Clicks that the view reports through its callback become "notifyClick" events carrying
 * the clicked view id and a "draw_video" jump page. Recycling releases the card view.
 */
package app.infostream.news;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoNewsVideoCardBinding;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.ui.newscard.videocard.HorizontalVideoCardView;

import app.channel.CardConfigBuilder;
import com.smart.system.commonlib.data.EventParams;

public class VideoCardHolder2 extends GenericNewsHolder<InfoStreamNewsBean> {

    private final SmartInfoNewsVideoCardBinding binding;

    public VideoCardHolder2(Context context, @NonNull SmartInfoNewsVideoCardBinding binding, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, binding.getRoot(), channel, cardConfig);
        this.binding = binding;
        // Instance field initializers run before the constructor body, so cardListener is already
        // set when it is passed here.
        binding.cardView.setCallback(cardListener);
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // The card view is released after the parent's recycling, each time the holder is
        // recycled.
        binding.cardView.release();
    }

    @Override
    protected void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        binding.cardView.setUserVisibleChanged(visible);
        // An exposure event is sent on every change to visible, not once per bind; a card scrolled
        // out and back in reports twice.
        if (visible) {
            reportEvent("exposure", null);
        }
    }

    @Override
    public void onBindViewHolder(InfoStreamNewsBean reportOnlyItem, int position) {
        super.onBindViewHolder(reportOnlyItem, position);
        binding.cardView.bindData(reportOnlyItem, channel);
        bindExtra(null);
    }

    /**
     * Turns card-view clicks into holder events. The clicked view id becomes the clickMode
     * parameter, and the jump page is always "draw_video".
     */
    private HorizontalVideoCardView.OnCardClickListener cardListener = new HorizontalVideoCardView.OnCardClickListener() {
        @Override
        public void onCardClick(InfoStreamNewsBean reportOnlyItem, String viewId) {
            // 点击了卡片
            VideoCardHolder2.this.reportEvent("notifyClick", new EventParams()
                    .put("clickMode", viewId)
                    .put("jumpPage", "draw_video"));
        }
    };
}
