/*
 * Multi-type list adapter for the favorites screen that maps each data object to a view type and
 * builds a matching holder. getViewType sorts items by class, and sorts an InfoFavoriteBean by the
 * item view type of the news bean it wraps. onItemCreateViewHolder inflates the layout for that
 * type, and news holders get a ComBoxViewFavoriteImpl wired to one shared listener. Favorite taps
 * pass through that listener to the OnRvItemEventListener stored by setOnRvItemEventListener.
 * Binding unwraps each InfoFavoriteBean and tags its view with a divider flag taken from
 * isLastFavOfDay.
 */
package com.smart.system.infostream.ui.favorite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.data.DataMap;
import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.commonlib.widget.OnRvItemEventListener;
import com.smart.system.commonlib.widget.ItemViewHolder;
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
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItemAd;
import com.smart.system.infostream.entity.NewsEntryBean;
import com.smart.system.infostream.ui.NewsCardParams;
import com.smart.system.infostream.ui.combox.ComBoxViewFavoriteImpl;
import com.smart.system.infostream.ui.favorite.vh.FavDateViewHolder;
import com.smart.system.infostream.ui.newscard.ListPageNativeAdRender;
import com.smart.system.infostream.ui.newscard.viewholder.AdPlaceHolder;
import com.smart.system.infostream.ui.newscard.viewholder.BaseViewHolder;
import com.smart.system.infostream.ui.newscard.viewholder.BigImgNewsHolder;
import com.smart.system.infostream.ui.newscard.viewholder.DoubleImgNewsHolder;
import com.smart.system.infostream.ui.newscard.viewholder.PureImgNewsHolder;
import com.smart.system.infostream.ui.newscard.viewholder.PureTxtNewsHolder;
import com.smart.system.infostream.ui.newscard.viewholder.ThreeImgNewsHolder;
import com.smart.system.infostream.ui.newscard.viewholder.TopTxtBottomImgHolder;
import com.smart.system.infostream.ui.newscard.viewholder.TxtImgNews2Holder;
import com.smart.system.infostream.ui.newscard.viewholder.VideoNewsHolder;

public class FavoritesNewsAdapter extends BaseMultiItemAdapter {
    /**
     * The channel and the card params are passed unchanged to every holder built in
     * onItemCreateViewHolder.
     */
    private MultiChannel mMultiChannel;
    private NewsCardParams mNewsCardParams;
    /**
     * The adapter keeps its own copy of the listener. mOnFavoriteEventListener reads it at tap
     * time, so a listener set after the holders exist is still reached.
     */
    private OnRvItemEventListener mOnRvItemEventListener;

    public FavoritesNewsAdapter(Context context, MultiChannel multiChannel, @NonNull NewsCardParams newsCardParams) {
        super(context);
        mMultiChannel = multiChannel;
        mNewsCardParams = newsCardParams;
    }

    /**
     * Every ComBoxViewFavoriteImpl shares this one instance. It turns a favorite tap into a
     * "click_favorite" custom event, with -1 for both numeric arguments and the new state under
     * "favorite_status". Nothing is sent while no listener is set.
     */
    private final ComBoxViewFavoriteImpl.OnClickListener mOnFavoriteEventListener = new ComBoxViewFavoriteImpl.OnClickListener() {
        @Override
        public void onComBoxFavoriteClick(View clickedView, IBaseNews ibase, boolean isFavorite) {
            if (mOnRvItemEventListener != null) {
                mOnRvItemEventListener.onCustomEvent(
                        "click_favorite", clickedView, ibase, -1, -1,
                        new DataMap().put("favorite_status", isFavorite));
            }
        }
    };

    @Override
    public int getViewType(int position) {
        // mData belongs to the base adapter, and position must be a valid index into it.
        final Object data = mData.get(position);

        // The checks run in this order and the first match wins; data that matches none of them
        // gets INVALID (0).
        if (data instanceof NewsCardItemAd) {
            return ViewType.AD_PLACE;
        } else if (data instanceof NewsEntryBean) {
            return ViewType.ENTRY;
        } else if (data instanceof FavDateItem) {
            return ViewType.FAV_DATE;
        } else if (data instanceof InfoFavoriteBean) {
            // A favorite is typed by the news it wraps, so favorites reuse the layouts of the
            // ordinary news cards.
            InfoFavoriteBean infoFavoriteBean = (InfoFavoriteBean) data;
            return getViewType(infoFavoriteBean.getNewsBean());
        }

        return ViewType.INVALID;
    }

    @Override
    protected void onItemBindViewHolder(@NonNull ItemViewHolder<Object> holder, Object data, int position) {
        // The holder is bound with the wrapped news bean, not with the InfoFavoriteBean itself.
        if (data instanceof InfoFavoriteBean) {
            InfoFavoriteBean infoFavoriteBean = (InfoFavoriteBean) data;
            holder.onBindViewHolder(infoFavoriteBean.getNewsBean(), position);
            // Both branches set the tag, so a reused view never keeps the flag from its previous
            // item. The last favorite of a day gets false and every other favorite gets true.
            if (infoFavoriteBean.isLastFavOfDay()) {
                holder.itemView.setTag(R.id.smart_info_tag_rv_divider, false);
            } else {
                holder.itemView.setTag(R.id.smart_info_tag_rv_divider, true);
            }
        } else {
            // Ads, entries, date items and anything else that is not an InfoFavoriteBean are bound
            // by the base class.
            super.onItemBindViewHolder(holder, data, position);
        }
    }

