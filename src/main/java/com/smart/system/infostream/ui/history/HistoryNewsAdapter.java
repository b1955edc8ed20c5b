/*
 * Builds RecyclerView rows for the browsing-history list: ad items, entry items, date headers and
 * viewed news wrapped in InfoHistoryBean. getItemViewTypeAt chooses a view type from each item's
 * class, and for history items it translates the news bean's card type with getNewsViewType.
 * createItemHolder inflates the matching binding and holder. News holders get a ComBoxTxtImgImpl,
 * or a ComBoxVideo1Impl for video, in place of a favorite toggle, and entry items get an
 * AdEntryHolder. bindItem unwraps history items so holders bind the inner news bean, and it sets
 * each row's divider tag.
 */
package com.smart.system.infostream.ui.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoNews2ImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNews3ImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsAdplaceBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsBigImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsEntryBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsPureImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsPureTxtBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTopTxtBottomImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTxtImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsVideoBinding;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.EntryBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.ui.combox.ComBoxTxtImgImpl;
import com.smart.system.infostream.ui.combox.ComBoxVideo1Impl;
import com.smart.system.infostream.ui.favorite.DateHeaderBean;

import app.infostream.media.AdViewFactory;
import app.channel.CardConfigBuilder;
import date.FavDateHolder;
import app.infostream.news.AdCardHolder;
import app.infostream.news.AdEntryHolder;
import app.infostream.news.BigImgHolder;
import app.infostream.news.GenericNewsHolder;
import app.infostream.news.Img3Holder;
import app.infostream.news.PureImgHolder;
import app.infostream.news.PureTxtHolder;
import app.infostream.news.TopTxtBottomImgNewsHolder;
import app.infostream.news.TwoImgVideoHolder;
import app.infostream.news.TxtImgCardHolder;
import app.infostream.news.VideoCardHolder;

import recycler.AdEventTracker;

public class HistoryNewsAdapter extends BaseMultiItemAdapter {
    /**
     * Channel and config are passed unchanged to every holder created by createItemHolder.
     */
    private MultiChannel channel;
    private CardConfigBuilder config;

    public HistoryNewsAdapter(Context context, MultiChannel channel, @NonNull CardConfigBuilder config) {
        super(context);
        this.channel = channel;
        this.config = config;
    }

    // 2: ad, 21: entry, 22: date header; news items map by their card type
    @Override
    public int getItemViewTypeAt(int position) {
        // Items of any other class fall through to view type 0.
        Object item = data.get(position);
        if (item instanceof AdData) {
            return 2;
        } else if (item instanceof EntryBean) {
            return 21;
        } else if (item instanceof DateHeaderBean) {
            return 22;
        } else if (item instanceof InfoHistoryBean) {
            InfoHistoryBean historyBean = (InfoHistoryBean) item;
            // Example: a viewed item whose news card type is 2 yields view type 19 and is drawn by
            // BigImgHolder.
            return getNewsViewType(historyBean.getNewsBean());
        }
        return 0;
    }

    @Override
    public void bindItem(@NonNull AdEventTracker holder, Object item, int position) {
        // History items bind their inner news bean; ads, entries and date headers use the base
        // adapter's binding.
        if (item instanceof InfoHistoryBean) {
            InfoHistoryBean historyBean = (InfoHistoryBean) item;
            holder.onBindViewHolder(historyBean.getNewsBean(), position);
            // The divider tag is rewritten on every bind because rows are recycled: false for the
            // last item of a day, true for every other item.
            if (historyBean.isLastFavOfDay()) {
                holder.itemView.setTag(R.id.smart_info_tag_rv_divider, false);
            } else {
                holder.itemView.setTag(R.id.smart_info_tag_rv_divider, true);
            }
        } else {
            super.bindItem(holder, item, position);
        }
    }

    @Override
    protected AdEventTracker<Object> createItemHolder(@NonNull ViewGroup parent, int viewType) {
        GenericNewsHolder itemHolder;
        // Date headers reuse FavDateHolder with the favorites date layout. Ad and entry holders
        // get no combox, while each news holder gets its own new one.
        switch (viewType) {
            case 2:
                itemHolder = new AdCardHolder(context, SmartInfoNewsAdplaceBinding.inflate(layoutInflater, parent, false), channel, config).setAdViewFactory(new AdViewFactory());
                break;
            case 3:
                itemHolder = new TxtImgCardHolder(context, SmartInfoNewsTxtImgBinding.inflate(layoutInflater, parent, false), channel, config).bindComBox(new ComBoxTxtImgImpl(context));
                break;
            case 6:
                itemHolder = new Img3Holder(context, SmartInfoNews3ImgBinding.inflate(layoutInflater, parent, false), channel, config).bindComBox(new ComBoxTxtImgImpl(context));
                break;
            case 9:
                VideoCardHolder videoHolder = new VideoCardHolder(context, SmartInfoNewsVideoBinding.inflate(layoutInflater, parent, false), channel, config);
                itemHolder = videoHolder;
                // Video rows use the video combox; every other news layout uses the text-image
                // combox.
                videoHolder.bindComBox(new ComBoxVideo1Impl(context));
                break;
            case 13:
                itemHolder = new PureTxtHolder(context, SmartInfoNewsPureTxtBinding.inflate(layoutInflater, parent, false), channel, config).bindComBox(new ComBoxTxtImgImpl(context));
                break;
            case 22:
                View dateHeaderView = layoutInflater.inflate(R.layout.smart_info_rv_item_fav_date, parent, false);
                itemHolder = new FavDateHolder(context, dateHeaderView, channel, config);
                break;
            case 21:
                itemHolder = new AdEntryHolder(context, SmartInfoNewsEntryBinding.inflate(layoutInflater, parent, false), channel, config);
                break;
            case 23:
                itemHolder = new TopTxtBottomImgNewsHolder(context, SmartInfoNewsTopTxtBottomImgBinding.inflate(layoutInflater, parent, false), channel, config).bindComBox(new ComBoxTxtImgImpl(context));
                break;
            case 17:
                itemHolder = new TwoImgVideoHolder(context, SmartInfoNews2ImgBinding.inflate(layoutInflater, parent, false), channel, config).bindComBox(new ComBoxTxtImgImpl(context));
                break;
            case 19:
                itemHolder = new BigImgHolder(context, SmartInfoNewsBigImgBinding.inflate(layoutInflater, parent, false), channel, config).bindComBox(new ComBoxTxtImgImpl(context));
                break;
            case 15:
                itemHolder = new PureImgHolder(context, SmartInfoNewsPureImgBinding.inflate(layoutInflater, parent, false), channel, config).bindComBox(new ComBoxTxtImgImpl(context));
                break;
            default:
                itemHolder = null;
                break;
        }
        return itemHolder;
    }


    // Maps the news card type to this adapter's view type
    private int getNewsViewType(InfoStreamNewsBean newsBean) {
        // The mapping matches the favorites adapter. For example, card type 3 gives 17
        // (TwoImgVideoHolder), 9 stays 9, and unmatched types fall back to 13 (PureTxtHolder).
        int type = newsBean.getItemViewType();
        if (6 == type) {
            return 3;
        } else if (11 == type) {
            return 3;
        } else if (9 == type) {
            return 9;
        } else if (4 == type) {
            return 6;
        } else if (3 == type) {
            return 17;
        } else if (2 == type) {
            return 19;
        } else if (5 == type) {
            return 15;
        }

        return 13;
    }


}
