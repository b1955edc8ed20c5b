/*
 * Builds the row views for a feed list that mixes several card types. onCreateViewHolder first
 * asks the base adapter for a holder and falls back to its own switch only when that returns null.
 * The switch maps each view type code to a layout and a holder class. Every holder gets the
 * inflated view, its type code, and the adapter's page and channel, so it can bind and react in
 * that context. Type 6 uses a different layout on a favorites page but keeps the same holder
 * class.
 */
package a.a.a.tbl.a.a.infostream.newscard.view;

import a.a.a.tbl.a.a.infostream.SmartInfoPage;
import a.a.a.tbl.a.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.a.infostream.newscard.vh.AdPlaceHolder;
import a.a.a.tbl.a.a.infostream.newscard.vh.BaseViewHolder;
import a.a.a.tbl.a.a.infostream.newscard.vh.BigImageHolder;
import a.a.a.tbl.a.a.infostream.newscard.vh.HotWordHolder;
import a.a.a.tbl.a.a.infostream.newscard.vh.LeftImgRightTxtHolder;
import a.a.a.tbl.a.a.infostream.newscard.vh.PureImageHolder;
import a.a.a.tbl.a.a.infostream.newscard.vh.PureTextHolder;
import a.a.a.tbl.a.a.infostream.newscard.vh.ThreeImageHolder;
import a.a.a.tbl.a.a.infostream.newscard.vh.TwoImageHolder;
import a.a.a.tbl.a.a.infostream.newscard.vh.TxtImgHolder;
import a.a.a.tbl.a.a.infostream.newscard.vh.VideoHolder;
import app.sdk.lib.tbl.feed.module.infostream.ui.favorite.vh.FavDateViewHolder;
import app.sdk.lib.tbl.feed.infostream.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 多类型列表Adapter
 */
public class MultiItemAdapter extends BaseMultiItemAdapter {

    private static String TAG = "MultiItemAdapter";

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base adapter gets first pick, so any type code it handles overrides the matching
        // case below.
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder != null) return holder;
        View inflateView = null;
        BaseViewHolder baseViewHolder = null;
        // The codes are not contiguous: 7 and 8 have no case here, and the list also holds a
        // negative code and 103. A code needs a case here or in the base adapter to get a holder.
        switch (viewType) {
        case 1:// 纯文本
            inflateView = layoutInflater.inflate(R.layout.smart_info_rv_item_pure_txt, parent, false);
            baseViewHolder = new PureTextHolder(inflateView, viewType, mPage, mMultiChannel);
            break;
        case 2:// 大图
            inflateView = layoutInflater.inflate(R.layout.smart_info_rv_item_big_img, parent, false);
            baseViewHolder = new BigImageHolder(inflateView, viewType, mPage, mMultiChannel);
            break;
        case 3:// 2图
            inflateView = layoutInflater.inflate(R.layout.smart_info_rv_item_2_img, parent, false);
            baseViewHolder = new TwoImageHolder(inflateView, viewType, mPage, mMultiChannel);
            break;
        case 4:// 3图
            inflateView = layoutInflater.inflate(R.layout.smart_info_rv_item_3_img, parent, false);
            baseViewHolder = new ThreeImageHolder(inflateView, viewType, mPage, mMultiChannel);
            break;
        case 5:// 纯图
            inflateView = layoutInflater.inflate(R.layout.smart_info_rv_item_pure_img, parent, false);
            baseViewHolder = new PureImageHolder(inflateView, viewType, mPage, mMultiChannel);
            break;
        case 6:// 图文混合
            // On a favorites page the mixed image-and-text card uses its own layout. TxtImgHolder
            // still binds it, so that layout needs the view ids the holder looks up.
            if (mPage.isFavoritePage()) {
                inflateView = layoutInflater.inflate(R.layout.smart_info_rv_item_txt_img_fav, parent, false);
            } else {
                inflateView = layoutInflater.inflate(R.layout.smart_info_rv_item_txt_img, parent, false);
            }
            baseViewHolder = new TxtImgHolder(inflateView, viewType, mPage, mMultiChannel);
            break;
        case 9:// 视频
            inflateView = layoutInflater.inflate(R.layout.smart_info_rv_item_video, parent, false);
            baseViewHolder = new VideoHolder(inflateView, viewType, mPage, mMultiChannel);
            break;
        case 10:// 热词
            inflateView = layoutInflater.inflate(R.layout.smart_info_rv_item_hot_word, parent, false);
            baseViewHolder = new HotWordHolder(inflateView, viewType, mPage, mMultiChannel);
            break;
        case 11:// 左图右文
            inflateView = layoutInflater.inflate(R.layout.smart_info_rv_item_left_img_right_txt, parent, false);
            baseViewHolder = new LeftImgRightTxtHolder(inflateView, viewType, mPage, mMultiChannel);
            break;
        // The negative code marks an ad placeholder row rather than a news card.
        case -21://广告占位
            inflateView = layoutInflater.inflate(R.layout.smart_info_rv_item_adplace, parent, false);
            baseViewHolder = new AdPlaceHolder(inflateView, viewType, mPage, mMultiChannel);
            break;
        // Code 103 is a date row used by the favorites list. Its holder class comes from the
        // favorite module but is built the same way as the news holders.
        case 103://收藏日期
            inflateView = layoutInflater.inflate(R.layout.smart_info_rv_item_fav_date, parent, false);
            baseViewHolder = new FavDateViewHolder(inflateView, viewType, mPage, mMultiChannel);
            break;
        }
        return baseViewHolder;
    }

    /**
     * All four arguments go to the base adapter. layoutInflater, mPage and mMultiChannel, used in
     * onCreateViewHolder, are inherited from it and are not declared in this class.
     */
    public MultiItemAdapter(Context context, RecyclerView mRecyclerView, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(context, mRecyclerView, smartInfoPage, multiChannel);
    }
}
