/*
 * Renders the topic list with two kinds of holder: news items use a title-and-summary holder with
 * an enabled topic combo box, and ad entries use an ad holder. The constructor builds one default
 * channel and one card config, and every holder shares them. Ad holders also share a single cache
 * and view factory. Items that are neither news nor ads take their view type from the base
 * adapter, but createItemHolder builds holders only for types 1 and 2.
 */
package com.smart.system.infostream.ui.topic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.infostream.R;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailAdCntrBinding;
import com.smart.system.infostream.databinding.SmartInfoTopicItemTextBinding;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.ui.combox.ComBoxTopicImpl;
import com.smart.system.infostream.ui.imgTxtDetail.vh.AdViewHolder;

import com.smart.system.infostream.ui.topic.TitleSummaryViewHolder;
import app.infostream.media.AdViewFactory;

import app.channel.CardConfigBuilder;


import detail.AdCache;

import recycler.AdEventTracker;

public class NewsTopicAdapter extends BaseMultiItemAdapter {
    /**
     * Wraps an empty ChannelBean and is passed to every holder this adapter creates.
     */
    private MultiChannel defaultChannel;

    /**
     * A single text-style config, built once from resource dimensions and colors, is shared by the
     * news and ad holders.
     */
    private CardConfigBuilder textStyle;

    private AdCache adCache;
    private AdViewFactory adViewFactory;

    public NewsTopicAdapter(Context context) {
        super(context, true);

        defaultChannel = new MultiChannel(new ChannelBean(), true);

        Resources resources = context.getResources();
        textStyle = CardConfigBuilder.create()
                .setSpacing(10)
                .setTitleBold(true)
                .setCardStyle(ChannelDataProvider.getCardStyle())
                .setTitleTextSize(resources.getDimensionPixelSize(R.dimen.smart_info_search_result_card_title_textsize))
                .setTitleTextColor(Color.BLACK)
                .setTitleBold(true)
                .setDescTextSize(resources.getDimensionPixelSize(R.dimen.smart_info_search_result_card_desc_textsize))
                .setPropertiesTextSize(resources.getDimensionPixelSize(R.dimen.uikit_standard_textSize_16sp))
                .setPropertiesTextColor(resources.getColor(R.color.smart_info_detail_related_news_properties_textColor))
                .setPadding(0);

        // A single AdCache and AdViewFactory are shared by all ad holders of this adapter.
        adCache = new AdCache(5);
        adViewFactory = new AdViewFactory();
    }

    // 2: 专题新闻条目；1: 广告
    @Override
    protected int getItemViewTypeAt(int position) {
        // IBaseNews is checked first, so an item that implements both IBaseNews and AdData renders
        // as a news item.
        int ret = 0;
        Object itemObj = data.get(position);
        if (itemObj instanceof IBaseNews) {
            ret = 2;
        } else if (itemObj instanceof AdData) {
            ret = 1;
        } else {
            ret = super.getItemViewTypeAt(position);
        }
        return ret;
    }

    @Override
    protected AdEventTracker<Object> createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // Returns null for any view type other than 1 or 2, including types the base adapter
        // resolved for other item kinds.
        AdEventTracker holder = null;
        if (viewType == 2) {
            SmartInfoTopicItemTextBinding binding = SmartInfoTopicItemTextBinding.inflate(layoutInflater, parent, false);
            holder = new TitleSummaryViewHolder(context, binding, defaultChannel, textStyle)
                    .bindComBox(new ComBoxTopicImpl(context).setEnabled(true));
        } else if (viewType == 1) {
            SmartInfoImgtxtDetailAdCntrBinding binding = SmartInfoImgtxtDetailAdCntrBinding.inflate(layoutInflater, parent, false);
            holder = new AdViewHolder(context, binding, defaultChannel, textStyle, adCache, adViewFactory);
        }
        return holder;
    }
}
