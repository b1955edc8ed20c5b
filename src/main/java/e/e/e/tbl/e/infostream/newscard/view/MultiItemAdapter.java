/*
 * Creates the view holder for each news-feed row type in a RecyclerView. The base adapter gets the
 * first chance to build a holder; only when it returns null does this class inflate a row layout
 * by view type and wrap it in the matching holder. Every holder built here gets the inflated view,
 * the view type, the page and the channel, so a holder can read page and channel state while
 * binding.
 */
package e.e.e.tbl.e.infostream.newscard.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import e.e.e.tbl.e.infostream.R$layout;
import e.e.e.tbl.e.infostream.SmartInfoPage;
import e.e.e.tbl.e.infostream.entity.MultiChannel;
import e.e.e.tbl.e.infostream.newscard.vh.AdPlaceHolder;
import e.e.e.tbl.e.infostream.newscard.vh.BaseViewHolder;
import e.e.e.tbl.e.infostream.newscard.vh.BigImageHolder;
import e.e.e.tbl.e.infostream.newscard.vh.HotWordHolder;
import e.e.e.tbl.e.infostream.newscard.vh.LeftImgRightTxtHolder;
import e.e.e.tbl.e.infostream.newscard.vh.PureImageHolder;
import e.e.e.tbl.e.infostream.newscard.vh.PureTextHolder;
import e.e.e.tbl.e.infostream.newscard.vh.ThreeImageHolder;
import e.e.e.tbl.e.infostream.newscard.vh.TwoImageHolder;
import e.e.e.tbl.e.infostream.newscard.vh.TxtImgHolder;
import e.e.e.tbl.e.infostream.newscard.vh.VideoHolder;
import e.e.e.tbl.e.infostream.ui.favorite.vh.FavDateViewHolder;

public class MultiItemAdapter extends BaseMultiItemAdapter {
    private static String TAG = "MultiItemAdapter";

    public MultiItemAdapter(Context context, RecyclerView recyclerView, SmartInfoPage smartInfoPage, MultiChannel channel) {
        super(context, recyclerView, smartInfoPage, channel);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types the base adapter already handles return here, so a view type handled there never
        // reaches the switch below.
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        if (baseViewHolder != null) {
            return baseViewHolder;
        }
        View itemView;
        // The view type picks both the layout and the holder class. Any type not listed falls to
        // default and leaves the holder null, which is then returned as is.
        switch (viewType) {
            default:
                baseViewHolder = null;
                break;
            case -21:
                // Each inflate passes the parent with attachToRoot false: the parent's layout
                // params apply, and RecyclerView attaches the row itself.
                itemView = layoutInflater.inflate(R$layout.smart_info_rv_item_adplace, parent, false);
                baseViewHolder = new AdPlaceHolder(itemView, viewType,mPage,mMultiChannel);
                break;
            case 1:
                itemView = layoutInflater.inflate(R$layout.smart_info_rv_item_pure_txt, parent, false);
                baseViewHolder = new PureTextHolder(itemView, viewType,mPage,mMultiChannel);
                break;
            case 6:
                // Type 6 is the only case whose layout depends on the page: favorite pages get the
                // _fav variant, while the holder class stays TxtImgHolder.
                int layoutRes = mPage.isFavoritePage() ? R$layout.smart_info_rv_item_txt_img_fav : R$layout.smart_info_rv_item_txt_img;
                itemView = layoutInflater.inflate(layoutRes, parent, false);
                baseViewHolder = new TxtImgHolder(itemView, viewType,mPage,mMultiChannel);
                break;
            case 5:
                itemView = layoutInflater.inflate(R$layout.smart_info_rv_item_pure_img, parent, false);
                baseViewHolder = new PureImageHolder(itemView, viewType,mPage,mMultiChannel);
                break;
            case 3:
                itemView = layoutInflater.inflate(R$layout.smart_info_rv_item_2_img, parent, false);
                baseViewHolder = new TwoImageHolder(itemView, viewType,mPage,mMultiChannel);
                break;
            case 4:
                itemView = layoutInflater.inflate(R$layout.smart_info_rv_item_3_img, parent, false);
                baseViewHolder = new ThreeImageHolder(itemView, viewType,mPage,mMultiChannel);
                break;
            case 2:
                itemView = layoutInflater.inflate(R$layout.smart_info_rv_item_big_img, parent, false);
                baseViewHolder = new BigImageHolder(itemView, viewType,mPage,mMultiChannel);
                break;
            case 103:
                itemView = layoutInflater.inflate(R$layout.smart_info_rv_item_fav_date, parent, false);
                // The favorites date row uses a holder from the favorite UI package but receives
                // the same four arguments as the feed holders.
                baseViewHolder = new FavDateViewHolder(itemView, viewType,mPage,mMultiChannel);
                break;
            case 11:
                itemView = layoutInflater.inflate(R$layout.smart_info_rv_item_left_img_right_txt, parent, false);
                baseViewHolder = new LeftImgRightTxtHolder(itemView, viewType,mPage,mMultiChannel);
                break;
            case 9:
                itemView = layoutInflater.inflate(R$layout.smart_info_rv_item_video, parent, false);
                baseViewHolder = new VideoHolder(itemView, viewType,mPage,mMultiChannel);
                break;
            case 10:
                itemView = layoutInflater.inflate(R$layout.smart_info_rv_item_hot_word, parent, false);
                baseViewHolder = new HotWordHolder(itemView, viewType,mPage,mMultiChannel);
                break;
        }
        return baseViewHolder;
    }

}
