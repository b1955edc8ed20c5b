/*
 * Builds the card views for the search result list by mapping each data item to a view type and
 * each view type to a holder. Search result beans become one of three news card layouts, chosen by
 * their card type, and AdData items become ad holders. Every holder gets the same channel object
 * and card style built in the constructor, and every ad holder shares one AdCache and one
 * AdViewFactory.
 */
package com.smart.system.infostream.search;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailAdCntrBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsBigImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTopTitleLeftImgRightSummaryBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTopTxtBottomSmallImg3Binding;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.search.data.SearchResultItemBean;
import com.smart.system.infostream.ui.combox.ComBoxNewsImpl3;
import com.smart.system.infostream.ui.imgTxtDetail.vh.AdViewHolder;

import detail.AdCache;
import app.infostream.media.AdViewFactory;
import app.infostream.news.BigImgHolder;
import app.infostream.news.TopTitleHolder;
import app.infostream.news.TopTxtBottomSmallImg3NewsHolder;
import recycler.AdEventTracker;
import app.channel.CardConfigBuilder;

public class SearchResultAdapter extends BaseMultiItemAdapter {
    private MultiChannel channel;
    private CardConfigBuilder cardStyle;
    private AdViewFactory cardHelper;
    private AdCache viewPool;

    public SearchResultAdapter(Context context) {
        super(context, true);
        this.channel = new MultiChannel(new ChannelBean(), true);

        Resources resources = context.getResources();
        // One style object, with bold titles, rounded images and sizes and colours taken from
        // resources, is passed to every holder this adapter creates.
        this.cardStyle = CardConfigBuilder.create()
                .setImageCornerRadius(10)
                .setTitleBold(true)
                .setCallback(ChannelDataProvider.getDefault())
                .setTitleTextSize(resources.getDimensionPixelSize(R.dimen.smart_info_search_result_card_title_textsize))
                .setTitleTextColor(resources.getColor(R.color.smart_info_detail_related_news_title_textColor))
                .setDescTextSize(resources.getDimensionPixelSize(R.dimen.smart_info_search_result_card_desc_textsize))
                .setPropertyTextSize(resources.getDimensionPixelSize(R.dimen.smart_info_search_result_card_property_textsize))
                .setPropertyTextColor(resources.getColor(R.color.smart_info_detail_related_news_properties_textColor))
                .setPositionIndex(0);

        // Created once per adapter and passed to each ad holder, so every ad holder works with the
        // same instances.
        this.viewPool = new AdCache(5);
        this.cardHelper = new AdViewFactory();
    }

    @Override
    protected AdEventTracker createItemHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            TopTitleHolder holder = new TopTitleHolder(context, SmartInfoNewsTopTitleLeftImgRightSummaryBinding.inflate(layoutInflater, parent, false), channel, cardStyle);
            // Each news card gets its own combo box, set so it cannot be closed.
            return holder.bindComBox(
                    new ComBoxNewsImpl3(context).setClosable(false)
            );
        }

        if (viewType == 3) {
            BigImgHolder holder = new BigImgHolder(context, SmartInfoNewsBigImgBinding.inflate(layoutInflater, parent, false), channel, cardStyle);
            return holder.bindComBox(
                    new ComBoxNewsImpl3(context).setClosable(false)
            );
        }

        if (viewType == 4) {
            TopTxtBottomSmallImg3NewsHolder holder = new TopTxtBottomSmallImg3NewsHolder(context, SmartInfoNewsTopTxtBottomSmallImg3Binding.inflate(layoutInflater, parent, false), channel, cardStyle);
            return holder.bindComBox(
                    new ComBoxNewsImpl3(context).setClosable(false)
            );
        }

        if (viewType == 1) {
            AdViewHolder holder = new AdViewHolder(context, SmartInfoImgtxtDetailAdCntrBinding.inflate(layoutInflater, parent, false), channel, cardStyle, viewPool,cardHelper);
            return holder;
        }
        // Any view type other than 1 to 4 gets no holder here.
        return null;
    }

    @Override
    protected int getItemViewTypeAt(int position) {
        // Example: a bean with card type 2 maps to view type 3 (big image), card type 13 maps to 4
        // (three small images), and any other card type, such as 0, maps to 2 (title with image
        // and summary). AdData maps to 1, and anything else is left to the superclass.
        Object data = this.data.get(position);
        if (data instanceof SearchResultItemBean) {
            int cardType = ((SearchResultItemBean) data).getItemViewType();
            if (cardType == 2) {
                return 3;
            }
            if (cardType == 13) {
                return 4;
            }
            return 2;
        }
        if (data instanceof AdData) {
            return 1;
        }
        return super.getItemViewTypeAt(position);
    }
}
