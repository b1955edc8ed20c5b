/*
 * Builds RecyclerView rows for the favorites list, which holds ad items, entry items, date headers
 * and favorited news wrapped in InfoFavoriteBean. getItemViewTypeAt picks a view type from each
 * item's class, and for favorites it translates the news bean's own card type through
 * getNewsViewType. createItemHolder then inflates the binding and holder that match that view
 * type. Every news holder gets its own FavoriteComBox, and all of them share one click listener.
 * That listener turns a favorite toggle into a "click_favorite" custom event on whichever item
 * listener is set at that moment. bindItem unwraps favorites so holders bind the inner news bean,
 * and it sets each row's divider tag.
 */
package com.smart.system.infostream.ui.favorite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.data.EventParams;
import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.commonlib.widget.OnRvItemEventListener;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoNews2ImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNews3ImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsAdplaceBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsBigImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsPureImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsPureTxtBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTopTxtBottomImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTxtImg2Binding;
import com.smart.system.infostream.databinding.SmartInfoNewsVideoBinding;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.EntryBean;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;

import app.infostream.media.AdViewFactory;
import app.channel.CardConfigBuilder;
import combox.FavoriteComBox;
import date.FavDateHolder;
import app.infostream.news.AdCardHolder;
import app.infostream.news.BigImgHolder;
import app.infostream.news.GenericNewsHolder;
import app.infostream.news.Img3Holder;
import app.infostream.news.PureImgHolder;
import app.infostream.news.PureTxtHolder;
import app.infostream.news.TopTxtBottomImgNewsHolder;
import app.infostream.news.TwoImgVideoHolder;
import app.infostream.news.TxtImg2NewsHolder;
import app.infostream.news.VideoCardHolder;

import recycler.AdEventTracker;

public class FavoriteNewsAdapter extends BaseMultiItemAdapter {
    private MultiChannel channel;
    private CardConfigBuilder config;
    /**
     * Local copy of the listener passed to setItemEventListener; it stays null until then, so
     * favorite toggles made earlier are not forwarded.
     */
    private OnRvItemEventListener itemEventListener;
    /**
     * One instance serves every FavoriteComBox. It reads itemEventListener at click time, so
     * holders created before the listener was set still report to it.
     */
    private final FavoriteComBox.OnFavoriteClickListener favoriteListener = new FavoriteComBox.OnFavoriteClickListener() {
        @Override
        public void onFavoriteClick(View view, IBaseNews newsItem, boolean enableFavorite) {
            // Forward the favorite toggle to the item event listener
            if (FavoriteNewsAdapter.this.itemEventListener != null) {
                // The event carries position and sub-position as -1, -1 and stores the new state
                // under "favorite_status", for example true right after the user favorites an
                // item.
                FavoriteNewsAdapter.this.itemEventListener.onCustomEvent("click_favorite", view, newsItem, -1, -1, new EventParams().put("favorite_status", enableFavorite));
            }
        }
    };

    /**
     * config must not be null; channel and config are stored and handed unchanged to every holder
     * that createItemHolder builds.
     */
    public FavoriteNewsAdapter(Context context, MultiChannel channel, @NonNull CardConfigBuilder config) {
        super(context);
        this.channel = channel;
        this.config = config;
    }


    // 2: ad, 21: entry, 22: date header; news items map by their card type
    @Override
    public int getItemViewTypeAt(int position) {
        // data is the base adapter's list; an item of any class not matched below falls through to
        // view type 0.
        Object item = data.get(position);
        if (item instanceof AdData) {
            return 2;
        } else if (item instanceof EntryBean) {
            return 21;
        } else if (item instanceof DateHeaderBean) {
            return 22;
        } else if (item instanceof InfoFavoriteBean) {
            InfoFavoriteBean favoriteBean = (InfoFavoriteBean) item;
            // Example: a favorite whose news card type is 4 yields view type 6 and is drawn by
            // Img3Holder.
            return getNewsViewType(favoriteBean.getNewsBean());
        }
        return 0;
    }