    @Override
    protected ItemViewHolder<Object> onItemCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A view type with no case below, such as INVALID, TOPIC or ENTRY, leaves holder null, and
        // null is returned.
        BaseViewHolder holder = null;
        switch (viewType) {
            // The ad holder gets a ListPageNativeAdRender and no favorite box. Every news type
            // below gets its own ComBoxViewFavoriteImpl, all sharing mOnFavoriteEventListener.
            case ViewType.AD_PLACE:
                holder = new AdPlaceHolder(mContext, SmartInfoNewsAdplaceBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams)
                        .setNativeAdRender(new ListPageNativeAdRender());
                break;
            case ViewType.TXT_IMG:
                holder = new TxtImgNews2Holder(mContext, SmartInfoNewsTxtImg2Binding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams)
                        .bindComBox(new ComBoxViewFavoriteImpl(mContext, mOnFavoriteEventListener));
                break;
            case ViewType.PURE_TXT:
                holder = new PureTxtNewsHolder(mContext, SmartInfoNewsPureTxtBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams)
                        .bindComBox(new ComBoxViewFavoriteImpl(mContext, mOnFavoriteEventListener));
                break;
            case ViewType.PURE_IMG:
                holder = new PureImgNewsHolder(mContext, SmartInfoNewsPureImgBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams)
                        .bindComBox(new ComBoxViewFavoriteImpl(mContext, mOnFavoriteEventListener));
                break;
            case ViewType.TOP_TXT_BOTTOM_IMG:
                holder = new TopTxtBottomImgHolder(mContext, SmartInfoNewsTopTxtBottomImgBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams)
                        .bindComBox(new ComBoxViewFavoriteImpl(mContext, mOnFavoriteEventListener));
                break;
            case ViewType.IMG_2:
                holder = new DoubleImgNewsHolder(mContext, SmartInfoNews2ImgBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams)
                        .bindComBox(new ComBoxViewFavoriteImpl(mContext, mOnFavoriteEventListener));
                break;
            case ViewType.IMG_3:
                holder = new ThreeImgNewsHolder(mContext, SmartInfoNews3ImgBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams)
                       .bindComBox(new ComBoxViewFavoriteImpl(mContext,mOnFavoriteEventListener));
                break;
            case ViewType.VIDEO:
                VideoNewsHolder videoHolder = new VideoNewsHolder(mContext, SmartInfoNewsVideoBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                holder = videoHolder;
                videoHolder.bindComBox(new ComBoxViewFavoriteImpl(mContext, mOnFavoriteEventListener));
                break;
            case ViewType.BIG_IMG:
                holder = new BigImgNewsHolder(mContext, SmartInfoNewsBigImgBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams)
                        .bindComBox(new ComBoxViewFavoriteImpl(mContext, mOnFavoriteEventListener));
                break;
            // Date headers inflate a plain layout resource rather than a generated binding.
            case ViewType.FAV_DATE: {
                View dateView = layoutInflater.inflate(R.layout.smart_info_rv_item_fav_date, parent, false);
                holder = new FavDateViewHolder(mContext, dateView, mMultiChannel, mNewsCardParams);
                break;
            }
        }

        return holder;
    }

    /**
     * These codes belong to this adapter and differ from the bean item view types that getViewType
     * reads. For example, bean type 6 maps to TXT_IMG (3), and bean type 3 maps to IMG_2 (17).
     */
    private interface ViewType {
        int INVALID = 0;
        int AD_PLACE = 2;
        int TOPIC = 12;
        int PURE_TXT = 13;
        int PURE_IMG = 15;
        int VIDEO = 9;
        int TXT_IMG = 3;
        int IMG_3 = 6;
        int IMG_2 = 17;
        int TOP_TXT_BOTTOM_IMG = 23;
        int BIG_IMG = 19;
        int ENTRY = 21;
        int FAV_DATE = 22;
    }

    // maps the news bean's own item view type to this adapter's view type
    private int getViewType(InfoStreamNewsBean newsBean) {
        // Bean types 6 and 11 both give TXT_IMG, and 4, 9, 3, 2 and 5 each have a single target.
        // Every other value falls back to PURE_TXT, so a bean type never yields INVALID.
        final int viewType = newsBean.getItemViewType();
        int type;
        if (6 == viewType) {
            type = ViewType.TXT_IMG;
        } else if (11 == viewType) {
            type = ViewType.TXT_IMG;
        } else if (4 == viewType) {
            type = ViewType.IMG_3;
        } else if (9 == viewType) {
            type = ViewType.VIDEO;
        } else if (3 == viewType) {
            type = ViewType.IMG_2;
        } else if (2 == viewType) {
            type = ViewType.BIG_IMG;
        } else if (5 == viewType) {
            type = ViewType.PURE_IMG;
        } else {
            type = ViewType.PURE_TXT;
        }
        return type;
    }

    @Override
    public void setOnRvItemEventListener(OnRvItemEventListener listener) {
        // The base class receives the listener too, while the local field serves the forwarding of
        // favorite-box taps.
        super.setOnRvItemEventListener(listener);
        mOnRvItemEventListener = listener;
    }
}
