/*
 * Creates the view holder for each news card row type in the list adapter. onCreateViewHolder
 * first lets BaseMultiItemAdapter try to build a holder, and only when that returns null does it
 * map the integer view type to a row layout and a holder class. Every holder built here gets the
 * same view type, the page held in mPage and the channel held in mMultiChannel, so all rows share
 * the adapter's page and channel.
 */
package a.a.a.tbl.a.infostream.newscard.view;

import a.a.a.tbl.a.infostream.R$layout;
import a.a.a.tbl.a.infostream.SmartInfoPage;
import a.a.a.tbl.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.infostream.newscard.vh.AdPlaceHolder;
import a.a.a.tbl.a.infostream.newscard.vh.BaseViewHolder;
import a.a.a.tbl.a.infostream.newscard.vh.BigImageHolder;
import a.a.a.tbl.a.infostream.newscard.vh.HotWordHolder;
import a.a.a.tbl.a.infostream.newscard.vh.LeftImgRightTxtHolder;
import a.a.a.tbl.a.infostream.newscard.vh.PureImageHolder;
import a.a.a.tbl.a.infostream.newscard.vh.PureTextHolder;
import a.a.a.tbl.a.infostream.newscard.vh.ThreeImageHolder;
import a.a.a.tbl.a.infostream.newscard.vh.TwoImageHolder;
import a.a.a.tbl.a.infostream.newscard.vh.TxtImgHolder;
import a.a.a.tbl.a.infostream.newscard.vh.VideoHolder;
import a.a.a.tbl.a.infostream.ui.favorite.vh.FavDateViewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MultiItemAdapter extends BaseMultiItemAdapter {

    private static String TAG = "MultiItemAdapter";

    /**
     * Passes every argument to the superclass side, which supplies the layoutInflater, mPage and
     * mMultiChannel used in onCreateViewHolder.
     */
    public MultiItemAdapter(Context context, RecyclerView recyclerView, SmartInfoPage smartInfoPage, MultiChannel channelId) {
        super(context, recyclerView, smartInfoPage, channelId);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base adapter gets first pick of every view type; any non-null holder it returns is
        // used as is, so a type handled there never reaches the switch below.
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder != null) {
            return holder;
        }
        // Each case inflates its row layout with attachToRoot false, because RecyclerView attaches
        // the item view itself, then wraps it in the matching holder; for example view type 9
        // inflates the video row and builds a VideoHolder.
        switch (viewType) {
            case 1: {
                View view = layoutInflater.inflate(R$layout.smart_info_rv_item_pure_txt, parent, false);
                holder = new PureTextHolder(view, viewType, mPage, mMultiChannel);
                break;
            }
            case 5: {
                View view = layoutInflater.inflate(R$layout.smart_info_rv_item_pure_img, parent, false);
                holder = new PureImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            }
            // The ad slot uses a negative view type, so it cannot collide with the positive
            // content types in this switch.
            case -21: {  //广告
                View view = layoutInflater.inflate(R$layout.smart_info_rv_item_adplace, parent, false);
                holder = new AdPlaceHolder(view, viewType, mPage, mMultiChannel);
                break;
            }
            case 2: {
                View view = layoutInflater.inflate(R$layout.smart_info_rv_item_big_img, parent, false);
                holder = new BigImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            }
            case 6: {
                // The text-and-image row picks its layout by page: when isFavoritePage is true it
                // inflates the _fav variant, otherwise the regular one, and both use TxtImgHolder.
                View view = layoutInflater.inflate(mPage.isFavoritePage() ?
                        R$layout.smart_info_rv_item_txt_img_fav : R$layout.smart_info_rv_item_txt_img, parent, false);
                holder = new TxtImgHolder(view, viewType, mPage, mMultiChannel);
                break;
            }
            case 4: {
                View view = layoutInflater.inflate(R$layout.smart_info_rv_item_3_img, parent, false);
                holder = new ThreeImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            }
            case 3: {
                View view = layoutInflater.inflate(R$layout.smart_info_rv_item_2_img, parent, false);
                holder = new TwoImageHolder(view, viewType, mPage, mMultiChannel);
                break;
            }
            case 9: {
                View view = layoutInflater.inflate(R$layout.smart_info_rv_item_video, parent, false);
                holder = new VideoHolder(view, viewType, mPage, mMultiChannel);
                break;
            }
            case 10: {
                View view = layoutInflater.inflate(R$layout.smart_info_rv_item_hot_word, parent, false);
                holder = new HotWordHolder(view, viewType, mPage, mMultiChannel);
                break;
            }
            case 11: {
                View view = layoutInflater.inflate(R$layout.smart_info_rv_item_left_img_right_txt, parent, false);
                holder = new LeftImgRightTxtHolder(view, viewType, mPage, mMultiChannel);
                break;
            }
            // Type 103 builds the favorites date header from the favorite UI package rather than a
            // news card holder.
            case 103: {  //收藏日期标题
                View view = layoutInflater.inflate(R$layout.smart_info_rv_item_fav_date, parent, false);
                holder = new FavDateViewHolder(view, viewType, mPage, mMultiChannel);
                break;
            }
        }

        return holder;
    }

}
