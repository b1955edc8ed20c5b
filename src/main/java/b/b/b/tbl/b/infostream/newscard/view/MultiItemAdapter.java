/*
 * Builds the view holder for each item type of a channel's card list. onCreateViewHolder first
 * lets BaseMultiItemAdapter create the holder. Only when that returns null does it inflate a
 * layout chosen by the view type and wrap it in the matching holder class. Every holder built here
 * gets the same four inputs: the inflated view, the view type, and the page and channel handed to
 * the constructor, which the base class keeps as mPage and mMultiChannel.
 */
package b.b.b.tbl.b.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import b.b.b.tbl.b.infostream.R;
import b.b.b.tbl.b.infostream.SmartInfoPage;
import b.b.b.tbl.b.infostream.entity.MultiChannel;
import b.b.b.tbl.b.infostream.newscard.vh.AdPlaceHolder;
import b.b.b.tbl.b.infostream.newscard.vh.BaseViewHolder;
import b.b.b.tbl.b.infostream.newscard.vh.BigImageHolder;
import b.b.b.tbl.b.infostream.newscard.vh.HotWordHolder;
import b.b.b.tbl.b.infostream.newscard.vh.LeftImgRightTxtHolder;
import b.b.b.tbl.b.infostream.newscard.vh.PureImageHolder;
import b.b.b.tbl.b.infostream.newscard.vh.PureTextHolder;
import b.b.b.tbl.b.infostream.newscard.vh.ThreeImageHolder;
import b.b.b.tbl.b.infostream.newscard.vh.TwoImageHolder;
import b.b.b.tbl.b.infostream.newscard.vh.TxtImgHolder;
import b.b.b.tbl.b.infostream.newscard.vh.VideoHolder;
import b.b.b.tbl.b.infostream.ui.favorite.vh.FavDateViewHolder;

/**
 * 多布局RecyclerViewAdapter
 */
public class MultiItemAdapter extends BaseMultiItemAdapter {

    private static String TAG = "MultiItemAdapter";

    /**
     * Passes every argument to the base class, which supplies the layoutInflater, mPage and
     * mMultiChannel used below.
     */
    public MultiItemAdapter(Context context, RecyclerView recyclerView, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(context, recyclerView, smartInfoPage, multiChannel);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base adapter gets the first chance, so a type it already handles never reaches the
        // switch below, even if a case for it exists there.
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder != null) {
            return holder;
        }

        View view;
        // Each case inflates against parent without attaching, because RecyclerView adds the item
        // view itself, and then builds the holder for that type; for example, viewType 4 yields a
        // ThreeImageHolder over the three-image layout.
        switch (viewType) {
            case 1:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_pure_txt, parent, false);
                holder = new PureTextHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 2:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_big_img, parent, false);
                holder = new BigImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 3:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_2_img, parent, false);
                holder = new TwoImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 4:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_3_img, parent, false);
                holder = new ThreeImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 5:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_pure_img, parent, false);
                holder = new PureImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            // Type 6 keeps one holder class but swaps the layout: favorite pages get the _fav
            // variant and all other pages get the regular text-image layout.
            case 6:
                // 判断是否为收藏模式
                if (mPage.isFavoritePage()) {
                    view = layoutInflater.inflate(R.layout.smart_info_rv_item_txt_img_fav, parent, false);
                } else {
                    view = layoutInflater.inflate(R.layout.smart_info_rv_item_txt_img, parent, false);
                }

                holder = new TxtImgHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 10:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_hot_word, parent, false);
                holder = new HotWordHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 9:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_video, parent, false);
                holder = new VideoHolder(view, viewType, mPage, mMultiChannel);
                break;
            case 11:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_left_img_right_txt, parent, false);
                holder = new LeftImgRightTxtHolder(view, viewType, mPage, mMultiChannel);
                break;
            // Type 103 is served by the date holder from the favorites package, mixed into the
            // same list as the news cards.
            case 103:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_fav_date, parent, false);
                holder = new FavDateViewHolder(view, viewType, mPage, mMultiChannel);
                break;
            // The negative type -21 maps to the ad placeholder item.
            case -21:
                view = layoutInflater.inflate(R.layout.smart_info_rv_item_adplace, parent, false);
                holder = new AdPlaceHolder(view, viewType, mPage, mMultiChannel);
                break;
        }

        return holder;
    }
}