    @Override
    protected void bindItem(@NonNull AdEventTracker<Object> holder, Object item, int position) {
        // Favorites bind their inner news bean rather than the wrapper; every other item goes
        // through the base adapter's binding.
        if (item instanceof InfoFavoriteBean) {
            InfoFavoriteBean favoriteBean = (InfoFavoriteBean) item;
            holder.onBindViewHolder(favoriteBean.getNewsBean(), position);
            // The tag is written on every bind because holders are recycled. The last favorite of
            // a day stores false and every other favorite stores true, so a value left by an
            // earlier item never lingers.
            if (favoriteBean.isLastFavOfDay()) {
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
        // Ad and date holders get no combox; each news case binds a new FavoriteComBox wired to
        // the shared favoriteListener.
        GenericNewsHolder itemHolder;
        switch (viewType) {
            case 2:
                itemHolder = new AdCardHolder(context, SmartInfoNewsAdplaceBinding.inflate(layoutInflater, parent, false), channel, config).setAdViewFactory(new AdViewFactory());
                break;
            case 3:
                itemHolder = new TxtImg2NewsHolder(context, SmartInfoNewsTxtImg2Binding.inflate(layoutInflater, parent, false), channel, config).bindComBox(new FavoriteComBox(context, favoriteListener));
                break;
            case 6:
                itemHolder = new Img3Holder(context, SmartInfoNews3ImgBinding.inflate(layoutInflater, parent, false), channel, config).bindComBox(new FavoriteComBox(context, favoriteListener));
                break;
            case 9:
                // The video holder is kept in its own variable and its combox is bound as a
                // separate statement; itemHolder refers to the same object.
                VideoCardHolder videoHolder = new VideoCardHolder(context, SmartInfoNewsVideoBinding.inflate(layoutInflater, parent, false), channel, config);
                itemHolder = videoHolder;
                videoHolder.bindComBox(new FavoriteComBox(context, favoriteListener));
                break;
            case 13:
                itemHolder = new PureTxtHolder(context, SmartInfoNewsPureTxtBinding.inflate(layoutInflater, parent, false), channel, config).bindComBox(new FavoriteComBox(context, favoriteListener));
                break;
            case 22:
                View dateHeaderView = layoutInflater.inflate(R.layout.smart_info_rv_item_fav_date, parent, false);
                itemHolder = new FavDateHolder(context, dateHeaderView, channel, config);
                break;
            case 23:
                itemHolder = new TopTxtBottomImgNewsHolder(context, SmartInfoNewsTopTxtBottomImgBinding.inflate(layoutInflater, parent, false), channel, config).bindComBox(new FavoriteComBox(context, favoriteListener));
                break;
            case 17:
                itemHolder = new TwoImgVideoHolder(context, SmartInfoNews2ImgBinding.inflate(layoutInflater, parent, false), channel, config).bindComBox(new FavoriteComBox(context, favoriteListener));
                break;
            case 19:
                itemHolder = new BigImgHolder(context, SmartInfoNewsBigImgBinding.inflate(layoutInflater, parent, false), channel, config).bindComBox(new FavoriteComBox(context, favoriteListener));
                break;
            case 15:
                itemHolder = new PureImgHolder(context, SmartInfoNewsPureImgBinding.inflate(layoutInflater, parent, false), channel, config).bindComBox(new FavoriteComBox(context, favoriteListener));
                break;
            default:
                // View types with no case here produce a null holder.
                itemHolder = null;
                break;
        }
        return itemHolder;
    }

    @Override
    public void setItemEventListener(OnRvItemEventListener itemEventListener) {
        // The base adapter still receives the listener, and the copy kept here is the one
        // favoriteListener forwards to.
        super.setItemEventListener(itemEventListener);
        this.itemEventListener = itemEventListener;
    }

    // Maps the news card type to this adapter's view type
    private int getNewsViewType(InfoStreamNewsBean newsBean) {
        // Card types 6 and 11 both map to view type 3. Any type not listed, for example 7, falls
        // back to 13, which is drawn by PureTxtHolder.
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
