/*
 * Shows an ad entry inside a list item by borrowing a rendered widget from the shared
 * NewsCardManager and putting its view into the item's container. On bind, the manager is asked
 * for a widget by the item's bind id. If a widget with an element and a view comes back, the view
 * is attached, the saved padding is restored, and exposure and show are reported. Otherwise the
 * item collapses to zero padding with a hidden container, and a fill failure is reported.
 * Recycling empties the container, stamps the item's recycle time and hands the widget back to the
 * manager. The bind id, recycle time and card type written onto the EntryBean are the state shared
 * with the manager.
 */
package app.infostream.news;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.infostream.databinding.SmartInfoNewsEntryBinding;
import com.smart.system.infostream.entity.EntryBean;
import com.smart.system.infostream.entity.MultiChannel;

import app.channel.CardConfigBuilder;
import app.entry.EntryWidget;
import app.log.Logger;
import com.smart.system.commonlib.TimeUtils;
import infostream.analytics.InfoStreamAnalytics;
import util.ViewIdGenerator;

/**
 * 广告入口
 */
public class AdEntryHolder extends GenericNewsHolder<EntryBean> {
    private final SmartInfoNewsEntryBinding binding;
    private FrameLayout container;
    /**
     * Widget obtained by the most recent bind, or null when the manager had none; onViewRecycled
     * hands it back to the manager.
     */
    @Nullable
    private EntryWidget adRender;
    private EntryBean newsItem;
    /**
     * Padding read once from the item view at construction, so a successful bind can restore it
     * after a failed bind has zeroed it.
     */
    private final int padLeft, padTop, padRight, padBottom;

    public AdEntryHolder(Context context, @NonNull SmartInfoNewsEntryBinding binding, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, binding.getRoot(), channel, cardConfig);

        this.binding = binding;
        container = binding.rootView;
        padLeft = itemView.getPaddingLeft();
        padTop = itemView.getPaddingTop();
        padRight = itemView.getPaddingRight();
        padBottom = itemView.getPaddingBottom();
    }

    /**
     * The container is hidden and emptied before the widget goes back, so the ad view no longer
     * sits in this item when the manager hands it out again. The recycle stamp uses
     * elapsedRealtime, which keeps counting through device sleep.
     */
    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        container.setVisibility(View.GONE);
        container.removeAllViews();
        EntryBean data = getItem();
        if (data != null) {
            data.setRecycleTime(SystemClock.elapsedRealtime());
            if (adRender != null) {
                NewsCardManager.getInstance().recycleWidget(data, adRender);
            }
        }
    }

    @Override
    public void onBindViewHolder(EntryBean reportOnlyItem, int position) {
        super.onBindViewHolder(reportOnlyItem, position);
        newsItem = reportOnlyItem;

        // A zero bind id means the item has not been bound before. The current time is stored only
        // once, so later binds of the same item ask the manager with the same id.
        if (reportOnlyItem.getBindId() == 0) {
            reportOnlyItem.setBindId(TimeUtils.now());
        }
        long id = reportOnlyItem.getBindId();
        adRender = NewsCardManager.getInstance().obtainWidget(getContext(), reportOnlyItem, id);
        // A widget, its element and then its view must all exist. If any piece is missing, control
        // falls through to the failure path below.
        if (adRender != null && adRender.getElement() != null) {
            View adView = adRender.getView();
            if (adView != null) {
                // Resets to 0 the recycle stamp that onViewRecycled set, while the item is on
                // screen, and records the widget's card type on the item.
                reportOnlyItem.setRecycleTime(0);
                reportOnlyItem.setReadRenderItemViewType(adRender.getCardType());
                // The ad view may still be attached to another container. An Android view can have
                // only one parent, so it is detached first; otherwise addView would throw.
                ViewIdGenerator.removeFromParent(adView);
                itemView.setPadding(padLeft, padTop, padRight, padBottom);
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                // Width fills the container; the height is whatever the widget expects for this
                // context.
                ViewGroup.LayoutParams adParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        adRender.getExpectHeight(context));
                container.addView(adView, adParams);
                bindExtra(null);
                reportEvent("exposure", null);
                adRender.reportShow();
                adRender.relayoutViews(context, itemView, adView, null);
                adRender.setListener(adRenderListener);
                updateDrawText();
                // The reset-intercept flag on the root view is turned on only when the item's
                // provider equals this literal, and turned off for every other provider.
                binding.rootView.setResetInterceptTouchEvent("chuanshanjia".equals(reportOnlyItem.getProvider()));
                return;
            }
        }

        // Failure path: with the container gone and the padding zeroed, the item takes no visible
        // space.
        container.setVisibility(View.GONE);
        itemView.setPadding(0, 0, 0, 0);
        InfoStreamAnalytics.reportContentFillFailed(reportOnlyItem);
        // The toast appears only while logging is enabled.
        if (Logger.isEnabled()) {
            Toast.makeText(context, "没有入口填充", Toast.LENGTH_LONG).show();
        }
    }

    private EntryWidget.WidgetListener adRenderListener = new EntryWidget.WidgetListener() {
    };

}
